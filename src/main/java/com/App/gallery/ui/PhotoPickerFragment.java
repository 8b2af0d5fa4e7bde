/*
 * Picks images from the device media store. queryMedia runs on the loader thread: it reads image
 * rows, drops GIFs, missing files and zero-size files, fills photos, and groups them into albums.
 * After the load finishes, showAlbums lists the albums; tapping one shows its photos in a
 * four-column grid backed by a reused GallerySelectAdapter. In multi-select mode with a limit
 * above one, a horizontal strip mirrors the selection and removes items when tapped.
 * confirmSelection returns the chosen paths as the "selected_images" result. cancelSelection steps
 * back from photos to albums, then clears the selection, then finishes.
 */
package com.App.gallery.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.App.gallery.R;
import com.App.gallery.adapter.AlbumAdapter;
import com.App.gallery.adapter.GallerySelectAdapter;
import com.App.gallery.adapter.ThumbnailAdapter;
import com.App.gallery.model.Album;
import com.App.gallery.model.MediaItem;
import com.App.gallery.utils.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerFragment extends BaseGalleryFragment {

    /**
     * queryMedia reads these by index 0 to 8, so reordering them changes which value lands in each
     * MediaItem argument.
     */
    private final String[] queryColumns = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.Images.ImageColumns.BUCKET_ID
    };

    /**
     * Created on the first album tap and reused for later albums; its selectedItems list drives
     * the strip and the result.
     */
    private GallerySelectAdapter photoAdapter;

    private ThumbnailAdapter selectedAdapter;

    private GridLayoutManager albumLayoutManager, photoLayoutManager;

    private boolean multiSelect;

    private int maxSelect;

    /**
     * Filled by queryMedia on the loader thread; the same instance is cleared and refilled on each
     * load.
     */
    public ArrayList<MediaItem> photos;
    /**
     * Rebuilt in place by groupIntoAlbums, so an AlbumAdapter already holding this list shows new
     * albums after notifyDataSetChanged.
     */
    private ArrayList<Album> albums;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These casts require the host activity to be GalleryActivity.
        multiSelect = ((GalleryActivity) getActivity()).multiSelect;
        maxSelect = ((GalleryActivity) getActivity()).maxSelectImages;
        //Show/hide save menu according to mode
        ((GalleryActivity) getActivity()).setSaveVisible(multiSelect && maxSelect > 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        int columns = 2;
        albumLayoutManager = new GridLayoutManager(getActivity(), columns);

        columns = 4;
        photoLayoutManager = new GridLayoutManager(getActivity(), columns);

        DisplayMetrics dm = helper.getDisplayMetrics(getActivity());
        // The strip height is the screen width divided by 4.5, e.g. 1080 px wide gives 240 px.
        int h = (int) (dm.widthPixels / 4.5f);
        selectedRecyclerView.getLayoutParams().height = h;
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        selectedRecyclerView.setVisibility(View.GONE);

        // Adapters kept in fields from an earlier view are reattached, so the base class's done
        // message refreshes them instead of calling showAlbums.
        if (albumAdapter != null) {
            recyclerView.setAdapter(albumAdapter);
            OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        }

        if (selectedAdapter != null) {
            selectedRecyclerView.setAdapter(selectedAdapter);
            OverScrollDecoratorHelper.setUpOverScroll(selectedRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        }
    }

    /**
     * Linear search by path; when nothing matches it also returns 0, the same as a match at the
     * first position.
     */
    private int findPosition(ArrayList<MediaItem> items, MediaItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).path.equals(item.path)) {
                return i;
            }
        }
        return 0;
    }

    private void updateSelectedStrip() {
        // Returns early in single-select mode or with a limit of one, when no strip is used.
        if (!multiSelect || maxSelect == 1) {
            return;
        }
        ArrayList<MediaItem> items = photoAdapter.selectedItems;
        if (items == null || items.size() == 0) {
            selectedRecyclerView.setVisibility(View.GONE);
        } else {
            selectedRecyclerView.setVisibility(View.VISIBLE);
        }
        if (items != null) {
            // The thumbnail adapter is created once around the selection list; later calls
            // re-point its items at the current list and redraw.
            if (selectedAdapter == null) {
                selectedAdapter = new ThumbnailAdapter(getActivity(), items, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object item) {
                        // A strip tap deselects the item, removes it from the shared selection,
                        // refreshes the strip (hidden when empty) and redraws the grid with
                        // animation on.
                        MediaItem mi = (MediaItem) item;
                        mi.selected = false;
                        photoAdapter.selectedItems.remove(mi);
                        updateSelectedStrip();
                        photoAdapter.animated = true;
                        photoAdapter.notifyDataSetChanged();
                    }
                });
                selectedRecyclerView.setAdapter(selectedAdapter);
            } else {
                selectedAdapter.items = items;
                selectedAdapter.notifyDataSetChanged();
            }
        }
    }


    private void showPhotos(final ArrayList<MediaItem> items) {
        if (items != null && items.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(photoLayoutManager);
            if (photoAdapter == null) {
                photoAdapter = new GallerySelectAdapter(getActivity(), items, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object item) {
                        final MediaItem mediaItem = (MediaItem) item;
                        // Refreshes the strip after each grid tap; in multi-select mode with a
                        // limit of one, a single pick confirms and finishes at once.
                        updateSelectedStrip();
                        if (multiSelect) {
                            if (maxSelect == 1) {
                                confirmSelection();
                            }
                        } else {
                            Bundle b = new Bundle();
                            b.putInt("pos", findPosition(items, mediaItem));
                            b.putParcelableArrayList("list", items);
                        }
                    }
                }, multiSelect);
            } else {
                // Reusing the adapter swaps only its items, so the grid switches albums without
                // creating a new adapter.
                photoAdapter.items = items;
            }
            // Animation is turned off before each attach; only strip removals turn it back on.
            photoAdapter.animated = false;
            recyclerView.setAdapter(photoAdapter);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showAlbums() {
        // An empty or not yet loaded photo list shows the empty text instead of albums.
        if (photos == null || photos.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The album list gets a new vertical linear layout on each call, replacing the photo
            // grid layout.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            if (albumAdapter == null) {
                albumAdapter = new AlbumAdapter(getActivity(), albums, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object item) {
                        Album album = (Album) item;
                        showPhotos(album.photos);
                    }
                });
            } else {
                albumAdapter.items = albums;
            }
            recyclerView.setAdapter(albumAdapter);
        }
    }

    //groups consecutive items of the same bucket into one album
    public void groupIntoAlbums(ArrayList<MediaItem> sourceList) {
        // Only adjacent items with the same bucket name merge: names A, A, B, A give three albums,
        // A with 2, B with 1 and A with 1.
        if (albums == null) {
            albums = new ArrayList<>();
        } else {
            albums.clear();
        }
        String lastAlbumName = "";
        Album album = null;
        ArrayList<MediaItem> previewPhotos = null;
        int previewPhotosCount = 0;
        for (int i = 0; i < sourceList.size(); i++) {
            String currentAlbumName = sourceList.get(i).bucketName;
            if (!TextUtils.equals(lastAlbumName, currentAlbumName)) {
                if (album != null) {
                    album.photos = previewPhotos;
                    album.count = previewPhotosCount;
                }
                // Each album takes its bucket name and the path of its first item.
                album = new Album(currentAlbumName, sourceList.get(i).path);
                albums.add(album);
                previewPhotos = new ArrayList<>();
                previewPhotosCount = 0;
                lastAlbumName = currentAlbumName;
            }
            // The count and list grow together, so count equals the size of that album's photos.
            previewPhotosCount++;
            previewPhotos.add(sourceList.get(i));
        }
        // The last run is closed after the loop; an empty source leaves albums empty.
        if (album != null) {
            album.photos = previewPhotos;
            album.count = previewPhotosCount;
        }
    }

    @Override
    protected void queryMedia() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        // Sorted by bucket id so rows of one bucket are adjacent, which groupIntoAlbums needs to
        // put them in one album.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                queryColumns, null, null,
                MediaStore.Images.ImageColumns.BUCKET_ID);

        // With no cursor, photos and albums keep their previous contents and the loader still
        // posts its done message.
        if (cursor == null) {
            return;
        }

        // The row count is used as capacity, an upper bound since filtered rows are skipped.
        ArrayList<MediaItem> photoList = new ArrayList<>(cursor.getCount());

        // Rows are read from last to first, so photoList is in the reverse of the query's sort
        // order. The cursor is closed on every path, an interrupted load or a failed row too.
        try {
            if (cursor.moveToLast()) {
                do {
                    // Interruption is checked once per row, and the flag stays set for the
                    // loader to see. Photos and albums are left as they were.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    long id = cursor.getLong(cursor.getColumnIndex(queryColumns[0]));
                    String name = cursor.getString(cursor.getColumnIndex(queryColumns[1]));
                    long dateTaken = cursor.getLong(cursor.getColumnIndex(queryColumns[2]));
                    String path = cursor.getString(cursor.getColumnIndex(queryColumns[3]));
                    String bucketName = cursor.getString(cursor.getColumnIndex(queryColumns[4]));
                    long size = cursor.getLong(cursor.getColumnIndex(queryColumns[5]));
                    int width = cursor.getInt(cursor.getColumnIndex(queryColumns[6]));
                    int height = cursor.getInt(cursor.getColumnIndex(queryColumns[7]));
                    int bucketId = cursor.getInt(cursor.getColumnIndex(queryColumns[8]));

                    File file = new File(path);
                    boolean validFormat = true;
                    //filter out gif data
                    try {
                        // The extension is the text after the last dot, e.g. "/a/b.GIF" gives
                        // "GIF" and is excluded regardless of case; a path with no dot yields the
                        // whole path.
                        String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
                        validFormat = !extension.equalsIgnoreCase("gif");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //skip missing or empty files
                    validFormat = validFormat && file.exists() && size != 0;

                    // Only rows that pass the GIF check, point to an existing file and have a
                    // nonzero size become items.
                    if (validFormat)
                        photoList.add(new MediaItem("TYPE_PHOTO", id, name, dateTaken, path, bucketName, 0, size, width, height, bucketId));
                } while (cursor.moveToPrevious());
            }
        } finally {
            cursor.close();
        }

        // The shared lists change only after a complete scan, since an interrupted scan returns
        // before reaching here.
        if (photos == null) {
            photos = new ArrayList<>();
        }

        photos.clear();
        photos.addAll(photoList);

        // Albums are rebuilt from the new photos on the loader thread, ahead of the done message
        // that displays them.
        groupIntoAlbums(photos);
    }

    public void confirmSelection() {
        // Does nothing in single-select mode.
        if (!multiSelect) return;
        if (photoAdapter == null || photoAdapter.selectedItems == null || photoAdapter.selectedItems.size() == 0) {
            helper.showMessage(recyclerView, getString(R.string.select_images));
            return;
        }
        // exactSelectImages acts as a minimum: with 3 required and 2 picked, the formatted message
        // asks for 3 and nothing is returned.
        if (photoAdapter != null && photoAdapter.selectedItems != null && photoAdapter.selectedItems.size() >= ((GalleryActivity) getActivity()).exactSelectImages) {
            Intent i = new Intent();
            Bundle b = new Bundle();
            ArrayList<String> selectedImages = new ArrayList<>();
            for (int j = 0; j < photoAdapter.selectedItems.size(); j++) {
                // Paths are returned in the order they appear in selectedItems.
                selectedImages.add(photoAdapter.selectedItems.get(j).path);
            }
            b.putStringArrayList("selected_images", selectedImages);
            i.putExtras(b);
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        } else {
            helper.showMessage(recyclerView, String.format(getString(R.string.select_count_images), ((GalleryActivity) getActivity()).exactSelectImages));
        }
    }

    public void cancelSelection() {
        // From the photo grid, back returns to the album list; from the album list with a
        // selection, it clears the selection and stays; otherwise it finishes with the slide-out
        // animation.
        if (recyclerView.getAdapter() == photoAdapter) {
            showAlbums();
        } else if (recyclerView.getAdapter() == albumAdapter && photoAdapter != null && photoAdapter.selectedItems != null && photoAdapter.selectedItems.size() > 0) {
            for (int j = 0; j < photoAdapter.selectedItems.size(); j++) {
                photoAdapter.selectedItems.get(j).selected = false;
            }
            photoAdapter.selectedItems.clear();
            updateSelectedStrip();
        } else {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }
}
