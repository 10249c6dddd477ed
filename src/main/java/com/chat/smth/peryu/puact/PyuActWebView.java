/*
 * Shows a web page in a WebView with a title bar and a progress bar, taking the title and the
 * address from the launching intent's extras. onCreate reads the extras, configures the WebView
 * through setupWebView, sets the title and back handling, then loads the page. Views are looked up
 * through findCachedView, which keeps each found view in a map so repeated lookups skip
 * findViewById. Page events drive the progress bar, links that are not web links open in other
 * apps, and page script can close the activity through the object registered as appActivity.
 */
package com.chat.smth.peryu.puact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pviewu.PyuTitleBar;
import com.chat.smth.peryu.R;

import app.ViewIds;
import app.stats.PageTracker;
import app.util.StatusBarUtil;
import app.chat.core.CommonUtils;

import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/Web/ActivityUrl_Web")
public final class PyuActWebView extends PyuBaseActivity {
    /**
     * Cache of views by id, filled lazily by findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public String userId;
    public String title;

    /**
     * State flag; onCreate runs initAnalytics only when it equals 777, and initAnalytics sets it
     * to 157.
     */
    public int state = 1;

    /**
     * Attaches a PageTracker to this activity and calls start and then stop right away.
     */
    public final void initAnalytics() {
        setState(157);
        PageTracker tracker = new PageTracker();
        tracker.attach(this);
        tracker.start();
        tracker.stop();
    }

    /**
     * Static, so the title bar lambda passes the activity in; action 2 is treated as back and
     * other actions are ignored.
     */
    public static final void onTitleBarAction(PyuActWebView activity, View view, int action, String text) {
        if (action == 2) {
            activity.onBackPressed();
        }
    }

    /**
     * Returns the cached view when there is one, otherwise looks it up and caches it; an id that
     * is not found returns null and is not cached, so it is looked up again next time.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;

        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(id, view);
        }
        return view;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void setupWebView() {
        int webViewId = ViewIds.webView;
        WebSettings webSettings = ((WebView) findCachedView(webViewId)).getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        ((WebView) findCachedView(webViewId)).setWebViewClient(new WebViewClient() {

            // The progress bar is shown when a page starts loading and hidden once it finishes.
            @Override  // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                ((ProgressBar) PyuActWebView.this.findCachedView(ViewIds.progressBar)).setVisibility(View.GONE);
            }

            @Override  // android.webkit.WebViewClient
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                ((ProgressBar) PyuActWebView.this.findCachedView(ViewIds.progressBar)).setVisibility(View.VISIBLE);
            }

            // Web links load in place; any other scheme is handed to an external app.
            @Override  // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                boolean handled;
                Boolean isHttp;
                Uri requestUrl;
                String urlText;
                if (webResourceRequest == null || (requestUrl = webResourceRequest.getUrl()) == null || (urlText = requestUrl.toString()) == null) {
                    isHttp = null;
                } else {
                    // Case-sensitive prefix test, so https addresses also count as web links.
                    isHttp = StringsKt.startsWith(urlText, "http", false);
                }
                if (isHttp) {
                    // Deferring to the default lets the WebView load the address itself.
                    handled = super.shouldOverrideUrlLoading(webView, webResourceRequest);
                } else {
                    try {
                        Uri targetUrl;
                        PyuActWebView.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((webResourceRequest == null || (targetUrl = webResourceRequest.getUrl()) == null) ? null : targetUrl.toString())));
                        handled = true;
                    } catch (Exception e) {
                        CommonUtils.showToastResId(R.string.h0);
                        return false;
                    }
                }
                return handled;
            }
        });
        ((WebView) findCachedView(webViewId)).setWebChromeClient(new WebChromeClient() {

            @Override  // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                ((ProgressBar) PyuActWebView.this.findCachedView(ViewIds.progressBar)).setProgress(progress);
            }
        });
        ((WebView) findCachedView(webViewId)).addJavascriptInterface(new PyuActWebView.JsBridge() {

            @JavascriptInterface
            public void close() {
               PyuActWebView.this.finish();
            }
        }, "appActivity");
        // Cookies are accepted, including third-party cookies for this WebView, so pages that
        // depend on them keep their sessions.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies((WebView) findCachedView(webViewId), true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fl);
        // The title comes from the MainActivity_Title extra, and the address to load comes from
        // the MainActivity_UserId extra.
        title = getIntent().getStringExtra("MainActivity_Title");
        userId = getIntent().getStringExtra("MainActivity_UserId");
        PyuActWebView activity = this;

        setupWebView();
        int titleBarId = ViewIds.titleBar;
        ((PyuTitleBar) findCachedView(titleBarId)).getTitle_bar_center_text().setText(title);
        ((PyuTitleBar) findCachedView(titleBarId)).setListener((view, action, text) -> onTitleBarAction(activity, view, action, text));
        ((WebView) findCachedView(ViewIds.webView)).loadUrl(String.valueOf(userId));
        if (getState() == 777) {
            initAnalytics();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the dark status bar on every resume.
        StatusBarUtil.setDarkStatusBar(this);
    }

    public static class JsBridge {}
}
