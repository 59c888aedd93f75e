/*
 * Takes the page size as a JSON string extra and the photo as the intent's data URI, builds one
 * page bitmap in onCreate, and keeps it for the print action. Only width, height and type of the
 * page are read, and SizeInfo turns MM pages into pixels at 300 dpi. If parsing or loading fails,
 * the stack trace is printed and no page is shown.
 */
package com.fensaren.passportphotomakerpro.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.fensaren.passportphotomakerpro.R;
import com.fensaren.passportphotomakerpro.SizeInfo;
import com.fensaren.passportphotomakerpro.utils.ImageUtils;
import com.fensaren.passportphotomakerpro.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Lays as many copies of the photo as fit on the chosen page and prints the page.
 */
public class PrintPhotoActivity extends AppCompatActivity {
    private Bitmap pageBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_photo);
        Utils.initToolbar(this, (Toolbar) findViewById(R.id.tbPrintPhoto), R.string.print_photo);
        try {
            // The page comes as SizeInfo's JSON under "sizeInfo", in the form toString gives.
            JSONObject obj = new JSONObject(getIntent().getStringExtra("sizeInfo"));
            // The drawable id and texts play no part in layout, so placeholders go in.
            SizeInfo page = new SizeInfo(obj.getInt("width"), obj.getInt("height"),
                    obj.getInt("type"), 0, "", "");
            Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
            // The photo is laid out at its own pixel size, so a 413 x 531 photo takes up 413 x 531
            // page pixels.
            pageBitmap = layOut(photo, page.getPixelSize());
            ((ImageView) findViewById(R.id.imgPrintPage)).setImageBitmap(pageBitmap);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A white page with as many whole copies of the photo, at its own pixels, as fit in rows and
     * columns, spread with equal gaps. A photo larger than the page is scaled down to one copy.
     */
    private Bitmap layOut(Bitmap photo, Point page) {
        // Only shrinks. A photo that fits both ways is used unscaled.
        if (photo.getWidth() > page.x || photo.getHeight() > page.y) {
            photo = ImageUtils.resizeBitmap(photo, page.x, page.y);
        }
        // Integer division counts whole copies. A 1200 x 1800 page with a 413 x 531 photo gives 2
        // columns and 3 rows.
        int columns = page.x / photo.getWidth();
        int rows = page.y / photo.getHeight();
        // The leftover space is split into columns + 1 equal gaps: one before each copy and one
        // after the last. For a 1200-pixel width this is (1200 - 826) / 3 = 124.
        int gapX = (page.x - columns * photo.getWidth()) / (columns + 1);
        int gapY = (page.y - rows * photo.getHeight()) / (rows + 1);
        Bitmap pageBitmap = Bitmap.createBitmap(page.x, page.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pageBitmap);
        canvas.drawColor(Color.WHITE);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                // Each copy starts one gap past the copies and gaps before it. Column 1 starts at
                // 124 + 413 + 124 = 661.
                canvas.drawBitmap(photo, gapX + column * (photo.getWidth() + gapX),
                        gapY + row * (photo.getHeight() + gapY), null);
            }
        }
        return pageBitmap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.print_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_print:
                PrintHelper printHelper = new PrintHelper(this);
                // Fit mode scales the page to the paper without cropping.
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                printHelper.printBitmap(getString(R.string.app_name), pageBitmap);
                break;
        }
        return true;
    }
}
