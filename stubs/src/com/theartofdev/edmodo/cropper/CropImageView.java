// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), which no
// registry serves: draws the picture scaled to fit with a crop frame the user drags to move
// (inside) or resize (near an edge or corner).
package com.theartofdev.edmodo.cropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap scaled to fit and centred, with a crop frame kept in picture pixels that touches
 * move or resize, and reports that frame through getCropRect. Unlike the library's public
 * CropImageView, which extends FrameLayout and is built from a Context with the image set
 * afterwards, this class is package-private, extends View directly and takes its bitmap and
 * aspect-ratio switch only through this constructor.
 */
@SuppressLint("ViewConstructor")
class CropImageView extends View {

    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    private final Bitmap bitmap;
    private final boolean fixAspectRatio;
    private final float aspectRatio;
    private final float touchRadius;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The crop frame, in the picture's own pixels. */
    private final RectF frame;
    private final RectF startFrame = new RectF();
    private final RectF viewRect = new RectF();
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private int handle;
    private float downX;
    private float downY;

    CropImageView(Context context, Bitmap bitmap, boolean fixAspectRatio) {
        super(context);
        this.bitmap = bitmap;
        this.fixAspectRatio = fixAspectRatio;
        this.frame = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // When the ratio is fixed, it is always the picture's own width over height, with no way
        // to change it; the library instead lets callers choose any ratio through setAspectRatio.
        this.aspectRatio = frame.width() / frame.height();
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /** Returns the frame rounded to whole pixels inside the picture, at least 1x1. */
    Rect getCropRect() {
        int left = clamp(Math.round(frame.left), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round(frame.top), 0, bitmap.getHeight() - 1);
        int right = clamp(Math.round(frame.right), left + 1, bitmap.getWidth());
        int bottom = clamp(Math.round(frame.bottom), top + 1, bitmap.getHeight());
        return new Rect(left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        if (scale <= 0) {
            scale = 1f;
        }
        offsetX = (w - bitmap.getWidth() * scale) / 2;
        offsetY = (h - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewRect.set(offsetX, offsetY, offsetX + bitmap.getWidth() * scale,
                offsetY + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, viewRect, bitmapPaint);
        float left = offsetX + frame.left * scale;
        float top = offsetY + frame.top * scale;
        float right = offsetX + frame.right * scale;
        float bottom = offsetY + frame.bottom * scale;
        // Darkens the picture outside the frame.
        canvas.drawRect(viewRect.left, viewRect.top, viewRect.right, top, shadePaint);
        canvas.drawRect(viewRect.left, bottom, viewRect.right, viewRect.bottom, shadePaint);
        canvas.drawRect(viewRect.left, top, left, bottom, shadePaint);
        canvas.drawRect(right, top, viewRect.right, bottom, shadePaint);
        canvas.drawRect(left, top, right, bottom, framePaint);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Touch positions are turned into picture pixels, where the frame lives.
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = findHandle(x, y, touchRadius / scale);
                downX = x;
                downY = y;
                startFrame.set(frame);
                return handle != 0;
            case MotionEvent.ACTION_MOVE:
                if (handle == MOVE) {
                    move(x - downX, y - downY);
                } else if (handle != 0) {
                    resize(x - downX, y - downY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle = 0;
                return true;
            default:
                return true;
        }
    }

    /** Picks the edges near the touch (a corner is two edges), or MOVE for a touch inside. */
    private int findHandle(float x, float y, float radius) {
        int found = 0;
        boolean withinY = y >= frame.top - radius && y <= frame.bottom + radius;
        boolean withinX = x >= frame.left - radius && x <= frame.right + radius;
        float toLeft = Math.abs(x - frame.left);
        float toRight = Math.abs(x - frame.right);
        float toTop = Math.abs(y - frame.top);
        float toBottom = Math.abs(y - frame.bottom);
        if (withinY && Math.min(toLeft, toRight) <= radius) {
            found |= toLeft <= toRight ? LEFT : RIGHT;
        }
        if (withinX && Math.min(toTop, toBottom) <= radius) {
            found |= toTop <= toBottom ? TOP : BOTTOM;
        }
        if (found == 0 && frame.contains(x, y)) {
            found = MOVE;
        }
        return found;
    }

    private void move(float dx, float dy) {
        float left = clamp(startFrame.left + dx, 0, bitmap.getWidth() - startFrame.width());
        float top = clamp(startFrame.top + dy, 0, bitmap.getHeight() - startFrame.height());
        frame.set(left, top, left + startFrame.width(), top + startFrame.height());
    }

    private void resize(float dx, float dy) {
        float minSize = Math.min(touchRadius / scale * 2,
                Math.min(bitmap.getWidth(), bitmap.getHeight()));
        if (!fixAspectRatio) {
            RectF r = new RectF(startFrame);
            if ((handle & LEFT) != 0) {
                r.left = clamp(startFrame.left + dx, 0, r.right - minSize);
            }
            if ((handle & RIGHT) != 0) {
                r.right = clamp(startFrame.right + dx, r.left + minSize, bitmap.getWidth());
            }
            if ((handle & TOP) != 0) {
                r.top = clamp(startFrame.top + dy, 0, r.bottom - minSize);
            }
            if ((handle & BOTTOM) != 0) {
                r.bottom = clamp(startFrame.bottom + dy, r.top + minSize, bitmap.getHeight());
            }
            frame.set(r);
            return;
        }
        // The side opposite the dragged one stays put; an untouched axis stays centred.
        boolean horizontal = (handle & (LEFT | RIGHT)) != 0;
        boolean vertical = (handle & (TOP | BOTTOM)) != 0;
        float anchorX = (handle & LEFT) != 0 ? startFrame.right
                : (handle & RIGHT) != 0 ? startFrame.left : startFrame.centerX();
        float anchorY = (handle & TOP) != 0 ? startFrame.bottom
                : (handle & BOTTOM) != 0 ? startFrame.top : startFrame.centerY();
        float width = startFrame.width() + ((handle & LEFT) != 0 ? -dx : dx);
        float height = startFrame.height() + ((handle & TOP) != 0 ? -dy : dy);
        if (horizontal && vertical) {
            width = Math.max(width, height * aspectRatio);
        } else if (vertical) {
            width = height * aspectRatio;
        }
        float maxWidth = (handle & LEFT) != 0 ? anchorX
                : (handle & RIGHT) != 0 ? bitmap.getWidth() - anchorX
                : 2 * Math.min(anchorX, bitmap.getWidth() - anchorX);
        float maxHeight = (handle & TOP) != 0 ? anchorY
                : (handle & BOTTOM) != 0 ? bitmap.getHeight() - anchorY
                : 2 * Math.min(anchorY, bitmap.getHeight() - anchorY);
        width = Math.max(width, minSize * Math.max(1f, aspectRatio));
        width = Math.min(width, Math.min(maxWidth, maxHeight * aspectRatio));
        height = width / aspectRatio;
        float left = (handle & LEFT) != 0 ? anchorX - width
                : (handle & RIGHT) != 0 ? anchorX : anchorX - width / 2;
        float top = (handle & TOP) != 0 ? anchorY - height
                : (handle & BOTTOM) != 0 ? anchorY : anchorY - height / 2;
        frame.set(left, top, left + width, top + height);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
