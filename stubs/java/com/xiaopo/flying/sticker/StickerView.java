// Stand-in for the com.xiaopo.flying:sticker library, which no registry here serves: bitmaps drawn over the picture, dragged by a finger.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<Sticker>();
    private Sticker dragged;
    private float lastX, lastY;

    private static class Sticker {
        final Bitmap bitmap;
        float x, y;
        boolean placed;

        Sticker(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Takes a plain bitmap, unlike the library, whose addSticker takes a Sticker object such as a
     * DrawableSticker.
     */
    public void addSticker(Bitmap bitmap) {
        if (bitmap == null) return;
        stickers.add(new Sticker(bitmap));
        place();
        invalidate();
    }

    private void place() {
        if (getWidth() == 0 || getHeight() == 0) return;
        for (Sticker s : stickers) {
            if (s.placed) continue;
            s.x = (getWidth() - s.bitmap.getWidth()) / 2f;
            s.y = (getHeight() - s.bitmap.getHeight()) / 2f;
            s.placed = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        place();
        for (Sticker s : stickers) {
            if (s.placed) canvas.drawBitmap(s.bitmap, s.x, s.y, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                place();
                dragged = null;
                for (int i = stickers.size() - 1; i >= 0 && dragged == null; i--) {
                    Sticker s = stickers.get(i);
                    if (s.placed && x >= s.x && y >= s.y && x < s.x + s.bitmap.getWidth() && y < s.y + s.bitmap.getHeight()) dragged = s;
                }
                lastX = x;
                lastY = y;
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) return false;
                // Only a one-finger move; the library also rotates and scales stickers with a
                // second finger and shows control icons.
                dragged.x += x - lastX;
                dragged.y += y - lastY;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean had = dragged != null;
                dragged = null;
                return had;
        }
        return dragged != null;
    }
}
