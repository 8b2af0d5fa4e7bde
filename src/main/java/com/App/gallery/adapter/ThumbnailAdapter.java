/*
 * Shows a strip of fixed-size square thumbnails with a close button, loading each image path with
 * Glide. The constructor computes the thumbnail size once from the screen width, each ThumbHolder
 * applies it to its frame and image, and binding stores the MediaItem on the frame's tag. A frame
 * click reads the tag back and passes the item to the OnItemClickListener.
 */
package com.App.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.App.gallery.R;
import com.App.gallery.model.MediaItem;
import com.App.gallery.utils.GalleryHelper;
import com.App.gallery.utils.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter {
    protected Context context;
    public ArrayList<MediaItem> items;
    protected OnItemClickListener listener;
    protected int itemSize;
    private int padding;
    private GalleryHelper viewUtils;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        return createHolder(viewGroup, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((ThumbHolder) viewHolder, position);
    }

    public ThumbnailAdapter(Context context, ArrayList<MediaItem> items, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        viewUtils = GalleryHelper.getInstance();
        DisplayMetrics metrics = viewUtils.getDisplayMetrics(context);

        padding = viewUtils.dpToPx(this.context, 5);
        // The width is divided by 4.5 so that four and a half thumbnails fit the screen; at 1080
        // px and 5 dp equal to 15 px, 1080 / 4.5 = 240 and itemSize is 240 - 30 = 210.
        itemSize = (int) (metrics.widthPixels / 4.5f);
        itemSize -= padding * 2;
        this.items = items;
    }

    public ThumbHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
        return new ThumbHolder(view);
    }

    public void onBindViewHolder(final ThumbHolder holder, final int position) {
        final MediaItem item = items.get(position);
        Glide.with(context)
                .load(item.path)
                .into(holder.image);
        holder.frame.setTag(item);
    }

    class ThumbHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView image;
        private FrameLayout frame;
        private View closeButton;

        ThumbHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            frame = itemView.findViewById(R.id.frame);
            image = itemView.findViewById(R.id.image_view_image_select);
            closeButton = itemView.findViewById(R.id.btnClose);

            frame.getLayoutParams().height = itemSize;
            frame.getLayoutParams().width = itemSize;
            // The image is given the same square size as the frame, and the CENTER_CROP below
            // fills it without distortion.
            image.getLayoutParams().height = itemSize ;
            image.getLayoutParams().width = itemSize ;

            // The close button is only made visible here; clicks are handled on the frame, which
            // reports the tagged item.
            closeButton.setVisibility(View.VISIBLE);

            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The cast requires the frame to be the row's root, laid out directly by the
            // RecyclerView; the zero right margin leaves one padding between neighbouring
            // thumbnails.
            RecyclerView.LayoutParams params_frame = (RecyclerView.LayoutParams) frame.getLayoutParams();
            params_frame.setMargins(padding, padding, 0, padding);

            frame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        MediaItem item = (MediaItem) view.getTag();
                        listener.onItemClick(item);
                    }
                }

            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
