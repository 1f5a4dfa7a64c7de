/*
 * Fills a list of strings that the user picks a background from. getItemViewType sorts each string
 * into one of three kinds: an http or https URL becomes an image loaded with a progress bar (type
 * 3), a name containing ".ttf" becomes a font sample (type 4), and anything else becomes a text
 * row on a random colour (type 2). Each of these row types sends its string to
 * BgSelectListener.onBgSelected when tapped. replaceItems swaps the contents in place and rebinds
 * every row.
 */
package com.dalvezo.greetingsshayriapps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;
import com.dalvezo.greetingsshayriapps.listener.BackgroundLoadListener;
import com.dalvezo.greetingsshayriapps.listener.BgSelectListener;

import java.util.ArrayList;
import java.util.Random;

public class MixedContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    BgSelectListener listener;
    private Context context;
    private ArrayList<String> items;


    public MixedContentAdapter(Context context, ArrayList<String> items, BgSelectListener listener) {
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
        // The list only holds Strings, so only a null entry reaches type 0.
        if (!(items.get(position) instanceof String)) {
            return 0;
        } else {
            String text = items.get(position);
            if (text.startsWith("http://") || text.startsWith("https://")) {
                return 3;
            } else {
                if (text.contains(".ttf")) {
                    return 4;
                } else {
                    return 2;
                }
            }


        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        if (viewType == 0) {
        } else if (viewType == 2) {
            // This check always passes, because type 2 is only returned for Strings.
            if (items.get(position) instanceof String) {
                ColorTextHolder viewHolder = (ColorTextHolder) holder;
                String text = items.get(position);
                viewHolder.textView.setText(text);
            }
        } else if (viewType == 3) {
            ProgressImageHolder viewHolder = (ProgressImageHolder) holder;
            if (!(items.get(position) instanceof String)) {
            } else {
                String imageUrl = items.get(position);
                // The spinner is shown at bind time and hidden by whichever callback arrives for
                // this URL.
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                // The row remembers the URL it is bound to, so a late answer for an earlier item
                // that the recycled row showed is dropped.
                viewHolder.imageView.setTag(imageUrl);
                AppUtils.loadImage(imageUrl, new BackgroundLoadListener() {
                    @Override
                    public void onLoaded(Drawable drawable) {
                        if (!imageUrl.equals(viewHolder.imageView.getTag())) return;
                        viewHolder.imageView.setBackground(drawable);
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailed(Drawable drawable) {
                        if (!imageUrl.equals(viewHolder.imageView.getTag())) return;
                        viewHolder.imageView.setBackground(drawable);
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } else if (viewType == 4) {
            FontViewHolder viewHolder = (FontViewHolder) holder;
            if (!(items.get(position) instanceof String)) {
            } else {
                String fontName = items.get(position);
                // The string is used as a file name under the assets fonts/ folder.
                Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
                viewHolder.fontText.setTypeface(face);
                // Font names starting with "hi" show a sample of Devanagari letters, and all
                // others show a Latin sample.
                if (fontName.startsWith("hi")) {
                    viewHolder.fontText.setText("\u0906\u0907\u0915\u0916\u0917\u0918");
                } else {
                    viewHolder.fontText.setText("AbCdEFG");
                }

            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        View myView;

        // Type 0 inflates fb_banner_ads with a holder that has no fields or listeners.
        if (viewType == 0) {
            View adView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fb_banner_ads, viewGroup, false);
            return new AdViewHolder(adView);
        } else if (viewType == 3) {
            myView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_view, viewGroup, false);
            holder = new ProgressImageHolder(myView, listener);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_view, viewGroup, false);
            holder = new FontViewHolder(view, listener);
        } else {
            // This branch handles type 2 and any other value, so it always produces a
            // ColorTextHolder.
            myView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_list_view, viewGroup, false);
            return new ColorTextHolder(myView, listener);

        }

        return holder;
    }

    /**
     * The new strings are copied into the list the adapter has held since construction, and
     * notifyDataSetChanged then rebinds every row.
     */
    public void replaceItems(ArrayList<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    public class ColorTextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        LinearLayout container;

        public ColorTextHolder(View itemView, BgSelectListener listener) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_data);
            container = itemView.findViewById(R.id.view);

            itemView.setOnClickListener(this);
            // This assigns the passed listener to the adapter's field, which onClick reads.
            MixedContentAdapter.this.listener = listener;
            Random rng = new Random();
            // The colour is random for each holder, picked once at creation, so a recycled row
            // keeps its colour whatever text it is later bound to.
            int colorInfo = Color.argb(255, rng.nextInt(256), rng.nextInt(256), rng.nextInt(256));
            System.out.println("color Info" + colorInfo);
            container.setBackgroundColor(colorInfo);

        }

        @Override
        public void onClick(View v) {
            // A row whose position is unknown while the data changes ignores the tap.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The string is read from the list at tap time, so after replaceItems it is the
            // current entry.
            String text = items.get(getAdapterPosition());
            listener.onBgSelected(text);

        }
    }

    public class ProgressImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        /**
         * This holder keeps its own reference to the listener, and its click handler uses that
         * reference.
         */
        BgSelectListener listener;

        public ProgressImageHolder(View itemView, BgSelectListener listener) {
            super(itemView);
            this.listener = listener;
            imageView = itemView.findViewById(R.id.image_view);
            progressBar = itemView.findViewById(R.id.progress_bar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // A tap reports the bound URL string itself, not a loaded image.
                    String url = items.get(getAdapterPosition());
                    listener.onBgSelected(url);
                }
            });
        }
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        private TextView fontText;
        private BgSelectListener listener;

        public FontViewHolder(View itemView, BgSelectListener listener) {
            super(itemView);
            fontText = itemView.findViewById(R.id.textViewFont);
            this.listener = listener;

            itemView.setOnClickListener(view -> onFontClicked(view));
        }

        private void onFontClicked(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // This reports the font file name as the selection, through the holder's own listener.
            listener.onBgSelected(items.get(getAdapterPosition()));
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
