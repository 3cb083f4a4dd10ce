/*
 * Tests SDCardHelper under Robolectric. Both copy methods must reproduce a 5000-byte random file
 * byte for byte, and only the fully mounted storage state counts as having a card.
 */
package org.vv.business;

import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SDCardHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bothCopiesKeepTheBytesExactly() throws Exception {
        byte[] data = new byte[5000];
        // A fixed seed makes the random content, and so any failure, repeatable.
        new Random(7).nextBytes(data);
        File in = tmp.newFile("in");
        Files.write(in.toPath(), data);
        File byStream = new File(tmp.getRoot(), "stream");
        File byChannel = new File(tmp.getRoot(), "channel");

        SDCardHelper.copyFile(in, byStream);
        SDCardHelper.copyFileChannel(in, byChannel);

        assertArrayEquals(data, Files.readAllBytes(byStream.toPath()));
        assertArrayEquals(data, Files.readAllBytes(byChannel.toPath()));
    }

    @Test
    public void onlyMountedStorageCounts() {
        // Read-only mounting must count as no card, and then no space is reported even when zero
        // bytes are requested.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(SDCardHelper.hasSDCard());
        assertFalse(SDCardHelper.isAvaiableSpace(0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(SDCardHelper.hasSDCard());
    }
}
