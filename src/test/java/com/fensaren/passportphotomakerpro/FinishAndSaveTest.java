/*
 * Robolectric tests drive the finish-and-save flow end to end: straighten, enhance and save;
 * browse, select and delete in My Creations; delete and share from the view screen. The screens
 * hand data on through static fields in Utils, OrientationActivity, StraightenActivity and
 * MyCreationActivity, so clean resets them and empties the photo folder before each test. Helpers
 * build each screen from the intent the previous one started, force a RecyclerView layout so its
 * cells exist, and read back the bitmap an ImageView shows.
 */
package com.fensaren.passportphotomakerpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.fensaren.passportphotomakerpro.activity.*;
import com.fensaren.passportphotomakerpro.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FinishAndSaveTest {

    /**
     * Runs before every test. The folder path must be reset before the folder is emptied.
     */
    @Before
    public void clean() {
        // each test has its own external storage; the folder is fixed when Utils loads
        Utils.photoFolder = Environment.getExternalStorageDirectory() + "/PassportPhotoMaker/";
        // and FileProvider keeps the first test's root in a static cache
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        File dir = new File(Utils.photoFolder);
        dir.mkdirs();
        // Each test starts with an empty folder, so file counts and grid sizes are exact.
        for (File f : dir.listFiles()) f.delete();
        MyCreationActivity.selected_pos_list.clear();
        Utils.urlForShareImage = null;
        Utils.finalEditedImage = null;
        // Clears the hand-off fields so no test can use a bitmap or path left by another.
        StraightenActivity.outputBitmap = null;
    }

    @Test
    public void straightenDoneThenSaveWritesSizedJpegAndViewShowsIt() throws Exception {
        // 35 x 45 mm at 300 dpi: 35 * 300 / 25.4 = 413.4 rounds to 413, and 45 * 300 / 25.4 =
        // 531.5 rounds to 531.
        EnhanceActivity enhance = enhance(new SizeInfo(35, 45, SizeInfo.MM, 0, "h", "d"));
        enhance.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        File[] saved = new File(Utils.photoFolder).listFiles();
        assertEquals(1, saved.length);
        assertSize(BitmapFactory.decodeFile(saved[0].getPath()), 413, 531);
        // Saving must have started ViewActivity, or build fails the test.
        ViewActivity view = build(enhance, ViewActivity.class);
        assertEquals(saved[0].getAbsolutePath(), Utils.urlForShareImage);
        assertSize(shown(view, R.id.imgFinalImg), 413, 531);
    }

    @Test
    public void pixelSizeKeepsExactPixelsOfTheCentreAndBackReturnsToStraighten() throws Exception {
        // Ratio 0.5 on the 600 x 600 photo keeps the middle 300 x 600, columns 150 to 449, which
        // are all red, and halves it to 200 x 400.
        EnhanceActivity enhance = enhance(new SizeInfo(200, 400, SizeInfo.PIXEL, 0, "h", "d"));
        assertSize(shown(enhance, R.id.imgEnhance), 200, 400);
        enhance.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Read back from the JPEG, so colours are only near pure red, hence the threshold checks.
        Bitmap saved = BitmapFactory.decodeFile(Utils.urlForShareImage);
        assertSize(saved, 200, 400);
        // the photo's sides (green) are cut away, not squeezed in
        assertTrue(Color.red(saved.getPixel(3, 200)) > 200 && Color.green(saved.getPixel(3, 200)) < 60);
        // Saving has already started ViewActivity. Back after that must start StraightenActivity.
        next(enhance, ViewActivity.class);
        enhance.onBackPressed();
        next(enhance, StraightenActivity.class);
    }

    @Test
    public void myCreationsTapOpensPhotoLongPressSelectsDeleteRemovesOnlyIt() throws Exception {
        // Two 60 x 80 JPEGs. The older one gets an early modified time, so it sorts second, at
        // grid position 1.
        File older = save("a.jpg", Color.BLUE), newer = save("b.jpg", Color.RED);
        older.setLastModified(1000000000L);
        MyCreationActivity my = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(2, cells(my).getChildCount());
        // Tapping position 1 opens the older photo, which proves the newest comes first.
        cell(my, 1).performClick();
        next(my, ViewActivity.class);
        assertEquals(older.getAbsolutePath(), Utils.urlForShareImage);

        MenuItem delete = ((Toolbar) my.findViewById(R.id.tbMyCreation)).getMenu().findItem(R.id.action_delete);
        assertFalse(delete.isVisible());
        // A long press alone shows the delete action and selects that cell, as the delete below
        // proves.
        cell(my, 1).performLongClick();
        assertTrue(delete.isVisible());
        my.onOptionsItemSelected(delete);
        assertFalse(older.exists());
        assertTrue(newer.exists());
        // The grid reloads from the folder, leaving only the newer photo.
        assertEquals(1, cells(my).getChildCount());

        // After a long press, a tap and another long press, the list must hold one position, not
        // two. The cell's select button then hides delete.
        cell(my, 0).performLongClick();
        assertTrue(delete.isVisible());
        cell(my, 0).performClick();
        cell(my, 0).performLongClick();
        assertEquals(1, MyCreationActivity.selected_pos_list.size());
        cells(my).getChildAt(0).findViewById(R.id.imgbtn_select).performClick();
        assertFalse(delete.isVisible());
        my.onBackPressed();
        next(my, MainActivity.class);
    }

    @Test
    public void viewDeleteAfterYesRemovesPhotoAndMyCreationsNoLongerListsIt() throws Exception {
        save("keep.jpg", Color.BLUE);
        File gone = save("gone.jpg", Color.RED);
        ViewActivity view = view(gone);
        view.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        // The negative answer leaves the file. Only the positive answer deletes it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(gone.exists());
        view.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(gone.exists());
        // Deleting from the view screen then starts My Creations, which lists only the kept photo.
        MyCreationActivity my = build(view, MyCreationActivity.class);
        assertEquals(1, cells(my).getChildCount());
    }

    @Test
    public void shareToAbsentWhatsappToastsAndShareMoreOffersContentUri() throws Exception {
        ViewActivity view = view(save("s.jpg", Color.BLUE));
        // another app takes shared images, WhatsApp is absent
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName other = new ComponentName("x.y", "x.y.Share");
        // Registers a fake target for ACTION_SEND with images, while no WhatsApp package is
        // present.
        shadowOf(view.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(view.getPackageManager()).addIntentFilterForActivity(other, filter);
        // With activity checking on, starting an intent that nothing handles throws, so the
        // WhatsApp button must catch this and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        view.findViewById(R.id.ivWhatsapp).performClick();
        assertEquals(view.getString(R.string.whatsapp_doesnt_installed), ShadowToast.getTextOfLatestToast());
        // Checking is turned off again so the chooser can be started and recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        view.findViewById(R.id.ivShareMore).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI from the app's FileProvider, whose authority is the
        // package name plus .provider, and it must open to the saved 60 x 80 photo.
        assertEquals("content", uri.getScheme());
        assertEquals(view.getPackageName() + ".provider", uri.getAuthority());
        assertSize(BitmapFactory.decodeStream(view.getContentResolver().openInputStream(uri)), 60, 80);
    }

    private EnhanceActivity enhance(SizeInfo size) {
        // a 600 x 600 photo: red centre, green sides
        Bitmap photo = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(photo);
        // The clip limits the red fill to columns 150 to 449, leaving 150 green columns on each
        // side.
        canvas.clipRect(150, 0, 450, 600);
        canvas.drawColor(Color.RED);
        OrientationActivity.bitmap = photo;
        OrientationActivity.sizeInfo = size;
        StraightenActivity straighten = Robolectric.buildActivity(StraightenActivity.class).setup().get();
        // Done on the straighten screen starts EnhanceActivity, and the build below picks that
        // intent up.
        straighten.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        return build(straighten, EnhanceActivity.class);
    }

    private ViewActivity view(File photo) {
        Utils.urlForShareImage = photo.getAbsolutePath();
        // Sets the same static hand-off fields that saving and My Creations set, without going
        // through those screens.
        Utils.finalEditedImage = BitmapFactory.decodeFile(photo.getPath());
        return Robolectric.buildActivity(ViewActivity.class).setup().get();
    }

    private static File save(String name, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        File file = new File(Utils.photoFolder, name);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100, so decoded colours stay close to the fill.
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the main looper so work the button posted, such as the delete, runs before the
        // test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView cells(Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvMyCreation);
        // Measures and lays out the grid at a fixed 320 x 470 so its child cells exist for the
        // checks.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 470);
        return rv;
    }

    private static View cell(Activity a, int i) {
        return cells(a).getChildAt(i).findViewById(R.id.gallery_image_preview_item);
    }

    private static Intent next(Activity from, Class<?> to) {
        // Takes the most recently started intent and checks its target class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T build(Activity from, Class<T> to) {
        // Builds the target screen from that exact intent, so its extras carry over.
        return Robolectric.buildActivity(to, next(from, to)).setup().get();
    }

    private static Bitmap shown(Activity a, int id) {
        // Expects the ImageView to hold a BitmapDrawable, as setImageBitmap gives.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    private static void assertSize(Bitmap b, int w, int h) {
        // Compared as one string so a failure shows both dimensions.
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }
}
