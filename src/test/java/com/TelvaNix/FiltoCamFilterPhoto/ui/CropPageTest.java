/*
 * Drives CropPage hosted in SubActivity. The intent's action is CropPage's class name, and its
 * "path" extra names a JPEG written to a per-test temporary folder. The helpers start the
 * activity, let the main looper run for one simulated second so posted loading work completes,
 * click views by id, and read visibility. The tests cover the fitted first image, the ratio bar
 * and selector, the cropped file each ratio yields in the result intent ("path" a new file,
 * "path2" the source), the order in which back undoes state, and which picker results are loaded.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.TelvaNix.FiltoCamFilterPhoto.R;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * CropPage inside SubActivity, started as BaseActivity.startSubActivityForResult starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class CropPageTest {

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards, so
     * image names can repeat across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String image(String name, int width, int height) throws Exception {
        return TestImages.write(folder, name, width, height);
    }

    private static void idle() {
        // idleFor advances the simulated clock by one second, so delayed posts run as well as
        // ready ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private SubActivity start(String path) {
        // As with startSubActivity, the action is the page's class name, which selects the
        // fragment SubActivity shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(CropPage.class.getName())
                .putExtra("path", path);
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static CropPage page(SubActivity activity) {
        // The page is registered under its class name as its tag, so a failed cast or a null would
        // mean a different page was shown.
        return (CropPage) activity.getSupportFragmentManager().findFragmentByTag(CropPage.class.getName());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void opensWithTheImageFittedAndNothingCovering() throws Exception {
        SubActivity activity = start(image("big.jpg", 1600, 1200));
        assertEquals("Crop", activity.getSupportActionBar().getTitle().toString());
        // Once loading is done, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Bitmap shown = ((CropImageView) activity.findViewById(R.id.cropImageView)).getImageBitmap();
        CropPage page = page(activity);
        // The shown bitmap must fit the screen less an eighth of its width and a sixth of its
        // height. For example, a 320-pixel-wide screen allows at most 280.
        assertTrue(shown.getWidth() <= page.screenWidth - page.screenWidth / 8);
        assertTrue(shown.getHeight() <= page.screenHeight - page.screenHeight / 6);
        // Fitting must keep the 1600×1200 source's 4:3 shape, within 0.02 of 1.333.
        assertEquals(4f / 3, (float) shown.getWidth() / shown.getHeight(), 0.02f);
    }

    @Test
    public void cropShowsTheRatioBarAndARatioSwapsItForTheSelector() throws Exception {
        SubActivity activity = start(image("a.jpg", 400, 300));
        click(activity, R.id.crop);
        assertEquals(View.VISIBLE, visibility(activity, R.id.tab_bar));
        // Choosing a ratio replaces the ratio bar with the selector layout, so both visibilities
        // flip.
        click(activity, R.id.button16_9);
        assertEquals(View.GONE, visibility(activity, R.id.tab_bar));
        assertEquals(View.VISIBLE, visibility(activity, R.id.selectorLayout));
    }

    @Test
    public void eachRatioButtonCropsTheSavedImageToItsRatio() throws Exception {
        String source = image("a.jpg", 1600, 1200);
        // Each row holds a button id, then the expected width and height terms. buttonCustom is
        // expected to give 7:5, and buttonFree the source's own 4:3.
        int[][] ratios = {{R.id.button1_1, 1, 1}, {R.id.button1_2, 1, 2}, {R.id.button2_1, 2, 1},
                {R.id.button2_3, 2, 3}, {R.id.button3_2, 3, 2}, {R.id.button3_4, 3, 4}, {R.id.button3_5, 3, 5},
                {R.id.button4_3, 4, 3}, {R.id.button4_5, 4, 5}, {R.id.button4_7, 4, 7}, {R.id.button5_3, 5, 3},
                {R.id.button5_7, 5, 7}, {R.id.button9_16, 9, 16}, {R.id.button16_9, 16, 9},
                {R.id.buttonCustom, 7, 5}, {R.id.buttonFree, 4, 3}};
        for (int[] ratio : ratios) {
            // A new activity per row keeps the ratio and selector state of one row out of the
            // next.
            SubActivity activity = start(source);
            click(activity, R.id.crop);
            click(activity, ratio[0]);
            click(activity, R.id.done);

            ShadowActivity shadow = shadowOf(activity);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            assertTrue(activity.isFinishing());
            String path = shadow.getResultIntent().getStringExtra("path");
            // "path2" echoes the source, while "path" must be a different, newly written file.
            assertEquals(source, shadow.getResultIntent().getStringExtra("path2"));
            assertNotEquals(source, path);
            Bitmap cropped = BitmapFactory.decodeFile(path);
            // For example, the 16:9 row needs a decoded width-to-height ratio of 1.778 ± 0.02.
            assertEquals((float) ratio[1] / ratio[2], (float) cropped.getWidth() / cropped.getHeight(), 0.02f);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void originalReturnsTheLoadedImageUncropped() throws Exception {
        String source = image("a.jpg", 200, 100);
        SubActivity activity = start(source);
        click(activity, R.id.original);
        // The closing page may still redraw its crop view.
        activity.findViewById(R.id.cropImageView).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(source, shadow.getResultIntent().getStringExtra("path2"));
        Bitmap saved = BitmapFactory.decodeFile(shadow.getResultIntent().getStringExtra("path"));
        // "Original" saves the loaded image at its full 200×100 size, with no crop.
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }

    @Test
    public void backClosesTheRatioBarThenTheSelectorThenCancels() throws Exception {
        SubActivity activity = start(image("a.jpg", 400, 300));
        click(activity, R.id.crop);
        // The first back press only hides the ratio bar opened by crop.
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, visibility(activity, R.id.tab_bar));

        click(activity, R.id.crop);
        click(activity, R.id.button1_1);
        activity.onBackPressed();
        idle();
        // With the selector open, back hides it and the activity keeps running.
        assertEquals(View.GONE, visibility(activity, R.id.selectorLayout));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With nothing left open, back finishes the activity with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedImageResultsLoadIntoThePageAndOthersAreIgnored() throws Exception {
        SubActivity activity = start(image("a.jpg", 400, 300));
        CropImageView view = activity.findViewById(R.id.cropImageView);
        Bitmap first = view.getImageBitmap();
        Uri picked = Uri.fromFile(new File(image("b.jpg", 120, 240)));

        // Request code 10013 with RESULT_OK, and 10011 with RESULT_CANCELED, must both leave the
        // shown bitmap untouched.
        activity.onActivityResult(10013, Activity.RESULT_OK, new Intent().setData(picked));
        activity.onActivityResult(10011, Activity.RESULT_CANCELED, new Intent().setData(picked));
        idle();
        assertEquals(first, view.getImageBitmap());

        // Each row is a request code and the size of the image to return for it; each file is
        // named after its code, so every file is distinct.
        int[][] results = {{10011, 120, 240}, {10012, 240, 100}};
        for (int[] result : results) {
            Uri uri = Uri.fromFile(new File(image(result[0] + ".jpg", result[1], result[2])));
            activity.onActivityResult(result[0], Activity.RESULT_OK, new Intent().setData(uri));
            // The progress bar must be visible right after the call, before any idling, and gone
            // once the posted load has run.
            assertEquals(View.VISIBLE, visibility(activity, R.id.progressBar));
            idle();
            assertEquals(View.GONE, visibility(activity, R.id.progressBar));
            // A 120×240 result is shown as 120×240, so the image is loaded without being refitted
            // to the screen.
            assertEquals(result[1], view.getImageBitmap().getWidth());
            assertEquals(result[2], view.getImageBitmap().getHeight());
        }
    }
}
