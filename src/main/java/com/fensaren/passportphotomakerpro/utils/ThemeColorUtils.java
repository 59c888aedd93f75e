/*
 * Resolves colors from a Context's current theme, one static method per attribute, all following
 * the same steps: resolve the attribute into a fresh TypedValue, following references, and return
 * its data. If anything throws, the method returns the gray Color.rgb(155, 155, 155) instead.
 * FileUtils.statusBarDark uses getColorPrimaryDark to paint its status bar strip.
 */
package com.fensaren.passportphotomakerpro.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;

import com.fensaren.passportphotomakerpro.R;

//custom color Like accent, primary and more.......

public class ThemeColorUtils {
    private ThemeColorUtils() {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorAccent(Context context) {
        int color = 0;
        try {
            TypedValue typedValue = new TypedValue();
            // The boolean result of resolveAttribute is not checked. An attribute the theme does
            // not define leaves data at the TypedValue's initial 0, and that 0 is returned instead
            // of the gray fallback.
            context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            // With resolveRefs true, a theme attribute pointing at another resource is followed to
            // its final value, and that value's data is returned as the color.
            color = typedValue.data;
        } catch (Exception e) {
            e.printStackTrace();
            // This gray fallback applies only when resolving throws; every method here uses the
            // same value.
            color = Color.rgb(155, 155, 155);
        }
        return color;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorButtonNormal(Context context) {
        int color = 0;
        try {
            TypedValue typedValue = new TypedValue();
            // Same resolve-and-fallback steps as getColorAccent, here for colorButtonNormal.
            context.getTheme().resolveAttribute(R.attr.colorButtonNormal, typedValue, true);
            color = typedValue.data;
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.rgb(155, 155, 155);
        }
        return color;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorControlActivated(Context context) {
        int color = 0;
        try {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorControlActivated, typedValue, true);
            color = typedValue.data;
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.rgb(155, 155, 155);
        }
        return color;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorControlHighlight(Context context) {
        int color = 0;
        try {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorControlHighlight, typedValue, true);
            color = typedValue.data;
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.rgb(155, 155, 155);
        }
        return color;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorControlNormal(Context context) {
        int color = 0;
        try {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorControlNormal, typedValue, true);
            color = typedValue.data;
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.rgb(155, 155, 155);
        }
        return color;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorPrimary(Context context) {
        int color = 0;
        try {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            color = typedValue.data;
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.rgb(155, 155, 155);
        }
        return color;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorPrimaryDark(Context context) {
        int color = 0;
        try {
            TypedValue typedValue = new TypedValue();
            // This is the method FileUtils.statusBarDark uses. Unlike the other methods, its catch
            // falls back to gray without printing the stack trace.
            context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
            color = typedValue.data;
        } catch (Exception e) {
            color = Color.rgb(155, 155, 155);
        }
        return color;
    }

    public static int getColorSwitchThumbNormal(Context context) {
        int color = 0;
        try {
            TypedValue typedValue = new TypedValue();
            // colorSwitchThumbNormal follows the same steps and falls back to the same gray.
            context.getTheme().resolveAttribute(R.attr.colorSwitchThumbNormal, typedValue, true);
            color = typedValue.data;
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.rgb(155, 155, 155);
        }
        return color;
    }
}
