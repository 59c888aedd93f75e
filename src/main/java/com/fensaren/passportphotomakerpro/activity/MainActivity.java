/*
 * Main screen that gets a photo from the camera or the gallery, passes it through the cropper, and
 * moves on to OrientationActivity only when exactly one face is found in the cropped image. Button
 * taps reach onClick, which opens the camera or gallery picker. onActivityResult sends the picked
 * or captured image to the cropper, and the crop result then starts FaceDetectionTask. The gallery
 * and My Creation buttons may first show an interstitial; the field id remembers which button was
 * tapped, so the ad's onAdClosed can finish the action. The first gallery tap shows a one-time
 * tutorial, tracked by the "mainpage" preference.
 */
package com.fensaren.passportphotomakerpro.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fensaren.passportphotomakerpro.R;
import com.fensaren.passportphotomakerpro.utils.FileUtils;
import com.fensaren.passportphotomakerpro.utils.Utility;
import com.fensaren.passportphotomakerpro.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Implements View.OnClickListener so that one onClick method handles the four main buttons and the
 * four app tiles.
 */
@SuppressLint("ClickableViewAccessibility")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Camera capture request code; it differs from LOAD_IMAGE_RESULTS (1) and from the cropper's
     * own request code, and onActivityResult uses these codes to tell the results apart.
     */
    private final static int CAMERA_PICTURE_REQUEST_CODE = 2;
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Set in the camera branch of onActivityResult to the captured file's URI and handed to the
     * cropper.
     */
    public static Uri imageUri;
    protected static Uri outputFileUri;
    /**
     * Filled in onActivityResult from the crop result before FaceDetectionTask runs; the task
     * reads the cropped image URI from it.
     */
    CropImage.ActivityResult activityResult;
    SharedPreferences sharedpreferences;
    /**
     * Used both as the size of detectedFaces and as the detector's maximum face count, so
     * findFaces can report at most 5.
     */
    private int NUMBER_OF_FACES = 5;
    private FaceDetector.Face[] detectedFaces;
    /**
     * Written by findFaces on the background thread and read in onPostExecute, which goes on only
     * when it equals 1.
     */
    private int NUMBER_OF_FACE_DETECTED;
    private FaceDetector faceDetector;
    /**
     * Remembers which button opened the interstitial (ivgallery or ivcreation) so onAdClosed can
     * run the matching action.
     */
    private int id;
    private ImageView ivShare, ivcamera, ivcreation, ivgallery;
    private Uri pickedImage;
    private String tag;
    private InterstitialAd interstitial;
    Toolbar tbMainScreen;
    /**
     * Request code for the gallery ACTION_PICK result.
     */
    private static int LOAD_IMAGE_RESULTS = 1;
    int numberOfFaceDetected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first because loadAd and bindView look up views in this layout.
        setContentView(R.layout.activity_main);
        // The result is not used here; each permission-gated button checks again when it is
        // tapped.
        Utility.checkPermission(MainActivity.this);

        loadAd();
        bindView();
        // init needs tbMainScreen, so it runs after bindView.
        init();
        addListener();
    }

    private void bindView() {
        tbMainScreen = (Toolbar) findViewById(R.id.tbMainScreen);
        ivcamera = (ImageView) findViewById(R.id.ivcamera);
        ivgallery = (ImageView) findViewById(R.id.ivgallery);
        ivcreation = (ImageView) findViewById(R.id.ivcreation);
        ivShare = (ImageView) findViewById(R.id.ivShare);

    }

    private void init() {

        tbMainScreen.setTitle(getResources().getString(R.string.main_scr_name));
        tbMainScreen.setTitleTextColor(getResources().getColor(R.color.toolbar_text_color));

        // Runs after setTitle so that the title's TextView is among the toolbar's children and
        // gets the app typeface.
        for (int i = 0; i < tbMainScreen.getChildCount(); i++) {
            final View view = tbMainScreen.getChildAt(i);
            if (view instanceof TextView) {
                final TextView textView = (TextView) view;
                textView.setTypeface(Utils.setTypeFace(getApplicationContext()));
            }
        }

        setSupportActionBar(tbMainScreen);
        // Holds the "mainpage" flag that decides whether the gallery tutorial is shown.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    private void addListener() {
        ivcamera.setOnClickListener(this);
        ivgallery.setOnClickListener(this);
        ivcreation.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        findViewById(R.id.imgApp1).setOnClickListener(this);
        findViewById(R.id.imgApp2).setOnClickListener(this);
        findViewById(R.id.imgApp3).setOnClickListener(this);
        findViewById(R.id.imgApp4).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivcreation:
                // When the permission check fails, the tap does nothing more here.
                if (!Utility.checkPermission(MainActivity.this)) {
                } else {
                    // id is set before show() so onAdClosed opens My Creation; if no ad is loaded,
                    // the screen opens at once.
                    id = R.id.ivcreation;
                    if (interstitial != null && interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        openMyCreation();
                    }
                }
                break;

            case R.id.ivShare:
                loadShare();
                break;

            case R.id.ivcamera:
                if (!Utility.checkPermission(MainActivity.this)) {
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Storage alone may have been granted in the combined prompt.
                    ActivityCompat.requestPermissions(this, Utility.NECESSARY_PERMISSIONS, Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                    // Reached only when Utility's check and the CAMERA permission both pass; this
                    // path shows no interstitial.
                    openCamera();
                }
                break;

            case R.id.ivgallery:
                if (!Utility.checkPermission(MainActivity.this)) {
                } else {
                    id = R.id.ivgallery;
                    if (interstitial != null && interstitial.isLoaded()) {
                        interstitial.show();

                    } else {
                        openGallery();
                    }
                }
                break;

            case R.id.imgApp1:
            case R.id.imgApp2:
            case R.id.imgApp3:
            case R.id.imgApp4:
                // The tile's tag holds the package name placed after "details?id="; if no app can
                // handle the market URI, a toast is shown.
                tag = (String) v.getTag();
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + tag));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    private void openGallery() {
        // First visit: the flag is false, so the tutorial shows, and its button sets the flag and
        // opens the picker. Later visits go straight to the picker.
        if (sharedpreferences.getBoolean("mainpage", false)) {
            final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(galleryIntent, LOAD_IMAGE_RESULTS);

        } else {
            showTutorialDialog();
        }
    }

    private void openMyCreation() {
        final Intent intentMyCreation = new Intent(MainActivity.this, MyCreationActivity.class);
        startActivity(intentMyCreation);
        // The activity is finished after starting My Creation, so it is not left under that
        // screen.
        finish();
    }

    private void showTutorialDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        // Not cancelable, so the only way past the dialog is its button, which also opens the
        // gallery.
        dialog.setCancelable(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tutorial_dialog);
        final TextView tvTopText = (TextView) dialog.findViewById(R.id.text1);
        final TextView tvBottomText = (TextView) dialog.findViewById(R.id.text2);
        final Button button = (Button) dialog.findViewById(R.id.next);
        final ImageView iv = (ImageView) dialog
                .findViewById(R.id.image);

        iv.setImageResource(R.drawable.tut_plain);

        tvTopText.setText(getResources().getString(R.string.BgtextHeader));
        tvBottomText.setText(getResources().getString(R.string.BgtextFooter));
        button.setText(getResources().getString(R.string.gotit));

        tvTopText.setTypeface(Utils.setTypeFace(getApplicationContext()));
        tvBottomText.setTypeface(Utils.setTypeFace(getApplicationContext()));
        button.setTypeface(Utils.setTypeFace(getApplicationContext()));

        final RelativeLayout main_rel = (RelativeLayout) dialog
                .findViewById(R.id.image_rel);

        final DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The image area takes the full screen width and half of it as height, e.g. 1080 px wide
        // gives 540 px tall.
        final int dialogWidth = displaymetrics.widthPixels;

        main_rel.getLayoutParams().width = dialogWidth;
        main_rel.getLayoutParams().height = dialogWidth / 2;

        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final SharedPreferences.Editor edit = sharedpreferences.edit();
                edit.putBoolean("mainpage", true);
                // commit() writes the flag before the picker opens, so the next openGallery skips
                // the tutorial.
                edit.commit();

                onGalleryButtonClick();
            }
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();

    }

    /**
     * Same picker intent as openGallery's first branch but without the flag check, used by the
     * tutorial button.
     */
    protected void onGalleryButtonClick() {
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, LOAD_IMAGE_RESULTS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch needs data for the picked URI; the camera branch does not read data
        // because openCamera told the camera to write into a file.
        if (resultCode == RESULT_OK
                && requestCode == LOAD_IMAGE_RESULTS && null != data) {

            pickedImage = data.getData();

            CropImage.activity(pickedImage)
                    .setFixAspectRatio(false).start(this);


        } else if (requestCode == CAMERA_PICTURE_REQUEST_CODE
                && resultCode == RESULT_OK) {

            // Must be the same file that openCamera passed as EXTRA_OUTPUT, or the cropper gets a
            // different image.
            File photo = new File(Environment.getExternalStorageDirectory().getPath(), "photo.jpg");

            // API 19 and below use a plain file URI; newer versions use a FileProvider content URI
            // whose authority is the package name plus ".provider", as in openCamera.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

                imageUri=Uri.fromFile(photo);
            } else {

                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider",  photo);
            }


            // setFixAspectRatio(false) lets the user crop to any shape.
            CropImage.activity(imageUri)
                    .setFixAspectRatio(false).start(this);

        }


        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // The crop result is read whatever the result code, but face detection starts only on
            // RESULT_OK.
            activityResult = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                new FaceDetectionTask().execute();

            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            Exception error = result.getError();
        }
    }

    /**
     * Inner class so it can use the activity's fields. onPreExecute shows a progress dialog on the
     * UI thread, doInBackground decodes the cropped image and counts faces, and onPostExecute acts
     * on the count back on the UI thread.
     */
    class FaceDetectionTask extends AsyncTask<Void, Void, Boolean> {
        private Uri uri;

        @Override
        protected Boolean doInBackground(Void... params) {
            // Stored in a field so onPostExecute can pass the same URI to the next screen.
            uri = activityResult.getUri();

            Bitmap bmp = null;
            try {
                bmp = MediaStore.Images.Media
                        .getBitmap(getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // android.media.FaceDetector works only on RGB_565 bitmaps, so the decoded image is
            // redrawn in that format first.
            bmp = convert(bmp, Bitmap.Config.RGB_565);
            detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
            // A new detector is built for each run because it is sized to this bitmap's width and
            // height.
            faceDetector = new FaceDetector(bmp.getWidth(), bmp.getHeight(),
                    NUMBER_OF_FACES);
            NUMBER_OF_FACE_DETECTED = faceDetector.findFaces(bmp, detectedFaces);
            // The Boolean result is always true; onPostExecute decides using
            // NUMBER_OF_FACE_DETECTED.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            // Exactly one face is needed: 0 faces or 2 to 5 faces show the toast and leave the
            // user on this screen.
            if (NUMBER_OF_FACE_DETECTED == 1) {
                Intent i = new Intent(MainActivity.this, OrientationActivity.class);
                i.putExtra("FLAG", "GO");
                // The cropped image URI travels as the intent data, with FLAG set to "GO".
                i.setData(uri);
                // Kept so that back from StraightenActivity reopens the same cropped photo.
                FileUtils.path = uri;
                startActivity(i);
                finish();
            } else {
                Toast.makeText(getApplicationContext(),
                        "face not detected in image Select other one",
                        Toast.LENGTH_LONG).show();
            }
            // The dialog is dismissed after either branch, including after finish() has been
            // called.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(MainActivity.this, R.style.MyAlertDialogAppCompatStyle);
            pd.setMessage("Detecing Face..");
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * Makes an empty bitmap of the same size in the requested config and draws the source onto it
     * at (0,0); e.g. an 800x600 source gives an 800x600 RGB_565 copy.
     */
    private Bitmap convert(Bitmap bitmap, Bitmap.Config config) {
        Bitmap convertedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), config);
        Canvas canvas = new Canvas(convertedBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return convertedBitmap;
    }

    private void openCamera() {
        final Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Same path that the camera branch of onActivityResult reads back.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "photo.jpg");
        Uri imageUri;

        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

                imageUri = Uri.fromFile(file);
            } else {

                // The authority must match the one used in onActivityResult so that both build a
                // URI for the same file.
                imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",  file);
            }

            // EXTRA_OUTPUT makes the camera app save the full-size image to this URI, which is why
            // the result handler reads the file and not the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CAMERA_PICTURE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        final Intent intent = new Intent(MainActivity.this, ExitActivity.class);
        // CLEAR_TASK with NEW-task semantics from the flags removes the existing task so that
        // ExitActivity is what remains, and finish() ends this screen too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Applies the app typeface to each submenu item first and then to its root item.
        getMenuInflater().inflate(R.menu.main, menu);

        // Iterating through menu
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            // Getting sub menu
            SubMenu subMenu = mi.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);

                    applyFontToMenuItem(subMenuItem,
                            Utils.setTypeFace(getApplicationContext()));
                }
            }

            // Applying font to root Menu

            applyFontToMenuItem(mi, Utils.setTypeFace(getApplicationContext()));
        }

        return true;
    }

    private void applyFontToMenuItem(MenuItem mi, Typeface font) {
        // The span covers the whole title, from 0 to its length, so every character uses the font.
        SpannableString mNewTitle = new SpannableString(mi.getTitle());

        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0,
                mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not listed here.
        switch (item.getItemId()) {
            case R.id.RateUs:
                loadRateUs();
                break;

            case R.id.More:
                loadGetMore();
                break;
            case R.id.PrivacyPolicy:
                loadPrivacy();
                break;

        }
        return true;
    }

    private void loadGetMore() {
        final Intent intentG = new Intent(Intent.ACTION_VIEW);
        // Opens a market search for the publisher name stored in Utility.DEV_ACC_NAME.
        intentG.setData(Uri.parse("market://search?q=pub:" + Utility.DEV_ACC_NAME));
        try {
            startActivity(intentG);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    private void loadRateUs() {
        // Points to this app's own listing, using the running package name.
        final Uri uri = Uri.parse("market://details?id=" + MainActivity.this.getPackageName());
        final Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            MainActivity.this.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
        }

    }

    private void loadShare() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The shared text is the app name plus a store link built from this package name.
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Get free  "
                        + getString(R.string.app_name)
                        + " at here : https://play.google.com/store/apps/details?id="
                        + getPackageName()
        );
        shareIntent.setType("text/plain");
        MainActivity.this.startActivity(shareIntent);
    }

    private void loadPrivacy() {
        final Intent intentR = new Intent(Intent.ACTION_VIEW);
        // Opens the privacy policy address held in Utility.privacy_policy with ACTION_VIEW.
        intentR.setData(Uri.parse(Utility.privacy_policy));
        startActivity(intentR);

    }

    private void loadAd() {

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        // Banner ad for the adView in the main layout.
        mAdView.loadAd(adRequest);

        // Loaded at startup so an interstitial can be ready by the first gallery or My Creation
        // tap.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        // Create ad request.
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest1);
        // When the ad closes, the action tied to id runs, and then a new ad is requested because
        // each loaded interstitial is shown once.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Continue with the action that triggered the ad
                switch (id) {
                    case R.id.ivgallery:
                        openGallery();
                        break;
                    case R.id.ivcreation:
                        openMyCreation();
                        break;

                    default:
                        break;
                }
                requestNewInterstitial();
            }

        });

    }

    /**
     * Builds a fresh request for the next interstitial so a later tap can show an ad again.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
    }
}
