/*
 * Checks storage access before the app reads files. When access is missing, it asks for the read
 * storage, camera and write storage permissions together under request code 123. The answer
 * arrives asynchronously, so a false return only means a request or an explanation dialog is under
 * way.
 */
package com.fensaren.passportphotomakerpro.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

@SuppressLint("NewApi")
public class Utility {
    public static final String[] NECESSARY_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    public static String DEV_ACC_NAME = "Sample Studio";
    public static String privacy_policy = "https://docs.example/privacy-policy";

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context) {
        // Below Android M, permissions are granted at install time, so the method returns true
        // without checking.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Only read storage is checked, so true is returned even when camera or write access
            // is still missing.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The cast requires context to be an Activity. This call is true after an earlier
                // denial, so a dialog explains the need first, and only its positive button sends
                // the request; cancelling it sends nothing.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("storage permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, NECESSARY_PERMISSIONS, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    });

                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                    return false;
                } else {
                    // No explanation is needed here, so the request goes out directly. The
                    // activity learns the outcome through its permission result callback, matched
                    // by MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE.
                    ActivityCompat.requestPermissions((Activity) context, NECESSARY_PERMISSIONS, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
