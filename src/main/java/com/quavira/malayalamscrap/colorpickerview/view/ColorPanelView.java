/*
 * Draws one colour over its whole area: opaque black until setColor stores a new value and
 * invalidates the view so it repaints.
 */
package com.quavira.malayalamscrap.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one colour, filling the whole view.
 */
public class ColorPanelView extends View {

    private int color = 0xFF000000;

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(color);
    }
}
