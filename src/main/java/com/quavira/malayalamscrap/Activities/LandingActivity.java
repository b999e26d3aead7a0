/*
 * Home screen with a bottom bar of four tabs, each of which starts a separate activity for cards,
 * more cards, a photo or the help walkthrough. onCreate also starts a request for the active
 * categories with id "0", passing itself as the OnResponseReceived listener, and responseReceived
 * keeps the reply text in mResponse.
 */
package com.quavira.malayalamscrap.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.quavira.malayalamscrap.Activities.Image_Choose.Single_Image_choose;
import com.quavira.malayalamscrap.R;
import com.quavira.malayalamscrap.Web_Service.GetActiveCategories_basil_tab;
import com.quavira.malayalamscrap.interfaces.OnResponseReceived;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

public class LandingActivity extends AppCompatActivity implements OnResponseReceived {

    public final static String BUNDLE_CATEGORY = "category";
    private BottomBar bottomBar;
    private String mResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        this.bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bottomBar.setActiveTabColor(ContextCompat.getColor(this,R.color.colorPrimary));
        // A tab id other than the four listed does nothing. Since this activity is not finished,
        // back from any opened screen returns here.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                if (tabId == R.id.tab_cards) {
                    startActivity(new Intent(LandingActivity.this, Frame_category.class));
                } else if (tabId == R.id.tab_more) {
                    startActivity(new Intent(LandingActivity.this, Frame_category2.class));
                } else if (tabId == R.id.tab_photo) {
                    startActivity(new Intent(LandingActivity.this, Single_Image_choose.class));
                } else if (tabId == R.id.tab_help) {
                    startActivity(new Intent(LandingActivity.this, Intro.class));
                }
            }
        });

        GetActiveCategories_basil_tab categories = new GetActiveCategories_basil_tab();
        // The category id "0" is sent, and this activity is passed as the object to be notified.
        categories.addcategoryid(this, "0");
        categories.execute();
    }

    @Override
    public void responseReceived(String response) {
        mResponse = response;
    }
}
