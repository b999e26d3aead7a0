package com.quavira.malayalamscrap.Activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.quavira.malayalamscrap.R;
import com.roughike.bottombar.BottomBar;

public class LandingActivity extends AppCompatActivity {

    /**
     * Bundle key "category"; nothing in this class reads it.
     */
    public final static String BUNDLE_CATEGORY = "category";
    private BottomBar bottomBar;
    private String mResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        this.bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // ContextCompat resolves the colour on all API levels.
        bottomBar.setActiveTabColor(ContextCompat.getColor(this,R.color.colorPrimary));

    }
}
