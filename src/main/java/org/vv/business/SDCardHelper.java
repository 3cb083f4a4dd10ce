/*
 * Static helpers for external storage: checking that it is mounted, creating and returning an app
 * folder under its root, comparing free space against a size, and copying one file to another. The
 * two copy methods do the same job by different means, one with FileChannel transfers and one with
 * a buffered stream loop. No state is shared; each method reads the storage state or opens its own
 * files on each call.
 */
package org.vv.business;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * SD卡相关的辅助类
 * 
 */
public class SDCardHelper {

    /** 判断SD卡是否存在 */
    public static boolean hasSDCard() {
        // True only when the state is exactly MEDIA_MOUNTED, so read-only or removed storage
        // reports false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 功能描述：获得sdcard cache路径
     * 返回类型：String
     * @param packageName
     * @return 缓存目录路径
     */
    public static String getCacheDir(String packageName) {
        // SD卡目录
        File root = Environment.getExternalStorageDirectory();
        // The folder path is built the same way as the returned string, so the caller gets the
        // directory just created, ending in a separator, e.g. root plus "/" plus the package name
        // plus "/".
        File dbFolder = new File(root + File.separator + packageName + File.separator);
        if (!dbFolder.exists()) {
            dbFolder.mkdirs();
        }
        return root + File.separator + packageName + File.separator;
    }

    /**
     * 功能描述：判断SD卡上的空间大小
     * 返回类型：boolean
     * @param i_filesize
     * @return 剩余空间是否大于 i_filesize
     */
    @SuppressLint("NewApi")
    public static boolean isAvaiableSpace(long i_filesize) {
        long SDCARD_AVAIABLE = 0l;
        boolean ishasSpace = false;
        // When storage is not mounted, the method returns false without querying StatFs.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);
            // API 18 and above use the long getters; older versions fall back to the int ones,
            // which are widened into long locals before the multiply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = statFs.getBlockSizeLong();
                long availableBlocks = statFs.getAvailableBlocksLong();
                SDCARD_AVAIABLE = availableBlocks * blockSize;
            } else {
                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();
                SDCARD_AVAIABLE = availableBlocks * blockSize;
            }
            Log.d("剩余空间", "availableSpare = " + SDCARD_AVAIABLE);
            // The comparison is strict: with 1000 free blocks of 4096 bytes (4,096,000 bytes), a
            // request of 4,096,000 gives false and 4,095,999 gives true.
            if (SDCARD_AVAIABLE > i_filesize) {
                ishasSpace = true;
            }
        }
        return ishasSpace;
    }

    /**
     * 功能描述：采用FileChannel复制文件
     * 返回类型：void
     * @param in
     * @param out
     */
    public static void copyFileChannel(File in, File out) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel fileInputChannel = null;
        FileChannel fileOutputChannel = null;
        try {
            fileInputStream = new FileInputStream(in);
            fileOutputStream = new FileOutputStream(out);
            fileInputChannel = fileInputStream.getChannel();
            fileOutputChannel = fileOutputStream.getChannel();
            // transferTo may move fewer bytes than asked, so it repeats from where the last one
            // stopped until the whole source is copied. The target is truncated when it is opened.
            long size = fileInputChannel.size();
            long done = 0;
            // moved starts at 1 so the first pass runs; a transfer that returns 0 ends the loop
            // even if done is still below size. An empty source skips the loop and leaves an empty
            // target.
            long moved = 1;
            while (done < size && moved > 0) {
                moved = fileInputChannel.transferTo(done, size - done, fileOutputChannel);
                done += moved;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // All four closes share one try, so an exception from an earlier close skips the ones
            // after it.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileInputChannel != null) {
                    fileInputChannel.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (fileOutputChannel != null) {
                    fileOutputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能描述：采用IO流复制文件 返回类型：void
     * @param in
     * @param out
     */
    public static void copyFile(File in, File out) {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            inStream = new BufferedInputStream(new FileInputStream(in));
            outStream = new BufferedOutputStream(new FileOutputStream(out));
            int length;
            // Each read fills at most 2048 bytes; only length bytes are written, so a short final
            // chunk carries no leftover data from the previous pass.
            byte[] buf = new byte[1024 * 2];
            while ((length = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, length);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered output stream flushes its remaining bytes to the file.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
