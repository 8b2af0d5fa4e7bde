// Stand-in for the crop view library (not served): shows its bitmap fitted, outlines the crop
// frame while guides are on, loads a Uri's image, and crops the largest centred rectangle of the
// chosen ratio (the whole image for FREE). Frames can't be dragged.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.InputStream;

public class CropImageView extends ImageView {

    public enum CropMode {
        SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9), FREE(0, 0);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum ShowMode {
        SHOW_ALWAYS, NOT_SHOW
    }

    private Bitmap bitmap;
    private int ratioX;
    private int ratioY;
    private boolean cropEnabled;
    private ShowMode guideShowMode = ShowMode.NOT_SHOW;
    private ShowMode handleShowMode = ShowMode.NOT_SHOW;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(4);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.ratioX, mode.ratioY);
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    /** Decodes the Uri's image into this view, then tells the callback. */
    public void startLoad(final Uri uri, final LoadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                // Decoding happens on the main thread inside this posted Runnable, whereas the
                // library's startLoad decodes on a background executor and only delivers the
                // result on the main thread.
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    loaded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (loaded == null) {
                    callback.onError();
                } else {
                    setImageBitmap(loaded);
                    callback.onSuccess();
                }
            }
        });
    }

    /** Cuts the crop frame out of the bitmap and hands it to the callback; nothing is saved here. */
    public void startCrop(Uri saveUri, final CropCallback cropCallback, Object saveCallback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null || bitmap.isRecycled()) {
                    cropCallback.onError();
                    return;
                }
                Rect frame = cropFrame();
                cropCallback.onSuccess(Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height()));
            }
        });
    }

    /** The largest rectangle of the chosen ratio centred in the bitmap, in its pixels. */
    private Rect cropFrame() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) {
                width = Math.max(1, height * ratioX / ratioY);
            } else {
                height = Math.max(1, width * ratioY / ratioX);
            }
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || !cropEnabled
                || (guideShowMode == ShowMode.NOT_SHOW && handleShowMode == ShowMode.NOT_SHOW)) {
            return;
        }
        RectF frame = new RectF(cropFrame());
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }
}
