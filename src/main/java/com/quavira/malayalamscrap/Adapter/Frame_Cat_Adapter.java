/*
 * Shows a list of category records as cells, each with the category name and a picture fetched
 * from a fixed server folder by the record's image file name. Callers fill the list through
 * addItem, addCatagory or addFirstItem. Each of these changes the list and then calls
 * notifyDataSetChanged, so the attached view asks getCount and getView again. Every cell also
 * sizes its picture to about half the current screen width. One ImageLoader, built on the
 * application context, serves all cells.
 */
package com.quavira.malayalamscrap.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavira.malayalamscrap.Beans.Catagory;
import com.quavira.malayalamscrap.Libraries.ImageLoader;
import com.quavira.malayalamscrap.R;

import java.util.ArrayList;
import java.util.List;

public class Frame_Cat_Adapter extends BaseAdapter {
    private static final String TAG = "Frame_Cat_Adapter";
    private Context context;
    private List<Catagory> mCatagories;
    private Bitmap tittle;
    private LayoutInflater mInflater;
    /**
     * Public, so code outside the adapter can use the same loader that the cells use.
     */
    public ImageLoader imageLoader;

    public Frame_Cat_Adapter(Context context) {
        this.context = context;

        mCatagories = new ArrayList<Catagory>();

        mInflater = LayoutInflater.from(context);

        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    /**
     * Only the name and the image are stored on the new record, so its ID and sort order stay null
     * and isTop stays 0.
     */
    public void addItem(final String CatagoryName, String CatagoryImage, String sortOrder) {

        Catagory catagory = new Catagory();
        catagory.setCategoryName(CatagoryName);
        catagory.setCategoryImage(CatagoryImage);

        mCatagories.add(catagory);

        notifyDataSetChanged();

    }

    public void addCatagory(final Catagory catagory) {
        mCatagories.add(catagory);

        notifyDataSetChanged();

    }

    /**
     * Putting the record at index 0 makes it the first cell and moves every existing item down one
     * position, so any position a caller saved earlier now points one item higher.
     */
    public void addFirstItem(final String CatagoryName, String CatagoryImage, String sortOrder) {
        Catagory catagory = new Catagory();
        catagory.setCategoryName(CatagoryName);
        catagory.setCategoryImage(CatagoryImage);

        mCatagories.add(0, catagory);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {

        return mCatagories.size();
    }

    @Override
    public Object getItem(int pos) {
        // Positions outside 0 to getCount() - 1 throw IndexOutOfBoundsException from the list.
        return mCatagories.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        // A fresh cell is built from single_cat on each call, and the screen width is read again
        // further down.
        View myView = View.inflate(context, R.layout.single_cat, null);
        TextView text2 = (TextView) myView.findViewById(R.id.text2);
        text2.setText(mCatagories.get(pos).getCategoryName());
        ImageView imageView = (ImageView) myView.findViewById(R.id.iv1);

        // The stored image name is added to the folder path as it is, with no encoding, so a null
        // name becomes the text "null".
        String imageURL = "http://mobile.cards-host.example/WebAdmin/CategoryImages/" + mCatagories.get(pos).getCategoryImage();
        imageLoader.DisplayImage(imageURL, imageView);

        // The width comes from the default display in pixels, so it changes with rotation. For
        // example, 720 wide gives an image width of 720/2 - 25 = 335.
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);

        final int width = size.x;
        // Image takes half the screen width, height scaled to keep the aspect ratio
        int imageWidth = width / 2 - 25;
        // Width 1080 gives 1080/2 - 25 = 515. A picture of 200x300 then gets 515*300/200 = 772.
        // The view keeps the ratio of the drawable it holds, so the height follows the picture
        // once it has loaded, not the placeholder shown while it loads.
        imageView.setAdjustViewBounds(true);


        // The fixed pixel width together with WRAP_CONTENT lets adjustViewBounds work out the
        // height from the picture's ratio.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT));


        return myView;
    }
}
