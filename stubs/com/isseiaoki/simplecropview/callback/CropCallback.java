// Stand-in for the crop view library (not served): receives the bitmap cut by CropImageView.startCrop.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
