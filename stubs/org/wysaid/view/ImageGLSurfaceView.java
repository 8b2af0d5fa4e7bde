// Stand-in for the GPU filter renderer's view (not rebuilt: a renderer): a plain view that reports
// its surface once attached, keeps the bitmap, filter config and intensity it is given, and hands
// back an unfiltered copy of the bitmap as the result.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class ImageGLSurfaceView extends View {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap result);
    }

    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private Bitmap bitmap;
    private String filterConfig;
    private float filterIntensity = 1.0f;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.surfaceCreated();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    /** Hands the result to the callback: here a copy of the bitmap, as no filter is drawn. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // The callback runs at once on the calling thread, whereas the library queues the read on
        // its GL thread and calls back from there.
        callback.get(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
    }

    /** Releases the bitmap. */
    public void release() {
        bitmap = null;
    }
}
