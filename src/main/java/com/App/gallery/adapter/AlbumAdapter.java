/*
 * Shows a vertical list of albums, one full-width row per album, with the cover image loaded by
 * Glide and the name and item count beneath it. The constructor derives the row width once from
 * the screen width, and every AlbumHolder created afterwards sizes its frame and ripple views from
 * that width. Binding stores the Album on the frame's tag, and the frame's click handler reads it
 * back to pass to the OnItemClickListener. A shared position marker drives the entry animation,
 * and detaching a row clears any animation still running on it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.App.gallery.R;
import com.App.gallery.model.Album;
import com.App.gallery.utils.GalleryHelper;
import com.App.gallery.utils.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {

    /**
     * Highest position that has slid in so far; starting at -1 lets position 0 animate on its
     * first bind.
     */
    private int lastAnimatedPosition = -1;
    protected Context context;
    public ArrayList<Album> items;
    protected OnItemClickListener listener;
    protected int itemWidth;
    private int itemPadding;
    private GalleryHelper viewUtils;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        return createHolder(viewGroup, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((AlbumHolder) viewHolder, position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onViewDetachedFromWindow((AlbumHolder) holder);
    }


    /**
     * Row width is the screen width minus 5 dp on each side; for example, at 1080 px wide with 5
     * dp equal to 15 px, itemWidth is 1080 - 30 = 1050.
     */
    public AlbumAdapter(Context context, ArrayList<Album> items, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        viewUtils = GalleryHelper.getInstance();
        DisplayMetrics metrics = viewUtils.getDisplayMetrics(context);
        itemPadding = viewUtils.dpToPx(this.context, 5);
        itemWidth = metrics.widthPixels;
        itemWidth -= itemPadding * 2;
        this.items = items;
    }

    public AlbumHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_select1, parent, false);
        return new AlbumHolder(view);
    }

    /**
     * Covers are decoded at 300x300 and center-cropped, and a black placeholder fills the row
     * until Glide delivers the image.
     */
    public void onBindViewHolder(final AlbumHolder holder, final int position) {
        Album album = items.get(position);
        runEntryAnimation(holder, position);
        Glide.with(context)
                .load(album.coverPath).apply(new RequestOptions().override(300,300).centerCrop().placeholder(R.color.black))
                .into(holder.image);
        holder.nameText.setText(album.name);
        holder.countText.setText(" (" + album.count + ")");
        // The click handler reads the album from this tag, so a recycled holder always reports the
        // album bound to it most recently, not the one it was created for.
        holder.frame.setTag(album);
    }

    public void onViewDetachedFromWindow(AlbumHolder holder) {
        if (holder instanceof AlbumHolder) {
            holder.clearAnimation();
        }
    }


    /**
     * Every holder is sized from the adapter's itemWidth and itemPadding, so these must be set
     * before any holder is created, which the constructor ensures.
     */
    class AlbumHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView image;
        private View alphaView;
        private View rippleView;
        private View frame;
        private RelativeLayout nameContainer;
        private TextView nameText;
        private TextView countText;

        AlbumHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            frame = itemView.findViewById(R.id.frame);
            image = itemView.findViewById(R.id.image_view_image_select);
            alphaView = itemView.findViewById(R.id.view_alpha);
            rippleView = itemView.findViewById(R.id.rippleView);
            nameContainer = itemView.findViewById(R.id.nameCont);
            nameText = itemView.findViewById(R.id.text);
            countText = itemView.findViewById(R.id.textCount);

            // The frame is a 4:1 strip and the ripple is one padding larger on each side; with
            // itemWidth 1050 and padding 15, the frame is 1050x262 and the ripple is 1080x292.
            frame.getLayoutParams().height = itemWidth / 4;
            frame.getLayoutParams().width = itemWidth;
            rippleView.getLayoutParams().height = (itemWidth / 4) + (itemPadding * 2);
            rippleView.getLayoutParams().width = (itemWidth) + (itemPadding * 2);
            nameContainer.setVisibility(View.VISIBLE);


            // Margins are only applied on API 21 and above, and the cast requires the frame to sit
            // inside a FrameLayout in row_image_select1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                FrameLayout.LayoutParams params_frame = (FrameLayout.LayoutParams) frame.getLayoutParams();
                params_frame.setMargins(itemPadding, itemPadding, itemPadding, itemPadding);
            }
            frame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        Album item = (Album) view.getTag();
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
        // Binding position 1 (or 0 when there is at most one album) sets the marker back to that
        // position, so once the list is scrolled back to the top, later rows slide in again as
        // they reappear.
        if (position == (items.size() > 1 ? 1 : 0)) {
            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
