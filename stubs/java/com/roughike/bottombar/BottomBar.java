// Stand-in for the com.roughike:bottom-bar library, which no registry here serves: the bar's child views are its tabs.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBar extends LinearLayout {
    private static final int INACTIVE = 0xFF757575;
    private int activeColor = 0xFF000000;
    private int selected;
    private OnTabSelectListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = index;
                    paint();
                    if (listener != null) listener.onTabSelected(v.getId());
                }
            });
        }
        paint();
    }

    public void setActiveTabColor(int color) {
        activeColor = color;
        paint();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        // This stub only stores the listener. The bottom-bar library, by default, also calls it at
        // once with the current tab's id.
        this.listener = listener;
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == selected);
            if (child instanceof TextView) ((TextView) child).setTextColor(i == selected ? activeColor : INACTIVE);
        }
    }
}
