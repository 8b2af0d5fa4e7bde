package com.TelvaNix.FiltoCamFilterPhoto.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.TelvaNix.FiltoCamFilterPhoto.R;
import com.TelvaNix.FiltoCamFilterPhoto.utils.ActivityHelper;
import com.TelvaNix.FiltoCamFilterPhoto.utils.SlideAnimator;
import com.TelvaNix.FiltoCamFilterPhoto.ui.SubActivity;

/**
 * Base activity class with shared helpers for showing fragments, starting
 * sub activities, toggling menu items and checking the network state.
 */
public class BaseActivity extends AppCompatActivity {

    public static int activeCount = 0;

    /**
     * The shared animator that slides views in and out
     */
    public SlideAnimator slideAnimator;

    protected MenuItem primaryMenuItem;
    protected MenuItem secondaryMenuItem;

    /**
     * Helper bound to this activity
     */
    private ActivityHelper helper;

    /**
     * The helper exists only after onCreate, so code running earlier sees it as null.
     */
    private void initHelper() {
        helper = ActivityHelper.create(this);
    }

    /*
     *  This section handles the Activity life time and passes main methods to the Helper
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelper();
    }

    public void dismissHelper() {
        // Does nothing if onCreate has not yet created the helper.
        if (helper != null) {
            helper.dismiss();
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onReady() {

    }

    /**
     * Method starts a new fragment inside this activity
     *
     * @param widgetTag    - tag associated with specific navigation component.
     * @param backStackTag - back stack name, or null to not add the fragment to the back stack
     * @param args         - arguments we may want to pass to the initiated fragment
     */
    public void showFragment(String widgetTag, String backStackTag, Bundle args) {

        // find existing fragment with given tag and remove it
        Fragment existing = getSupportFragmentManager().findFragmentByTag(widgetTag);

        // This step runs only when a fragment with the same tag is already present.
        if (existing != null) {
            getSupportFragmentManager().beginTransaction().remove(existing).commit();
        }

        // create a new fragment and show it
        final Fragment fragment = Fragment.instantiate(this, widgetTag, args);
        // widgetTag serves both as the fragment's class name for Fragment.instantiate and as its
        // tag, so it must be a fully qualified Fragment subclass name.
        if (backStackTag != null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, fragment, widgetTag)
                    .addToBackStack(backStackTag)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, fragment, widgetTag)
                    .commit();
        }
    }

    /**
     * Method starts the sub activity with given widget tag and args bundle
     *
     * @param widgetTag tag associated with specific navigation component.
     * @param args      arguments we may want to pass to the initiated fragment
     */
    public void startSubActivity(String widgetTag, Bundle args) {
        Intent intent = new Intent(this, SubActivity.class);
        // The tag travels as the intent action, so the launched activity reads it from there
        // rather than from the extras.
        intent.setAction(widgetTag);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);

        // The transition must follow startActivity directly to apply to this launch.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Method starts the sub activity for a result with given widget tag and args bundle
     *
     * @param widgetTag         - tag associated with specific navigation component.
     * @param args              - arguments we may want to pass to the initiated fragment
     * @param startActivityCode - expected activity code which would be returned from the activities
     */
    public void startSubActivityForResult(String widgetTag, Bundle args, int startActivityCode) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(widgetTag);
        if (args != null) {
            intent.putExtras(args);
        }
        // startActivityCode comes back in onActivityResult so the caller can tell which launch
        // finished.
        startActivityForResult(intent, startActivityCode);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Sets the display state of the primary menu item
     * @param showing true if visible
     */
    public void setPrimaryMenuVisible(boolean showing) {
        // Does nothing until a menu item has been assigned.
        if (primaryMenuItem != null) {
            primaryMenuItem.setVisible(showing);
        }
    }

    /**
     * Sets the display state of the secondary menu item
     * @param showing true if visible
     */
    public void setSecondaryMenuVisible(boolean showing) {
        if (secondaryMenuItem != null) {
            secondaryMenuItem.setVisible(showing);
        }
    }

    /**
     * Checks to see if the internet is currently connected
     * @return true if connected
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only mobile and wifi are checked, so other connection types count as not connected; a
        // null result means the device lacks that network type.
        return (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
                cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null &&
                        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Cleanup when the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
