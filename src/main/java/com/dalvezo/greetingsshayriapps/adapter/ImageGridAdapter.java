/*
 * Fills a grid whose entries are either in-memory Bitmaps or image path strings, with a single
 * layout for both. getItemViewType maps Bitmap to 1 and String to 2. onBindViewHolder then either
 * sets the bitmap as the background directly or loads the path through AppUtils.loadImage and sets
 * whatever drawable comes back. Only bitmap rows get listeners here: a tap reports an empty path
 * with the bound position, and a long press calls onReset on the ImageClickListener.
 */
package com.dalvezo.greetingsshayriapps.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;
import com.dalvezo.greetingsshayriapps.listener.BackgroundLoadListener;
import com.dalvezo.greetingsshayriapps.listener.ImageClickListener;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageGridHolder> {

    ImageClickListener listener;
    private Context context;
    private ArrayList<Object> items;


    public ImageGridAdapter(Context context, ArrayList<Object> items, ImageClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {


        // For example, a Bitmap gives 1, the String "a.jpg" gives 2, and anything else, including
        // null, gives -1, for which onCreateViewHolder returns null.
        if (items.get(position) instanceof Bitmap) {
            return 1;
        } else if (items.get(position) instanceof String) {
            return 2;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(ImageGridHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // This uses the type recorded on the holder when it was created, rather than asking
        // getItemViewType again.
        int viewType = holder.getItemViewType();
        if (viewType == 1) {
            Bitmap bitmap = (Bitmap) items.get(position);
            // Wrapping the bitmap with the context's resources lets the drawable use the display
            // density.
            BitmapDrawable backgroundImage = new BitmapDrawable(context.getResources(), bitmap);
            holder.imageView.setBackground(backgroundImage);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the position captured when this row was bound, not the
                    // adapter position at the time of the tap.
                    listener.onImageClick("", position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click follows it.
                    listener.onReset();
                    return true;
                }
            });
        } else if (viewType == 2) {
            // String rows get no listeners in this branch; only the background is set.
            String imagePath = (String) items.get(position);
            // On success and on failure alike, the drawable the loader hands back becomes the
            // row's background.
            AppUtils.loadImage(imagePath, new BackgroundLoadListener() {
                @Override
                public void onLoaded(Drawable drawable) {
                    holder.imageView.setBackground(drawable);

                }

                @Override
                public void onFailed(Drawable drawable) {
                    holder.imageView.setBackground(drawable);

                }
            });

        }


    }

    @Override
    public ImageGridHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout is inflated before the type check, so it is inflated even when the type is
        // rejected.
        View myView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_view, viewGroup, false);
        if (viewType == 1 || viewType == 2) {
            return new ImageGridHolder(myView);
        }
        return null;
    }

    public class ImageGridHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageGridHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
