/*
 * Fills a grid or list with smiley images taken from an array of drawable resource IDs, with one
 * cell per entry. The adapter keeps the array the caller passes in, not a copy, so changes to its
 * entries show on the next redraw.
 */
package com.quavira.malayalamscrap.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavira.malayalamscrap.R;

public class Smiley_adapter extends BaseAdapter {
    private final int[] imageid;
    private Context mContext;

    public Smiley_adapter(Context context, int[] imageid) {
        this.mContext=context;
        this.imageid = imageid;
    }

    @Override
    public int getCount() {
        return imageid.length;
    }

    @Override
    public Object getItem(int position) {
        // This returns null for every position, so callers must get the chosen image from their
        // own array by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View myView = View.inflate(mContext, R.layout.single_smiley, null);


        ImageView mview = (ImageView) myView.findViewById(R.id.i_smiley);


        // Each entry must be a valid drawable ID. For example, with an array of length 5,
        // positions 0 to 4 map to those IDs in order.
        mview.setImageResource(imageid[i]);

        return myView;
    }
}
