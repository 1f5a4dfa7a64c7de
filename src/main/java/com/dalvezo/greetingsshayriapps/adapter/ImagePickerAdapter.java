/*
 * Shows images that are stored as strings, turning each one into a Bitmap with
 * AppUtils.stringToBitmap whenever a row is bound. Taps go to a static OnItemClickListener that
 * setItemClickListener sets, and it must be set before the first tap.
 */
package com.dalvezo.greetingsshayriapps.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.activity.ImageFilterActivity;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;

public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Because this is static, every instance of the adapter shares this one listener, and the last
     * call to setItemClickListener wins.
     */
    private static OnItemClickListener listener;
    private Object[] images;
    private Context context;

    public ImagePickerAdapter(ImageFilterActivity context, Object[] imageInfo) {

        this.context = context;
        this.images = imageInfo;
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // The string is decoded on every bind, with no caching; an element that is not a String
        // makes the cast throw ClassCastException.
        Bitmap bitmap = AppUtils.stringToBitmap((String) images[position]);
        viewHolder.imageView.setImageBitmap(bitmap);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_image_view, viewGroup, false);
        return new ImageViewHolder(view);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        ImagePickerAdapter.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            // The click handler gets the row's root view, and onItemClicked passes that view on in
            // place of the clicked view.
            itemView.setOnClickListener(v -> onItemClicked(itemView, v));
        }

        private void onItemClicked(View itemView, View v) {
            // This reports the position at tap time together with the row view.
            listener.onItemClick(getAdapterPosition(), itemView);
        }
    }
}
