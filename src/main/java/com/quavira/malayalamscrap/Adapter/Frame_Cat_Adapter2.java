/*
 * Shows category records as simple cells that use the single_cat2 layout. Each cell shows the name
 * and a picture loaded from the thumbnail subfolder of the category image folder. No size is set
 * in code, so the layout alone decides the cell's size. Records can only be added at the end
 * through addCatagory, which also makes the view redraw.
 */
package com.quavira.malayalamscrap.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavira.malayalamscrap.Beans.Catagory;
import com.quavira.malayalamscrap.Libraries.ImageLoader;
import com.quavira.malayalamscrap.R;

import java.util.ArrayList;
import java.util.List;

public class Frame_Cat_Adapter2  extends BaseAdapter
{

    private List<Catagory> mCatagories;
    private Context context;
    private LayoutInflater mInflater;
    private static final String TAG = "Frame_Cat_Adapter";
    /**
     * One loader serves all cells and is built from the application context.
     */
    public ImageLoader imageLoader;


    public Frame_Cat_Adapter2(Context context)
    {
        this.context = context;

        mCatagories = new ArrayList<Catagory>();

        mInflater = LayoutInflater.from(context);

        imageLoader = new ImageLoader(context.getApplicationContext());

    }


    /**
     * The record is stored as given, with no copy, and is added at the end, so later changes to
     * the object appear the next time its cell is drawn.
     */
    public void addCatagory(final Catagory catagory) {
        mCatagories.add(catagory);

        notifyDataSetChanged();

    }

    @Override
    public int getCount() {

        return mCatagories.size();
    }

    @Override
    public Object getItem(int pos) {
        return mCatagories.get(pos);
    }

    @Override
    public long getItemId(int i) { return 0; }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {


        View myView = View.inflate(context, R.layout.single_cat2, null);
        TextView text2 = (TextView) myView.findViewById(R.id.text2);
        text2.setText(mCatagories.get(pos).getCategoryName());
        ImageView imageView = (ImageView) myView.findViewById(R.id.iv1);

        // Only the folder differs from Frame_Cat_Adapter, which loads full images; here the same
        // file name is looked up under the Thump subfolder.
        String imageURL = "http://mobile.cards-host.example/WebAdmin/CategoryImages/Thump/" + mCatagories.get(pos).getCategoryImage();
        imageLoader.DisplayImage(imageURL, imageView);
        return myView;
    }
}
