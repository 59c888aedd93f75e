/*
 * Reads the straightened bitmap and the chosen size from static fields that the earlier screens
 * set, so StraightenActivity must have filled outputBitmap before this screen starts. The photo is
 * cut once in onCreate and kept in finalBitmap. Saving writes that bitmap to disk, passes the
 * bitmap and the file path on through Utils' static fields, starts ViewActivity and closes this
 * screen. Back starts StraightenActivity again and finishes, so the earlier screen is rebuilt
 * rather than resumed.
 */
package com.fensaren.passportphotomakerpro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.fensaren.passportphotomakerpro.R;
import com.fensaren.passportphotomakerpro.SizeInfo;
import com.fensaren.passportphotomakerpro.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the straightened photo cut to the chosen size and saves it as a JPEG in the photo folder.
 */
public class EnhanceActivity extends AppCompatActivity {
    private Toolbar tbEnhance;
    private ImageView imgEnhance;
    private Bitmap finalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enhance);
        tbEnhance = (Toolbar) findViewById(R.id.tbEnhance);
        imgEnhance = (ImageView) findViewById(R.id.imgEnhance);

        finalBitmap = cutToSize(StraightenActivity.outputBitmap, OrientationActivity.sizeInfo);
        imgEnhance.setImageBitmap(finalBitmap);
        Utils.initToolbar(this, tbEnhance, R.string.enhance_photo);
    }

    /**
     * Cuts the centre of the bitmap to the proportions of the size, then scales it to the size's
     * pixels. With no size chosen the bitmap keeps its size.
     */
    private Bitmap cutToSize(Bitmap bitmap, SizeInfo sizeInfo) {
        if (sizeInfo == null) {
            return bitmap;
        }
        Point size = sizeInfo.getPixelSize();
        // Target width over height. For 35 x 45 mm this is 413 / 531, about 0.778.
        float ratio = (float) size.x / size.y;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Trims whichever side is too long for the ratio. A 600 x 600 photo with ratio 0.5 (200 x
        // 400 pixels) keeps height 600 and width 300, is cut from x 150, and is then scaled to 200
        // x 400.
        if (width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        return Bitmap.createScaledBitmap(cut, size.x, size.y, true);
    }

    private void saveImage() {
        File folder = new File(Utils.photoFolder);
        folder.mkdirs();
        // The millisecond time gives each save its own name, unless two saves fall in the same
        // millisecond.
        File file = new File(folder, "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The bitmap is already at the target pixel size, so the JPEG has exactly those
            // dimensions.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, this screen stays open and ViewActivity is not started.
            return;
        }
        // The next screen gets the photo through these static fields, not through the intent.
        Utils.finalEditedImage = finalBitmap;
        Utils.urlForShareImage = file.getAbsolutePath();
        startActivity(new Intent(this, ViewActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.enhance, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_save:
                saveImage();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StraightenActivity.class));
        finish();
    }
}
