// Stand-in for the StartApp ad banner (an ad service, not rebuilt): a plain view that loads no ad.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
