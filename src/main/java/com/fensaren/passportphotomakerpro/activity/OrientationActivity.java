/*
 * Lets the user rotate and flip a picked photo, choose a standard or custom output size, and then
 * go on to the straighten step. onCreate runs four steps in order: loadAd, bindView, init and
 * addListener. init decodes the photo from the intent's data Uri into the static bitmap field, and
 * each rotate or flip replaces that bitmap with a transformed copy. Size choices go to the static
 * sizeInfo, and a chosen standard size is also saved under "prevSize" in the "MyPrefs"
 * preferences. The Done action shows a loaded interstitial first if there is one; otherwise, or
 * once the ad is closed, it opens StraightenActivity and finishes.
 */
package com.fensaren.passportphotomakerpro.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fensaren.passportphotomakerpro.ExpandableListDataPump;
import com.fensaren.passportphotomakerpro.R;
import com.fensaren.passportphotomakerpro.SizeInfo;
import com.fensaren.passportphotomakerpro.adapter.CustomExpandableListAdapter;
import com.fensaren.passportphotomakerpro.utils.ImageUtils;
import com.fensaren.passportphotomakerpro.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four buttons, the dialogs, the menu and the ad views are all looked up by resource id, so
 * the layouts and the menu must define those ids.
 */
@SuppressLint("ShowToast")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class OrientationActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Holds a drawable resource id used as the country menu icon. It is read from the saved
     * "prevSize" JSON in init and replaced whenever a standard size is picked.
     */
    public static int flagId = 0;
    /**
     * Reset to false in init and set to true only when the custom size dialog accepts a value.
     */
    public static boolean isCustomAdded = false;
    /**
     * Static, so the last rotated or flipped photo stays set after this activity finishes. Each
     * transform replaces it with a new Bitmap instance.
     */
    public static Bitmap bitmap;
    /**
     * Set either by a child click in the standard size dialog or by OK in the custom dialog,
     * whichever happens last.
     */
    public static SizeInfo sizeInfo;
    private static final String MyPREFERENCES = "MyPrefs";
    private TextView headertext;
    Intent intent;
    SharedPreferences sharedpreferences;
    private Uri imageUri;
    private ImageView image;
    private Button leftrotate, rightrotate, verticalflip, horizontalflip;
    private Matrix matrix;
    /**
     * Upper limits for the custom size dialog, one width and height pair per spinner unit. All of
     * them are derived from the screen size in init.
     */
    private int maxPixelWidth, maxPixelHeight;
    private int maxMMwidth, maxMMheight;
    private int maxCMwidth, maxCMheight;
    private int maxInchWidth, maxInchHeight;
    /**
     * Both are set to the screen width in init, so the photo is fitted into a square box. The
     * tutorial image area uses the same square.
     */
    private int centerRelWidth, centerRelHeight;
    private EditText editTextWidth, editTextHeight;
    /**
     * Last accepted custom width and height texts, refilled into the custom dialog the next time
     * it opens.
     */
    private String heightText = "", widthText = "";
    private Toolbar tbOrientation;
    private Menu menu;
    private ExpandableListView expandableListView;
    private ExpandableListAdapter expandableListAdapter;
    private List<String> expandableListTitle;
    private LinkedHashMap<String, List<SizeInfo>> expandableListDetail;
    private int screenHeight = 0, screenWidth = 0;
    /**
     * Spinner position of the last accepted custom unit: 0 pixels, 1 mm, 2 cm, 3 inches.
     */
    private int selection = 0;
    private InterstitialAd interstitial;
    /**
     * Records which menu action was waiting for the interstitial, so onAdClosed knows whether to
     * navigate.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orientation);

        // The order matters: bindView must run before init, because init styles the buttons and
        // sets the toolbar. addListener runs last, after the buttons exist.
        loadAd();
        bindView();
        init();
        addListener();
    }

    /**
     * @method addListener is used for add listener to all buttons
     */
    private void addListener() {

        // Each handler builds a fresh Matrix, so transforms never add up inside the matrix. They
        // add up only in the bitmap, because each copy becomes the source for the next click.
        leftrotate.setOnClickListener(new OnClickListener() { //left rotate button listener
            public void onClick(View v) {

                matrix = new Matrix();
                // A positive angle turns clockwise on screen, because Android's y axis points
                // down. createBitmap swaps the dimensions, so a 1080x810 image becomes 810x1080.
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                image.setImageBitmap(bitmap);
            }

        });

        // A 270 degree turn equals 90 degrees counter-clockwise.
        rightrotate.setOnClickListener(new OnClickListener() {   //right rotate button listener
            public void onClick(View v) {
                matrix = new Matrix();
                matrix.postRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                image.setImageBitmap(bitmap);
            }

        });

        verticalflip.setOnClickListener(new OnClickListener() { //rotate about X axis // vertical flip button listener
            public void onClick(View v) {
                matrix = new Matrix();
                // Scaling y by -1 mirrors the image top to bottom. createBitmap moves the result
                // back into positive coordinates, so no translate is needed.
                matrix.preScale(1, -1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                image.setImageBitmap(bitmap);
            }

        });

        horizontalflip.setOnClickListener(new OnClickListener() { // horizontal flip button listener
            public void onClick(View v) {
                matrix = new Matrix();
                // Scaling x by -1 mirrors the image left to right while keeping its size.
                matrix.preScale(-1.0f, 1.0f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                image.setImageBitmap(bitmap);

            }

        });

    }

    /**
     * @method init is used for initialization of views
     */
    private void init() {

        leftrotate.setTypeface(Utils.setTypeFace(getApplicationContext()));
        rightrotate.setTypeface(Utils.setTypeFace(getApplicationContext()));
        verticalflip.setTypeface(Utils.setTypeFace(getApplicationContext()));
        horizontalflip.setTypeface(Utils.setTypeFace(getApplicationContext()));

        // Each new visit starts with no custom size accepted.
        isCustomAdded = false;
        sharedpreferences = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The photo to orient comes from the launching intent's data Uri.
        imageUri = getIntent().getData();
        image = (ImageView) findViewById(R.id.image);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // The pixel limits equal the screen dimensions. On a 1080x1920 screen the custom size is
        // capped at 1080x1920 px.
        maxPixelWidth = screenWidth;
        maxPixelHeight = screenHeight;

        /* for MM */
        maxMMwidth = screenWidth / 12;
        // Integer division by 12: a 1080 px width allows at most 90 mm, and a 1920 px height
        // allows 160 mm.
        maxMMheight = screenHeight / 12;

        /* for CM */
        maxCMwidth = screenWidth / 120;
        // Integer division by 120: 1080 px gives 9 cm and 1920 px gives 16 cm, which is the mm
        // limit divided by ten and truncated.
        maxCMheight = screenHeight / 120;

        /* For INCH */
        maxInchWidth = (int) (screenWidth / (12 * 25.4));
        // 1080 / 304.8 is about 3.54, so the cast leaves 3 inches. 1920 / 304.8 is about 6.3,
        // which leaves 6.
        maxInchHeight = (int) (screenHeight / (12 * 25.4));

        // If nothing was saved, or the saved text does not parse or lacks "drawableId", the
        // JSONException is caught and flagId keeps its current value.
        try {
            JSONObject jObj = new JSONObject(
                    sharedpreferences.getString("prevSize", ""));
            flagId = jObj.getInt("drawableId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The fit box is square on purpose: both sides are the screen width, whatever the height.
        centerRelWidth = displaymetrics.widthPixels;
        centerRelHeight = centerRelWidth;

        /**
         * For fixing bitmap large error Decode the new bitmap
         */
        // Cleared first, so a photo that can't be read never leaves the previous one in its place.
        bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(
                    this.getContentResolver(), imageUri);

            // Resizes when either side is larger than the box, or when both sides are smaller.
            // Example with a 1080 box: 2000x1500 and 800x600 are resized, but 1080x500 is left as
            // is because neither side is larger and its width is not smaller.
            if (bitmap.getWidth() > centerRelWidth
                    || bitmap.getHeight() > centerRelHeight
                    || (bitmap.getWidth() < centerRelWidth && bitmap.getHeight() < centerRelHeight)) {
                bitmap = ImageUtils.resizeBitmap(bitmap, centerRelWidth, centerRelHeight);
            }

        } catch (OutOfMemoryError bitmapOutOfMemoryError) {
            // A decode failure opens the size dialog, but bitmap stays null, so the check below
            // still leaves the activity.
            showStandardRatioDialog();
        } catch (Exception e) {
            showStandardRatioDialog();
        }
        if (bitmap == null) {
            // Nothing to orient: the rotate and flip buttons need the photo.
            Toast.makeText(this, getResources().getString(R.string.photo_not_opened), Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        // Assigned only after the photo loaded. onCreateOptionsMenu checks it for null, because an
        // early return leaves it unset.
        intent = getIntent();

        // The size dialog opens on its own only when FLAG is "GO", compared ignoring case. The
        // intent must carry a FLAG string extra, or getStringExtra returns null and this call
        // fails.
        if (!intent.getStringExtra("FLAG").equalsIgnoreCase("RETURN")
                && intent.getStringExtra("FLAG").equalsIgnoreCase("GO")) {

            showStandardRatioDialog();
        }

        if (bitmap != null) {

            image.setImageBitmap(bitmap);
        }

        tbOrientation.setTitle(getResources().getString(R.string.orientation));
        tbOrientation.setTitleTextColor(getResources().getColor(R.color.toolbar_text));
        tbOrientation.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));

        // Runs after setTitle, which creates the toolbar's title TextView, so the custom typeface
        // reaches the title.
        for (int i = 0; i < tbOrientation.getChildCount(); i++) {
            View view = tbOrientation.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTypeface(Utils.setTypeFace(getApplicationContext()));
            }
        }

        // Installing the toolbar as the action bar is what leads to onCreateOptionsMenu inflating
        // the orientation menu into it.
        setSupportActionBar(tbOrientation);
    }

    /**
     * @method bindView is used for binding views with their ids
     */
    private void bindView() {
        tbOrientation = (Toolbar) findViewById(R.id.tbOrientation);
        leftrotate = (Button) findViewById(R.id.leftrotate);
        rightrotate = (Button) findViewById(R.id.rightrotate);
        verticalflip = (Button) findViewById(R.id.verticalflip);
        horizontalflip = (Button) findViewById(R.id.horizontalflip);
    }

    /**
     * @method showTutorialDialog show user how to use the current activity
     */
    private void showTutorialDialog() {
        // The dialog cannot be cancelled, so Got it is the only way to close it and record that
        // the tutorial was seen.
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.setCancelable(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tutorial_dialog);

        TextView text1 = (TextView) dialog.findViewById(R.id.text1);
        TextView text2 = (TextView) dialog.findViewById(R.id.text2);
        Button nxtBtn = (Button) dialog.findViewById(R.id.next);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.image);

        /* Setting the tutorial image and texts */
        imageView.setImageResource(R.drawable.tut_orientation);
        text1.setText(getResources().getString(R.string.OrientationtextHeader));
        text2.setText(getResources().getString(R.string.OrientationFooter));

        nxtBtn.setText(getResources().getString(R.string.gotit));

        text1.setTypeface(Utils.setTypeFace(getApplicationContext()));
        text2.setTypeface(Utils.setTypeFace(getApplicationContext()));
        nxtBtn.setTypeface(Utils.setTypeFace(getApplicationContext()));

        // Sizes the tutorial image area to the same square as the photo box, so the example image
        // matches the real screen.
        RelativeLayout main_rel = (RelativeLayout) dialog
                .findViewById(R.id.image_rel);
        main_rel.getLayoutParams().width = centerRelWidth;
        main_rel.getLayoutParams().height = centerRelWidth;

        nxtBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Saving "orientation" as true stops the size dialog's dismiss listener from
                // opening this tutorial again.
                SharedPreferences.Editor editor = sharedpreferences.edit();

                editor.putBoolean("orientation", true);

                editor.commit();
            }
        });

        // Stretches the dialog window to the full screen in pixels.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        dialog.getWindow().getAttributes().width = displaymetrics.widthPixels;
        dialog.getWindow().getAttributes().height = displaymetrics.heightPixels;

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();

    }

    /**
     * @method showStandardRatioDialog to show choose photo size dialog
     */
    private void showStandardRatioDialog() {
        // Builds the standard size picker. The size groups come from ExpandableListDataPump, with
        // one group per key, kept in the LinkedHashMap's insertion order.
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.country_ratio_dialog);
        TextView headertext = (TextView) dialog.findViewById(R.id.headertext);
        TextView txt_footer = (TextView) dialog.findViewById(R.id.txt_footer);
        headertext.setTypeface(Utils.setTypeFace(this.getApplicationContext()));
        txt_footer.setTypeface(Utils.setTypeFace(this.getApplicationContext()));

        expandableListView = (ExpandableListView) dialog.findViewById(R.id.expandableListView);
        expandableListDetail = ExpandableListDataPump.getData(this);
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        // Opens with the first and fourth groups expanded and the second and third collapsed.
        expandableListView.expandGroup(0);
        expandableListView.collapseGroup(1);
        expandableListView.collapseGroup(2);
        expandableListView.expandGroup(3);

        // Collapses the first four groups, the same ones that are set at open time.
        dialog.findViewById(R.id.btn_collapse).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableListView.collapseGroup(0);
                expandableListView.collapseGroup(1);
                expandableListView.collapseGroup(2);
                expandableListView.collapseGroup(3);
            }
        });

        // The footer swaps this dialog for the custom size dialog. This dismiss also fires the
        // dismiss listener below.
        dialog.findViewById(R.id.footer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showCustomRatioDialog();
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();

        // Attached after show(); clicks are only handled once the dialog is visible, so the late
        // order has no effect.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Stores the picked size in the static field and saves its toString text as
                // "prevSize". init parses that text as JSON on the next visit.
                sizeInfo = (SizeInfo) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                dialog.dismiss();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("prevSize", sizeInfo.toString());
                editor.commit();
                flagId = sizeInfo.getDrawableId();

                // Relies on menu having been set by onCreateOptionsMenu before the user can pick a
                // size.
                MenuItem item = menu.findItem(R.id.action_country);
                item.setIcon(flagId);

                // Returning false reports the click as not consumed.
                return false;
            }
        });

        // Runs on every dismissal: child click, footer or back. Until Got it has saved
        // "orientation", each of these shows the tutorial.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!sharedpreferences.getBoolean("orientation", false)) {
                    showTutorialDialog();

                }
            }
        });

    }

    /**
     * @method showCustomRatioDialog is used for custom size
     */
    public void showCustomRatioDialog() {
        // Builds the custom size form. It checks typed values against the per-unit limits live,
        // and it keeps the dialog open until both values parse and fit.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_ratio_dialog);

        editTextWidth = (EditText) dialog.findViewById(R.id.dimen_width);
        editTextHeight = (EditText) dialog.findViewById(R.id.dimen_height);
        headertext = (TextView) dialog.findViewById(R.id.headertext);

        // Refills the last accepted values so the user can adjust them instead of retyping.
        editTextWidth.setText(widthText);
        editTextHeight.setText(heightText);
        headertext.setTypeface(Utils.setTypeFace(this.getApplicationContext()));
        editTextWidth.setTypeface(Utils.setTypeFace(this.getApplicationContext()));
        editTextHeight.setTypeface(Utils.setTypeFace(this.getApplicationContext()));

        final Spinner spinner = (Spinner) dialog.findViewById(R.id.unit_spinner);

        // The order of this array fixes the unit codes used by validateWidthText,
        // validateHeightText and the OK handler: 0 px, 1 mm, 2 cm, 3 inches.
        final String[] unitList = {
                getResources().getString(R.string.pixels),
                getResources().getString(R.string.milli),
                getResources().getString(R.string.centi),
                getResources().getString(R.string.inch)
        };
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this, R.layout.unit_list_item, unitList);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(unitAdapter);
        // After setAdapter, which resets the spinner to position 0.
        spinner.setSelection(selection);

        // Changing the unit re-checks both fields against the new unit's limits, so error marks
        // follow the unit. An empty or non-numeric field is logged and skipped.
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String strWidth = editTextWidth.getText().toString().trim();
                String strHeight = editTextHeight.getText().toString().trim();
                int unit = spinner.getSelectedItemPosition();
                try {
                    float tempWidth = Float.parseFloat(strWidth);
                    validateWidthText(tempWidth, unit);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                try {
                    float tempHeight = Float.parseFloat(strHeight);
                    validateHeightText(tempHeight, unit);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Re-checks both fields on every keystroke in either field. A field that does not parse,
        // such as an empty one, is skipped without an error mark.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strWidth = editTextWidth.getText().toString().trim();
                String strHeight = editTextHeight.getText().toString().trim();
                int unit = spinner.getSelectedItemPosition();
                try {
                    float tempWidth = Float.parseFloat(strWidth);
                    validateWidthText(tempWidth, unit);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                try {
                    float tempHeight = Float.parseFloat(strHeight);
                    validateHeightText(tempHeight, unit);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // One watcher serves both fields because it always reads both of them.
        editTextWidth.addTextChangedListener(watcher);
        editTextHeight.addTextChangedListener(watcher);

        Button button_ok = (Button) dialog.findViewById(R.id.button_ok);
        Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        button_ok.setTypeface(Utils.setTypeFace(getApplicationContext()));
        button_cancel.setTypeface(Utils.setTypeFace(getApplicationContext()));

        dialog.findViewById(R.id.button_ok).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String strWidth = editTextWidth.getText().toString().trim();
                        String strHeight = editTextHeight.getText().toString().trim();
                        int unit = spinner.getSelectedItemPosition();

                        // Both values are parsed in one try block, so if either one is empty or
                        // not a number, the toast asks for the details and the dialog stays open.
                        try {

                            float width = Float.parseFloat(strWidth);
                            float height = Float.parseFloat(strHeight);

                            Log.i("testing", "Width : " + width + "  and Height : " + height + " Selected Postion : " + unit);

                            // The non-short-circuit & runs both validators, so both fields show
                            // their errors at once. Values are cast to int, which drops fractions:
                            // 90.9 against a 90 mm limit passes and is stored as 90.
                            if (unit == 0) {
                                if (validateWidthText(width, unit)
                                        & validateHeightText(height, unit)) {
                                    // On success the dialog closes and the texts and unit are kept
                                    // for the next opening. Pixel sizes are stored as whole
                                    // pixels.
                                    sizeInfo = new SizeInfo((int) width, (int) height,
                                            SizeInfo.PIXEL, 0, "PIXEL", "PIXEL");
                                    dialog.dismiss();
                                    widthText = strWidth;
                                    heightText = strHeight;
                                    selection = unit;
                                    isCustomAdded = true;

                                }
                            }
                            // Millimetres are kept as whole mm in an MM SizeInfo.
                            if (unit == 1) {
                                if (validateWidthText(width, unit)
                                        & validateHeightText(height, unit)) {
                                    sizeInfo = new SizeInfo((int) width, (int) height,
                                            SizeInfo.MM, 0, "MM", "MM");
                                    dialog.dismiss();
                                    widthText = strWidth;
                                    heightText = strHeight;
                                    selection = unit;
                                    isCustomAdded = true;
                                }
                            }
                            if (unit == 2) {
                                if (validateWidthText(width, unit)
                                        & validateHeightText(height, unit)) {
                                    // Centimetres are stored as millimetres with "CM" labels: 2.5
                                    // cm becomes 25 mm, and 3.57 cm becomes 35 mm after
                                    // truncation.
                                    sizeInfo = new SizeInfo(cmtoMM(width), cmtoMM(height),
                                            SizeInfo.MM, 0, "CM", "CM");
                                    dialog.dismiss();
                                    widthText = strWidth;
                                    heightText = strHeight;
                                    selection = unit;
                                    isCustomAdded = true;
                                }
                            }
                            if (unit == 3) {
                                if (validateWidthText(width, unit)
                                        & validateHeightText(height, unit)) {
                                    // Inches are stored as millimetres with "INCHES" labels: 1.5
                                    // in is 38.1 mm, truncated to 38.
                                    sizeInfo = new SizeInfo(inchesToMM(width), inchesToMM(height),
                                            SizeInfo.MM, 0, "INCHES", "INCHES");
                                    dialog.dismiss();
                                    widthText = strWidth;
                                    heightText = strHeight;
                                    selection = unit;
                                    isCustomAdded = true;
                                }
                            }

                        } catch (NumberFormatException ex) {
                            // Reached when either text does not parse as a float.
                            ex.printStackTrace();
                            Toast.makeText(OrientationActivity.this,
                                    getResources().getString(R.string.fill_details),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        // Cancel closes the dialog without touching sizeInfo or the saved texts.
        dialog.findViewById(R.id.button_cancel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();

    }

    /**
     * @param pxData
     * @return true or false
     * @method validateWidthText is used for validating width
     */
    public boolean validateWidthText(float pxData, int unit) {

        // The value is cast to int before comparing, so 3.9 in passes a 3 inch limit. Only an
        // upper limit is checked. On failure, setError on the width field shows the limit.
        if (unit == 0) {
            if (((int) pxData) > maxPixelWidth) {
                editTextWidth.setError(getResources().getString(R.string.size_warn) + " " + maxPixelWidth);
                return false;
            } else {
                return true;
            }
        }

        if (unit == 1) {
            if (((int) pxData) > maxMMwidth) {
                editTextWidth.setError(getResources().getString(R.string.size_warn) + " " + maxMMwidth);
                return false;
            } else {
                return true;
            }
        }

        if (unit == 2) {
            if (((int) pxData) > maxCMwidth) {
                editTextWidth.setError(getResources().getString(R.string.size_warn) + " " + maxCMwidth);
                return false;
            } else {
                return true;
            }
        }

        if (unit == 3) {
            if (((int) pxData) > maxInchWidth) {
                editTextWidth.setError(getResources().getString(R.string.size_warn) + " " + maxInchWidth);
                return false;
            } else {
                return true;
            }
        }

        // A unit outside 0..3 fails without setting any error.
        return false;
    }

    /**
     * @param pxData
     * @return true or false
     * @method validateHeightText is used for validating height
     */
    public boolean validateHeightText(float pxData, int unit) {

        // Same rules as validateWidthText, applied to the height limits and the height field.
        if (unit == 0) {
            if (((int) pxData) > maxPixelHeight) {
                editTextHeight.setError(getResources().getString(R.string.size_warn) + " " + maxPixelHeight);
                return false;
            } else {
                return true;
            }
        }
        if (unit == 1) {
            if (((int) pxData) > maxMMheight) {
                editTextHeight.setError(getResources().getString(R.string.size_warn) + " " + maxMMheight);
                return false;
            } else {
                return true;
            }
        }
        if (unit == 2) {
            if (((int) pxData) > maxCMheight) {
                editTextHeight.setError(getResources().getString(R.string.size_warn) + " " + maxCMheight);
                return false;
            } else {
                return true;
            }
        }
        if (unit == 3) {
            if (((int) pxData) > maxInchHeight) {
                editTextHeight.setError(getResources().getString(R.string.size_warn) + " " + maxInchHeight);
                return false;
            } else {
                return true;
            }
        }

        // A unit outside 0..3 fails without setting any error.
        return false;
    }

    /**
     * Keeps the Menu so later size picks can change the country icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.orientation, menu);

        // intent is null when init left early, so this guard also skips the FLAG read. Only a
        // "RETURN" launch restores the flag icon read from preferences.
        if (intent != null) {
            if (intent.getStringExtra("FLAG").equalsIgnoreCase("RETURN")) {
                MenuItem item = menu.findItem(R.id.action_country);
                item.setIcon(flagId);
            }
        }
        return true;
    }

    /**
     * Every branch reports the item as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_country:
                showStandardRatioDialog();
                break;
            case R.id.action_help:
                showTutorialDialog();
                break;
            case R.id.action_done:
                id = R.id.action_done;

                // Navigates at once when no interstitial is ready. Otherwise the ad is shown, and
                // onAdClosed does the navigation because id was just set.
                if (interstitial == null || !interstitial.isLoaded()) {
                    moveToStraightenActivity();
                } else {
                    interstitial.show();

                }
                break;
        }
        return true;
    }

    /**
     * finish() removes this screen from the back stack. The oriented photo reaches the next screen
     * only through the static fields.
     */
    private void moveToStraightenActivity() {
        Intent intent = new Intent(this, StraightenActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 25.4 mm per inch, truncated: 2 inches gives 50 (50.8).
     */
    private int inchesToMM(float inches) {
        int mm = (int) (inches * 25.4);
        return mm;
    }

    /**
     * 10 mm per centimetre, truncated: 4.55 cm gives 45.
     */
    private int cmtoMM(float cm) {
        int mm = (int) (cm * 10);
        return mm;
    }

    /**
     * Back always restarts MainActivity and finishes this screen, rather than just popping the
     * back stack. init also uses this to leave when the photo cannot be opened.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Applies the same four transforms as the listeners set in addListener, chosen by the id of
     * the clicked view. It runs only for views that have this activity set as their click
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.leftrotate: {

                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                image.setImageBitmap(bitmap);

                break;
            }

            case R.id.rightrotate: {

                Matrix matrix = new Matrix();
                matrix.postRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                image.setImageBitmap(bitmap);

                break;
            }

            case R.id.verticalflip: {
                Matrix matrix = new Matrix();
                matrix.preScale(1, -1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                image.setImageBitmap(bitmap);

                break;
            }

            case R.id.horizontalflip: {
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f, 1.0f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                image.setImageBitmap(bitmap);

                break;
            }
        }

    }

    /**
     * Loads the banner and prepares an interstitial. interstitial is set here, before any menu
     * action can check it.
     */
    private void loadAd() {

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        AdRequest ad = new AdRequest.Builder().build();
        interstitial.loadAd(ad);

        // After the ad closes, the screen only navigates if Done triggered it. A fresh ad is then
        // requested so the next show has one ready.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                switch (id) {

                    case R.id.action_done:
                        moveToStraightenActivity();
                        break;
                }

                requestNewInterstitial();
            }
        });

    }

    /**
     * Reuses the same InterstitialAd instance with a new request.
     */
    private void requestNewInterstitial() {
        AdRequest ad = new AdRequest.Builder().build();
        interstitial.loadAd(ad);
    }

}
