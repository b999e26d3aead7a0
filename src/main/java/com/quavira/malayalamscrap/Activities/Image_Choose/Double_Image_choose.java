package com.quavira.malayalamscrap.Activities.Image_Choose;

import com.quavira.malayalamscrap.Activities.Editing.Double_Frame;

/**
 * Two photos, one for each slot of the frame, opened in Double_Frame.
 */
public class Double_Image_choose extends Base_Image_choose {

    @Override
    protected int slots() {
        return 2;
    }

    @Override
    protected Class<?> editor() {
        return Double_Frame.class;
    }
}
