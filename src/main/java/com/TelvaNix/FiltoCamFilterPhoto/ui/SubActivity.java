/*
 * Hosts one of several fragment screens chosen by the starting intent's action, under a toolbar
 * and an ad banner that is shown only while a network is available. onCreate binds the views, sets
 * up the toolbar and hands the action and extras to showFragment. Activity results go either to
 * the application's billing processor or on to a visible CropPage. Back presses are offered to a
 * visible CropPage first and then to EditFrag before the default behaviour runs.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvaNix.FiltoCamFilterPhoto.FiltoCamApp;
import com.TelvaNix.FiltoCamFilterPhoto.R;
import com.TelvaNix.FiltoCamFilterPhoto.base.BaseActivity;
import com.TelvaNix.FiltoCamFilterPhoto.utils.SlideAnimator;
import com.startapp.android.publish.ads.banner.Banner;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SubActivity extends BaseActivity {
    /**
     * Read from the launching intent and used to choose the fragment to show.
     */
    private String action;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.startAppBanner)
    Banner adView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to follow setContentView, and showAdIfConnected and setSupportActionBar below
        // dereference the bound toolbar and adView.
        ButterKnife.bind(this);
        showAdIfConnected();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setTitleTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.material_gray));
        this.action = getIntent().getAction();
        slideAnimator = SlideAnimator.getInstance();
        Bundle extras = getIntent().getExtras();
        // No initial fragment argument is passed; the intent extras are forwarded as they are.
        showFragment(this.action, null, extras);
    }

    public void showAdIfConnected() {
        if (isNetworkConnected()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike showAdIfConnected, this sets the banner's visibility without checking the network.
     */
    public void setAdVisible(boolean visible) {
        if (visible) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2113 is offered to the application's billing processor first
        if (requestCode==2113){
            // If the billing processor does not consume the result, it falls back to default
            // handling; other request codes never reach billing.
            if (!((FiltoCamApp) getApplication()).getBillingProcessor().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);

            // Fragments are found by their class-name tag, so they must have been added with that
            // tag to receive results or back presses.
            CropPage crop = (CropPage) getSupportFragmentManager().findFragmentByTag(CropPage.class.getName());
            if (crop != null && crop.isVisible()) {
                crop.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    public boolean isPremium() {
        return ((FiltoCamApp) getApplication()).isPremium();
    }

    @Override
    public void onBackPressed() {
        // A visible CropPage takes priority over a visible EditFrag, and each handles back itself
        // without closing the activity.
        final CropPage crop = (CropPage) getSupportFragmentManager().findFragmentByTag(CropPage.class.getName());
        final EditFrag editFrag = (EditFrag) getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
        if (crop != null && crop.isVisible()) {
            crop.handleBack();
        } else if (editFrag != null && editFrag.isVisible()) {
            editFrag.handleBack();
        } else {
            super.onBackPressed();
            // The exit transition slides out toward the bottom and is only applied when the
            // activity itself handles back.
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
