/*
 * Shows a four-column grid of media thumbnails and, when built with multiSelect, lets the user
 * toggle items on and off up to a limit taken from the hosting GalleryActivity. Each click flips
 * the selected flag on the MediaItem itself, updates the row's overlay and keeps selectedItems in
 * step, then passes the item to the OnItemClickListener. Because the flag lives on the model,
 * every bind re-reads it to restore the overlay on recycled holders. Entry animations can be
 * switched off from outside through the public animated flag.
 */
package com.App.gallery.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.App.gallery.R;
import com.App.gallery.model.MediaItem;
import com.App.gallery.ui.GalleryActivity;
import com.App.gallery.utils.GalleryHelper;
import com.App.gallery.utils.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GallerySelectAdapter extends RecyclerView.Adapter {


    /**
     * Highest position that has slid in so far; -1 lets position 0 animate on first bind.
     */
    private int lastAnimatedPosition = -1;
    private boolean multiSelect;
    protected Context context;
    public ArrayList<MediaItem> items;
    /**
     * Stays null until the first selection toggle and then holds items in the order they were
     * selected.
     */
    public ArrayList<MediaItem> selectedItems;
    protected OnItemClickListener listener;
    protected int itemSize;
    /**
     * When true, binding skips the entry animation entirely.
     */
    public boolean animated;
    private int padding;
    private GalleryHelper viewUtils;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        return createHolder(viewGroup, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((ImageSelectHolder) viewHolder, position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onViewDetachedFromWindow((ImageSelectHolder) holder);
    }




    /**
     * Each cell is a quarter of the screen width minus 2 dp per side; at 1080 px wide with 2 dp
     * equal to 6 px, itemSize is 270 - 12 = 258, and with the 6 px margins each cell fills 270 px.
     */
    public GallerySelectAdapter(Context context, ArrayList<MediaItem> items, OnItemClickListener listener, boolean multiSelect) {
        this.context = context;
        this.listener = listener;
        this.multiSelect = multiSelect;
        viewUtils=GalleryHelper.getInstance();
        DisplayMetrics metrics = viewUtils.getDisplayMetrics(context);

        padding=viewUtils.dpToPx(this.context,2);
         itemSize=metrics.widthPixels/4;
        itemSize-=padding*2;
        this.items = items;
    }

    public ImageSelectHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_select, parent, false);
      return new ImageSelectHolder(view);
    }

    public void onBindViewHolder(final ImageSelectHolder holder, final int position) {
        final MediaItem item = items.get(position);
        if (!animated) runEntryAnimation(holder, position);

           Glide.with(context)
                    .load(item.path)
                    .into(holder.image);
        holder.frame.setTag(item);
        // The overlay is set on every bind because recycled holders still show whatever the
        // previous item left.
        updateSelectedVisibility(item, holder.alphaView);
    }

    public void onViewDetachedFromWindow(ImageSelectHolder holder) {
        holder.clearAnimation();
    }

    class ImageSelectHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView image;
        private View alphaView;
        private View frame;

        ImageSelectHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            frame = itemView.findViewById(R.id.frame);
            image = itemView.findViewById(R.id.image_view_image_select);
            alphaView = itemView.findViewById(R.id.view_alpha);
            // The cast below requires the frame's parent in row_image_select to be a FrameLayout.
            frame.getLayoutParams().height = itemSize;
            frame.getLayoutParams().width = itemSize;


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                FrameLayout.LayoutParams params_frame = (FrameLayout.LayoutParams) frame.getLayoutParams();
                params_frame.setMargins(padding, padding, padding, padding);
            }

            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        MediaItem item = (MediaItem) view.getTag();
                        // Selection only changes when a listener is set; the context must be a
                        // GalleryActivity because its maxSelectImages is read here.
                        if (multiSelect) {
                            // Refuse a new selection once the activity's limit is reached
                            if (selectedItems != null && selectedItems.size() == ((GalleryActivity) context).maxSelectImages && ! item.selected){
                                viewUtils.showMessage(frame, String.format(context.getString(R.string.you_cannot_select_more_than_this),   ((GalleryActivity) context).maxSelectImages));
                            }else {
                                // The flag is flipped on the shared MediaItem, so the state
                                // survives recycling and is what onBindViewHolder reads.
                                if (item.selected) {
                                    item.selected=false;
                                } else {
                                    item.selected=true;
                                }
                                updateSelectedVisibility(item, alphaView);
                                if (selectedItems == null) selectedItems = new ArrayList<>();
                                if (item.selected) {
                                    selectedItems.add(item);
                                } else {
                                    // Removal relies on MediaItem equality, so it removes the
                                    // first entry that equals the clicked item.
                                    selectedItems.remove(item);
                                }

                            }

                        }

                        // The listener is called in both modes, and in multi-select mode only
                        // after selectedItems has been updated, even when the limit rejected the
                        // toggle.
                        listener.onItemClick(item);
                    }
                }
            });

        }

        void clearAnimation() {
            rootView.clearAnimation();
        }

    }

    // Slides each row in the first time it is shown
    private void runEntryAnimation(RecyclerView.ViewHolder holder, int position) {
        if (position > lastAnimatedPosition) {
            Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            holder.itemView.startAnimation(anim);
            lastAnimatedPosition = position;
        }
        // With more than two items the marker is reset at position 2, so returning to the top
        // re-arms the animation for the rows after it.
        if (position == (items.size() > 2 ? 2 : 0)) {
            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * INVISIBLE rather than GONE keeps the overlay's layout space, so toggling does not shift the
     * cell.
     */
    private void updateSelectedVisibility(MediaItem item, View alphaView) {

        if(item.selected){
            alphaView.setVisibility(View.VISIBLE);
        }else{
            alphaView.setVisibility(View.INVISIBLE);
        }


    }
}
