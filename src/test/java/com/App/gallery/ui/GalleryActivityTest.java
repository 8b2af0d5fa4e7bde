/*
 * Drives GalleryActivity under Robolectric against a fake media-store provider whose rows point at
 * small JPEG files in a temporary folder. Each test fills MediaProvider.rows, launches the picker
 * with multi-select extras, waits for the picker's background loader, then taps rows of one
 * RecyclerView. That list shows albums first and becomes a photo grid once an album is tapped.
 * setUp resets the static provider state, and the hold latch with the waiting semaphore lets one
 * test freeze loaders inside their query. Assertions read adapters, view visibility, toasts,
 * Snackbar text and the activity's result.
 */
package com.App.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.App.gallery.R;
import com.App.gallery.adapter.AlbumAdapter;
import com.App.gallery.adapter.GallerySelectAdapter;
import com.App.gallery.model.Album;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

/**
 * The picker as the app starts it, over a media store whose rows point at real image files.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /** Serves the media store's image rows, in the order of PhotoPickerFragment's columns. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the registered provider instance and the tests share it; each row lists id,
         * name, date taken, path, bucket name, size, width, height and bucket id, and its length
         * must match the query's column count or MatrixCursor rejects it.
         */
        static final List<Object[]> rows = new ArrayList<>();
        /** While set, a query waits for it to open, or until its loader is interrupted. */
        static volatile CountDownLatch hold;
        /**
         * Released once per query that reaches the hold, so a test that acquires it knows a loader
         * is now blocked.
         */
        static final Semaphore waiting = new Semaphore(0);

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (hold != null) {
                // Signals before blocking, so the test thread can wait for exactly this point.
                waiting.release();
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the loader to see; the rows are still
                    // returned below.
                    Thread.currentThread().interrupt();
                }
            }
            // Columns come from the caller's projection, so the cursor has exactly the fields
            // requested.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A fresh folder per test, deleted afterwards, holds the image files the rows point at.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Static state would otherwise carry rows and a latch over from the previous test.
        MediaProvider.rows.clear();
        MediaProvider.hold = null;
        // Registers the fake under the media-store authority so the activity's queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    private String addImage(String bucket, String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8x8 JPEG gives the row an existing, non-empty file, and its length becomes
            // the row's size.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        addRow(bucket, file.getPath(), file.length());
        return file.getPath();
    }

    private void addRow(String bucket, String path, long size) {
        // Ids run 1, 2, 3 in insertion order; the bucket id is the name's hash, so rows of one
        // bucket share it, and width and height match the 8x8 files.
        MediaProvider.rows.add(new Object[]{MediaProvider.rows.size() + 1L, new File(path).getName(), 0L,
                path, bucket, size, 8, 8, bucket.hashCode()});
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next half second, which covers posted work and
        // layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private GalleryActivity start(int max, int exact) throws Exception {
        GalleryActivity activity = launch(max, exact);
        awaitLoad(activity);
        return activity;
    }

    private static GalleryActivity launch(int max, int exact) {
        // Granting storage permission up front lets the activity show the picker without the
        // permission round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("is_multi_select", true)
                .putExtra("max_select_images", max)
                .putExtra("exact_select_images", exact);
        // setup drives create, start and resume, so the fragment and its views exist on return.
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    private static void awaitLoad(GalleryActivity activity) throws Exception {
        // Idles first so the loader has started, joins it while it finishes off the main thread,
        // then idles again to deliver its results to the screen.
        idle();
        picker(activity).loaderThread.join();
        idle();
    }

    private static PhotoPickerFragment picker(GalleryActivity activity) {
        return (PhotoPickerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PhotoPickerFragment.class.getName());
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static void tap(RecyclerView list, int position) {
        idle();
        // The holder exists only after layout, hence the idle first; the click goes to the row's
        // frame view.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frame).performClick();
        idle();
    }

    private static String message(Activity activity) {
        // A full second lets the Snackbar appear before its text view is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    private static boolean picked(RecyclerView grid, int position) {
        // A pick shows as the cell's view_alpha overlay being visible.
        return grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.view_alpha).getVisibility() == View.VISIBLE;
    }

    @Test
    public void grantedPermissionShowsThePicker() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // No permission is granted here, so the picker fragment is not added until the result
        // arrives.
        assertNull(picker(activity));
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(picker(activity).isVisible());
    }

    @Test
    public void deniedOrUnansweredPermissionCancelsAndCloses() {
        // An empty results array, as when the request is interrupted, is handled the same as a
        // denial.
        for (int[] results : new int[][]{{PackageManager.PERMISSION_DENIED}, {}}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
            GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
            activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, results);
            assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
            ShadowActivity shadow = shadowOf(activity);
            assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void albumsGroupImagesByBucketLeavingOutGifsMissingAndEmptyFiles() throws Exception {
        // Camera gets two valid JPEGs, a GIF, a row whose file does not exist and a zero-length
        // file; Screenshots gets one PNG; Trash gets only a nonexistent file, so it yields no
        // album.
        addImage("Camera", "a.jpg");
        String cover = addImage("Camera", "b.jpg");
        addImage("Camera", "c.gif");
        addRow("Camera", new File(folder.getRoot(), "gone.jpg").getPath(), 100);
        addRow("Camera", folder.newFile("empty.jpg").getPath(), 0);
        addImage("Screenshots", "d.png");
        addRow("Trash", new File(folder.getRoot(), "gone2.jpg").getPath(), 100);
        GalleryActivity activity = start(1, 0);

        RecyclerView list = list(activity);
        ArrayList<Album> albums = ((AlbumAdapter) list.getAdapter()).items;
        // Reading from the last row backward meets Screenshots before Camera, which sets the album
        // order; Camera counts only a.jpg and b.jpg.
        assertEquals(2, albums.size());
        assertEquals("Screenshots", albums.get(0).name);
        assertEquals(1, albums.get(0).count);
        assertEquals("Camera", albums.get(1).name);
        assertEquals(2, albums.get(1).count);
        idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Camera", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // The count text carries its own leading space and parentheses.
        assertEquals(" (2)", ((TextView) row.findViewById(R.id.textCount)).getText().toString());
        // Rows are read last to first, so the last photo of a bucket is its cover.
        assertEquals(cover, albums.get(1).coverPath);
    }

    @Test
    public void noImageShowsTheEmptyTextAndMediaStoreChangesRedrawTheAlbums() throws Exception {
        // A GIF alone leaves no album, so the empty text replaces the list.
        addImage("Camera", "a.gif");
        GalleryActivity activity = start(1, 0);
        RecyclerView list = list(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoItems).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        addImage("Camera", "b.jpg");
        // A change on the external images URI makes the picker load again.
        reload(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoItems).getVisibility());
        assertEquals(Arrays.asList("Camera (1)"), rows(list));

        // With the albums on screen, Camera gains a photo and a Download album appears.
        String added = addImage("Camera", "c.jpg");
        addImage("Download", "d.jpg");
        reload(activity);
        assertEquals(Arrays.asList("Download (1)", "Camera (2)"), rows(list));
        // Camera sits at position 1, after Download; tapping it swaps the list's adapter to its
        // two photos, newest row first.
        tap(list, 1);
        assertEquals(2, list.getChildCount());
        assertEquals(added, ((GallerySelectAdapter) list.getAdapter()).items.get(0).path);
    }

    @Test
    public void aChangeDuringTheFirstLoadKeepsTheProgressUntilTheNewLoadEnds() throws Exception {
        addImage("Camera", "a.jpg");
        // Set before launch so the very first query blocks.
        MediaProvider.hold = new CountDownLatch(1);
        GalleryActivity activity = launch(1, 0);
        // Returns once the first loader is parked inside its query.
        MediaProvider.waiting.acquire();
        // The change interrupts the first loader inside its query; the second waits in its own.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        MediaProvider.waiting.acquire();
        // With the first load ended and the second still pending, the progress bar must stay and
        // the empty text must not show.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoItems).getVisibility());

        // Releases the second loader; awaitLoad then joins it through the fragment's current
        // loaderThread.
        MediaProvider.hold.countDown();
        awaitLoad(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(Arrays.asList("Camera (1)"), rows(list(activity)));
    }

    private static void reload(GalleryActivity activity) throws Exception {
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        awaitLoad(activity);
    }

    /** The name and count texts of the album rows on screen. */
    private static List<String> rows(RecyclerView list) {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Appending the empty string turns the two CharSequence texts into one String.
            texts.add(((TextView) row.findViewById(R.id.text)).getText() + ""
                    + ((TextView) row.findViewById(R.id.textCount)).getText());
        }
        return texts;
    }

    @Test
    public void albumOpensAFourColumnGridAndASinglePickReturnsAtOnce() throws Exception {
        addImage("Camera", "a.jpg");
        String second = addImage("Camera", "b.jpg");
        GalleryActivity activity = start(1, 0);
        // With an exact count of 0 the save button stays hidden.
        assertEquals(View.GONE, activity.saveButton.getVisibility());
        RecyclerView list = list(activity);
        // The first tap opens the Camera album in the same RecyclerView, now a four-column grid.
        tap(list, 0);
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 0 is b.jpg, the newer row; with a maximum of one, this tap ends the activity
        // with that path.
        tap(list, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList(second), shadow.getResultIntent().getStringArrayListExtra("selected_images"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void multiSelectStopsAtTheMaximumAndTheStripRemovesPicks() throws Exception {
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            addImage("Camera", name);
        }
        GalleryActivity activity = start(2, 0);
        RecyclerView grid = list(activity);
        RecyclerView strip = activity.findViewById(R.id.recyclerViewSelected);
        // This first tap opens the album; grid taps begin with the next one.
        tap(grid, 0);
        // The strip stays hidden while nothing is picked.
        assertEquals(View.GONE, strip.getVisibility());
        tap(grid, 0);
        tap(grid, 1);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // A third pick over the maximum of 2 is refused with a message and leaves the strip at
        // two.
        tap(grid, 2);
        assertEquals("You cannot select more than 2 images", message(activity));
        assertFalse(picked(grid, 2));
        assertEquals(2, strip.getAdapter().getItemCount());

        // Tapping a picked cell again unpicks it.
        tap(grid, 0);
        assertFalse(picked(grid, 0));
        assertEquals(1, strip.getAdapter().getItemCount());

        // Tapping the strip's only entry removes that pick, so the strip hides and its grid cell
        // is cleared.
        tap(strip, 0);
        assertEquals(View.GONE, strip.getVisibility());
        assertFalse(picked(grid, 1));
    }

    @Test
    public void saveReturnsThePathsInPickOrderOnceEnoughArePicked() throws Exception {
        String first = addImage("Camera", "a.jpg");
        String second = addImage("Camera", "b.jpg");
        String third = addImage("Camera", "c.jpg");
        GalleryActivity activity = start(3, 3);
        // An exact count of 3 shows the save button.
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
        RecyclerView grid = list(activity);
        // Opens the album; no photo is picked yet.
        tap(grid, 0);
        activity.saveButton.performClick();
        assertEquals("Select an image", message(activity));

        // Rows are read last to first: the grid shows c, b, a.
        tap(grid, 1);
        tap(grid, 2);
        // Two picks fall short of the exact count of 3, so save refuses and the activity stays
        // open.
        activity.saveButton.performClick();
        assertEquals("Select at least 3 images", message(activity));
        assertFalse(activity.isFinishing());

        tap(grid, 0);
        activity.saveButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result follows tap order, b then a then c, not grid order.
        assertEquals(Arrays.asList(second, first, third),
                shadow.getResultIntent().getStringArrayListExtra("selected_images"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesFromGridToAlbumsThenClearsPicksThenCloses() throws Exception {
        addImage("Camera", "a.jpg");
        addImage("Camera", "b.jpg");
        GalleryActivity activity = start(2, 0);
        RecyclerView list = list(activity);
        // Opens the album, then picks its first photo.
        tap(list, 0);
        tap(list, 0);
        activity.backButton.performClick();
        // The back button returns to the album list but keeps the pick, so the strip stays
        // visible.
        assertTrue(list.getAdapter() instanceof AlbumAdapter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerViewSelected).getVisibility());

        // Back on the album list with picks clears them all instead of closing.
        activity.onBackPressed();
        assertEquals(0, picker(activity).photos.stream().filter(p -> p.selected).count());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerViewSelected).getVisibility());
        assertFalse(activity.isFinishing());

        // With nothing picked, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
