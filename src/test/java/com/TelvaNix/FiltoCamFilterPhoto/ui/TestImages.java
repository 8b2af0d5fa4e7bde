/*
 * Writes a blank bitmap of the given size as a JPEG into the test's temporary folder and returns
 * its path, giving pages that decode from disk a real image of known dimensions.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import android.graphics.Bitmap;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the image files that the pages under test open.
 */
final class TestImages {

    private TestImages() {
    }

    static String write(TemporaryFolder folder, String name, int width, int height) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
