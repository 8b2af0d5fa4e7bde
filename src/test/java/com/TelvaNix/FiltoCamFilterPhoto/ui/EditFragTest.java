/*
 * Drives EditFrag hosted in SubActivity, with the action set to EditFrag's class name, "path" a
 * fresh 300×200 image and "path2" a source image. After setup, the fragment renders one thumbnail
 * per FilterPresets.lutPresets entry through posted work; ready() idles twice so the strip is
 * filled before a test interacts. Static helpers synthesize touch events, scroll the strip so an
 * item's holder exists, click views and read the bitmap shown. The tests cover filter choice,
 * premium gating from index ten on, swipes, the double tap to save, sharing, the purchase overlay,
 * the privacy link, the order in which back undoes state, and scaleBitmap's fitting rule.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TelvaNix.FiltoCamFilterPhoto.FiltoCamApp;
import com.TelvaNix.FiltoCamFilterPhoto.R;
import com.TelvaNix.FiltoCamFilterPhoto.filters.FilterPresets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

/**
 * EditFrag inside SubActivity, started as BaseActivity.startSubActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditFragTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String image(String name, int width, int height) throws Exception {
        return TestImages.write(folder, name, width, height);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    SubActivity start() throws Exception {
        // The 600×400 source goes into "path2", and setup() runs the whole lifecycle up to
        // visible.
        return build(image("source.jpg", 600, 400)).setup().get();
    }

    /**
     * Returns the controller before any lifecycle step, so a test can stop short of visible or
     * pass a source path that was never written.
     */
    ActivityController<SubActivity> build(String source) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(EditFrag.class.getName())
                .putExtra("path", image("crop.jpg", 300, 200))
                .putExtra("path2", source);
        // The "path" image is written under the fixed name crop.jpg on every call, inside the
        // per-test folder.
        return Robolectric.buildActivity(SubActivity.class, intent);
    }

    static EditFrag editor(SubActivity activity) {
        return (EditFrag) activity.getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
    }

    static View filterItem(SubActivity activity, int position) {
        RecyclerView strip = activity.findViewById(R.id.designrecycle);
        // RecyclerView only binds holders for items on screen, so it scrolls and idles first;
        // otherwise findViewHolderForAdapterPosition would return null.
        strip.scrollToPosition(position);
        idle();
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    static void pickFilter(SubActivity activity, int position) {
        filterItem(activity, position).findViewById(R.id.filter_root).performClick();
        idle();
    }

    static void touch(View view, int action, long downTime, long time, float x, float y) {
        // obtain takes the down time, the event time, the action, x, y and metaState 0; recycle
        // returns the event to the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void swipe(View view, float fromX, float toX) {
        // All events share one down time, with the moves at the thirds of the path. For example,
        // going from 250 to 50 moves through 183.3 and 116.7, and the up comes 30 ms after the
        // down.
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, fromX, 100);
        touch(view, MotionEvent.ACTION_MOVE, t, t + 10, (2 * fromX + toX) / 3, 100);
        touch(view, MotionEvent.ACTION_MOVE, t, t + 20, (fromX + 2 * toX) / 3, 100);
        touch(view, MotionEvent.ACTION_UP, t, t + 30, toX, 100);
        idle();
    }

    static void doubleTap(View view) {
        // Each tap lasts 50 ms, and the second starts 150 ms after the first, inside Android's
        // default 300 ms double-tap timeout.
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, 100, 100);
        touch(view, MotionEvent.ACTION_UP, t, t + 50, 100, 100);
        touch(view, MotionEvent.ACTION_DOWN, t + 150, t + 150, 100, 100);
        touch(view, MotionEvent.ACTION_UP, t + 150, t + 200, 100, 100);
        idle();
    }

    static void click(SubActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static int visibility(SubActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static Bitmap shown(SubActivity activity) {
        // Assumes the image view holds a BitmapDrawable; a different drawable would make the cast
        // throw.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    /** The test's own call on the billing stand-in: the premium product is bought. */
    static void buyPremium(SubActivity activity) {
        ((FiltoCamApp) activity.getApplication()).getBillingProcessor().markPurchased(FiltoCamApp.PREMIUM_PRODUCT);
    }

    /** Makes an app that handles the intent known to the package manager. */
    static void installFor(SubActivity activity, Intent intent) {
        // Registers a matching ResolveInfo so that resolving or querying the intent finds a
        // handler. An intent with no package gets "browser" as the package name.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = intent.getPackage() == null ? "browser" : intent.getPackage();
        info.activityInfo.name = "Handler";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    SubActivity ready() throws Exception {
        SubActivity activity = start();
        // Two idle rounds are needed, as in the first test, before every thumbnail exists and the
        // strip adapter is filled.
        idle();
        idle();
        return activity;
    }

    @Test
    public void thumbnailsAreRenderedForEveryPresetThenTheStripFills() throws Exception {
        SubActivity activity = start();
        idle();
        idle();
        EditFrag editor = editor(activity);
        // There is one rendered bitmap per preset, and the adapter shows the same count.
        assertEquals(FilterPresets.lutPresets.length, editor.filteredBitmaps.size());
        assertEquals(FilterPresets.lutPresets.length, editor.filterAdapter.getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View item = filterItem(activity, 2);
        assertEquals(FilterPresets.lutPresets[2].label,
                ((TextView) item.findViewById(R.id.filter_thumb_name)).getText().toString());
        // assertSame requires the thumbnail to show the exact bitmap held in filteredBitmaps, not
        // a copy.
        assertSame(editor.filteredBitmaps.get(2),
                ((BitmapDrawable) ((ImageView) item.findViewById(R.id.filter_thumb_image)).getDrawable()).getBitmap());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void presetsTheRendererGivesNoResultForKeepEmptyThumbnailsInLine() throws Exception {
        // The source path points to a file that is never written, yet the list keeps one slot per
        // preset, with null at index 2, so labels stay aligned with positions.
        SubActivity activity = build(new File(folder.getRoot(), "gone.jpg").getPath()).setup().get();
        idle();
        idle();
        EditFrag editor = editor(activity);
        assertEquals(FilterPresets.lutPresets.length, editor.filteredBitmaps.size());
        assertNull(editor.filteredBitmaps.get(2));
        assertEquals(FilterPresets.lutPresets[2].label,
                ((TextView) filterItem(activity, 2).findViewById(R.id.filter_thumb_name)).getText().toString());
    }

    @Test
    public void aFreeFilterAppliesShowsItsNameAndResetsThePreviousOne() throws Exception {
        SubActivity activity = ready();
        EditFrag editor = editor(activity);
        pickFilter(activity, 3);
        // Picking a free filter makes it current, puts its label in the text view, sets its
        // intensity to 1, marks the item with colorPrimary, and shows editedBitmap.
        assertSame(FilterPresets.lutPresets[3], editor.currentFilter);
        assertEquals(FilterPresets.lutPresets[3].label, ((TextView) activity.findViewById(R.id.text)).getText().toString());
        assertEquals(1f, FilterPresets.lutPresets[3].intensity, 0);
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                ((ColorDrawable) filterItem(activity, 3).findViewById(R.id.filter_thumb_selected).getBackground()).getColor());
        assertSame(editor.editedBitmap, shown(activity));

        pickFilter(activity, 4);
        assertSame(FilterPresets.lutPresets[4], editor.currentFilter);
        // Picking another filter restores the previous preset's intensity to its defaultValue.
        assertEquals(FilterPresets.lutPresets[3].defaultValue, FilterPresets.lutPresets[3].intensity, 0);
    }

    @Test
    public void filtersFromIndexTenAskForPremiumUnlessItIsBought() throws Exception {
        SubActivity activity = ready();
        EditFrag editor = editor(activity);
        // The banner shows while no purchase overlay is open.
        assertEquals(View.VISIBLE, visibility(activity, R.id.startAppBanner));
        pickFilter(activity, 9);
        assertSame(FilterPresets.lutPresets[9], editor.currentFilter);
        assertEquals(View.GONE, visibility(activity, R.id.purchaselayout));

        // Index 10 is the first gated preset: the overlay appears, the banner hides, and the
        // current filter stays at 9.
        pickFilter(activity, 10);
        assertEquals(View.VISIBLE, visibility(activity, R.id.purchaselayout));
        assertEquals(View.GONE, visibility(activity, R.id.startAppBanner));
        assertSame(FilterPresets.lutPresets[9], editor.currentFilter);

        // Back closes the overlay first, so the later pick after buying starts from a clear
        // screen.
        activity.onBackPressed();
        buyPremium(activity);
        pickFilter(activity, 11);
        assertEquals(View.GONE, visibility(activity, R.id.purchaselayout));
        assertSame(FilterPresets.lutPresets[11], editor.currentFilter);
        assertSame(editor.editedBitmap, shown(activity));
    }

    @Test
    public void swipesStepThroughTheFiltersWrappingAtBothEndsAndTheStripSwitchesMenus() throws Exception {
        // The activity is resumed but not yet visible, so the thumbnails have not rendered when
        // the first swipe arrives.
        ActivityController<SubActivity> controller = build(image("source.jpg", 600, 400)).create().start().resume();
        SubActivity activity = controller.get();
        EditFrag editor = editor(activity);
        View image = activity.findViewById(R.id.mainlayout);
        // A swipe before the thumbnails are rendered leaves the first filter on.
        swipe(image, 250, 50);
        assertSame(FilterPresets.lutPresets[0], editor.currentFilter);
        // After visible() and one idle round, swipes begin to change the filter.
        controller.visible();
        idle();
        // With premium bought, swipes that wrap to the high, gated indexes are not stopped by the
        // purchase overlay.
        buyPremium(activity);
        // A right-to-left swipe moves forward: 0 becomes 1. Two left-to-right swipes then go 1, 0,
        // then wrap to the last index, and the next forward swipe wraps back to 0.
        swipe(image, 250, 50);
        assertSame(FilterPresets.lutPresets[1], editor.currentFilter);
        swipe(image, 50, 250);
        swipe(image, 50, 250);
        assertSame(FilterPresets.lutPresets[FilterPresets.lutPresets.length - 1], editor.currentFilter);
        swipe(image, 250, 50);
        assertSame(FilterPresets.lutPresets[0], editor.currentFilter);

        View strip = activity.findViewById(R.id.design);
        // A touch down on the strip hides it and shows the mainscroll menu; the back button
        // reverses that and sets menuState back to 0.
        touch(strip, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 5, 5);
        idle();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.VISIBLE, visibility(activity, R.id.mainscroll));
        click(activity, R.id.back);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.mainscroll));
        assertEquals(0, editor.menuState);
    }

    @Test
    public void doubleTapOpensTheSavePanelAndSaveWritesThePicture() throws Exception {
        SubActivity activity = ready();
        View image = activity.findViewById(R.id.mainlayout);
        long t = SystemClock.uptimeMillis();
        // A single tap only shows the "tap again" toast; the save panel stays hidden.
        touch(image, MotionEvent.ACTION_DOWN, t, t, 100, 100);
        touch(image, MotionEvent.ACTION_UP, t, t + 50, 100, 100);
        idle();
        assertEquals("Tap Again to Save Image!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(activity, R.id.savelayout));

        doubleTap(image);
        assertEquals(View.VISIBLE, visibility(activity, R.id.savelayout));
        // Saving writes to the public Pictures directory, reports the path after the toast's
        // prefix, and passes the file to the media scanner.
        click(activity, R.id.save);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast.startsWith("Image saved at:- "));
        File saved = new File(toast.substring("Image saved at:- ".length()));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        assertEquals(editor(activity).editedBitmap.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }

    @Test
    public void sharingHandsTheCachedImageToTheAppOrSaysItIsMissing() throws Exception {
        SubActivity activity = ready();
        installFor(activity, new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.facebook.katana"));

        click(activity, R.id.facebook);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", started.getPackage());
        Uri stream = started.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is handed over as a content URI that the content resolver can open, and it
        // decodes to editedBitmap's width.
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(editor(activity).editedBitmap.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }

        // No handler exists for this button's app, so nothing is started; the snackbar text is
        // read after a further idle.
        click(activity, R.id.twitter);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Twitter is not installed", ((TextView) activity.findViewById(
                android.support.design.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void purchaseClosesTheOverlayAndAppliesTheFilterOnlyWhenBought() throws Exception {
        SubActivity activity = ready();
        EditFrag editor = editor(activity);
        // Clicking purchase without having bought closes the overlay and applies nothing, so
        // filter 0 stays current.
        pickFilter(activity, 12);
        click(activity, R.id.purchase);
        assertEquals(View.GONE, visibility(activity, R.id.purchaselayout));
        assertSame(FilterPresets.lutPresets[0], editor.currentFilter);

        pickFilter(activity, 13);
        // The purchase happens between the pick and the click, so the click applies preset 13 and
        // shows editedBitmap.
        buyPremium(activity);
        click(activity, R.id.purchase);
        assertEquals(View.GONE, visibility(activity, R.id.purchaselayout));
        assertSame(FilterPresets.lutPresets[13], editor.currentFilter);
        assertSame(editor.editedBitmap, shown(activity));
    }

    @Test
    public void privacyOpensABrowserOnlyWhenOneResolves() throws Exception {
        SubActivity activity = ready();
        // Picking index 10 brings up the purchase overlay before the privacy button is clicked;
        // with no browser resolving, no activity starts.
        pickFilter(activity, 10);
        click(activity, R.id.privacy);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
        installFor(activity, browser);
        click(activity, R.id.privacy);
        // Once a handler is installed, the started intent carries the same data URI.
        assertEquals(browser.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backClosesTheOverlayThenTheSavePanelThenTheMenuThenTheScreen() throws Exception {
        SubActivity activity = ready();
        // Stacks three layers, in order: the purchase overlay, the save panel, and the menu opened
        // by touching the strip.
        pickFilter(activity, 10);
        doubleTap(activity.findViewById(R.id.mainlayout));
        touch(activity.findViewById(R.id.design), MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), 5, 5);
        idle();

        // Each back press removes one layer, innermost first: the overlay, then the save panel,
        // then the menu, which brings the strip back with menuState 0. Only the fourth press
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(activity, R.id.purchaselayout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.savelayout));
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(activity, R.id.savelayout));
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.design));
        assertEquals(0, editor(activity).menuState);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scaleBitmapFitsTheBoxKeepingTheRatioAndStretchesSmallOnesToTheBoxWidth() throws Exception {
        EditFrag editor = editor(ready());
        // The box is the screen less a sixth of its width and a fifth of its height. For example,
        // 320 wide gives 320 - 53 = 267.
        int boxWidth = editor.screenWidth - editor.screenWidth / 6;
        int boxHeight = editor.screenHeight - editor.screenHeight / 5;
        // A bitmap of 2 box widths by 4 box heights is bound by height: a scale of 1/4 gives the
        // box height and half the box width, within 1 pixel for rounding.
        Bitmap wide = editor.scaleBitmap(Bitmap.createBitmap(boxWidth * 2, boxHeight * 4, Bitmap.Config.ARGB_8888));
        assertEquals(boxHeight, wide.getHeight());
        assertEquals(boxWidth / 2, wide.getWidth(), 1);
        // A bitmap of half the box width by 2 box heights scales by 1/2, giving the box height and
        // a quarter of the box width.
        Bitmap tall = editor.scaleBitmap(Bitmap.createBitmap(boxWidth / 2, boxHeight * 2, Bitmap.Config.ARGB_8888));
        assertEquals(boxHeight, tall.getHeight());
        assertEquals(boxWidth / 4, tall.getWidth(), 1);
        // A bitmap smaller than the box is stretched to the box width: a scale of 2 turns a
        // quarter of the box height into half of it.
        Bitmap small = editor.scaleBitmap(Bitmap.createBitmap(boxWidth / 2, boxHeight / 4, Bitmap.Config.ARGB_8888));
        assertEquals(boxWidth, small.getWidth());
        assertEquals(boxHeight / 2, small.getHeight(), 1);
    }
}
