/*
 * Plays an animation file from the app's cache download folder in a full-screen, dimmed dialog
 * that back and outside taps cannot close. Callers go through create, which checks that the
 * activity is still alive and uses findDownloadedFile to resolve the path. create returns null if
 * either check fails. onCreate sets up the window and the AnimView, registers the listener and
 * only then starts playback. The dialog closes itself when playback completes or fails, or when
 * starting it throws.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.qgame.animplayer.AnimView;

import app.bootstrap.LayoutRes2;
import app.bootstrap.StyleRes;
import app.bootstrap.ViewIdRes;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

/**
 * 动画对话框
 */
public class AnimationDialog extends Dialog {
    public Activity activity;
    /**
     * Absolute path of a file that existed when create resolved it through findDownloadedFile.
     */
    public final String filePath;
    public AnimView animView;

    /**
     * 构造函数
     */
    public AnimationDialog(Activity activity, String filePath) {
        super(activity, StyleRes.fullScreenDialog);
        this.activity = activity;
        this.filePath = filePath;

    }

    /**
     * 创建对话框实例
     */
    public static AnimationDialog create(Activity activity, String fileName) {
        // Returns null instead of a dialog when the activity is finishing or destroyed, so callers
        // must null-check before calling show.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }

        String downloadedPath = findDownloadedFile(activity, fileName);
        // An empty result means the file is not on disk, and no dialog is built in that case.
        if (TextUtils.isEmpty(downloadedPath)) {
            return null;
        }
        return new AnimationDialog(activity, downloadedPath);
    }

    /**
     * 查找下载文件
     */
    public static String findDownloadedFile(Context context, String fileName) {
        // A null cache directory gives the same empty result as a missing file.
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return "";
        }
        
        // Files are looked up under the cache's download folder. A missing folder is created here,
        // but the call still returns empty because a new folder cannot hold the file yet.
        File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
            return "";
        }
        
        // Example: a cache folder C and the name a.mp4 give C/download/a.mp4, which is returned
        // only if that file exists.
        String filePath = downloadDir.getAbsolutePath() + File.separator + fileName;
        File targetFile = new File(filePath);
        return targetFile.exists() ? filePath : "";
    }


    public Activity getActivity() {
        return this.activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.dialogAnimation);

        // 设置窗口属性
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background plus a MATCH_PARENT layout let the animation cover the whole
        // screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // 配置窗口标志
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The 0.4 dim only takes effect together with the FLAG_DIM_BEHIND flag added below.
        layoutParams.dimAmount = 0.4f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // 设置对话框特性
        setCancelable(false);
        // Back presses and outside taps are both ignored, so only the listener's complete and
        // failed callbacks or a start error close the dialog.
        setCanceledOnTouchOutside(false);

        // 初始化动画视图
        this.animView = findViewById(ViewIdRes.anim_view);
        animView.setScaleType(ScaleType.FIT_CENTER);
        animView.supportMask(true, true);

        // 设置动画监听器并启动动画
        this.setupAnimListener();
        // The listener is registered before playback starts, so an immediate failure or completion
        // still dismisses the dialog.
        this.playAnimation();
    }

    /**
     * 设置动画监听器
     */
    public final void setupAnimListener() {
        this.animView.setAnimListener(new IAnimListener() {
            @Override
            public void onVideoComplete() {
                // This override and onFailed close the dialog; the other events are ignored.
                AnimationDialog.this.dismiss();
            }

            @Override
            public void onVideoRender(int type, AnimConfig error) {

            }

            @Override
            public void onVideoStart() {

            }

            // Returning true lets playback continue with the parsed config.
            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                return true;
            }

            @Override
            public void onFailed(int x, String y) {
                AnimationDialog.this.dismiss();
            }

            @Override
            public void onVideoDestroy() {

            }
        });
    }

    public final void playAnimation() {
        // Any exception from creating the file or starting playback closes the dialog and prints
        // the stack trace, instead of reaching onCreate.
        try {
            File file = new File(this.filePath);
            this.animView.startPlay(file);
        } catch (Exception e) {
            this.dismiss();
            e.printStackTrace();
        }
    }


}
