package com.fensaren.passportphotomakerpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fensaren.passportphotomakerpro.activity.EnhanceActivity;
import com.fensaren.passportphotomakerpro.activity.OrientationActivity;
import com.fensaren.passportphotomakerpro.activity.StraightenActivity;
import com.fensaren.passportphotomakerpro.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StraightenActivityTest {

    /** The oriented photo handed over by OrientationActivity: 200 x 120, red above a horizontal edge, blue below. */
    @Before
    public void orientedPhoto() throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        c.clipRect(0, 0, 200, 60);
        c.drawColor(Color.RED);
        OrientationActivity.bitmap = b;
        OrientationActivity.flagId = 0;
        StraightenActivity.outputBitmap = null;
        File f = new File(Environment.getExternalStorageDirectory(), "picked.png");
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        FileUtils.path = Uri.fromFile(f);
    }

    private static StraightenActivity start() {
        StraightenActivity a = Robolectric.buildActivity(StraightenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StraightenActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void withoutItsPhotoAfterARestartGoesBackToOrientation() {
        OrientationActivity.bitmap = null;
        StraightenActivity a = start();
        assertTrue(a.isFinishing());
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(OrientationActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("RETURN", back.getStringExtra("FLAG"));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0);
    }

    private static int tutorialImage(Dialog d) {
        return shadowOf(((ImageView) d.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void seekBarTiltsPreviewAndDoneHandsTurnedPhotoToEnhance() {
        StraightenActivity a = start();
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.tut_alignment, tutorialImage(tutorial));
        tutorial.findViewById(R.id.next).performClick();
        assertFalse(tutorial.isShowing());
        assertTrue(prefs().getBoolean("straighten", false));

        SeekBar bar = (SeekBar) a.findViewById(R.id.seekbar);
        View board = a.findViewById(R.id.checkboard);
        assertEquals(View.GONE, board.getVisibility());
        ReflectionHelpers.callInstanceMethod(bar, "onStartTrackingTouch");
        assertEquals(View.VISIBLE, board.getVisibility());
        bar.setProgress(60);
        ReflectionHelpers.callInstanceMethod(bar, "onStopTrackingTouch");
        assertEquals(View.GONE, board.getVisibility());

        // Turned 15 degrees clockwise about (100, 60): the edge rises to y = 44 at x = 40 and
        // falls to y = 76 at x = 160; the corners are left clear.
        Bitmap preview = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(Color.RED, preview.getPixel(40, 38));
        assertEquals(Color.BLUE, preview.getPixel(40, 50));
        assertEquals(Color.RED, preview.getPixel(160, 70));
        assertEquals(Color.BLUE, preview.getPixel(160, 82));
        for (int[] p : new int[][]{{0, 0}, {199, 0}, {0, 119}, {199, 119}}) {
            assertEquals(0, Color.alpha(preview.getPixel(p[0], p[1])));
        }
        assertEquals(Color.RED, OrientationActivity.bitmap.getPixel(40, 50));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertEquals(EnhanceActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StraightenActivity.outputBitmap.sameAs(preview));
    }

    @Test
    public void helpAndBackToOrientationKeepingTheChosenFlag() {
        prefs().edit().putBoolean("straighten", true).putString("prevSize",
                new SizeInfo(40, 50, SizeInfo.MM, R.drawable.flag_al, 70, "", "Albania", "").toString()).commit();
        StraightenActivity a = start();
        assertNull(ShadowDialog.getLatestDialog());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.tut_alignment, tutorialImage(help));

        a.onBackPressed();
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(OrientationActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("RETURN", back.getStringExtra("FLAG"));
        assertEquals(FileUtils.path, back.getData());
        OrientationActivity o = Robolectric.buildActivity(OrientationActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(help, ShadowDialog.getLatestDialog());
        assertEquals(R.drawable.flag_al, OrientationActivity.flagId);
        Toolbar bar = (Toolbar) o.findViewById(R.id.tbOrientation);
        assertEquals(R.drawable.flag_al,
                shadowOf(bar.getMenu().findItem(R.id.action_country).getIcon()).getCreatedFromResId());
    }
}
