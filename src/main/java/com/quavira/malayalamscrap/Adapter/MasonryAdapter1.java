/*
 * Binds Frame records to RecyclerView rows that use the single_frame layout. Each row loads the
 * demo image from the Demo2 folder with the shared ImageLoader and shows an edit icon when the
 * record is marked editable. There is no GIF path, so every file goes through ImageLoader. Records
 * are added at the end with addFrames, which redraws every bound row.
 */
package com.quavira.malayalamscrap.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavira.malayalamscrap.Beans.Frame;
import com.quavira.malayalamscrap.Libraries.ImageLoader;
import com.quavira.malayalamscrap.R;

import java.util.ArrayList;
import java.util.List;

public class MasonryAdapter1 extends RecyclerView.Adapter<MasonryAdapter1.MasonryView> {
    private Context context;
    private List<Frame> mFrame;
    public ImageLoader imageLoader;

    public MasonryAdapter1(Context context) {
        this.context = context;
        mFrame = new ArrayList<Frame>();
        imageLoader = new ImageLoader(context.getApplicationContext());
    }


    @Override
    public MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_frame, parent, false);
        return new MasonryView(view);
    }

    @Override
    public void onBindViewHolder(MasonryView holder, int position) {

        // Apart from the edit icon, only this folder differs from MasonryAdapter.
        String imageURL = "http://mobile.cards-host.example/WebAdmin/SalutiImages/Demo2/" + mFrame.get(position).getDemoImage();

        imageLoader.DisplayImage(imageURL, holder.imageView);



       String edit = mFrame.get(position).getIsEditable();
        // isEditable must not be null here. Only the exact string "1" shows the edit icon; a
        // recycled row clears the one it showed before.
        if(edit.equals("1")) {
            holder.imageView1.setImageResource(R.drawable.edit);
        } else {
            holder.imageView1.setImageDrawable(null);
        }
    }


    /**
     * The list keeps the Frame objects in the order they are added, and a record added twice shows
     * as two rows.
     */
    public void addFrames(final Frame frame) {
        mFrame.add(frame);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFrame.size();
    }

    /**
     * This is a helper outside the RecyclerView API for getting the record at a position, and it
     * throws when the position is out of range.
     */
    public Object getItem(int pos) {
        return mFrame.get(pos);
    }


    /**
     * The holder keeps the main image and the edit icon view, which are looked up once when the
     * holder is created.
     */
    class MasonryView extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        ImageView imageView1;

        public  MasonryView(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
             imageView1=(ImageView) itemView.findViewById(R.id.editable);

        }
    }
}
