// Stand-in for the Aliyun OSS Android SDK: fetches STS credentials from the app server's token URL
// (GET, plain JSON {StatusCode: 200, AccessKeyId, AccessKeySecret, SecurityToken, Expiration}).
// OSSClient also uploads to this URL's scheme://host:port (see OSSClient).
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call makes a fresh GET with no caching, unlike the SDK, which reuses a token until it nears
 * its Expiration.
 */
public class OSSAuthCredentialsProvider implements OSSCredentialProvider {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final String authServerUrl;

    public OSSAuthCredentialsProvider(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }

    public String getAuthServerUrl() {
        return authServerUrl;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        String body;
        try (Response response = HTTP.newCall(new Request.Builder().url(authServerUrl).get().build()).execute()) {
            body = response.body() == null ? "" : response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            throw new ClientException("STS token request failed: " + e.getMessage(), e);
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("StatusCode") != 200) {
                throw new ClientException("ErrorCode: " + json.optString("ErrorCode") + "| ErrorMessage: " + json.optString("ErrorMessage"));
            }
            return new OSSFederationToken(json.getString("AccessKeyId"), json.getString("AccessKeySecret"),
                    json.getString("SecurityToken"), json.optString("Expiration"));
        } catch (JSONException e) {
            throw new ClientException("bad STS token answer: " + body, e);
        }
    }
}
