/*
 * Shows a list in which each CategoryItem becomes a tappable row with a title and a remote image,
 * and every other entry becomes a row from the fb_banner_ads layout that is left unbound.
 * getItemViewType sorts the entries into type 2 or type 0. onCreateViewHolder and onBindViewHolder
 * both depend on that split. A tap on a category row reports the row's adapter position through
 * the HomeCallback held by the adapter.
 */
package com.dalvezo.greetingsshayriapps.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.model.CategoryItem;
import com.dalvezo.greetingsshayriapps.listener.HomeCallback;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds mixed objects, and only the CategoryItem entries get content; a null entry fails the
     * instanceof test and is treated like any other non-category entry.
     */
    private ArrayList<Object> items;
    private HomeCallback listener;

    public CategoryAdapter(Context context, ArrayList<Object> items, HomeCallback callback) {
        this.context = context;
        this.items = items;
        this.listener = callback;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a CategoryItem at position 3 gives type 2, while a String or null at
        // position 3 gives type 0.
        if (!(items.get(position) instanceof CategoryItem)) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        System.out.println("List Size Value " + items.size());
        int itemViewType = getItemViewType(position);
        // Type 0 rows get no binding, so the inflated layout shows as it was created.
        if (itemViewType == 0) {
        } else {
            // This cast holds because onCreateViewHolder builds a CategoryViewHolder for every
            // type other than 0.
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            CategoryItem categoryItem = (CategoryItem) items.get(position);
            viewHolder.titleText.setText(categoryItem.getTitle());
            String url = categoryItem.getImageUrl();
            // Glide shows the loading_img drawable in the icon until the URL's image arrives.
            Glide.with(context).load(url).placeholder(R.drawable.loading_img).into(viewHolder.iconView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View adView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fb_banner_ads, viewGroup, false);
            return new CategoryAdHolder(adView);
        }else{
            View myView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list, viewGroup, false);
            return new CategoryViewHolder(myView, listener);
        }
    }

    public class CategoryAdHolder extends RecyclerView.ViewHolder{

        public CategoryAdHolder(View itemView) {
            super(itemView);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;
        ImageView iconView;

        public CategoryViewHolder(View itemView, HomeCallback listener) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_data);
            iconView = itemView.findViewById(R.id.image_view_icon);
            // The Pacifico font is read from assets every time a holder is created, not once per
            // adapter.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Pacifico.ttf");
            titleText.setTypeface(typeface);
            // This assigns the passed callback to the adapter's own field, and onClick below reads
            // that field.
            CategoryAdapter.this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it matches the row's current place in the list
            // and not the place it had when it was bound.
            listener.onItemClick(getAdapterPosition());
        }
    }
}
