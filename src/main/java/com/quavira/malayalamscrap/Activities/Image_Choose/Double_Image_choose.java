package com.quavira.malayalamscrap.Activities.Image_Choose;

import android.content.Intent;
import android.os.Bundle;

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
    protected void openEditor(String[] photos) {
        Intent intent = new Intent(this, Double_Frame.class);
        Bundle b = new Bundle();
        b.putString("imgpath", imgpath);
        b.putString("key2", photos[0]);
        b.putString("key3", photos[1]);
        intent.putExtras(b);
        startActivity(intent);
    }
}
