/*
 * Shows the finished photo and lets the user share, print or delete the saved file. The displayed
 * bitmap comes from Utils.finalEditedImage, while every file action uses the path in
 * Utils.urlForShareImage, so the two must refer to the same photo. The five share icons all route
 * to this activity's onClick, which builds one ACTION_SEND intent and either targets one app's
 * package or opens a chooser. Printing goes through a dialog of preset page sizes or a custom-size
 * dialog. Both give PrintPhotoActivity the file URI and a SizeInfo string. Back and delete both
 * return to MyCreationActivity with CLEAR_TOP.
 */
package com.fensaren.passportphotomakerpro.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fensaren.passportphotomakerpro.ExpandableListDataPump;
import com.fensaren.passportphotomakerpro.R;
import com.fensaren.passportphotomakerpro.SizeInfo;
import com.fensaren.passportphotomakerpro.adapter.PagesSizeAdapter;
import com.fensaren.passportphotomakerpro.utils.Utils;

import java.io.File;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Reassigned from Utils.urlForShareImage on every share click.
     */
    File file;
    private Toolbar toolbarShareActivity;
    private ImageView imgFinalImg;
    private ImageView ivWhatsapp;
    private ImageView ivFacebook;
    private ImageView ivTwitter;
    private ImageView ivInstagram;
    private ImageView ivShareMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        loadAd();
        bindView();
        init();
        addListener();
    }

    private void loadAd() {

        AdView mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    private void bindView() {
        toolbarShareActivity = (Toolbar) findViewById(R.id.toolbarShareActivity);
        imgFinalImg = (ImageView) findViewById(R.id.imgFinalImg);
        ivWhatsapp = (ImageView) findViewById(R.id.ivWhatsapp);
        ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
        ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
        ivInstagram = (ImageView) findViewById(R.id.ivInstagram);
        ivShareMore = (ImageView) findViewById(R.id.ivShareMore);
    }

    private void init() {
        imgFinalImg.setImageBitmap(Utils.finalEditedImage);
        toolbarShareActivity.setTitle(getResources().getString(R.string.view_Photo));
        toolbarShareActivity.setTitleTextColor(getResources().getColor(R.color.toolbar_text));
        toolbarShareActivity.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        for (int i = 0; i < toolbarShareActivity.getChildCount(); i++) {
            View view = toolbarShareActivity.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTypeface(Utils.setTypeFace(getApplicationContext()));
            }
        }
        setSupportActionBar(toolbarShareActivity);
    }

    private void addListener() {
        // All five icons share one handler, which tells them apart by view id.
        ivWhatsapp.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        ivInstagram.setOnClickListener(this);
        ivShareMore.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_preview, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ViewActivity.this, MyCreationActivity.class);
        // With CLEAR_TOP, an existing MyCreationActivity in the task has the activities above it
        // removed and comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            DeleteDialog();
        }
        else if (item.getItemId() == R.id.action_print) {
            // A plain file URI is used here even on newer releases. The share path switches to
            // FileProvider there instead.
            showPageSizeDialog(Uri.fromFile(new File(Utils.urlForShareImage)));
        }
        return super.onOptionsItemSelected(item);
    }

    public void showPageSizeDialog(final Uri uri) {
        final Dialog dialog = new Dialog(this,R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.pages_ratio_dialog);
        TextView headertext=(TextView)dialog.findViewById(R.id.headertext);
        TextView txt_footer = (TextView)dialog.findViewById(R.id.txt_footer);
        headertext.setTypeface(Utils.setTypeFace(getApplicationContext()));
        txt_footer.setTypeface(Utils.setTypeFace(getApplicationContext()));
        ListView listView = (ListView) dialog.findViewById(R.id.listview);
        // List items come from ExpandableListDataPump, and each item's toString becomes the size
        // passed on.
        final PagesSizeAdapter adapter = new PagesSizeAdapter(this, ExpandableListDataPump.getPageSizeList(this));
        listView.setAdapter(adapter);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                Intent intent = new Intent(ViewActivity.this, PrintPhotoActivity.class);
                intent.setData(uri);
                Bundle bundle = new Bundle();
                // PrintPhotoActivity receives the size as the string form of the item under the
                // "sizeInfo" key. showCustomRatioDialog uses the same key.
                bundle.putString("sizeInfo", adapter.getItem(i).toString());
                intent.putExtras(bundle);
                // This path leaves ViewActivity on the stack, while the custom-size OK button
                // finishes it.
                startActivity(intent);
            }
        });
        // The footer and the done button both open the custom-size dialog.
        dialog.findViewById(R.id.footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showCustomRatioDialog(uri);
            }
        });
        dialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showCustomRatioDialog(uri);
            }
        });
    }
    private int inchesToMM(float inches) {
        // The cast truncates, so 2 inches gives 50.8 and then 50 mm.
        return (int) (inches * 25.4);
    }
    private int cmtoMM(float cm) {
        // The cast truncates, so 3.55 cm gives 35 mm.
        return (int) (cm * 10);
    }
    public void showCustomRatioDialog(final Uri uri) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_ratio_dialog);
        final EditText editTextWidth = (EditText) dialog.findViewById(R.id.dimen_width);
        final EditText editTextHeight = (EditText) dialog.findViewById(R.id.dimen_height);
        TextView headertext=(TextView)dialog.findViewById(R.id.headertext);
        headertext.setTypeface(Utils.setTypeFace(getApplicationContext()));
        editTextHeight.setTypeface(Utils.setTypeFace(getApplicationContext()));
        editTextWidth.setTypeface(Utils.setTypeFace(getApplicationContext()));
        Button button_ok = (Button) dialog.findViewById(R.id.button_ok);
        Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        button_ok.setTypeface(Utils.setTypeFace(getApplicationContext()));
        button_cancel.setTypeface(Utils.setTypeFace(getApplicationContext()));
        final Spinner spinner = (Spinner) dialog.findViewById(R.id.unit_spinner);
        // The order of units here fixes the spinner positions: 0 pixels, 1 millimetres, 2
        // centimetres, 3 inches. The checks below rely on that order.
        final ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this, R.layout.unit_list_item, new String[]{getResources().getString(R.string.pixels),getResources().getString(R.string.milli), getResources().getString(R.string.centi),getResources().getString(R.string.inch)});
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(unitAdapter);
        dialog.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strWidth = editTextWidth.getText().toString().trim();
                String strHeight = editTextHeight.getText().toString().trim();
                int selectedItemPosition = spinner.getSelectedItemPosition();

                try {

                    // An empty or non-numeric field throws NumberFormatException, which the catch
                    // below turns into a toast, leaving the dialog open.
                    float width = Float.parseFloat(strWidth);
                    float height = Float.parseFloat(strHeight);
                    Log.i("testing", "Width : " + width + "  and Height : " + height + " Selected Postion : " + selectedItemPosition);

                    // This default covers a position outside 0 to 3, which keeps pixel units.
                    SizeInfo info = new SizeInfo((int) width, (int) height, SizeInfo.PIXEL, 0, "PIXEL", "PIXEL");

                    if (selectedItemPosition == 0) {
                        // The cast drops fractions, so 600.9 becomes 600.
                        info = new SizeInfo((int) width, (int) height, SizeInfo.PIXEL, 0, "PIXEL", "PIXEL");
                    }
                    if (selectedItemPosition == 1) {
                        info = new SizeInfo((int) width, (int) height, SizeInfo.MM, 0, "MM", "MM");
                    }
                    if (selectedItemPosition == 2) {
                        // Centimetres are stored as millimetres with the MM unit but keep the CM
                        // labels. For example, 3.5 by 4.5 cm becomes 35 by 45 mm.
                        info = new SizeInfo(cmtoMM(width), cmtoMM(height), SizeInfo.MM, 0, "CM", "CM");
                    }
                    if (selectedItemPosition == 3) {
                        // Inches are also stored as millimetres, so 2 by 2 inches becomes 50 by 50
                        // mm.
                        info = new SizeInfo(inchesToMM(width), inchesToMM(height), SizeInfo.MM, 0, "INCHES", "INCHES");
                    }
                    dialog.dismiss();

                    Intent intent = new Intent(ViewActivity.this, PrintPhotoActivity.class);
                    intent.setData(uri);
                    Bundle bundle = new Bundle();
                    bundle.putString("sizeInfo", info.toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(ViewActivity.this, "Fill all details", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    private void DeleteDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogAppCompatStyle);
        alertBuilder.setTitle("Delete");
        alertBuilder.setMessage("Are you sure you want to delete?");
        alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(Utils.urlForShareImage);
                file.delete();
                // Also drops the static bitmap that init displays.
                Utils.finalEditedImage = null;
                Intent intent = new Intent(ViewActivity.this, MyCreationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        alertBuilder.show();
    }

    @Override
    public void onClick(View v) {
        String appnameString = getResources().getString(R.string.app_name);
        Uri bmpUri = null;
        file = new File(Utils.urlForShareImage);
        // KitKat and earlier get a file URI. Later versions get a content URI from FileProvider,
        // whose authority is the package name plus ".provider".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            bmpUri = Uri.fromFile(file);
        else
            bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        // One intent carries the subject, type and stream, and each case below only picks where it
        // goes.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        //Adding Subject
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appnameString);
        shareIntent.setType("image/jpg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        switch (v.getId()) {
            case R.id.ivWhatsapp:
                // startActivity throws when no activity matches the package, for example when the
                // app isn't installed, and the catch turns that into a toast. The next three cases
                // work the same way.
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.whatsapp_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivFacebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.facebook_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivTwitter:
                try {
                    shareIntent.setPackage("com.twitter.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.twitter_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivInstagram:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.instagram_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivShareMore:
                // A chooser has no fixed package, so this case is not wrapped in a try.
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
        }
    }
}
