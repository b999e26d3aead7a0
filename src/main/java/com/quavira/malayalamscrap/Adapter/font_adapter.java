/*
 * Shows one sample text cell per font file name, setting each cell's typeface from a file under
 * the app's assets fonts folder. The list of names is the caller's array, and its length sets the
 * number of cells.
 */
package com.quavira.malayalamscrap.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavira.malayalamscrap.R;

public class font_adapter extends  BaseAdapter{
   private final String[] fonts;
    private Context mContext;

    public font_adapter(Context context, String[] fonts) {
        this.mContext=context;
        this.fonts = fonts;

    }

    @Override
    public int getCount() {
        return fonts.length;

    }

    @Override
    public Object getItem(int position) {
        // This returns null, so selection handlers must look up the font name in their own array
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {


        View myView = View.inflate(mContext, R.layout.single_font, null);


        TextView spFont = (TextView) myView.findViewById(R.id.sp_font);


         // Each name is used as a path relative to the fonts asset folder, so "a.ttf" loads
         // fonts/a.ttf. A new Typeface is created every time a cell is drawn, and a name with no
         // matching asset makes the call fail.
         Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/"+fonts[i]);
        spFont.setTypeface(myTypeface);

        return myView;
    }
}
