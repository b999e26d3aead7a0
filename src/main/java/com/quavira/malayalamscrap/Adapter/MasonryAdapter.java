/*
 * Binds Frame records to RecyclerView rows that use the single_frame layout. Each holder has a
 * plain image view and a GIF view. onBindViewHolder builds the demo image URL and picks one of the
 * two views based on the file extension. Animated files load through Glide and other files load
 * through the shared ImageLoader. Records are added one at a time with addFrames, and each call
 * refreshes every bound row.
 */
package com.quavira.malayalamscrap.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavira.malayalamscrap.Beans.Frame;
import com.quavira.malayalamscrap.Libraries.ImageLoader;
import com.quavira.malayalamscrap.R;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class MasonryAdapter extends RecyclerView.Adapter<MasonryAdapter.MasonryView> {
    private Context context;
    private List<Frame> mFrame;
    public ImageLoader imageLoader;

    public MasonryAdapter(Context context) {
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

      // The URL uses the Demo folder. MasonryAdapter1 uses Demo2 for the same field.
      String imageURL = "http://mobile.cards-host.example/WebAdmin/SalutiImages/Demo/" + mFrame.get(position).getDemoImage();



        // GIFs go through Glide into the GIF view, other images through ImageLoader
        String[] imagereference = mFrame.get(position).getDemoImage().split("\\.");
       // The name must contain a dot, because index 1 is the text between the first and second
       // dots. For example, "cat.gif" gives "gif" and goes to Glide. "cat.v2.gif" gives "v2", and
       // "cat.GIF" does not match because of the case, so both go to ImageLoader.
       if (imagereference[1].equals("gif")) {
            // Each branch sets both views, because holders are reused. A row that showed a GIF and
            // is later bound to a still image would otherwise keep the GIF view showing.
            holder.imageView.setVisibility(View.GONE);
            holder.mGifimageView.setVisibility(View.VISIBLE);


        Glide.with(context).load(imageURL).into(holder.mGifimageView);


        } else {

            holder.mGifimageView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);

            imageLoader.DisplayImage(imageURL, holder.imageView);

        }
    }


    public void addFrames(final Frame frame) {
        mFrame.add(frame);
        // notifyDataSetChanged rebinds all visible rows, not only the new one, so each addFrames
        // call starts the image loads again for those rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFrame.size();
    }

    /**
     * This is not a RecyclerView.Adapter method. It is here for callers that need the record at a
     * position, and it throws for positions out of range.
     */
    public Object getItem(int pos) {
        return mFrame.get(pos);
    }


    /**
     * The views are looked up once per holder and kept for every later bind of that holder.
     */
    class MasonryView extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        GifImageView mGifimageView;
        ImageView imageView1;

        public MasonryView(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            imageView1= (ImageView) itemView.findViewById(R.id.editable);
            mGifimageView = (GifImageView) itemView.findViewById(R.id.iv_gif_view);

        }
    }
}
