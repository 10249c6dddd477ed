package app.sdk;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * The shared SDK modules set up at start: FileDownloader, which PyuDownloadService uses for the gift files.
 */
public final class SdkModule {

    public static void init(Context context) {
        FileDownloader.setup(context);
    }
}
