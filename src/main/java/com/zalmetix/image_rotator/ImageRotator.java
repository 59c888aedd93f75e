package com.zalmetix.image_rotator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Turns a picture about its centre. init keeps the original and returns the bitmap the view
 * shows; rotate redraws that same bitmap, leaving the corners clear; rotateOriginal turns another
 * bitmap by the last angle.
 */
public class ImageRotator {
    private static ImageRotator instance;
    private Bitmap original;
    private Bitmap rotated;
    private float angle;

    private ImageRotator() {
    }

    public static ImageRotator getInstance() {
        if (instance == null) {
            instance = new ImageRotator();
        }
        return instance;
    }

    public Bitmap init(Bitmap bitmap) {
        original = bitmap;
        angle = 0;
        rotated = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        draw(original, rotated, angle);
        return rotated;
    }

    public void rotate(float angle) {
        this.angle = angle;
        rotated.eraseColor(Color.TRANSPARENT);
        draw(original, rotated, angle);
    }

    public Bitmap rotateOriginal(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        draw(bitmap, result, angle);
        return result;
    }

    private static void draw(Bitmap source, Bitmap target, float angle) {
        Canvas canvas = new Canvas(target);
        canvas.rotate(angle, target.getWidth() / 2f, target.getHeight() / 2f);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
