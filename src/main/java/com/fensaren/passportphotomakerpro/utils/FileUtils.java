/*
 * Makes the status and navigation bars translucent, then paints a strip of the theme's primaryDark
 * color behind the status bar. The strip's height is the status bar height, read by reflection.
 */
package com.fensaren.passportphotomakerpro.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class FileUtils {
    public static Uri path;
    public static Bitmap tempbitmap;

    public static void statusBarDark(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            TextView tv = new TextView(activity);
            // The strip spans the full width and is as tall as getStatusBarHeight reports, which
            // is 0 if the lookup failed, leaving the strip invisible.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            tv.setBackgroundColor(ThemeColorUtils.getColorPrimaryDark(activity));
            tv.setLayoutParams(params);
            ViewGroup v = (ViewGroup) activity.getWindow().getDecorView();
            // The strip is added directly to the decor view, so each call adds another one.
            v.addView(tv);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection, then
            // converts it to pixels. Any failure along the way is printed and the method returns
            // 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Field statusBarHeightField = c.getField("status_bar_height");
            Resources resources = activity.getResources();
            int resourcesId = Integer
                    .parseInt(statusBarHeightField.get(c.newInstance()).toString());
            statusBarHeight = resources.getDimensionPixelSize(resourcesId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


}
