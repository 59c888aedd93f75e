/*
 * Drives MainActivity under Robolectric through the permission prompts, the share and store links,
 * the menu, the gallery tutorial, and picking or capturing a photo, cropping it and checking it
 * for a face. start gives each test a freshly launched activity with its started-intent queue
 * emptied, so click and cropAndCheck can read exactly what one action launched from the activity's
 * shadow. Results the app leaves in statics or preferences (FileUtils.path, MainActivity.imageUri,
 * "MyPrefs") are read directly, and set directly to arrange a case.
 */
package com.fensaren.passportphotomakerpro;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaren.passportphotomakerpro.activity.*;
import com.fensaren.passportphotomakerpro.utils.FileUtils;
import com.fensaren.passportphotomakerpro.utils.Utility;
import com.fensaren.passportphotomakerpro.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used to build the expected store link and the FileProvider authority.
     */
    private static final String PKG = "com.fensaren.passportphotomakerpro";

    private MainActivity start(boolean granted) {
        // each test has its own external storage, but FileProvider caches the first one's root
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Without the grant, the activity sees every permission denied and asks for them itself at
        // launch.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication())
                    .grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during launch, then drops anything it started, so the next intent a
        // test reads comes from its own action.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Null means the click started nothing; tests use that to show a button was blocked.
        return shadowOf(a).getNextStartedActivity();
    }

    private Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Compares only action and data, so extras and flags on the started intent don't matter.
     */
    private void assertView(Intent expected, Intent started) {
        assertEquals(expected.getAction(), started.getAction());
        assertEquals(expected.getData(), started.getData());
    }

    /** A blue picture with the given number of skin-toned ovals, saved as a JPEG. */
    private File picture(String name, int faces) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(30, 60, 200));
        Paint p = new Paint();
        p.setColor(Color.rgb(224, 172, 140));
        for (int i = 0; i < faces; i++) {
            c.drawOval(new RectF(20 + 150 * i, 100, 130 + 150 * i, 250), p);
        }
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    /** Runs the crop screen MainActivity started, feeds its result back, waits for the face check. */
    private Uri cropAndCheck(MainActivity main) throws Exception {
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).clearNextStartedActivities();
        // The request code must be the cropper's, or MainActivity would not treat the result as a
        // crop.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, req.requestCode);
        assertEquals(CropImageActivity.class.getName(), req.intent.getComponent().getClassName());
        // Built from the very intent MainActivity sent, so the crop screen opens the same source
        // image.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, req.intent).setup().get();
        ViewGroup root = (ViewGroup) crop.findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick(); // its "Crop" button
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Delivers the crop result to MainActivity, which then shows the progress dialog for the
        // face check.
        shadowOf(main).receiveResult(req.intent, shadowOf(crop).getResultCode(), result);
        Dialog pd = ShadowDialog.getLatestDialog();
        // Gives the check up to about four seconds (200 passes of 20 ms), idling the main looper
        // on each pass so work posted to it can dismiss the dialog.
        for (int i = 0; i < 200 && pd.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(pd.isShowing());
        // The cropped image's URI, which later steps compare with what MainActivity passes on.
        return CropImage.getActivityResult(result).getUri();
    }

    @Test
    public void startUsesAppFontAndAsksPermissionsBeforeAnyButton() {
        MainActivity a = start(false);
        ViewGroup tb = (ViewGroup) a.findViewById(R.id.tbMainScreen);
        // The title is the toolbar's first child here because no logo or navigation icon comes
        // before it.
        TextView title = (TextView) tb.getChildAt(0);
        assertEquals(a.getString(R.string.main_scr_name), title.getText().toString());
        // Typefaces don't compare; the title must measure as the app font does.
        Paint font = new Paint(title.getPaint());
        font.setTypeface(Utils.setTypeFace(a));
        String t = title.getText().toString();
        // Widths agree within 0.01 pixel only if the app's typeface is applied.
        assertEquals(font.measureText(t), title.getPaint().measureText(t), 0.01f);
        // above 28 the storage root is lost, above 32 READ_EXTERNAL_STORAGE is never granted
        assertEquals(28, a.getApplicationInfo().targetSdkVersion);
        // List equality also checks the order: read storage, camera, then write storage.
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        for (int id : new int[]{R.id.ivgallery, R.id.ivcamera, R.id.ivcreation}) {
            assertNull(click(a, id));
        }
        // While permissions are denied, none of the three buttons starts anything or shows a
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void startAfterADenialExplainsBeforeAsking() {
        // Claiming a rationale is due for read storage makes launch show an explanation dialog
        // instead of asking at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        MainActivity a = start(false);
        assertNull(shadowOf(a).getLastRequestedPermission());
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        why.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only after the positive button is the permission requested, with the app's read-storage
        // request code.
        assertEquals(Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareAppTileAndBackToExit() {
        MainActivity a = start(false);
        Intent share = click(a, R.id.ivShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + PKG));
        assertView(view("market://details?id=com.example.app1"), click(a, R.id.imgApp1));
        a.onBackPressed();
        Intent exit = shadowOf(a).getNextStartedActivity();
        // Back does not close the app directly; it opens ExitActivity and finishes MainActivity.
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(a.isFinishing());

        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        yes.findViewById(R.id.btnYes).performClick();
        assertTrue(yes.isFinishing());
        assertNull(shadowOf(yes).getNextStartedActivity());
        // A second ExitActivity is built from the same intent because the first is already
        // finishing after Yes.
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        Intent main = click(no, R.id.btnNo);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void menuItemsInAppFontSendTheirLinks() {
        MainActivity a = start(false);
        Menu menu = ((Toolbar) a.findViewById(R.id.tbMainScreen)).getMenu();
        String[] links = {"market://details?id=" + PKG,
                "market://search?q=pub:" + Utility.DEV_ACC_NAME, Utility.privacy_policy};
        int[] ids = {R.id.RateUs, R.id.More, R.id.PrivacyPolicy};
        // For each item the whole title carries exactly one CustomTypefaceSpan, and selecting it
        // is handled (returns true) and opens its link.
        for (int i = 0; i < ids.length; i++) {
            Spanned title = (Spanned) menu.findItem(ids[i]).getTitle();
            CustomTypefaceSpan[] spans = title.getSpans(0, title.length(), CustomTypefaceSpan.class);
            assertEquals(1, spans.length);
            assertEquals(0, title.getSpanStart(spans[0]));
            assertEquals(title.length(), title.getSpanEnd(spans[0]));
            assertTrue(a.onOptionsItemSelected(menu.findItem(ids[i])));
            assertView(view(links[i]), shadowOf(a).getNextStartedActivity());
        }
        // with no store app, More and an app tile say so, as Rate us does
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.onOptionsItemSelected(menu.findItem(R.id.More));
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees the app tile's own toast, not the one left by More.
        ShadowToast.reset();
        a.findViewById(R.id.imgApp2).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryShowsTutorialOnceThenPicker() {
        MainActivity a = start(true);
        assertNull(click(a, R.id.ivgallery));
        // With no "mainpage" preference the first click only shows the tutorial and starts
        // nothing.
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.next).performClick();
        assertFalse(tutorial.isShowing());
        // Dismissing the tutorial records "mainpage" so it is not shown again, then opens the
        // picker.
        assertTrue(a.getSharedPreferences("MyPrefs", 0).getBoolean("mainpage", false));
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(Intent.ACTION_PICK, click(a, R.id.ivgallery).getAction());
        // The second click goes straight to the picker and creates no new dialog.
        assertSame(tutorial, ShadowDialog.getLatestDialog());
    }

    private Intent pickAndCheck(int faces) throws Exception {
        // Setting "mainpage" first skips the tutorial, so the gallery click starts the picker at
        // once.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit()
                .putBoolean("mainpage", true).commit();
        MainActivity a = start(true);
        a.findViewById(R.id.ivgallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The face count is part of the file name, so each case writes its own picture.
        Uri picked = Uri.fromFile(picture("pick" + faces + ".jpg", faces));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Uri cropped = cropAndCheck(a);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Null means the face check rejected the photo; otherwise the next screen receives the
        // cropped URI and MainActivity finishes.
        if (next != null) {
            assertEquals(cropped, next.getData());
            assertEquals(cropped, FileUtils.path); // what back from Straighten reopens
            assertTrue(a.isFinishing());
        }
        return next;
    }

    @Test
    public void pickedPictureWithOneFaceGoesToOrientation() throws Exception {
        Intent next = pickAndCheck(1);
        // A single oval counts as one face, which leads to OrientationActivity with FLAG "GO".
        assertEquals(OrientationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GO", next.getStringExtra("FLAG"));
    }

    @Test
    public void noFaceOrTwoFacesShowToastAndStay() throws Exception {
        for (int faces : new int[]{0, 2}) {
            // Reset on each pass, so the toast checked comes from this pick alone.
            ShadowToast.reset();
            assertNull(pickAndCheck(faces));
            assertEquals("face not detected in image Select other one",
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void cameraCapturesThroughFileProviderAndCrops() throws Exception {
        // storage granted, the camera denied in the combined prompt: the camera is asked for again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        MainActivity a = start(false);
        a.findViewById(R.id.ivcamera).performClick();
        // The first click asks again for the still-missing camera permission instead of opening
        // the camera.
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(CAMERA));
        shadowOf(a).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        a.findViewById(R.id.ivcamera).performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera must write into a content URI from the app's own provider, not a raw file
        // path.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals(PKG + ".provider", out.getAuthority());
        assertTrue(out.getPath().endsWith("/photo.jpg"));
        picture("photo.jpg", 1);
        // Null data, as a camera returns when EXTRA_OUTPUT was given; the activity has to go by
        // the URI it kept in imageUri.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(out, MainActivity.imageUri);
        // Set to a different file beforehand, so the final assertion proves the crop replaced it.
        FileUtils.path = Uri.fromFile(picture("older.jpg", 1));
        Uri cropped = cropAndCheck(a);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrientationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cropped, FileUtils.path);
    }

    @Test
    public void myCreationsButtonOpensMyCreation() {
        MainActivity a = start(true);
        Intent next = click(a, R.id.ivcreation);
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
        // My Creations also finishes MainActivity when it opens the next screen.
        assertTrue(a.isFinishing());
    }
}
