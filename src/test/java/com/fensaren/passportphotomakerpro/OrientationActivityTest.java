/*
 * Exercises OrientationActivity: fitting the photo named by the intent's data to a fixed size,
 * flipping and rotating it, the country and custom size dialogs, the tutorial, and the done and
 * back navigation. The activity keeps its results in the statics bitmap, sizeInfo and flagId;
 * clearStatics resets them before each test, and assertPixel and assertSize read bitmap directly.
 * photo writes an image whose only red area is the top-left quarter, so pixel checks show where a
 * flip or turn moved it.
 */
package com.fensaren.passportphotomakerpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.fensaren.passportphotomakerpro.activity.MainActivity;
import com.fensaren.passportphotomakerpro.activity.OrientationActivity;
import com.fensaren.passportphotomakerpro.activity.StraightenActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OrientationActivityTest {

    @Before
    public void clearStatics() {
        // Statics outlive an activity, so one test's bitmap or size could otherwise show up in the
        // next.
        OrientationActivity.bitmap = null;
        OrientationActivity.sizeInfo = null;
        OrientationActivity.flagId = 0;
    }

    /** A blue w x h PNG with a red block in its top-left quarter. */
    private static Uri photo(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        // The clip limits the second fill to the quarter block; for 320 x 200 that is 0–80 by
        // 0–50, so (5,5) starts red.
        c.clipRect(0, 0, w / 4, h / 4);
        c.drawColor(Color.RED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // The name includes the size, so photos of different sizes don't overwrite each other.
        File f = new File(dir, "o" + w + "x" + h + ".png");
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(f);
    }

    private static OrientationActivity start(String flag, int w, int h) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrientationActivity.class)
                .putExtra("FLAG", flag).setData(photo(w, h));
        OrientationActivity a = Robolectric.buildActivity(OrientationActivity.class, i).setup().get();
        // Runs posted work, such as the size dialog that FLAG "GO" brings up.
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static int tutorialImage(Dialog d) {
        // The tutorial's picture is identified by the drawable resource it was created from.
        return shadowOf(((ImageView) d.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    private static void assertPixel(int color, int x, int y) {
        assertEquals(color, OrientationActivity.bitmap.getPixel(x, y));
    }

    private static void assertSize(int w, int h) {
        // Compared as one "WxH" string so a failure shows both sides.
        assertEquals(w + "x" + h, OrientationActivity.bitmap.getWidth() + "x" + OrientationActivity.bitmap.getHeight());
    }

    @Test
    public void photoIsFittedToTheSquareThenTurnedAndFlipped() throws Exception {
        // In each case width is the longer side and becomes 320: 640 x 480 is halved to 320 x 240,
        // 100 x 50 is scaled by 3.2 to 320 x 160, and 320 x 200 stays as it is.
        start("RETURN", 640, 480);
        assertSize(320, 240);
        start("RETURN", 100, 50);
        assertSize(320, 160);
        OrientationActivity a = start("RETURN", 320, 200);
        assertSize(320, 200);

        // A vertical flip moves the red block from top-left to bottom-left, so (5,195) turns red
        // and (5,5) blue.
        a.findViewById(R.id.verticalflip).performClick();
        assertPixel(Color.RED, 5, 195);
        assertPixel(Color.BLUE, 5, 5);
        // A horizontal flip then takes it to bottom-right at (315,195).
        a.findViewById(R.id.horizontalflip).performClick();
        assertPixel(Color.RED, 315, 195);
        assertPixel(Color.BLUE, 5, 195);

        // A left turn swaps the sides to 200 x 320; a right turn restores 320 x 200 with the block
        // still bottom-right, so the two turns cancel out.
        a.findViewById(R.id.leftrotate).performClick();
        assertSize(200, 320);
        a.findViewById(R.id.rightrotate).performClick();
        assertSize(320, 200);
        assertPixel(Color.RED, 315, 195);
        assertPixel(Color.BLUE, 5, 5);
        // The image view shows the very bitmap object held in the static, not a copy.
        assertSame(OrientationActivity.bitmap,
                ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image)).getDrawable()).getBitmap());

        // a photo that can't be read, after an earlier one: say so and go back to Main
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrientationActivity.class)
                .putExtra("FLAG", "GO").setData(Uri.fromFile(new File("/nowhere/gone.png")));
        a = Robolectric.buildActivity(OrientationActivity.class, i).setup().get();
        // Even after an earlier photo was loaded, a file that can't be read leaves bitmap null.
        assertNull(OrientationActivity.bitmap);
        assertEquals(a.getString(R.string.photo_not_opened), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countryPickIsStoredFlaggedAndOfferedAsPrevious() throws Exception {
        OrientationActivity a = start("GO", 320, 200);
        // FLAG "GO" shows the size dialog as soon as the activity starts.
        Dialog d = latest();
        ExpandableListView list = (ExpandableListView) d.findViewById(R.id.expandableListView);
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        // The groups appear in the order 1, 2, 4, 3 of these string resources.
        int[] titles = {R.string.list_title_1, R.string.list_title_2, R.string.list_title_4, R.string.list_title_3};
        assertEquals(titles.length, ad.getGroupCount());
        for (int g = 0; g < titles.length; g++) {
            assertEquals(a.getString(titles[g]), ad.getGroup(g));
        }
        // The first group is empty while no earlier choice is stored.
        assertEquals(0, ad.getChildrenCount(0));

        // performItemClick takes a flat list position, so the child 1 of group 3 is converted from
        // its packed position.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 1)), 1);
        idle();
        assertFalse(d.isShowing());
        String picked = ad.getChild(3, 1).toString();
        // The chosen child's JSON text is stored whole under "prevSize".
        assertEquals(picked, a.getSharedPreferences("MyPrefs", 0).getString("prevSize", null));
        assertEquals(R.drawable.flag_al, new JSONObject(picked).getInt("drawableId"));
        Toolbar bar = (Toolbar) a.findViewById(R.id.tbOrientation);
        // The toolbar's country item takes its icon from the chosen entry's drawableId.
        assertEquals(R.drawable.flag_al, shadowOf(bar.getMenu().findItem(R.id.action_country).getIcon()).getCreatedFromResId());

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_country));
        ExpandableListView again = (ExpandableListView) latest().findViewById(R.id.expandableListView);
        // When reopened, the stored choice is the first child of group 0, with that group and the
        // choice's own group 3 expanded.
        assertEquals(picked, again.getExpandableListAdapter().getChild(0, 0).toString());
        assertTrue(again.isGroupExpanded(0) && again.isGroupExpanded(3));
        click(latest(), R.id.btn_collapse);
        for (int g = 0; g < 4; g++) {
            assertFalse(again.isGroupExpanded(g));
        }
    }

    @Test
    public void customSizeIsKeptOnlyWhenFilledAndWithinLimits() throws Exception {
        OrientationActivity a = start("GO", 320, 200);
        // The custom-size footer is coloured with colorPrimary.
        assertEquals(a.getResources().getColor(R.color.colorPrimary),
                ((ColorDrawable) latest().findViewById(R.id.footer).getBackground()).getColor());
        click(latest(), R.id.footer);
        Dialog c = latest();
        EditText w = (EditText) c.findViewById(R.id.dimen_width);
        EditText h = (EditText) c.findViewById(R.id.dimen_height);

        click(c, R.id.button_ok);
        // OK with both fields empty only shows the fill_details toast.
        assertEquals(a.getString(R.string.fill_details), ShadowToast.getTextOfLatestToast());
        w.setText("400");
        h.setText("300");
        click(c, R.id.button_ok);
        // With 400 by 300 in the default unit only the width is rejected; the dialog stays open
        // and nothing is stored.
        assertNotNull(w.getError());
        assertNull(h.getError());
        assertTrue(c.isShowing());
        assertNull(OrientationActivity.sizeInfo);

        ((Spinner) c.findViewById(R.id.unit_spinner)).setSelection(1);
        w.setText("20");
        h.setText("30");
        click(c, R.id.button_ok);
        assertFalse(c.isShowing());
        // Reparsing the text makes the comparison independent of the type sizeInfo holds.
        JSONObject size = new JSONObject(OrientationActivity.sizeInfo.toString());
        assertEquals("20x30 1", size.getInt("width") + "x" + size.getInt("height") + " " + size.getInt("type"));

        // reopened, it shows the accepted unit, so OK keeps millimetres
        OrientationActivity.sizeInfo = null;
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_country));
        click(latest(), R.id.footer);
        c = latest();
        assertEquals(1, ((Spinner) c.findViewById(R.id.unit_spinner)).getSelectedItemPosition());
        click(c, R.id.button_ok);
        // OK with nothing retyped gives the same JSON, so the reopened dialog still holds the
        // earlier width, height and unit.
        assertEquals(size.toString(), new JSONObject(OrientationActivity.sizeInfo.toString()).toString());
    }

    @Test
    public void tutorialFollowsSizeDialogUntilGotItThenDoneAndBack() throws Exception {
        OrientationActivity a = start("GO", 320, 200);
        Dialog size = latest();
        // The first time the size dialog is backed out of, the orientation tutorial follows as a
        // separate dialog.
        size.onBackPressed();
        idle();
        Dialog tutorial = latest();
        assertNotSame(size, tutorial);
        assertEquals(R.drawable.tut_orientation, tutorialImage(tutorial));
        click(tutorial, R.id.next);
        assertFalse(tutorial.isShowing());
        // Next closes the tutorial and records "orientation", which stops it following the size
        // dialog again.
        assertTrue(a.getSharedPreferences("MyPrefs", 0).getBoolean("orientation", false));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_country));
        size = latest();
        size.onBackPressed();
        idle();
        // Now backing out of the size dialog opens nothing new.
        assertSame(size, latest());

        // Help shows the tutorial even after it has been seen.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        assertTrue(latest().isShowing());
        assertEquals(R.drawable.tut_orientation, tutorialImage(latest()));

        // Done moves on to StraightenActivity and finishes this screen; back returns to
        // MainActivity.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals(StraightenActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
