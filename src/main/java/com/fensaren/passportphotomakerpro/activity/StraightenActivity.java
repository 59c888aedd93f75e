/*
 * Lets the user tilt the photo with a seek bar and then hands the result on to the enhance step.
 * onCreate loads ads, binds views and runs init, which copies the shared
 * OrientationActivity.bitmap and gives it to ImageRotator for the preview. Listeners are added
 * only if init did not end the activity. Choosing done either shows a loaded interstitial, whose
 * close callback continues, or goes on at once. In both cases moveToEnhanceActivity stores
 * rotateOriginal's result in the static outputBitmap and starts EnhanceActivity.
 */
package com.fensaren.passportphotomakerpro.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fensaren.passportphotomakerpro.R;
import com.fensaren.passportphotomakerpro.utils.FileUtils;
import com.fensaren.passportphotomakerpro.utils.ImageUtils;
import com.fensaren.passportphotomakerpro.utils.Utils;
import com.zalmetix.image_rotator.ImageRotator;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class StraightenActivity extends AppCompatActivity {
    private ImageView imageView;
    private ImageView checkboard;
    /**
     * Set only from the seek bar as progress minus 45, so progress 45 gives 0 and any progress
     * below 45 gives a negative angle.
     */
    private float angle = 0;
    private Bitmap originalBitmap;
    /**
     * Static, so it outlives this activity; it is assigned only in moveToEnhanceActivity.
     */
    public static Bitmap outputBitmap;
    private ImageRotator imageRotator;
    private SeekBar rotationSeekbar;
    SharedPreferences sharedpreferences;
    private Toolbar tbStraighten;
    private static final String MyPREFERENCES = "MyPrefs";
    private InterstitialAd interstitial;
    /**
     * Holds the menu id of the action waiting behind the interstitial; while it is still 0,
     * onAdClosed does nothing.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_straighten);
        // Must follow setContentView because it looks up the ad view, and it creates the
        // interstitial before the done action can use it.
        loadAd();
        bindView();
        init();
        // init calls onBackPressed and returns early when there is no bitmap to copy. Adding
        // listeners then would set the progress and rotate an image the rotator never received.
        if (isFinishing()) {
            return;
        }
        addListener();
    }

    private void addListener() {
        rotationSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The checkerboard shows only while a finger is on the bar.
                checkboard.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                checkboard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 30 gives an angle of -15 and progress 60 gives 15.
                angle = progress - 45;
                imageRotator.rotate(angle);
                // rotate returns nothing, so the view is told to redraw and re-measure to pick up
                // the change.
                imageView.postInvalidate();
                imageView.requestLayout();
            }

        });
        // Set after the listener is attached, so if this changes the progress, the callback runs
        // and applies angle 0.
        rotationSeekbar.setProgress(45);
        // The tutorial appears on each visit until its button stores the "straighten" flag.
        if (!sharedpreferences.getBoolean("straighten", false)) {
            showTutorialDialog();
        }
    }

    private void init() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The tiled backdrop is sized to the display width less 2 dp and the display height less
        // 112 dp.
        checkboard.setImageBitmap(ImageUtils.getTiledBitmap(this, R.drawable.checktile, displaymetrics.widthPixels - ImageUtils.dpToPx(this, 2), displaymetrics.heightPixels - ImageUtils.dpToPx(this, 112)));
        // CENTER draws the bitmap without scaling.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageRotator = ImageRotator.getInstance();
        try {
            // The mutable copy lets the rotator work without touching OrientationActivity.bitmap.
            originalBitmap = OrientationActivity.bitmap.copy(OrientationActivity.bitmap.getConfig(), true);
        } catch (Exception e) {
            e.printStackTrace();
            // No photo to straighten (a restarted process has lost it): back to Orientation.
            onBackPressed();
            // Stops init here, so the toolbar is not set up on an activity that is already
            // finishing.
            return;
        }
        imageView.setImageBitmap(imageRotator.init(originalBitmap));
        tbStraighten.setTitle(getResources().getString(R.string.align_face));
        tbStraighten.setTitleTextColor(getResources().getColor(R.color.toolbar_text));
        tbStraighten.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        // Runs after setTitle, which is what gives the toolbar its title TextView to restyle.
        for (int i = 0; i < tbStraighten.getChildCount(); i++) {
            View view = tbStraighten.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTypeface(Utils.setTypeFace(getApplicationContext()));
            }
        }
        setSupportActionBar(tbStraighten);
    }

    private void bindView() {
        imageView = (ImageView) findViewById(R.id.image);
        checkboard = (ImageView) findViewById(R.id.checkboard);
        rotationSeekbar = (SeekBar) findViewById(R.id.seekbar);
        tbStraighten = (Toolbar) findViewById(R.id.tbStraighten);
    }

    private void showTutorialDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        // Not cancelable, so only the button closes it, and that button also records the flag.
        dialog.setCancelable(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tutorial_dialog);
        TextView text1 = (TextView) dialog.findViewById(R.id.text1);
        TextView text2 = (TextView) dialog.findViewById(R.id.text2);
        Button nxtBtn = (Button) dialog.findViewById(R.id.next);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.tut_alignment);
        RelativeLayout main_rel = (RelativeLayout) dialog.findViewById(R.id.image_rel);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int dialogWidth = displaymetrics.widthPixels;
        main_rel.getLayoutParams().width = dialogWidth;
        // The image area is as wide as the screen and half as tall, for example 1080 by 540
        // pixels.
        main_rel.getLayoutParams().height = dialogWidth / 2;
        text1.setText(getResources().getString(R.string.StraightentextHeader));
        text2.setText(getResources().getString(R.string.StraightenFooter));
        nxtBtn.setText(getResources().getString(R.string.gotit));
        text1.setTypeface(Utils.setTypeFace(getApplicationContext()));
        text2.setTypeface(Utils.setTypeFace(getApplicationContext()));
        nxtBtn.setTypeface(Utils.setTypeFace(getApplicationContext()));
        nxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // commit writes the flag at once; after that, the dialog opens only from the help
                // menu.
                editor.putBoolean("straighten", true).commit();

            }
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.orientation, menu);
        MenuItem item = menu.findItem(R.id.action_country);
        // The country flag icon comes from OrientationActivity's static flagId.
        item.setIcon(OrientationActivity.flagId);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_help:
                showTutorialDialog();
                break;
            case R.id.action_done:
                // Recorded so the interstitial's close callback knows to continue to the enhance
                // step.
                id = R.id.action_done;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    moveToEnhanceActivity();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void moveToEnhanceActivity() {
        // Rotates the untouched original rather than the preview bitmap.
        outputBitmap = imageRotator.rotateOriginal(originalBitmap);
        startActivity(new Intent(StraightenActivity.this, EnhanceActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes to a fresh OrientationActivity with the RETURN flag and FileUtils.path as
        // data, instead of simply popping this screen.
        Intent intent = new Intent(this, OrientationActivity.class);
        intent.putExtra("FLAG", "RETURN");
        intent.setData(FileUtils.path);
        startActivity(intent);
        finish();
    }
    private void loadAd() {

        AdView mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        // After each close, requestNewInterstitial loads a new ad so the next done can show one.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest1);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                switch (id) {
                    case R.id.action_done:
                        moveToEnhanceActivity();
                        break;
                    default:
                        break;
                }
                requestNewInterstitial();
            }
        });
    }
    private void requestNewInterstitial() {
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest1);
    }
}
