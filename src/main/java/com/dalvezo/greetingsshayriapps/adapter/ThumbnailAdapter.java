/*
 * Shows a list of image path strings as thumbnails. Each bind shows a progress bar, starts
 * AppUtils.loadImage, and tags the image view with the path. The callbacks hide the bar and set
 * the background only if the tag still matches. A tap reports the path and position to the
 * ImageClickListener, and a long press calls onReset on it.
 */
package com.dalvezo.greetingsshayriapps.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;
import com.dalvezo.greetingsshayriapps.listener.BackgroundLoadListener;
import com.dalvezo.greetingsshayriapps.listener.ImageClickListener;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

    ImageClickListener listener;
    private Context context;
    private ArrayList<String> items;


    public ThumbnailAdapter(Context context, ArrayList<String> items, ImageClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {

        // The bar is shown on every bind, including rebinds of recycled rows, and either callback
        // hides it.
        holder.progressBar.setVisibility(View.VISIBLE);

        String imagePath = items.get(position);

        // The row remembers the path it is bound to, so a late answer for an earlier item that the
        // recycled row showed is dropped.
        holder.imageView.setTag(imagePath);
        AppUtils.loadImage(imagePath, new BackgroundLoadListener() {
            @Override
            public void onLoaded(Drawable drawable) {
                // For example, a row bound to "a.png" and then rebound to "b.png" has the tag
                // "b.png", so the late result for "a.png" returns here.
                if (!imagePath.equals(holder.imageView.getTag())) return;
                holder.progressBar.setVisibility(View.GONE);
                holder.imageView.setBackground(drawable);

            }

            @Override
            public void onFailed(Drawable drawable) {
                if (!imagePath.equals(holder.imageView.getTag())) return;
                holder.progressBar.setVisibility(View.GONE);
                holder.imageView.setBackground(drawable);

            }
        });
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is ignored, and every row uses the same layout and holder.
        View myView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_image_view, viewGroup, false);
        return new ThumbnailHolder(myView, listener);
    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView imageView;
        ProgressBar progressBar;

        public ThumbnailHolder(View itemView, ImageClickListener listener) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            progressBar = itemView.findViewById(R.id.progress_bar);
            // This assigns the passed listener to the adapter's field, which onClick and
            // onLongClick read.
            ThumbnailAdapter.this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Both the path and the position reported come from the holder's adapter position at
            // tap time.
            String imagePath = items.get(getAdapterPosition());
            listener.onImageClick(imagePath, getAdapterPosition());

        }

        @Override
        public boolean onLongClick(View v) {
            listener.onReset();

            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
