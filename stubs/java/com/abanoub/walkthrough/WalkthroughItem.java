// Stand-in for the Abanoub walkthrough library, which no registry here serves: one page (picture, texts, colour resource ids).
package com.abanoub.walkthrough;

public class WalkthroughItem {
    final int drawableRes;
    final String title;
    final String subtitle;
    int titleColorId, subTitleColorId, skipColorId;

    public WalkthroughItem(int drawableRes, String title, String subtitle) {
        this.drawableRes = drawableRes;
        this.title = title;
        this.subtitle = subtitle;
    }

    public WalkthroughItem setTitleColorID(int colorRes) {
        titleColorId = colorRes;
        return this;
    }

    public WalkthroughItem setSubTitleColorID(int colorRes) {
        subTitleColorId = colorRes;
        return this;
    }

    public WalkthroughItem setSkipColorID(int colorRes) {
        skipColorId = colorRes;
        return this;
    }
}
