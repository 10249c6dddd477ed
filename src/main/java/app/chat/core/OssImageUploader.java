/*
 * Uploads local images to Alibaba Cloud OSS for the app. The uploader first compresses every input
 * with Luban into an "image_cache" folder under the app cache. It then sends the files one at a
 * time to the bucket named in the user's server config, under keys made from the folder, an id
 * prefix, a timestamp and the pixel size. Per-file progress, the resulting URL on the configured
 * image domain, or a failure are reported through UploadCallback. Credentials come from the
 * backend token endpoint through a fresh client for each batch, and compressed copies are deleted
 * after each successful upload.
 */
package app.chat.core;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chat.peryu.base.PyuApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;

public final class OssImageUploader {

    private OssImageUploader() {
    }

    /**
     * The holder class is loaded, and the single instance created, only on first call; JVM class
     * initialisation makes that creation thread-safe.
     */
    public static OssImageUploader getInstance() {
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        private static final OssImageUploader INSTANCE = new OssImageUploader();

        public static OssImageUploader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * onUploaded and onUploadFailed fire once per file, not once per batch. The fileIndex passed
     * to onProgress is 1-based.
     */
    public interface UploadCallback {
        void onUploaded(String imgUrl);
        void onProgress(int fileIndex, long currentSize, long totalSize);
        void onUploadFailed(String message);
    }

    /**
     * Returns null if the cache dir cannot be made or compression throws; the caller then reports
     * a failure and stops.
     */
    private List<String> compressImages(Context context, List<String> imagePaths) {
        // Returns null when there is no cache dir, when the image_cache folder cannot be used, or
        // when compression throws; uploadImages then reports a single failure and uploads nothing.
        File outputDir = context.getCacheDir();

        if (outputDir == null) {
            return null;
        }
        File cacheDir = new File(outputDir, "image_cache");

        // mkdirs returns false when the folder already exists, so the extra checks accept an
        // existing directory and reject only a missing folder or a plain file with that name.
        if(!cacheDir.mkdirs() && (!cacheDir.exists() || !cacheDir.isDirectory())){
            return null;
        }

        List<String> compressedPaths = new ArrayList<>(imagePaths.size());
        try {
            Luban.Builder compressorBuilder = Luban.with(context);
            compressorBuilder.load(imagePaths);
            // Luban leaves images under 100 KB uncompressed.
            compressorBuilder.ignoreBy(100);
            compressorBuilder.setTargetDir(cacheDir.getPath());

            // Luban's get() compresses synchronously on the calling thread. Together with the
            // blocking wait in uploadImages, this means the whole upload must run off the main
            // thread.
            for(File file : compressorBuilder.get()){
                compressedPaths.add(file.getAbsolutePath());
            }

            return compressedPaths;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void uploadImages(Context context, List<String> uploadPaths, String ossFolder, String lastFileId, UploadCallback uploadCallback) {

        OSS oss = createOssClient();
        final String bucketName = UserSession.getInstance().getBasicData().getOssBucketName();
        List<String> compressedPaths = compressImages(context, uploadPaths);

        if (compressedPaths == null) {
            uploadCallback.onUploadFailed(null);
            return;
        }

        // A one-element array lets the progress lambda read the loop's current index, which a
        // plain local variable could not provide because it changes on every pass.
        final int [] fileIndex = new int[]{0};
        for(final String path : compressedPaths){
            fileIndex[0]++;
            final String objectKey  = buildObjectKey(path, ossFolder, lastFileId);

            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, path);
            put.setProgressCallback((request, currentSize, totalSize) -> uploadCallback.onProgress(fileIndex[0], currentSize, totalSize));

            // Each put is started asynchronously but then awaited before the loop moves on.
            // Uploads therefore run strictly in order, and fileIndex[0] still matches the file
            // whose progress is reported. A failed file does not stop the remaining ones.
            OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                    final String domain = UserSession.getInstance().getBasicData().getImageDomain();
                    // The public URL is the configured image domain plus the object key, e.g.
                    // domain + "/avatar/abc_1700000000000_1080_1920.jpg".
                    uploadCallback.onUploaded(domain + "/" + request.getObjectKey());

                    final String path = request.getUploadFilePath();
                    final File file = new File(path);
                    // Only files under the image_cache path are deleted, so inputs that were
                    // returned without a copy in the cache folder stay untouched.
                    if(file.isFile() && file.exists() && path.contains("image_cache")){
                        file.delete();
                    }
                }
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    uploadCallback.onUploadFailed(null);

                    if (clientException != null) {
                        // 客户端异常，例如网络异常等。
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务端异常。
                        serviceException.printStackTrace();
                    }
                }
            });

            // 等待上传完成
            task.waitUntilFinished();
        }
    }

    /**
     * Reads only the image bounds, without decoding pixels, to put the size in the key. For folder
     * "avatar", a 1080×1920 "x.jpg" and an id longer than 26 characters, the key is "avatar/<first
     * 26 chars>_<millis>_1080_1920.jpg".
     */
    private String buildObjectKey(String path, String ossFolder, String lastFileId){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        final int width = options.outWidth;
        final int height = options.outHeight;
        final long timestamp = System.currentTimeMillis();
        // With no dot, lastIndexOf returns -1, so the whole path becomes the suffix.
        final String suffix = path.substring(path.lastIndexOf(".") + 1);
        final String fileKey = lastFileId.substring(0, Math.min(26, lastFileId.length()));
        return String.format(Locale.US, "%s/%s_%d_%d_%d.%s", ossFolder, fileKey, timestamp, width, height, suffix);
    }

    /**
     * The client gets a 30 s connect timeout, a 15 s socket timeout, at most 5 parallel requests
     * and 2 retries. OSS SDK logging is switched off globally.
     */
    private OSS createOssClient() {
        final ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 设置全局网络连接超时时间
        conf.setSocketTimeout(15 * 1000); // 设置全局socket超时时间
        conf.setMaxConcurrentRequest(5); // 设置最大并发请求数
        conf.setMaxErrorRetry(2); // 设置失败请求重试次数

        OSSLog.disableLog();
        // OSSAuthCredentialsProvider fetches temporary credentials from this backend URL. The
        // endpoint, like the bucket and image domain, comes from the user's server config, so that
        // config must be loaded before any upload.
        final String stsUrl = AppConfig.BASE_URL + "/smth/peryu/common/aliyun-oss/token";
        final String endPoint = UserSession.getInstance().getBasicData().getOssEndpoint();
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(stsUrl);
        return new OSSClient(PyuApp.appContext, endPoint, credentialProvider, conf);
    }
}
