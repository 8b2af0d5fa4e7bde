/*
 * Lazily created singleton whose three public methods differ only in target package and display
 * name. share wraps the file in a FileProvider URI and targets that one app, falling back to a
 * Snackbar when the app is absent.
 */
package com.TelvaNix.FiltoCamFilterPhoto.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

/**
 * Hands an image file to one social app through a share intent and a content URI.
 */
public class ShareHelper {

    private static ShareHelper instance;

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void shareFacebook(Activity activity, String path, View view) {
        share(activity, path, view, "com.facebook.katana", "Facebook");
    }

    public void shareTwitter(Activity activity, String path, View view) {
        share(activity, path, view, "com.twitter.android", "Twitter");
    }

    public void shareInstagram(Activity activity, String path, View view) {
        share(activity, path, view, "com.instagram.android", "Instagram");
    }

    private void share(Activity activity, String path, View view, String packageName, String appName) {
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity is null when no installed activity of that package accepts the intent.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Snackbar.make(view, appName + " is not installed", Snackbar.LENGTH_LONG).show();
        }
    }
}
