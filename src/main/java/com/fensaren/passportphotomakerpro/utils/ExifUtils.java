/*
 * Turns an image file's EXIF orientation tag into a clockwise rotation in degrees that callers can
 * apply to the image.
 */
package com.fensaren.passportphotomakerpro.utils;

import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

public class ExifUtils {
    public static Uri path;

    private ExifUtils() {
    }

    /**
     * Returns 0, 90, 180 or 270. A missing or empty tag, a value outside the four listed cases, a
     * non-numeric tag or any failure to read the file all leave the result at 0, because
     * exceptions are swallowed.
     */
    public static int getExifRotation(final String imgPath) {
        int rotation = 0;
        try {
            final ExifInterface exif = new ExifInterface(imgPath);

            final String rotationAmount = exif
                    .getAttribute(ExifInterface.TAG_ORIENTATION);

            if (!TextUtils.isEmpty(rotationAmount)) {
                final int rotationParam = Integer.parseInt(rotationAmount);

                switch (rotationParam) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        rotation = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    // Flipped and transposed orientations also land here, so their mirroring is
                    // not reported.
                    default:
                        rotation = 0;
                        break;
                }
            }
        } catch (final Exception e) {
        }
        return rotation;
    }
}
