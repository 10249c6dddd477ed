// Stand-in for the Aliyun OSS Android SDK: upload progress in bytes (called on the upload thread).
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
