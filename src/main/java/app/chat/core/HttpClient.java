/*
 * Builds the app's single shared Retrofit client for the backend at AppConfig.BASE_URL. It sits on
 * an OkHttp client with a disk response cache, cookies kept in shared preferences, 25-second
 * timeouts, and Gson and RxJava 2 adapters. Every request passes the cache interceptor first. That
 * interceptor's chain.proceed runs the header interceptor and then, in debug builds, the body
 * logger, so the log shows the added headers. Callers reach the client through getRetrofit or
 * getInstance, and both return the one instance the nested holder creates.
 */
package app.chat.core;

import android.text.TextUtils;

import com.chat.peryu.base.PyuApp;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HttpClient {
    public final Retrofit retrofit;

    /**
     * Builds the OkHttp client, then the Retrofit client on top of it. The disk cache lives in
     * "HttpCache" under the app cache directory and is capped at 1024 * 1024 * 51 = 53,477,376
     * bytes (51 MiB).
     */
    public HttpClient() {
        // 缓存对象
        Cache cache = new Cache(new File(PyuApp.appContext.getCacheDir(), "HttpCache"), 1024 * 1024 * 51);
        // Server cookies are held in memory by SetCookieCache and written to shared preferences,
        // so they are sent again after a restart.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(PyuApp.appContext));

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);// 添加缓存对象
        builder.cookieJar(cookieJar); // 设置Cookie保存的位置
        // Application interceptors run in the order they are added, so the cache interceptor wraps
        // the header interceptor. The header interceptor therefore sees the request after any
        // FORCE_CACHE rewrite.
        builder.addInterceptor(createCacheInterceptor()); // 添加缓存拦截器
        builder.addInterceptor(createHeaderInterceptor()); // 添加请求头拦截器
        builder.connectTimeout(25, TimeUnit.SECONDS); // 设置连接超时时间
        builder.readTimeout(25, TimeUnit.SECONDS);// 设置读取超时时间
        builder.writeTimeout(25, TimeUnit.SECONDS); // 设置写的超时时间
        builder.retryOnConnectionFailure(true);  // 设置是否失败时重新连接

        // The logger is added last so it records the request exactly as it goes to the network,
        // headers included.
        if (AppConfig.isDebug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging); // 打印请求信息和返回的内容
        }

        OkHttpClient client = builder.build();

        Retrofit.Builder retrofit = new Retrofit.Builder();
        // The base URL is read once, here, so changing the "backend.url" property after the holder
        // is initialised has no effect.
        retrofit.baseUrl(AppConfig.BASE_URL);
        retrofit.client(client);
        retrofit.addConverterFactory(GsonConverterFactory.create());
        retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        this.retrofit = retrofit.build();
    }

    public static Retrofit getRetrofit() {
        return HttpClientHolder.getInstance().retrofit;
    }

    /**
     * The same Retrofit as getRetrofit.
     */
    public static Retrofit getInstance() {
        return getRetrofit();
    }

    /**
     * When the device is online, the request goes out unchanged. The response's Cache-Control is
     * then replaced by the request's own directives. When offline, the request is forced to the
     * cache.
     */
    public final Interceptor createCacheInterceptor() {
        return chain -> {
            String cacheControl;
            Response response;
            if (CommonUtils.isNetworkConnected(PyuApp.appContext)) {
                Request request = chain.request();
                response = chain.proceed(request);
                cacheControl = request.cacheControl().toString();
            } else {
                // 60 * 60 * 24 * 6 = 518,400 seconds. It is only written into the response header.
                // The forced request itself uses CacheControl.FORCE_CACHE.
                int maxStale = 60 * 60 * 24 * 6;  // 缓存六天
                Request.Builder builder = chain.request().newBuilder();
                // FORCE_CACHE allows only cached answers. With nothing cached, OkHttp returns a
                // 504 response instead of calling the network.
                builder.cacheControl(CacheControl.FORCE_CACHE);
                response = chain.proceed(builder.build());
                cacheControl = "public, only-if-cached, max-stale=" + maxStale;
            }

            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.header("Cache-Control", cacheControl);
            responseBuilder.removeHeader("Pragma");
            return responseBuilder.build();
        };
    }

    /**
     * The session is read anew for each request, so a new token, country or version applies
     * without rebuilding the client.
     */
    public final Interceptor createHeaderInterceptor() {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("X-Version", UserSession.getInstance().getAppVersion());
            builder.addHeader("X-Platform", "1021");
            builder.addHeader("X-DeviceId", CommonUtils.getAndroidId());
            builder.addHeader("X-Brand", CommonUtils.getBrand());
            builder.addHeader("X-Source", PyuApp.appStatus);
            builder.addHeader("X-Role", "1");
            builder.addHeader("X-Lang", CommonUtils.getLanguage());
            builder.addHeader("Content-Type", "application/json; charset=UTF-8");

            // The token header is sent only when a token is present, so requests made before login
            // carry no X-Access-Token.
            if(!TextUtils.isEmpty(UserSession.getInstance().getAccessToken())){
                builder.addHeader("X-Access-Token", UserSession.getInstance().getAccessToken());
            }

            if(!TextUtils.isEmpty(UserSession.getInstance().getCountryCode())){
                builder.addHeader("X-Country", UserSession.getInstance().getCountryCode());
            }

            // The country info is null until the first common-data answer arrives; the null check
            // keeps the request from failing.
            if(UserSession.getInstance().getCountryInfo() != null && !TextUtils.isEmpty(UserSession.getInstance().getCountryInfo().getRegion())){
                builder.addHeader("X-Region", UserSession.getInstance().getCountryInfo().getRegion());
            }
            return chain.proceed(builder.build());
        };
    }

    /**
     * The instance is created when this class is first initialised, which the JVM does once. This
     * makes the first getRetrofit call pay for the client setup.
     */
    public static class HttpClientHolder {
        public static final HttpClient instance = new HttpClient();

        public static HttpClient getInstance() {
            return instance;
        }
    }
}
