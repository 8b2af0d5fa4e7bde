package com.TelvaNix.FiltoCamFilterPhoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * CropPage inside SubActivity, started as BaseActivity.startSubActivityForResult starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class CropPageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String image(String name, int width, int height) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private SubActivity start(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(CropPage.class.getName())
                .putExtra("path", path);
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static CropPage page(SubActivity activity) {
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
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Bitmap shown = ((CropImageView) activity.findViewById(R.id.cropImageView)).getImageBitmap();
        CropPage page = page(activity);
        assertTrue(shown.getWidth() <= page.screenWidth - page.screenWidth / 8);
        assertTrue(shown.getHeight() <= page.screenHeight - page.screenHeight / 6);
        assertEquals(4f / 3, (float) shown.getWidth() / shown.getHeight(), 0.02f);
    }

    @Test
    public void cropShowsTheRatioBarAndARatioSwapsItForTheSelector() throws Exception {
        SubActivity activity = start(image("a.jpg", 400, 300));
        click(activity, R.id.crop);
        assertEquals(View.VISIBLE, visibility(activity, R.id.tab_bar));
        click(activity, R.id.button16_9);
        assertEquals(View.GONE, visibility(activity, R.id.tab_bar));
        assertEquals(View.VISIBLE, visibility(activity, R.id.selectorLayout));
    }
}
