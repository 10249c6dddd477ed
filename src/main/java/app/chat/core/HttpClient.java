package app.chat.core;

import android.text.TextUtils;

import com.chat.peryu.base.PyuApp;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import n.d_2;
import n.e_2;
import n.z;

import okhttp3.logging.HttpLoggingInterceptor;

import q.a0.a.a;
import q.u;
import q.z.a.h_2;

/**
 * A single instance lives in HttpClientHolder and is built when getRetrofit is first called.
 */
public final class HttpClient {
    public final u retrofit;

    public HttpClient() {
        // 缓存对象
        d_2 cache = new d_2(new File(PyuApp.appContext.getCacheDir(), "HttpCache"), 1024 * 1024 * 51);
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(PyuApp.appContext));

        n.c0.a builder = new n.c0.a();
        builder.d(cache);// 添加缓存对象
        builder.g(cookieJar); // 设置Cookie保存的位置
        builder.a(createCacheInterceptor()); // 添加缓存拦截器
        builder.a(createHeaderInterceptor()); // 添加请求头拦截器
        builder.e(25, TimeUnit.SECONDS); // 设置连接超时时间
        builder.Q(25, TimeUnit.SECONDS);// 设置读取超时时间
        builder.T(25, TimeUnit.SECONDS); // 设置写的超时时间
        builder.R(true);  // 设置是否失败时重新连接

        // isDebug is the constant FALSE, so bodies are never logged as configured.
        if (AppConfig.isDebug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.a.BODY);
            builder.a(logging); // 打印请求信息和返回的内容
        }

        n.c0 client = builder.c();

        u.b retrofit = new u.b();
        retrofit.c(AppConfig.BASE_URL);
        retrofit.g(client);
        retrofit.b(a.f());
        retrofit.a(h_2.d());
        this.retrofit = retrofit.e();
    }

    public static u getRetrofit() {
        return HttpClientHolder.getInstance().retrofit;
    }

    public final z createCacheInterceptor() {
        return chain -> {
            String cacheControl;
            n.g0 response;
            if (CommonUtils.isNetworkConnected(PyuApp.appContext)) {
                n.e0 request = chain.a();
                response = chain.b(request);
                cacheControl = request.b().toString();
            } else {
                int maxStale = 60 * 60 * 24 * 6;  // 缓存六天
                n.e0.a builder = chain.a().i();
                builder.c(e_2.n_3);
                response = chain.b(builder.b());
                cacheControl = "public, only-if-cached, max-stale=" + maxStale;
            }

            n.g0.a responseBuilder = response.B();
            responseBuilder.j("Cache-Control", cacheControl);
            responseBuilder.r("Pragma");
            return responseBuilder.c();
        };
    }

    /**
     * UserSession is read on every request, so a new token or country applies without rebuilding
     * the client. getCountryInfo() must be non-null.
     */
    public final z createHeaderInterceptor() {
        return chain -> {
            n.e0.a builder = chain.a().i();
            builder.a("X-Version", UserSession.getInstance().getAppVersion());
            builder.a("X-Platform", "1021");
            builder.a("X-DeviceId", CommonUtils.getAndroidId());
            builder.a("X-Brand", CommonUtils.getBrand());
            builder.a("X-Source", PyuApp.appStatus);
            builder.a("X-Role", "1");
            builder.a("X-Lang", CommonUtils.getLanguage2());
            builder.a("Content-Type", "application/json; charset=UTF-8");

            if(!TextUtils.isEmpty(UserSession.getInstance().getAccessToken())){
                builder.a("X-Access-Token", UserSession.getInstance().getAccessToken());
            }

            if(!TextUtils.isEmpty(UserSession.getInstance().getCountryCode())){
                builder.a("X-Country", UserSession.getInstance().getCountryCode());
            }

            if(!TextUtils.isEmpty(UserSession.getInstance().getCountryInfo().getRegion())){
                builder.a("X-Region", UserSession.getInstance().getCountryInfo().getRegion());
            }
            return chain.b(builder.b());
        };
    }

    public static class HttpClientHolder {
        public static final HttpClient instance = new HttpClient();

        public static HttpClient getInstance() {
            return instance;
        }
    }
}
