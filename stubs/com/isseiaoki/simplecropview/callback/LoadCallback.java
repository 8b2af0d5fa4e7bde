// Stand-in for the crop view library (not served): hears the end of CropImageView.startLoad.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
