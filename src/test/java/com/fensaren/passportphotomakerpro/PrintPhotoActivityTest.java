/*
 * Tests printing from the view screen. Before each test a plain blue photo is saved and placed in
 * Utils' shared image fields, ViewActivity is shown, and its print action opens a page-size
 * dialog. Choosing a page starts PrintPhotoActivity with the photo's URI and a sizeInfo JSON.
 * layout then counts the blue copies drawn on the rendered page, while copies checks that every
 * sampled pixel is either blue or white.
 */
package com.fensaren.passportphotomakerpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.fensaren.passportphotomakerpro.activity.PrintPhotoActivity;
import com.fensaren.passportphotomakerpro.activity.ViewActivity;
import com.fensaren.passportphotomakerpro.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PrintPhotoActivityTest {
    private File photo;
    private ViewActivity view;

    @Before
    public void viewPhoto() throws Exception {
        // a blue 413 x 531 photo (35 x 45 mm), shown on the view screen
        Bitmap b = Bitmap.createBitmap(413, 531, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        photo = new File(Environment.getExternalStorageDirectory(), "print.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // Both statics are set before ViewActivity is built, so the screen opens on this photo.
        Utils.urlForShareImage = photo.getAbsolutePath();
        Utils.finalEditedImage = BitmapFactory.decodeFile(photo.getPath());
        view = Robolectric.buildActivity(ViewActivity.class).setup().get();
        // Print opens the page-size dialog that each test reads as the latest dialog.
        view.onOptionsItemSelected(new RoboMenuItem(R.id.action_print));
    }

    @Test
    public void fourBySixPageHoldsTwoByThreeCopiesAndGoesToPrintHelper() throws Exception {
        ListView pages = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // List position 1 is the page sent as 102 x 152 in sizeInfo.
        pages.performItemClick(null, 1, 1);
        Intent intent = shadowOf(view).getNextStartedActivity();
        assertEquals(Uri.fromFile(photo), intent.getData());
        JSONObject page = new JSONObject(intent.getStringExtra("sizeInfo"));
        assertEquals(102, page.getInt("width"));
        assertEquals(152, page.getInt("height"));
        PrintPhotoActivity print = print(intent);
        // That page renders at 1205 x 1795 pixels with two copies across and three down.
        assertEquals("1205x1795 2x3", layout(print));
        assertTrue(print.onOptionsItemSelected(new RoboMenuItem(R.id.action_print)));
    }

    @Test
    public void customPageNeedsBothFieldsAndSmallerPageGetsOneScaledCopy() throws Exception {
        View footer = ShadowDialog.getLatestDialog().findViewById(R.id.footer);
        assertEquals(view.getResources().getColor(R.color.colorPrimary),
                ((ColorDrawable) footer.getBackground()).getColor());
        footer.performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.dimen_width)).setText("200");
        custom.findViewById(R.id.button_ok).performClick();
        // With only the width filled, OK shows a toast, keeps the dialog and starts nothing.
        assertEquals("Fill all details", ShadowToast.getTextOfLatestToast());
        assertTrue(custom.isShowing());
        assertNull(shadowOf(view).getNextStartedActivity());

        ((EditText) custom.findViewById(R.id.dimen_height)).setText("300");
        ((Spinner) custom.findViewById(R.id.unit_spinner)).setSelection(0);
        custom.findViewById(R.id.button_ok).performClick();
        // A 200 x 300 page with unit position 0 holds a single scaled copy.
        assertEquals("200x300 1x1", layout(print(shadowOf(view).getNextStartedActivity())));
    }

    private static PrintPhotoActivity print(Intent intent) {
        assertEquals(PrintPhotoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrintPhotoActivity.class, intent).setup().get();
    }

    /** "WxH CxR": the page's size and its copies across and down, each pixel blue or white. */
    private static String layout(PrintPhotoActivity print) {
        Bitmap page = ((BitmapDrawable) ((ImageView) print.findViewById(R.id.imgPrintPage))
                .getDrawable()).getBitmap();
        // Every fourth row and column is sampled; across is the most copies met in any sampled
        // row, and down the most in any sampled column.
        int w = page.getWidth(), h = page.getHeight();
        int[] px = new int[w * h];
        page.getPixels(px, 0, w, 0, 0, w, h);
        int across = 0, down = 0;
        for (int y = 0; y < h; y += 4) across = Math.max(across, copies(px, y * w, 1, w));
        for (int x = 0; x < w; x += 4) down = Math.max(down, copies(px, x, w, h));
        return w + "x" + h + " " + across + "x" + down;
    }

    /**
     * Walks n pixels from start with stride step (1 along a row, w down a column) and counts runs
     * of blue, each white-to-blue change starting a copy; for example white, blue, blue, white,
     * blue gives 2.
     */
    private static int copies(int[] px, int start, int step, int n) {
        int count = 0;
        boolean inPhoto = false;
        for (int i = 0; i < n; i++) {
            int c = px[start + i * step];
            // Blue means blue above 200 with red and green below 50; white means all three
            // channels above 240; anything else fails the assertion.
            boolean blue = Color.blue(c) > 200 && Color.red(c) < 50 && Color.green(c) < 50;
            assertTrue(blue || Color.red(c) > 240 && Color.green(c) > 240 && Color.blue(c) > 240);
            if (blue && !inPhoto) count++;
            inPhoto = blue;
        }
        return count;
    }
}
