/*
 * Copies a bundled VIP dialog video from the app assets into a download folder under the cache
 * directory, so that it can be read from a file path. getVideoCachePath builds the target path and
 * creates the folder, copyVideoAssetIfMissing decides whether to copy, and writeStream copies the
 * bytes.
 */
package app.chat.core;

import android.content.res.AssetManager;

import com.chat.peryu.base.PyuApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VipVideoCache {
    /**
     * Copies the bundled video into the cache once. An existing file is never overwritten; a file
     * left by a copy that failed partway is removed.
     */
    public static void copyVideoAssetIfMissing() {
        String videoNamePath = getVideoCachePath();
        if (new File(videoNamePath).exists()) {
            return;
        }
        AssetManager assetManager = PyuApp.appContext.getAssets();
        try {
            // The copy goes ahead only when listing this asset name returns no entries.
            if (assetManager.list("pryu_dialog_vip_center_bg.mp4").length > 0) {
                return;
            }
            InputStream videoInputStream = assetManager.open("pryu_dialog_vip_center_bg.mp4");
            writeStream(videoNamePath, videoInputStream);
        } catch (Exception e) {
            e.printStackTrace();
            new File(videoNamePath).delete();
        }
    }

    /**
     * Creates the download folder if it is absent, as a side effect of building the path.
     */
    public static String getVideoCachePath() {
        File fileDir = PyuApp.appContext.getCacheDir();
        if (fileDir != null) {
            File download = new File(fileDir, "download");
            if (!download.exists()) {
                download.mkdirs();
            }
            return download.getAbsolutePath() + File.separator + "pryu_dialog_vip_center_bg.mp4";
        }
        return "";
    }

    /**
     * Streams are always closed. FileNotFoundException is caught here; other
     * IOExceptions reach the caller.
     */
    public static void writeStream(String path, InputStream inputStream) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
            byte[] byteArr = new byte[4112];
            while (true) {
                // Each read fills at most the buffer, and only the c bytes actually read are
                // written. A return value of -1 marks the end of the stream, after which the
                // output is flushed.
                int c = inputStream.read(byteArr);
                if (c != -1) {
                    outputStream.write(byteArr, 0, c);
                } else {
                    outputStream.flush();
                    return;
                }
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } finally {
            // The nested finally blocks close the output even when closing the input throws.
            try {
                inputStream.close();
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
    }
}
