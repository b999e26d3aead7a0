/*
 * Builds an eight-page help walkthrough on the walkthrough library's WalkthroughActivity. Each
 * page pairs a drawable with a title and subtitle and gets the same three colour resources for
 * title, subtitle and skip text. The pages appear in the order of the addPage calls, after which
 * the progress style, transition, next button colour and progress bar colour are set. onFinish
 * only closes the activity, so the user returns to whatever started it, such as the help tab of
 * LandingActivity.
 */
package com.quavira.malayalamscrap.Activities;

import android.os.Bundle;

import com.abanoub.walkthrough.WalkthroughActivity;
import com.abanoub.walkthrough.WalkthroughItem;
import com.quavira.malayalamscrap.R;

public class Intro extends WalkthroughActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The numbers in the variable names follow the drawable names, not the page order.
        WalkthroughItem sampleItem4 = new WalkthroughItem(
                R.drawable.screen4,
                "Share Saluti",
                "Share and invite your friends to download Saluti");

        sampleItem4
                .setTitleColorID(R.color.Intro_Tittle)
                .setSubTitleColorID(R.color.Intro_Subtittle)
                .setSkipColorID(R.color.Intro_Skip);

        WalkthroughItem sampleItem6 = new WalkthroughItem(
                R.drawable.screen6,
                "Home",
                "Create your card or edit your phtotos by adding stickers and frames");

        sampleItem6
                .setTitleColorID(R.color.Intro_Tittle)
                .setSubTitleColorID(R.color.Intro_Subtittle)
                .setSkipColorID(R.color.Intro_Skip);

        WalkthroughItem sampleItem24 = new WalkthroughItem(
                R.drawable.screen24,
                "Frame Category",
                "Choose your frame category from the list ");

        sampleItem24
                .setTitleColorID(R.color.Intro_Tittle)
                .setSubTitleColorID(R.color.Intro_Subtittle)
                .setSkipColorID(R.color.Intro_Skip);


        WalkthroughItem sampleItem8 = new WalkthroughItem(
                R.drawable.screen8,
                "Saluti Cards","Choose frame and let your creativity work");

        sampleItem8
                .setTitleColorID(R.color.Intro_Tittle)
                .setSubTitleColorID(R.color.Intro_Subtittle)
                .setSkipColorID(R.color.Intro_Skip);

        WalkthroughItem sampleItem10 = new WalkthroughItem(
                R.drawable.screen10,
                "Choose Image",
                "Take photo or choose image from Gallery");

        sampleItem10
                .setTitleColorID(R.color.Intro_Tittle)
                .setSubTitleColorID(R.color.Intro_Subtittle)
                .setSkipColorID(R.color.Intro_Skip);

        WalkthroughItem sampleItem11 = new WalkthroughItem(
                R.drawable.screen11,
                "Positioning Image",
                "Drag, Zoom or rotate to fit your image in frame");

        sampleItem11
                .setTitleColorID(R.color.Intro_Tittle)
                .setSubTitleColorID(R.color.Intro_Subtittle)
                .setSkipColorID(R.color.Intro_Skip);

        WalkthroughItem sampleItem12 = new WalkthroughItem(
                R.drawable.screen12,
                "Image Editing",
                "You can add stickers and text here ");

        sampleItem12
                .setTitleColorID(R.color.Intro_Tittle)
                .setSubTitleColorID(R.color.Intro_Subtittle)
                .setSkipColorID(R.color.Intro_Skip);

        WalkthroughItem sampleItem23 = new WalkthroughItem(
                R.drawable.screen23,
                "Share Card",
                "Share your card with your friends and family directly from saluti");

        sampleItem23
                .setTitleColorID(R.color.Intro_Tittle)
                .setSubTitleColorID(R.color.Intro_Subtittle)
                .setSkipColorID(R.color.Intro_Skip);

                // The page order is the call order, from screen4 first to screen23 last; adding a
                // page means building an item and adding it here.
                addPage(sampleItem4);
        addPage(sampleItem6);
        addPage(sampleItem24);
        addPage(sampleItem8);
        addPage(sampleItem10);
        addPage(sampleItem11);
        addPage(sampleItem12);
        addPage(sampleItem23);




        // Both styles are chosen by the library's numeric codes, while the two colours are colour
        // resources.
        setProgressType(1);
        setTransitionType(6);
            setNextButtonColor(R.color.navy);
            setProgressBarColor(R.color.colorAccent);

    }

    @Override
    public void onFinish() {

        // Nothing is recorded on finish, so the walkthrough starts again from the first page each
        // time it is opened.
        finish();
    }
}
