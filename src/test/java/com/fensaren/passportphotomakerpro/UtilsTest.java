package com.fensaren.passportphotomakerpro;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fensaren.passportphotomakerpro.activity.ExitActivity;
import com.fensaren.passportphotomakerpro.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void exifRotationReadsOrientationAndMissingFileIsZero() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "exif.jpg");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        assertEquals(90, ExifUtils.getExifRotation(f.getPath()));
        assertEquals(0, ExifUtils.getExifRotation(f.getPath() + ".missing"));
    }

    @Test
    public void statusBarStripTakesThemeColours() {
        ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(0xFF37474F, ThemeColorUtils.getColorPrimary(a));
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int before = decor.getChildCount();
        FileUtils.statusBarDark(a);
        assertEquals(before + 1, decor.getChildCount());
        View strip = decor.getChildAt(before);
        assertEquals(0xFF263238, ((ColorDrawable) strip.getBackground()).getColor());
        assertTrue(strip.getLayoutParams().height > 0);
        assertTrue((a.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
    }
}
