package com.TelvaNix.FiltoCamFilterPhoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelvaNix.FiltoCamFilterPhoto.R;
import com.TelvaNix.FiltoCamFilterPhoto.utils.ResultCallback;
import com.TelvaNix.FiltoCamFilterPhoto.filters.FilterEffect;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * Provides a recyclerview adapter for displaying filter collections as
 * thumbnails along with the filter name
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * When null, the list is empty and binding is never called.
     */
    private FilterEffect[] filters;
    private Context context;
    private ResultCallback listener;
    private AVLoadingIndicatorView loadingIndicator;
    private int selectedIndex = 0;

    /**
     * True if should allow re-selecting the same filter
     */
    public boolean allowReselect;

    /**
     * True if using dark text mode
     */
    public boolean darkText;

    /**
     * The collection of bitmaps containing small preview photos for each filter
     */
    ArrayList<Bitmap> thumbnails;

    /**
     * An item in the recyclerview which displays a single filter thumbnail
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbImage;
        private TextView nameText;
        private LinearLayout rootLayout;
        private View selectedView;

        public FilterViewHolder(View view) {
            super(view);

            // populate references
            thumbImage = view.findViewById(R.id.filter_thumb_image);
            nameText = view.findViewById(R.id.filter_thumb_name);
            rootLayout = view.findViewById(R.id.filter_root);
            selectedView = view.findViewById(R.id.filter_thumb_selected);

            // if using dark text, modify the filter name color
            if (darkText) {
                // darkText is read only when a holder is created, so changing it later leaves
                // already created holders with their old text color.
                nameText.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Instantiates a new filter adapter object
     * @param loadingIndicator the loading indicator; while it is visible,
     *                         clicks on filters are ignored
     * @param thumbs a collection of preview bitmaps, one per filter
     * @param filters the list of filters effects for which to create thumbnails
     * @param listener an object which is notified when a filter is selected
     */
    public FilterAdapter(Context context,
                         AVLoadingIndicatorView loadingIndicator,
                         ArrayList<Bitmap> thumbs,
                         FilterEffect[] filters,
                         ResultCallback listener) {

        // initialize properties
        this.filters = filters;
        this.context = context;
        this.listener = listener;
        this.loadingIndicator = loadingIndicator;
        this.thumbnails = thumbs;
    }

    /**
     * Specifies the size of the filters collection
     * @return size
     */
    @Override
    public int getItemCount() {
        return (filters == null ? 0 : filters.length);
    }

    /**
     * Creates a new view holder
     * @param parent the main recyclerview
     * @param pos position
     * @return the new view holder
     */
    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int pos) {

        // create view for the filter thumbnail
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);

        // create the custom holder for the view
        return new FilterViewHolder(view);
    }

    /**
     * Sets the data in each view holder according to current state
     * @param vh the holder to fill
     * @param position position
     */
    @Override
    public void onBindViewHolder(FilterViewHolder vh, final int position) {

        // bind the filter at this position to the holder
        FilterEffect filter = filters[position];
        // thumbnails must hold at least as many bitmaps as filters, since the item count comes
        // from filters alone and a shorter list fails here.
        vh.thumbImage.setImageBitmap(thumbnails.get(position));
        vh.nameText.setText(filter.label);

        if (position == selectedIndex) {
            vh.selectedView.setBackgroundResource(R.color.colorPrimary);
        } else {
            // Holders are recycled, so the highlight must be cleared explicitly or an unselected
            // item could keep one from an earlier position.
            vh.selectedView.setBackgroundResource(0);
        }

        // setup click listener
        vh.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while the loading indicator is visible, and a click on the
                // already selected filter does nothing unless allowReselect is set.
                if (loadingIndicator.getVisibility() != View.VISIBLE &&
                        (selectedIndex != position || allowReselect)) {
                    // The selection moves before the listener hears of it, so the listener sees
                    // this position already highlighted.
                    setSelectedIndex(position);
                    listener.onResult(position);
                }
            }
        });
    }

    /**
     * Sets the selected index in the list of filters and causes a ui refresh
     * @param val the index of the selected filter
     */
    public void setSelectedIndex(int val) {
        selectedIndex = val;
        // Rebinding every item both highlights the new selection and clears the previous one.
        notifyDataSetChanged();
    }

    /**
     * Unlike a click, this selects and notifies without checking the loading indicator or
     * allowReselect.
     */
    public void selectFilter(int index) {
        setSelectedIndex(index);
        listener.onResult(index);
    }
}
