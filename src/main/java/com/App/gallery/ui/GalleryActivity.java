/*
 * Hosts the photo picker and carries its options. onCreate copies selection options from the
 * launching intent's extras into public fields that PhotoPickerFragment reads in its own onCreate.
 * On API 23 and above it asks for write-storage permission under request code 101. It shows the
 * picker either at once or from onRequestPermissionsResult when the permission is granted, and a
 * denial finishes with RESULT_CANCELED. The toolbar's save and back buttons forward to the
 * picker's confirmSelection and cancelSelection while that fragment is visible.
 */
package com.App.gallery.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.App.gallery.R;

import java.lang.reflect.Field;

public class GalleryActivity extends AppCompatActivity {

    public final boolean cancelable = false;
    public final boolean finishOnBack = true;
    /**
     * Set from the "is_multi_select" extra; stays false when the extra is absent.
     */
    public boolean multiSelect;
    /**
     * maxSelectImages keeps 1 when its extra is absent; exactSelectImages keeps 0, and the
     * picker's confirm check treats it as a minimum, so 0 accepts any non-empty selection.
     */
    public int maxSelectImages =1 ,exactSelectImages;

    //views
    private Toolbar toolbar;
    public TextView backButton, saveButton;
    public TextView headingView;
    public ImageView iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.save);
        headingView = findViewById(R.id.heading);
        iconView = findViewById(R.id.icons);

        //Set Icons
        headingView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // Set after setSupportActionBar, since getSupportActionBar returns the toolbar only once
        // it is installed.
        getSupportActionBar().setTitle(R.string.gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        applyTitleFont();

        //set multiple select images mode
        if (getIntent() != null && getIntent().hasExtra("is_multi_select")) {
            // Each hasExtra guard keeps the field's own default when the caller passes nothing.
            multiSelect = getIntent().getBooleanExtra("is_multi_select", false);
        }

        //set max select mode
        if (getIntent() != null && getIntent().hasExtra("max_select_images")) {
            maxSelectImages = getIntent().getIntExtra("max_select_images", 1);
        }

        if (getIntent() != null && getIntent().hasExtra("exact_select_images")) {
            exactSelectImages = getIntent().getIntExtra("exact_select_images", 0);
        }

        // Without permission nothing is shown here; the picker is added later from
        // onRequestPermissionsResult once the user grants it.
        if (checkStoragePermission(this)) {
            showFragment(PhotoPickerFragment.class.getName(), null, null);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up by its class name, which showFragment always uses as the fragment tag.
                PhotoPickerFragment fragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag(PhotoPickerFragment.class.getName());
                if (fragment != null) {
                    if (fragment.isVisible()) {
                        fragment.confirmSelection();
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //apply the default typeface to the toolbar title
    protected TextView applyTitleFont() {
        TextView tv = null;
        try {
            // Reads Toolbar's private title view by reflection; a missing field, a null view or
            // any other failure is caught and only logged.
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            tv = (TextView) f.get(toolbar);

            tv.setTypeface(Typeface.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the lookup failed before the view was read.
        return tv;
    }

    public void showFragment(String fragName, String tag, Bundle bundleParams) {
        // An existing fragment under the same tag is removed first, then Fragment.instantiate
        // builds a new one by class name with bundleParams as its arguments.
        Fragment frag = getSupportFragmentManager().findFragmentByTag(fragName);
        if (frag != null) {
            getSupportFragmentManager().beginTransaction().remove(frag).commit();
        }

        frag = Fragment.instantiate(this, fragName, bundleParams);

        // A non-null tag only names the back-stack entry; the fragment itself is still tagged with
        // fragName.
        if (tag != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, frag, fragName).addToBackStack(tag).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, frag, fragName).commit();
        }
    }

    public void setSaveVisible(boolean visible) {
        if (visible) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        PhotoPickerFragment fragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag(PhotoPickerFragment.class.getName());
        // Back is handed to the picker's cancelSelection only when isVisible() reports true. Otherwise the
        // activity closes with the slide-out animation.
        if (fragment != null && fragment.isVisible()) {
            fragment.cancelSelection();
        } else {
            super.onBackPressed();
            // Called after finishing so the slide-out animation replaces the default exit
            // transition.
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 101 is the code that checkStoragePermission passes to requestPermissions.
            case 101: {
                // An empty grantResults, as from a cancelled request, takes the denial path.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFragment(PhotoPickerFragment.class.getName(), null, null);
                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                }
                break;
            }
        }
    }

    public boolean checkStoragePermission(Context context) {
        // Below API 23 permissions are granted at install, so it returns true at once. On newer
        // versions a missing permission starts the request and returns false; the answer arrives
        // in onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The cast requires context to be an AppCompatActivity.
                ActivityCompat.requestPermissions((AppCompatActivity) context, perms, 101);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    private boolean hasPermission(Context context, String permission) {
        // The API check repeats the caller's, so this is true on any version below M.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
