/*
 * Downloads gift resource files into a download folder under the app cache, running as a started
 * service that cannot be bound. Each start command picks either one resource sent as JSON in the
 * intent or the session's whole gift list. It keeps the entries that resolve inside the folder and
 * pass the spending, presence and balance checks, then queues them for parallel download.
 * downloadTags holds the names in flight: a name is added before queueing and removed when its
 * task completes or fails, and the service stops itself once the map empties.
 */
package com.chat.peryu.base.pbaseu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.core.CommonUtils;
import app.chat.core.GsonUtil;
import app.chat.core.UserSession;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PyuDownloadService extends Service {
    /**
     * Key and value are both the resource name. contains() in the check below tests values, which
     * here equal the keys.
     */
    public final ConcurrentHashMap<String, String> downloadTags = new ConcurrentHashMap<>();


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File cacheDir = this.getCacheDir();
        // Without a cache directory there is nowhere to write, so the command ends without asking
        // for a restart.
        if (cacheDir == null) {
            return START_NOT_STICKY;
        }

        File fileDir = new File(cacheDir, "download");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        return this.startDownloads(intent, fileDir);
    }


    public final int startDownloads(Intent intent, File fileDir) {
        final String sep = File.separator;
        String dir = fileDir.getAbsolutePath() + sep;
        String fileName;
        String resJson = intent.getStringExtra("Service_Resource");
        List<PyuGiftResource> giftList;
        // A missing or empty extra falls back to the session list; otherwise the list holds just
        // the one decoded resource.
        if (TextUtils.isEmpty(resJson)) {
            giftList = UserSession.getInstance().getGiftList();
        } else {
            giftList = new ArrayList<>();
            giftList.add(GsonUtil.getInstance().fromJson(resJson, PyuGiftResource.class));
        }
        if (CommonUtils.isListEmpty(giftList)) {
            return Service.START_NOT_STICKY;
        }
        List<BaseDownloadTask> tasks = new ArrayList<>();

        for (PyuGiftResource res : giftList) {
            fileName = dir + res.getName();
            File gift = new File(fileName);
            // Skips names that resolve outside the folder, such as one containing ../ segments.
            if (!isInsideDir(fileDir, gift)) {
                continue;
            }
            // All four checks must hold: the user has spent something, the file is absent, the
            // name is not already queued, and its diamond price is within the balance. For
            // example, a price of 150 against a balance of 100 is skipped.
            if (UserSession.getInstance().getUserInfo().getTotalCost() > 0L
                    && !gift.exists() && !downloadTags.contains(res.getName())
                    && res.getDiamond()<=UserSession.getInstance().getUserInfo().getBalance()
            ) {
                // Tagged before the queue starts, so a repeated start command skips this name
                // while it is in flight.
                downloadTags.put(res.getName(), res.getName());
                BaseDownloadTask task = FileDownloader.getImpl().create(res.getResUrl());
                task.setPath(fileName);
                // Asks the server for the body without any content encoding.
                task.addHeader("Accept-Encoding", "identity");
                // The tag is the map key that the listener removes on completion or error.
                task.setTag(res.getName());
                tasks.add(task);
            }
        }
        if (CommonUtils.isListEmpty(tasks)) {
            return Service.START_NOT_STICKY;
        }
        FileDownloadListener listener = createDownloadListener();
        FileDownloadQueueSet queue = new FileDownloadQueueSet(listener);
        queue.setCallbackProgressTimes(0);
        queue.downloadTogether(tasks);
        // These settings are applied to every task when start() runs, so setting them after
        // downloadTogether still takes effect.
        queue.setAutoRetryTimes(3);
        queue.setForceReDownload(false);
        queue.start();
        // If the process dies with downloads queued, the system restarts the service with this
        // same intent.
        return Service.START_REDELIVER_INTENT;
    }

    private static boolean isInsideDir(File baseDir, File target) {
        try {
            // The trailing separator stops a sibling prefix from passing: /cache/downloadOld/a
            // does not start with /cache/download/. Any IOException counts as outside.
            String base = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public final FileDownloadListener createDownloadListener() {
        return new FileDownloadListener() {

            @Override
            public void error(BaseDownloadTask task, Throwable cause) {
                // Dropping the failed name lets a later start command queue it again.
                downloadTags.remove(task.getTag());
                if (downloadTags.isEmpty()) {
                    PyuDownloadService.this.stopSelf();
                }
            }

            @Override
            public boolean isInvalid() {
                return false;
            }

            @Override
            public void retry(BaseDownloadTask task, Throwable cause, int errorCode, int message) {
                super.retry(task, cause, errorCode, message);
            }

            @Override
            public void started(BaseDownloadTask task) {
                super.started(task);
            }

            @Override
            public void blockComplete(BaseDownloadTask task) {

            }

            @Override
            public void paused(BaseDownloadTask task, int readBytes, int totalBytes) {

            }

            @Override
            public void pending(BaseDownloadTask task, int bytesComplete, int totalBytes) {

            }

            @Override
            public void progress(BaseDownloadTask task, int bytesComplete, int totalBytes) {
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                downloadTags.remove(task.getTag());
                // Posted once per finished file, not once per batch.
                LiveEventBus.get("yu_svg_down_load_success").post("complete");
                if (downloadTags.isEmpty()) {
                    PyuDownloadService.this.stopSelf();
                }
            }

            @Override
            public void connected(BaseDownloadTask task, String eTag, boolean isFcb, int preDowned, int totalDowned) {
                super.connected(task, eTag, isFcb, preDowned, totalDowned);
            }


        };
    }
}
