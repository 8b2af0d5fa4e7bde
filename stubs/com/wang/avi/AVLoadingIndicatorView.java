// Stand-in for the AVLoadingIndicatorView library (not served): a plain spinner that b() shows and
// a() hides.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b() {
        setVisibility(View.VISIBLE);
    }

    public void a() {
        setVisibility(View.GONE);
    }
}
