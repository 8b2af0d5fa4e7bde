// Stand-in for the over-scroll decorator's helper (the served one takes AndroidX's RecyclerView, not
// the support library's): lists keep their plain scrolling, with no bounce.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
    }
}
