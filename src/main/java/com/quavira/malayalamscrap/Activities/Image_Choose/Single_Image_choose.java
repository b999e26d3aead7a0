package com.quavira.malayalamscrap.Activities.Image_Choose;

import com.quavira.malayalamscrap.Activities.Editing.No_Frame;
import com.quavira.malayalamscrap.Activities.Editing.Single_Frame;

/**
 * One photo for a frame, opened in Single_Frame; without an "imgpath" frame the photo is edited
 * on its own in No_Frame.
 */
public class Single_Image_choose extends Base_Image_choose {

    @Override
    protected int slots() {
        return 1;
    }

    @Override
    protected Class<?> editor() {
        return imgpath == null ? No_Frame.class : Single_Frame.class;
    }
}
