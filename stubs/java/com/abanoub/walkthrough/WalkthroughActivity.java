// Stand-in for the Abanoub walkthrough library, which no registry here serves: shows pages one at a time with Skip and Next.
package com.abanoub.walkthrough;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class WalkthroughActivity extends Activity {
    private final List<WalkthroughItem> pages = new ArrayList<WalkthroughItem>();
    private int current, progressType, transitionType, nextColorId, progressColorId;
    private ProgressBar progress;
    private ImageView image;
    private TextView title, subtitle;
    private Button skip, next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progress, new LinearLayout.LayoutParams(-1, -2));
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1f));
        title = new TextView(this);
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        subtitle = new TextView(this);
        subtitle.setGravity(Gravity.CENTER);
        root.addView(subtitle);
        LinearLayout row = new LinearLayout(this);
        skip = new Button(this);
        skip.setText("Skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
        row.addView(skip, new LinearLayout.LayoutParams(0, -2, 1f));
        next = new Button(this);
        next.setText("Next");
        next.setTextColor(0xFFFFFFFF);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current + 1 < pages.size()) {
                    current++;
                    show();
                } else {
                    onFinish();
                }
            }
        });
        row.addView(next, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(row, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        show();
    }

    public void addPage(WalkthroughItem item) {
        pages.add(item);
        show();
    }

    public void setProgressType(int type) {
        progressType = type;
    }

    public void setTransitionType(int type) {
        transitionType = type;
    }

    public void setNextButtonColor(int colorRes) {
        nextColorId = colorRes;
        show();
    }

    public void setProgressBarColor(int colorRes) {
        progressColorId = colorRes;
        show();
    }

    public abstract void onFinish();

    private void show() {
        if (next == null) return;
        if (nextColorId != 0) next.setBackgroundColor(color(nextColorId));
        if (progressColorId != 0) progress.setProgressTintList(ColorStateList.valueOf(color(progressColorId)));
        progress.setMax(pages.size());
        progress.setProgress(pages.isEmpty() ? 0 : current + 1);
        if (pages.isEmpty()) return;
        WalkthroughItem item = pages.get(current);
        image.setImageResource(item.drawableRes);
        title.setText(item.title);
        subtitle.setText(item.subtitle);
        if (item.titleColorId != 0) title.setTextColor(color(item.titleColorId));
        if (item.subTitleColorId != 0) subtitle.setTextColor(color(item.subTitleColorId));
        if (item.skipColorId != 0) skip.setTextColor(color(item.skipColorId));
    }

    private int color(int id) {
        return getResources().getColor(id);
    }
}
