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
import g.j.a.a;
import g.j.a.i_2;
import g.j.a.m_2;
import g.j.a.r_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches gift resources into cacheDir/download when started.
 */
public class PyuDownloadService extends Service {
    /**
     * Names that are queued or in flight; each name is stored as both key and value.
     */
    public final ConcurrentHashMap<String, String> downloadTags = new ConcurrentHashMap<>();


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File cacheDir = this.getCacheDir();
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
        // No extra means every gift in the session; otherwise only the single resource parsed from
        // the JSON is considered.
        if (TextUtils.isEmpty(resJson)) {
            giftList = UserSession.getInstance().getGiftList();
        } else {
            giftList = new ArrayList<>();
            giftList.add(GsonUtil.getInstance().fromJson(resJson, PyuGiftResource.class));
        }
        if (CommonUtils.isListEmpty(giftList)) {
            return Service.START_NOT_STICKY;
        }
        List<a> tasks = new ArrayList<>();

        for (PyuGiftResource res : giftList) {
            fileName = dir + res.getName();
            File gift = new File(fileName);
            // Names such as "../x" that resolve outside the download folder are skipped.
            if (!isInsideDir(fileDir, gift)) {
                continue;
            }
            // Queued only if the user has spent before, the file is missing, it is not already
            // queued, and the balance covers its diamond cost. contains() on ConcurrentHashMap
            // tests values, which works only because each name is its own value.
            if (UserSession.getInstance().getUserInfo().getTotalCost() > 0L
                    && !gift.exists() && !downloadTags.contains(res.getName())
                    && res.getDiamond()<=UserSession.getInstance().getUserInfo().getBalance()
            ) {
                downloadTags.put(res.getName(), res.getName());
                a task = r_2.d().c(res.getResUrl());
                task.h(fileName);
                // Asks the server for an unencoded body so the saved file holds the raw resource
                // bytes.
                task.d("Accept-Encoding", "identity");
                task.s(res.getName());
                tasks.add(task);
            }
        }
        if (CommonUtils.isListEmpty(tasks)) {
            return Service.START_NOT_STICKY;
        }
        i_2 listener = createDownloadListener();
        m_2 queue = new m_2(listener);
        queue.c(0);
        queue.a(tasks);
        queue.b(3);
        queue.d(false);
        queue.e();
        // If the process is killed, Android restarts the service and hands it this same intent
        // again.
        return Service.START_REDELIVER_INTENT;
    }

    private static boolean isInsideDir(File baseDir, File target) {
        try {
            // The trailing separator stops a sibling such as "download2" from passing the prefix
            // test; an IOException counts as outside.
            String base = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public final i_2 createDownloadListener() {
        return new i_2() {

            @Override
            public void d(a task, Throwable cause) {
                // Dropping the name lets a later start queue this resource again.
                downloadTags.remove(task.getTag());
            }

            @Override
            public boolean e() {
                return false;
            }

            @Override
            public void i(a task, Throwable cause, int errorCode, int message) {
                super.i(task, cause, errorCode, message);
            }

            @Override
            public void j(a task) {
                super.j(task);
            }

            @Override
            public void a(a task) {

            }

            @Override
            public void f(a task, int readBytes, int totalBytes) {

            }

            @Override
            public void g(a task, int bytesComplete, int totalBytes) {

            }

            @Override
            public void h(a task, int bytesComplete, int totalBytes) {
            }

            @Override
            public void k(a task) {
            }

            @Override
            public void b(a task) {
                // Frees the name here as well, so the downloadTags guard only lasts while a task
                // is pending.
                downloadTags.remove(task.getTag());
                LiveEventBus.get("yu_svg_down_load_success").post("complete");
            }

            @Override
            public void c(a task, String eTag, boolean isFcb, int preDowned, int totalDowned) {
                super.c(task, eTag, isFcb, preDowned, totalDowned);
            }


        };
    }
}
