/*
 * Singleton image store: init records the app cache folder, the loadBitmap variants decode files,
 * and every save goes through write. write compresses to JPEG and returns the absolute path, or
 * null on an I/O failure. Cache saves get unique temporary names, while public saves use the given
 * name or a unique one. addToGallery then asks the media scanner to index the file.
 */
package com.TelvaNix.FiltoCamFilterPhoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes image files and writes bitmaps to the app's cache or to the pictures folder.
 */
public class CacheManager {

    private static CacheManager instance;
    /**
     * Null until init runs; File.createTempFile then falls back to the system temp folder.
     */
    private File cacheDir;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Called once by the application, so that files can be written to its cache.
     */
    public void init(Context context) {
        cacheDir = context.getCacheDir();
    }

    public Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public Bitmap loadBitmap(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the image scaled down, keeping its aspect ratio, to fit maxWidth by maxHeight.
     */
    public Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the halved result would still cover both limits. Example:
        // 4000x3000 into 1000x1000 stops at 2, because 3000/4 is under 1000, so decoding yields
        // 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Continuing the example, min(1000/2000, 1000/1500) is 0.5, giving 1000x750; taking the
        // smaller ratio keeps both sides within their limits.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // The image already fits, and images are never enlarged.
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        // The intermediate bitmap is freed, since only the scaled copy is returned.
        bitmap.recycle();
        return scaled;
    }

    public String saveBitmap(Bitmap bitmap) {
        return write(bitmap, cacheDir, null);
    }

    public String saveToCache(Bitmap bitmap) {
        return saveBitmap(bitmap);
    }

    /**
     * Writes the bitmap to a new file in the pictures folder, named fileName or, if null, a new unique name.
     */
    public String saveImage(Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return write(bitmap, dir, fileName);
    }

    public void addToGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    private String write(Bitmap bitmap, File dir, String fileName) {
        try {
            // A given name replaces any existing file of that name, because FileOutputStream
            // truncates it.
            File file = fileName == null ? File.createTempFile("IMG_", ".jpg", dir) : new File(dir, fileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
