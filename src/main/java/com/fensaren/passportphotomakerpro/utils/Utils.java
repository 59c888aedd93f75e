package com.fensaren.passportphotomakerpro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;

public class Utils {
    public static Bitmap imageHolder;
    public static String urlForShareImage;
    public static Bitmap finalEditedImage;
    public static Bitmap tempBitmap;
    /**
     * External storage root with a trailing slash, computed once when the class loads.
     */
    public static String appFolder = Environment.getExternalStorageDirectory() + "/";
    static Typeface tf;

    // method for set custom font
    public static Typeface setTypeFace(Context mContext) {
        // Creates a new Typeface from the asset on every call and keeps the last one in tf. The
        // font file must exist under assets/fonts.
        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + "Time_Burner_Regular" + ".ttf");

        return tf;
    }
}
