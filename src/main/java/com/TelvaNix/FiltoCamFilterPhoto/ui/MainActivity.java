/*
 * Entry screen that chains three screens through activity results. A button opens the gallery for
 * one photo, the PICK_PHOTO result starts the crop screen with that photo's path, and the
 * CROP_PHOTO result hands the crop output to the editor. The ad banner's visibility is decided
 * once, when the screen is created. The gallery button is added in code at the centre of the
 * content area.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.App.gallery.ui.GalleryActivity;
import com.TelvaNix.FiltoCamFilterPhoto.R;
import com.TelvaNix.FiltoCamFilterPhoto.base.BaseActivity;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * The launcher: picks one photo in the gallery, crops it in CropPage, then edits it in EditFrag.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell the gallery's reply from the crop screen's.
     */
    static final int PICK_PHOTO = 1001;
    static final int CROP_PHOTO = 1002;

    private Banner adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adView = findViewById(R.id.startAppBanner);
        setSupportActionBar(findViewById(R.id.toolbar));
        showAdIfConnected();

        Button gallery = new Button(this);
        gallery.setText(R.string.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                // Multi-select with a maximum of one: the gallery returns as soon as one photo is
                // tapped, still as a list under selected_images.
                intent.putExtra("is_multi_select", true);
                intent.putExtra("max_select_images", 1);
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        ((ViewGroup) findViewById(R.id.content_main)).addView(gallery, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dismissHelper();
    }

    /**
     * Shows the ad banner only while mobile or wifi is connected.
     */
    public void showAdIfConnected() {
        adView.setVisibility(isNetworkConnected() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or an empty reply ends the chain silently.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_PHOTO) {
            Bundle args = new Bundle();
            // Only the first path is used; the limit of one set above makes it the sole entry.
            args.putString("path", data.getStringArrayListExtra("selected_images").get(0));
            startSubActivityForResult(CropPage.class.getName(), args, CROP_PHOTO);
        } else if (requestCode == CROP_PHOTO) {
            // The crop screen's extras are forwarded whole as the editor's arguments.
            startSubActivity(EditFrag.class.getName(), data.getExtras());
        }
    }
}
