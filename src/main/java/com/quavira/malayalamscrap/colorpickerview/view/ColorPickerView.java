/*
 * Keeps the colour as an HSV triple that touch, setColor and drawing all share. A touch maps its
 * position to hue or to saturation and value, invalidates, and tells the listener. onDraw paints
 * gradients for the current hue and marks the triple's position. onSizeChanged must lay out both
 * areas before a draw or a touch uses them.
 */
package com.quavira.malayalamscrap.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user pick an opaque colour by touch: saturation and value in the square on the left,
 * hue in the bar on the right. The listener hears each change.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }

    /**
     * Hue in degrees from 0 to 360, saturation and value from 0 to 1; it starts as black because
     * value is 0.
     */
    private final float[] hsv = {0f, 0f, 0f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF square = new RectF();
    private final RectF hueBar = new RectF();
    /**
     * Seven stops from hue 360 down to 0 in steps of 60, so the bar runs from top to bottom
     * through red, magenta, blue, cyan, green, yellow and back to red.
     */
    private final int[] hues = new int[7];
    private OnColorChangedListener listener;
    private boolean trackingHue;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
        }
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    public void setColor(int color, boolean callback) {
        // colorToHSV drops the alpha, and getColor always returns an opaque colour.
        Color.colorToHSV(color, hsv);
        invalidate();
        // Passing callback false sets the colour without hearing it back through the listener.
        if (callback && listener != null) listener.onColorChanged(getColor());
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: w = 800 gives a 100 pixel bar; the square spans 0 to 650, the bar 700 to 800,
        // and 650 to 700 stays empty as a gap.
        float bar = Math.max(w / 8f, 1f);
        square.set(0, 0, w - bar * 1.5f, h);
        hueBar.set(w - bar, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Shader value = new LinearGradient(0, square.top, 0, square.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(square.left, 0, square.right, 0, Color.WHITE,
                Color.HSVToColor(new float[]{hsv[0], 1f, 1f}), Shader.TileMode.CLAMP);
        // Multiplying the white-to-black value gradient by the white-to-hue saturation gradient
        // gives every saturation and value pair for the current hue.
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(square, paint);
        paint.setShader(new LinearGradient(0, hueBar.top, 0, hueBar.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueBar, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // Hue 360 sits at the top and 0 at the bottom, matching the bar's stops; hue 120 lies two
        // thirds of the way down.
        float hueY = hueBar.top + (1f - hsv[0] / 360f) * hueBar.height();
        canvas.drawLine(hueBar.left, hueY, hueBar.right, hueY, paint);
        canvas.drawCircle(square.left + hsv[1] * square.width(), square.top + (1f - hsv[2]) * square.height(), 8f, paint);
        // The paint is shared between draws, so the fill style is restored for the next onDraw.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The side is chosen on the first touch and kept for the whole drag, so crossing the
            // gap does not switch targets. A touch in the gap goes to the square, with saturation
            // clamped to 1.
            trackingHue = x >= hueBar.left;
        }
        if (trackingHue) {
            // The inverse of the marker position in onDraw, clamped so that touches above or below
            // the bar give 360 or 0.
            hsv[0] = 360f * (1f - clamp((y - hueBar.top) / hueBar.height()));
        } else {
            hsv[1] = clamp((x - square.left) / square.width());
            hsv[2] = 1f - clamp((y - square.top) / square.height());
        }
        invalidate();
        if (listener != null) listener.onColorChanged(getColor());
        return true;
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
