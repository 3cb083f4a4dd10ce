package org.vv.business;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture of a screen to external storage.
 */
public class ScreenShot {
    /**
     * Writes the bitmap as a PNG named by the current time into SDCardHelper.getCacheDir(dirName)
     * and returns that file.
     */
    public static File saveImage(Bitmap bitmap, String dirName) {
        File file = new File(SDCardHelper.getCacheDir(dirName), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
