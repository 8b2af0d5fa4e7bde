/*
 * Robolectric tests that launch SubActivity the way MainActivity's crop launch does: the action
 * names the fragment class to show, which is then found by that name as its tag, and the path
 * extra becomes the fragment's argument. start() idles the paused main looper for one second so
 * that work posted during start-up has run before any assertion. Connectivity is set in the shadow
 * ConnectivityManager before each start, because the banner's visibility depends on it at launch
 * and afterwards changes only through setAdVisible. Images are real JPEG files written by
 * TestImages into a fresh temporary folder.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SubActivityTest {

    /**
     * JUnit creates a new folder before each test and deletes it afterwards, so image names may
     * repeat across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String image(String name, int width, int height) throws Exception {
        return TestImages.write(folder, name, width, height);
    }

    private static SubActivity start(String action, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(action)
                .putExtra("path", path);
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static void setNetworks(NetworkInfo.State mobile, NetworkInfo.State wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both entries are marked available with subtype 0, so each call changes only the
        // connected State of mobile and wifi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi));
    }

    @Test
    public void showsTheFragmentNamedByTheActionWithTheExtras() throws Exception {
        String path = image("a.jpg", 40, 30);
        SubActivity activity = start(CropPage.class.getName(), path);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(CropPage.class.getName());
        assertTrue(page instanceof CropPage);
        assertTrue(page.isVisible());
        assertEquals(path, page.getArguments().getString("path"));
    }

    @Test
    public void theBannerShowsOnlyWhileConnectedUntilSetAdVisibleChangesIt() throws Exception {
        setNetworks(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        // A plain Fragment as the action shows neither the crop page nor the editor, which gives a
        // bare activity with a null path.
        SubActivity offline = start(Fragment.class.getName(), null);
        assertEquals(View.GONE, offline.findViewById(R.id.startAppBanner).getVisibility());
        offline.setAdVisible(true);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.startAppBanner).getVisibility());

        // Wifi alone being connected is enough for the banner to show.
        setNetworks(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
        SubActivity online = start(Fragment.class.getName(), null);
        assertEquals(View.VISIBLE, online.findViewById(R.id.startAppBanner).getVisibility());
        online.setAdVisible(false);
        assertEquals(View.GONE, online.findViewById(R.id.startAppBanner).getVisibility());
    }

    @Test
    public void billingResultsGoToTheBillingProcessorNotToTheCropPage() throws Exception {
        SubActivity activity = start(CropPage.class.getName(), image("a.jpg", 40, 30));
        CropImageView view = activity.findViewById(R.id.cropImageView);
        Bitmap shown = view.getImageBitmap();
        Intent picked = new Intent().setData(Uri.fromFile(new File(image("b.jpg", 10, 20))));
        // The result carries a new image's Uri under this request code, yet the crop view must
        // keep its bitmap and the progress bar must stay hidden, so the crop page never loads that
        // image.
        activity.onActivityResult(2113, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Bitmap does not override equals, so this requires the very same object that was shown
        // before.
        assertEquals(shown, view.getImageBitmap());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void backWithNeitherPageShowingClosesTheActivity() {
        SubActivity activity = start(Fragment.class.getName(), null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
