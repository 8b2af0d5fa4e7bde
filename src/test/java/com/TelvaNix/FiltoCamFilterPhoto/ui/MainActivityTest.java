/*
 * Robolectric tests that run MainActivity through setup() and then use the first child of
 * content_main, the Gallery button. The second test clicks it and follows the launch chain. It
 * pops each started intent from the ShadowActivity and answers it with receiveResult, which uses
 * that intent to find the request code MainActivity launched with, so each result reaches
 * onActivityResult as a real launch would. Every hop is checked twice: a cancelled result must
 * start nothing, and an OK result must start the next screen with the paths carried along.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.App.gallery.ui.GalleryActivity;
import com.TelvaNix.FiltoCamFilterPhoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's start: launches MainActivity, writing its screen to target/screens/main.png, and
 * follows the chain from the picker to the crop page to the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startsWithItsGalleryControlUncovered() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(R.id.content_main);
        Button gallery = (Button) content.getChildAt(0);
        assertEquals("Gallery", gallery.getText().toString());
        // Robolectric's getLatestDialog gives null when no dialog was ever created, so this line
        // also needs MainActivity to have built one during setup; the check is only that it is not
        // on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs setup() to have laid out the
        // decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pickedPhotoGoesToTheCropPageAndItsCropToTheEditor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ((ViewGroup) activity.findViewById(R.id.content_main)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // Multi-select mode is turned on, yet capped at one image.
        assertTrue(gallery.intent.getBooleanExtra("is_multi_select", false));
        assertEquals(1, gallery.intent.getIntExtra("max_select_images", 0));

        shadow.receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("/photos/a.jpg"));
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(SubActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(CropPage.class.getName(), crop.intent.getAction());
        assertEquals("/photos/a.jpg", crop.intent.getStringExtra("path"));

        // The started-activity queue also records launches made for a result, so without this
        // clear the gallery and crop intents would still be queued and the null check below would
        // fail.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        // The crop result hands back the cropped file as path and the original as path2, and the
        // editor intent must carry both unchanged.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", "/cache/crop.jpg").putExtra("path2", "/photos/a.jpg"));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(EditFrag.class.getName(), editor.getAction());
        assertEquals("/cache/crop.jpg", editor.getStringExtra("path"));
        assertEquals("/photos/a.jpg", editor.getStringExtra("path2"));
    }
}
