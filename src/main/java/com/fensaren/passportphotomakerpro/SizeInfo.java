package com.fensaren.passportphotomakerpro;

import android.graphics.Point;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One photo or page size. MM sizes are whole millimetres, PIXEL sizes are pixels. toString gives
 * the JSON form that is stored under "prevSize" and handed to the print screen.
 */
public class SizeInfo {
    public static final int PIXEL = 0;
    public static final int MM = 1;
    /**
     * MM sizes become pixels at this resolution, so 35 x 45 mm gives 413 x 531.
     */
    private static final int DPI = 300;

    private int width, height, type, drawableId, percentage;
    private String displayText, headText, descText;

    public SizeInfo(int width, int height, int type, int drawableId, String headText, String descText) {
        this(width, height, type, drawableId, 0, "", headText, descText);
    }

    public SizeInfo(int width, int height, int type, int drawableId, int percentage,
                    String displayText, String headText, String descText) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.drawableId = drawableId;
        this.percentage = percentage;
        this.displayText = displayText;
        this.headText = headText;
        this.descText = descText;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getHeadText() {
        return headText;
    }

    public String getDescText() {
        return descText;
    }

    /**
     * The size in pixels: PIXEL sizes as given, MM sizes at 300 dpi.
     */
    public Point getPixelSize() {
        if (type == MM) {
            return new Point(Math.round(width * DPI / 25.4f), Math.round(height * DPI / 25.4f));
        }
        return new Point(width, height);
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("width", width);
            obj.put("height", height);
            obj.put("type", type);
            obj.put("drawableId", drawableId);
            obj.put("percentage", percentage);
            obj.put("displayText", displayText);
            obj.put("headText", headText);
            obj.put("descText", descText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
