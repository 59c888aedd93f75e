// Stand-in for the device's face detector (android.media.FaceDetector), whose native code finds
// no face under Robolectric: counts the separate skin-toned regions big enough to be a face.
package com.fensaren.passportphotomakerpro.shadows;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {

    /** The picture is sampled on a grid whose longer side has at most this many cells. */
    private static final int GRID_SIZE = 200;
    /** A region must cover at least this share of the picture's area. */
    private static final float MIN_AREA_SHARE = 0.01f;
    /** A region's bounding box must be at least this share of the picture's shorter side. */
    private static final float MIN_SIDE_SHARE = 0.05f;

    @RealObject
    private FaceDetector realDetector;

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, (Math.max(width, height) + GRID_SIZE - 1) / GRID_SIZE);
        int gridWidth = (width + step - 1) / step;
        int gridHeight = (height + step - 1) / step;

        boolean[] skin = new boolean[gridWidth * gridHeight];
        int[] row = new int[width];
        for (int gy = 0; gy < gridHeight; gy++) {
            bitmap.getPixels(row, 0, width, 0, gy * step, width, 1);
            for (int gx = 0; gx < gridWidth; gx++) {
                skin[gy * gridWidth + gx] = isSkin(row[gx * step]);
            }
        }

        List<Region> regions = findRegions(skin, gridWidth, gridHeight);
        int minCells = Math.max(1, Math.round(gridWidth * gridHeight * MIN_AREA_SHARE));
        int minSide = Math.max(1, Math.round(Math.min(gridWidth, gridHeight) * MIN_SIDE_SHARE));
        List<Region> found = new ArrayList<Region>();
        for (Region region : regions) {
            if (region.cells >= minCells && region.maxX - region.minX + 1 >= minSide
                    && region.maxY - region.minY + 1 >= minSide) {
                found.add(region);
            }
        }
        // The biggest regions get the slots when there are more regions than slots.
        Collections.sort(found, new Comparator<Region>() {
            @Override
            public int compare(Region a, Region b) {
                return b.cells - a.cells;
            }
        });

        int count = Math.min(found.size(), faces.length);
        for (int i = 0; i < count; i++) {
            if (faces[i] == null) {
                faces[i] = newFace();
            }
            fill(faces[i], found.get(i), step);
        }
        return count;
    }

    /** A common RGB skin rule. */
    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15
                && Math.abs(r - g) > 15 && r > g && r > b;
    }

    /** Labels the 4-connected regions of skin cells. */
    private static List<Region> findRegions(boolean[] skin, int gridWidth, int gridHeight) {
        List<Region> regions = new ArrayList<Region>();
        boolean[] seen = new boolean[skin.length];
        int[] stack = new int[skin.length];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) {
                continue;
            }
            Region region = new Region(start % gridWidth, start / gridWidth);
            int size = 0;
            stack[size++] = start;
            seen[start] = true;
            while (size > 0) {
                int cell = stack[--size];
                int x = cell % gridWidth;
                int y = cell / gridWidth;
                region.add(x, y);
                if (x > 0 && skin[cell - 1] && !seen[cell - 1]) {
                    seen[cell - 1] = true;
                    stack[size++] = cell - 1;
                }
                if (x < gridWidth - 1 && skin[cell + 1] && !seen[cell + 1]) {
                    seen[cell + 1] = true;
                    stack[size++] = cell + 1;
                }
                if (y > 0 && skin[cell - gridWidth] && !seen[cell - gridWidth]) {
                    seen[cell - gridWidth] = true;
                    stack[size++] = cell - gridWidth;
                }
                if (y < gridHeight - 1 && skin[cell + gridWidth] && !seen[cell + gridWidth]) {
                    seen[cell + gridWidth] = true;
                    stack[size++] = cell + gridWidth;
                }
            }
            regions.add(region);
        }
        return regions;
    }

    /** FaceDetector.Face has only a private constructor taking the detector. */
    private FaceDetector.Face newFace() {
        try {
            Constructor<FaceDetector.Face> constructor =
                    FaceDetector.Face.class.getDeclaredConstructor(FaceDetector.class);
            constructor.setAccessible(true);
            return constructor.newInstance(realDetector);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create a FaceDetector.Face", e);
        }
    }

    /** Sets the face's middle point, eye distance and confidence from the region's bounds. */
    private static void fill(FaceDetector.Face face, Region region, int step) {
        float left = region.minX * step;
        float top = region.minY * step;
        float right = (region.maxX + 1) * step;
        float bottom = (region.maxY + 1) * step;
        try {
            setField(face, "mMidPointX", (left + right) / 2);
            setField(face, "mMidPointY", (top + bottom) / 2);
            setField(face, "mEyesDist", (right - left) * 0.4f);
            setField(face, "mConfidence", 0.9f);
        } catch (Exception e) {
            // The count is what matters; the face keeps its default values.
        }
    }

    private static void setField(Object target, String name, float value) throws Exception {
        Field field = FaceDetector.Face.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setFloat(target, value);
    }

    /** A connected region of skin cells, in grid coordinates. */
    private static class Region {
        int cells;
        int minX;
        int minY;
        int maxX;
        int maxY;

        Region(int x, int y) {
            minX = x;
            maxX = x;
            minY = y;
            maxY = y;
        }

        void add(int x, int y) {
            cells++;
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
    }
}
