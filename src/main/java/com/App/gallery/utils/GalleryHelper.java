/*
 * Lazily created shared instance for density conversion and short Snackbar messages; dpToPx scales
 * through the context's display metrics and rounds to whole pixels.
 */
package com.App.gallery.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * Screen measures and messages shared by the gallery's screens and adapters.
 */
public class GalleryHelper {

    private static GalleryHelper instance;

    public static GalleryHelper getInstance() {
        if (instance == null) {
            instance = new GalleryHelper();
        }
        return instance;
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public int dpToPx(Context context, int dp) {
        // applyDimension multiplies dp by the screen density before rounding: 16 dp gives 32 px at
        // density 2.0 and 24 px at 1.5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context)));
    }

    public void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
