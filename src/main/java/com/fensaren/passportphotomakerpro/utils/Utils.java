package com.fensaren.passportphotomakerpro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fensaren.passportphotomakerpro.R;

public class Utils {
    public static Bitmap imageHolder;
    public static String urlForShareImage;
    public static Bitmap finalEditedImage;
    public static Bitmap tempBitmap;
    /**
     * External storage root with a trailing slash, computed once when the class loads.
     */
    public static String appFolder = Environment.getExternalStorageDirectory() + "/";
    /**
     * The finished photos are saved here and listed by MyCreationActivity.
     */
    public static String photoFolder = appFolder + "PassportPhotoMaker/";
    static Typeface tf;

    // method for set custom font
    public static Typeface setTypeFace(Context mContext) {
        // Creates a new Typeface from the asset on every call and keeps the last one in tf. The
        // font file must exist under assets/fonts.
        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + "Time_Burner_Regular" + ".ttf");

        return tf;
    }

    /**
     * Gives a screen's toolbar its title in the app font, the back icon, and makes it the action
     * bar, as the other screens do in their init.
     */
    public static void initToolbar(AppCompatActivity activity, Toolbar toolbar, int titleId) {
        toolbar.setTitle(activity.getResources().getString(titleId));
        toolbar.setTitleTextColor(activity.getResources().getColor(R.color.toolbar_text));
        toolbar.setNavigationIcon(activity.getResources().getDrawable(R.drawable.icon_back));
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(setTypeFace(activity.getApplicationContext()));
            }
        }
        activity.setSupportActionBar(toolbar);
    }
}
