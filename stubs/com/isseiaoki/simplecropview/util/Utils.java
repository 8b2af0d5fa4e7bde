// Stand-in for the crop view library (not served): the image Uri of a picker's result.
package com.isseiaoki.simplecropview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /**
     * Returns the result's Uri, keeping read access to it where the picker offered that for good.
     */
    public static Uri ensureUriPermission(Context context, Intent intent) {
        Uri uri = intent.getData();
        if ((intent.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return uri;
    }
}
