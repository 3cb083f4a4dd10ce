/*
 * Saves a 30x20 bitmap under Robolectric and checks that the PNG lands in the named folder of
 * external storage and decodes back to 30 by 20.
 */
package org.vv.business;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {
    @Test
    public void savedImageLiesInTheNamedFolderAndDecodesToTheBitmapSize() {
        File file = ScreenShot.saveImage(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), "images");

        // getCacheDir("images") must resolve to that folder directly under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "images"), file.getParentFile());
        Bitmap decoded = BitmapFactory.decodeFile(file.getPath());
        assertEquals(30, decoded.getWidth());
        assertEquals(20, decoded.getHeight());
    }
}
