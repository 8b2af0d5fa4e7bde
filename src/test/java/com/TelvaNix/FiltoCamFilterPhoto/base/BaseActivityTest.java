/*
 * Launches a fully set-up activity and drives one BaseActivity helper per test, then reads the
 * effect back from Robolectric shadows. Those effects are the fragment manager's tags and back
 * stack, the next intent the activity started, menu item visibility, or fake network infos that
 * the connectivity shadow hands out. Fragment transactions are committed asynchronously, so the
 * main looper is idled before the manager is queried. Every test calls start() for a fresh
 * activity, so no state is shared between tests.
 */
package com.TelvaNix.FiltoCamFilterPhoto.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.TelvaNix.FiltoCamFilterPhoto.ui.MainActivity;
import com.TelvaNix.FiltoCamFilterPhoto.ui.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * BaseActivity's helpers, through MainActivity, the app's own BaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static BaseActivity start() {
        // setup() takes the activity through create, start, resume and visible, so its fragment
        // manager and views are ready before any helper is called.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showFragmentReplacesTheSameTagAndStacksOnlyWhenAsked() {
        BaseActivity activity = start();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The tag is a fragment class name, and the same string is used to look the fragment up
        // again afterwards.
        String tag = Fragment.class.getName();
        // With no back-stack name and no arguments, the transaction must not add a back-stack
        // entry, so the count stays 0.
        activity.showFragment(tag, null, null);
        // Without idling, the posted commit has not run yet, and findFragmentByTag would return
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment first = fragments.findFragmentByTag(tag);
        assertEquals(0, fragments.getBackStackEntryCount());

        Bundle args = new Bundle();
        args.putString("key", "value");
        // A second call with the same tag must swap in a new instance: the first is no longer
        // added, the new one holds the Bundle, and the "stack" name adds exactly one back-stack
        // entry.
        activity.showFragment(tag, "stack", args);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment second = fragments.findFragmentByTag(tag);
        assertNotSame(first, second);
        assertFalse(first.isAdded());
        assertEquals("value", second.getArguments().getString("key"));
        assertEquals(1, fragments.getBackStackEntryCount());
    }

    @Test
    public void subActivitiesCarryTheTagAsActionAndTheArgsAsExtras() {
        BaseActivity activity = start();
        Bundle args = new Bundle();
        args.putString("path", "/a.jpg");
        activity.startSubActivity("page", args);
        // getNextStartedActivity returns the oldest recorded intent and removes it from the
        // shadow's queue.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("page", started.getAction());
        assertEquals("/a.jpg", started.getStringExtra("path"));

        // Request code 7 must reach the recorded IntentForResult unchanged, beside the same action
        // and extras rule as the plain start.
        activity.startSubActivityForResult("other", args, 7);
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        assertEquals("other", forResult.intent.getAction());
        assertEquals("/a.jpg", forResult.intent.getStringExtra("path"));
    }

    @Test
    public void menuItemsShowAndHideOnceAssigned() {
        BaseActivity activity = start();
        // This call comes before the test assigns items of its own; the test only needs it to
        // finish without throwing.
        activity.setPrimaryMenuVisible(false);
        // RoboMenuItem is Robolectric's fake MenuItem, which records the visibility set on it so
        // it can be read back.
        activity.primaryMenuItem = new RoboMenuItem();
        activity.secondaryMenuItem = new RoboMenuItem();
        activity.setPrimaryMenuVisible(false);
        activity.setSecondaryMenuVisible(false);
        assertFalse(activity.primaryMenuItem.isVisible());
        assertFalse(activity.secondaryMenuItem.isVisible());
        // Showing the primary item again checks that the setter works in both directions, not only
        // for hiding.
        activity.setPrimaryMenuVisible(true);
        assertTrue(activity.primaryMenuItem.isVisible());
    }

    @Test
    public void onlyAConnectedMobileOrWifiNetworkCounts() {
        BaseActivity activity = start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row gives the mobile state, then the wifi state; null means that network type has
        // no NetworkInfo at all.
        NetworkInfo.State[][] cases = {
                {NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED},
                {NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED},
                {NetworkInfo.State.CONNECTING, NetworkInfo.State.DISCONNECTED},
                {null, null}};
        // Only rows where a network is CONNECTED count: CONNECTING is not enough, and having no
        // info for either type is false.
        boolean[] expected = {true, true, false, false};
        for (int i = 0; i < cases.length; i++) {
            int[] types = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
            // Both types are overwritten on every row, so a connected network from an earlier row
            // never leaks into a later one.
            for (int t = 0; t < types.length; t++) {
                // The arguments are no detailed state, the type, subtype 0, available, and the
                // row's state.
                shadowOf(cm).setNetworkInfo(types[t], cases[i][t] == null ? null
                        : ShadowNetworkInfo.newInstance(null, types[t], 0, true, cases[i][t]));
            }
            // For example, row 2 sets mobile CONNECTING and wifi DISCONNECTED, so expected[2] is
            // false.
            assertEquals(expected[i], activity.isNetworkConnected());
        }
    }
}
