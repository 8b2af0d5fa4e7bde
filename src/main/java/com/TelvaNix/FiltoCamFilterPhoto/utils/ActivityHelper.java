/*
 * The dialog is shown in the constructor, so create both builds and displays it; the returned
 * helper is the only handle that can dismiss it.
 */
package com.TelvaNix.FiltoCamFilterPhoto.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A loading dialog that covers an activity from its creation until the screen is ready.
 */
public class ActivityHelper {

    private final ProgressDialog dialog;

    private ActivityHelper(Activity activity) {
        dialog = new ProgressDialog(activity);
        // Back presses and outside taps cannot close it; only dismiss does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static ActivityHelper create(Activity activity) {
        return new ActivityHelper(activity);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
