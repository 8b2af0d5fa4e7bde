/*
 * Binds SubActivity's toolbar and ad banner from the layout by id; ButterKnife's
 * findRequiredViewAsType throws if either view is missing or has the wrong type, so onCreate can
 * use both fields right after binding.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvaNix.FiltoCamFilterPhoto.R;
import com.startapp.android.publish.ads.banner.Banner;

public class SubActivity_ViewBinding implements Unbinder {
    private SubActivity target;

    public SubActivity_ViewBinding(SubActivity target, View source) {
        this.target = target;

            target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
           target.adView = Utils.findRequiredViewAsType(source, R.id.startAppBanner, "field 'adView'", Banner.class);

    }

    @Override
    public void unbind() {
    }

}
