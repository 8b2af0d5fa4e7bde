// Stand-in for the shrunk over-scroll bounce helper (the served one needs AndroidX): lists keep
// their plain scrolling, with no bounce.
package a.a.a.a.a;

import android.support.v7.widget.RecyclerView;

public class g {

    public static void a(RecyclerView recyclerView, int orientation) {
    }
}
