// Stand-in for the Aliyun OSS Android SDK's client, working against the backend stand-in: an upload
// gets STS credentials from the provider, then PUTs the file's bytes to
// <scheme://host:port of the provider's URL>/oss/<objectKey> (header x-oss-security-token: the STS
// token, Authorization: "OSS <AccessKeyId>:"), where the backend serves them. The endpoint and bucket
// are not used. Runs on its own threads; the callback runs there too.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Unlike the SDK, the upload is not signed: the Authorization header carries the AccessKeyId with
 * an empty signature, and the secret key and the Context are never used. Only IOExceptions are
 * retried, so with maxErrorRetry at its default of 2 a failing network gets three attempts before
 * a ClientException. Any non-2xx answer fails at once as a ServiceException whose error code is
 * just the HTTP status (for example "403") and whose host id is the upload host, where the SDK
 * reads these from the server's XML error body.
 */
public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final int maxErrorRetry;
    private final OkHttpClient http;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.maxErrorRetry = conf.getMaxErrorRetry();
        this.http = new OkHttpClient.Builder()
                .connectTimeout(conf.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        this.executor = Executors.newFixedThreadPool(Math.max(1, conf.getMaxConcurrentRequest()), r -> {
            Thread t = new Thread(r, "oss-upload");
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask<>(executor.submit(() -> {
            try {
                PutObjectResult result = putObject(request);
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
                return result;
            } catch (ClientException e) {
                if (callback != null) {
                    callback.onFailure(request, e, null);
                }
                throw e;
            } catch (ServiceException e) {
                if (callback != null) {
                    callback.onFailure(request, null, e);
                }
                throw e;
            }
        }));
    }

    private PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("file not found: " + file);
        }
        OSSFederationToken token = credentialProvider.getFederationToken();
        String address = credentialProvider instanceof OSSAuthCredentialsProvider
                ? ((OSSAuthCredentialsProvider) credentialProvider).getAuthServerUrl() : endpoint;
        HttpUrl base = address == null ? null : HttpUrl.parse(address);
        if (base == null) {
            throw new ClientException("no upload address");
        }
        HttpUrl url = new HttpUrl.Builder().scheme(base.scheme()).host(base.host()).port(base.port())
                .addPathSegment("oss").addPathSegments(request.getObjectKey()).build();
        OSSLog.logDebug("PUT " + url);
        Request put = new Request.Builder().url(url)
                .header("x-oss-security-token", token.getSecurityToken())
                .header("Authorization", "OSS " + token.getTempAK() + ":")
                .put(fileBody(request, file)).build();
        for (int attempt = 0; ; attempt++) {
            try (Response response = http.newCall(put).execute()) {
                String requestId = response.header("x-oss-request-id");
                if (!response.isSuccessful()) {
                    String raw = response.body() == null ? "" : response.body().string();
                    throw new ServiceException(response.code(), response.message(), String.valueOf(response.code()),
                            requestId, url.host(), raw);
                }
                return new PutObjectResult(response.code(), response.header("ETag"), requestId);
            } catch (IOException e) {
                if (attempt >= maxErrorRetry) {
                    throw new ClientException("upload failed: " + e.getMessage(), e);
                }
            }
        }
    }

    /** The file's bytes, reporting progress to the request's progress callback. */
    private static RequestBody fileBody(PutObjectRequest request, File file) {
        String name = file.getName().toLowerCase();
        MediaType type = MediaType.parse(name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        sink.write(buffer, 0, n);
                        done += n;
                        if (request.getProgressCallback() != null) {
                            request.getProgressCallback().onProgress(request, done, total);
                        }
                    }
                }
            }
        };
    }
}
