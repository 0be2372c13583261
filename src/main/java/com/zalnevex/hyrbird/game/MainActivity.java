/*
 * Hosts a web game in a full-screen WebView. It wires two WebViews: a local asset page shown over
 * the game until showAppFloatView removes it, and the game view, which carries a JavaScript bridge
 * to PYWH5Plamform. It then tries each entry of host in turn to fetch the game address. Each
 * fetched file is Base64-decoded and AES-decrypted into a URL, whose first query value becomes the
 * platform key before the URL is loaded. A failed attempt is reported as JSON from a background
 * thread before the next host is tried. Lifecycle events are forwarded to PYWH5Plamform, and
 * hybrid and link-override callbacks drive reloads, overlay removal and H5Activity launches.
 */
package com.zalnevex.hyrbird.game;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pengyouwan.framework.http.PYWHttpURLConnection;
import com.pengyouwan.sdk.utils.AppUtil;
import com.pengyouwan.sdk.web.PYWH5Plamform;
import com.pengyouwan.sdk.web.interfaces.HybridCallback;
import com.zalnevex.hyrbird.normal.NormalWebClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements BgCountDownTImer.ITimerCallback, HybridCallback, IOnOverrideUrlloading {
    /**
     * Created in init() and exposed to page script as AndroidPengYouWan; onDestroy sets it to
     * null, which is why every lifecycle forwarder checks it first.
     */
    PYWH5Plamform mPYWH5Plamform;
    /**
     * Decrypted once in onCreate and read only by close(); it stays null if decryption throws.
     */
    private String url;
    /**
     * Set by initChannelInfo and copied into every error report; both stay empty when no channel
     * data is found.
     */
    public static String PROMO_CHANNEL = "";
    public static String PROMO_CODE = "";
    /**
     * The game view; mUrl keeps the last address given to loadUrl so that onLogout can reload it.
     */
    private WebView mWebview;
    private String mUrl;
    TwoBallRotationProgressBar progressBar;
    private RelativeLayout root;
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity instance;
    /**
     * The overlay view showing the bundled page; showAppFloatView removes it and sets it to null,
     * so the removal happens at most once.
     */
    private WebView webView;
    ProgressDialog mProgressDialog;
    /**
     * Tried in array order by getUrl; reaching host.length ends the retries with a toast.
     */
    private String[] host = new String[]{
            "https://g1.game-host.example/iosUrl/",
            "https://g1.mirror-host.example/iosUrl/",
            "https://g2.game-host.example/iosUrl/",
    };
    /**
     * Stored from the last shouldOverrideUrlLoading call.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are looked up by name through getId, which returns 0 when a name is not found.
        setContentView(getId("activity_main", "layout"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //异形屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //延伸显示区域到刘海
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Lets content extend into the display cutout on API 28 and later.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        try {
            // If decryption throws, url stays null and the error is only printed.
            url = new DesUtils().decrypt("d623ff3d1766c218ea12fefe2937e67f1ddc190ac541f9b17b5faf80c89a9ffe89aae147727f55e628b34a1cda4bac9e");
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = this;
        AndroidBug5497Workaround.assistActivity(this);
        // init must run before getUrl, because the callbacks use mWebview and mPYWH5Plamform,
        // which init assigns.
        init();
        getUrl();
    }

    /**
     * Index of the next host entry. getUrl increments it before sending, so the callbacks compare
     * the number of attempts made against host.length.
     */
    int index = 0;

    private void getUrl() {
        // With index 0 this is host[0] plus the game key and ".txt" (see getUrlBase).
        final String url = getUrlBase(index);
        index++;
        final Call call = new OkHttpClient().newCall(new Request.Builder().
                url(url).
                build()
        );
        // The callback holds only a weak reference, so a pending request does not keep the
        // activity alive; once it is cleared, the callbacks skip their UI work.
        final WeakReference<MainActivity> wr = new WeakReference<>(this);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on the OkHttp worker thread: the failure is reported, then the UI thread
                // decides whether to retry. With three hosts, after the third failure index is 3,
                // so the toast is shown instead of another request.
                uploadError(e.getMessage(), url);
                if (wr.get() != null) {
                    wr.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            if (index >= host.length) {
                                showMsg("获取游戏地址异常");
                            } else {
                                getUrl();
                            }
                        }
                    });
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (wr.get() == null) {
                    Log.e("PYW", "wr get null");
                    return;
                }
                if (response.body() != null) {
                    byte[] data;
                    try {
                        // The body is Base64 text holding encrypted bytes. Malformed Base64 throws
                        // IllegalArgumentException, which becomes null here and leads to the same
                        // report-and-retry path as a network failure.
                        data = AppUtils.aesDecrypt(Base64.decode(response.body().bytes(), Base64.DEFAULT));
                    } catch (IllegalArgumentException e) {
                        data = null;
                    }
                    if (data != null) {
                        // Removes every NUL character from the decrypted text so that only the URL
                        // characters remain.
                        final String content = new String(data).replaceAll("\0", "");
                        // Sets the platform key on this worker thread before the UI thread loads
                        // the page.
                        parseUrlParam(content);
                        wr.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wr.get().hideProgress();
                                loadUrl(content);
                            }
                        });
                    } else {
                        wr.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The response status line is reported as the error message;
                                // doUpload sends it on its own thread, so calling it from the UI
                                // thread does not block.
                                uploadError(response.toString(), url);
                                hideProgress();
                                if (index >= host.length) {
                                    showMsg("获取游戏地址异常");
                                } else {
                                    getUrl();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Serializes the report, encodes it with AppUtil.encode, and turns the bytes into a string
     * through ISO-8859-1, which maps each byte to one character, before URL-encoding it. Any
     * exception is only logged, so a failed report never stops the retry flow.
     */
    private void uploadError(String message, String host) {
        String data = getData(message, host, getString(getId("pyw_gamekey", "string")));
        try {
            doUpload(URLEncoder.encode(new String(AppUtil.encode(data.getBytes()), "ISO-8859-1"), "ISO-8859-1"));
        } catch (Exception exception) {
            Log.d("px", "Exception:" + exception.getMessage());
        }
    }

    /**
     * Posts on a new thread because network calls cannot run on the main thread; empty data, such
     * as getData's fallback, is not sent.
     */
    private void doUpload(final String errorCollectData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(errorCollectData)) {
                    StringBuilder sb = new StringBuilder(errorCollectData);
                    try {
                        PYWHttpURLConnection.getInstance().postRequest("https://dt.game-host.example/Sdk/sdkGameCrashDataCollect", sb);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds the report from the failing host, the response or exception message, the game key,
     * the promo values, the device model, the DNS, the network type and the gateway. It returns ""
     * on JSONException; requireNonNull throws a NullPointerException if package info is missing,
     * and that exception is not caught here.
     */
    private String getData(String msg, String host, String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("event", "gamelinkdomain");
            object.put("packageid", Objects.requireNonNull(AppUtil.getPackageInfo(this)).packageName);
            object.put("gamekey", id);
            object.put("model", android.os.Build.MODEL);
            object.put("host", host);
            object.put("http_response", msg);
            object.put("promo_channel", PROMO_CHANNEL);
            object.put("promo_code", PROMO_CODE);
            object.put("dns", PingUtil.getDns());
            object.put("net_type", NetUtils.getNetworkState(this));
            object.put("gateway", PingUtil.getGateway(this));
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Example: for the entry ".../iosUrl/" with key "k", an extra1 resource "e" gives
     * ".../iosUrl/k-e.txt", and without that resource it gives ".../iosUrl/k.txt". n must be below
     * host.length.
     */
    private String getUrlBase(int n) {
        String h = host[n];
        String key = getString(getId("pyw_gamekey", "string"));
        int extra1Id = getId("extra1", "string");
        if (extra1Id > 0) {
            h = h + key + "-" + getString(extra1Id) + ".txt";
        } else {
            h = h + key + ".txt";
        }
        return h;
    }

    private void parseUrlParam(String url) {
        String[] arrays = url.split("\\?");
        if (arrays.length < 2) {
            return;
        }
        String param = arrays[1];
        String[] ps = param.split("&");
        if (ps.length < 2) {
            return;
        }
        String[] last = ps[0].split("=");
        if (last.length < 2) {
            return;
        }
        mPYWH5Plamform.setKey(last[1]);
    }

    /**
     * The address is recorded before loading so that onLogout reloads the same page.
     */
    private void loadUrl(String content) {
        if (mWebview != null) {
            mUrl = content;
            mWebview.loadUrl(content);
            setChannelMessage();
        } else {
            Toast.makeText(this, "控件加载有误", Toast.LENGTH_SHORT).show();
        }
    }

    private void setChannelMessage() {
    }

    private void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts an activation record as JSON; both callbacks ignore the outcome.
     */
    private void uploadToClient(String uniqueId) {
        OkHttpClient okHttpClient = new OkHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniqueid", uniqueId);
            jsonObject.put("appid", "YOUR_APP_ID");
            jsonObject.put("pkgname", "com.example.game");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Request request = new Request.Builder()
                .url("http://dt.game-host.example/ApiToutiao/activateLog")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
            }
        });
    }

    /**
     * Sets up both views in order: channel info first, then the overlay settings and its asset
     * page, then the game view settings. The platform is obtained, reset and given its hybrid
     * callback before it is exposed to script.
     */
    private void init() {
        initChannelInfo();
        root = findViewById(getId("root", "id"));
        mWebview = findViewById(getId("pyw_webview", "id"));
        webView = findViewById(getId("pyw_webview2", "id"));
        progressBar = findViewById(getId("pyw_progress", "id"));
        webView.setWebViewClient(new MyClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启 application Cache功能
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // Loaded into the overlay while the game address is still being fetched.
        webView.loadUrl("file:///android_asset/index.html");
        initWebSetting();
        mPYWH5Plamform = PYWH5Plamform.getInstance(this);
        mPYWH5Plamform.setDepartmentCode("2");
        mPYWH5Plamform.reset();
        mPYWH5Plamform.setHybridCall(this);
        mWebview.addJavascriptInterface(mPYWH5Plamform, "AndroidPengYouWan");
        // Passing this as the override listener routes intercepted links to
        // shouldOverrideUrlLoading.
        mWebview.setWebViewClient(new NormalWebClient(this, this));
        WebView.setWebContentsDebuggingEnabled(true);
        doNavigationConfig();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebview, true);
            // Blocks HTTP subresources on HTTPS pages in the game view.
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    private void initWebSetting() {
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        String agent = webSettings.getUserAgentString();
        // Appends a marker that page script can read from the user agent string.
        webSettings.setUserAgentString(agent + " is_app_android_3");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // showMask is called each time a load in the game view reaches 100 percent.
                if (newProgress == 100) {
                    showMask();
                }
            }
        });
    }

    /**
     * Whenever the navigation bar becomes visible again, the listener hides it once more.
     */
    private void doNavigationConfig() {
        //监听系统UI状态变化
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        //虚拟按键重新显示时再次隐藏
                        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                            //隐藏虚拟按键
                            hideNavKey(MainActivity.this);
                        }
                    }
                });
    }

    //隐藏虚拟按键，并且全屏
    public void hideNavKey(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ((Activity) ctx).getWindow().getDecorView()
                    .setSystemUiVisibility(8);
        } else {
            ((Activity) ctx).getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 窗口焦点变化时隐藏虚拟按键
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Applied on every focus change, including loss of focus, before the superclass handles
        // it.
        hideNavKey(this);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns 0 for a missing name and logs it; getUrlBase treats only a positive id as present.
     */
    public int getId(String name, String type) {
        int id = getResources().getIdentifier(name, type, getPackageName());
        if (id == 0) {
            Log.i("PYW", "can not find id：" + name);
        }
        return id;
    }

    /**
     * Serves any request whose URL contains "background-img.jpg" from the asset pyw_game_bg.jpg.
     * If the asset cannot be opened, the response carries a null stream.
     */
    private class MyClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.contains("background-img.jpg")) {
                // 如果含有指定的图片，加载自定义的 WebResourceResponse
                InputStream inputStream = null;
                try {
                    inputStream = getApplicationContext().getAssets().open("pyw_game_bg.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return new WebResourceResponse("image/jpg", "utf-8", inputStream);
            }
            // 默认返回
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * The WebResourceRequest overload is the one used on API 21 and later; it applies the same
         * rule as the String overload.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request.getUrl().toString().contains("background-img.jpg")) {
                InputStream inputStream = null;
                try {
                    inputStream = getApplicationContext().getAssets().open("pyw_game_bg.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return new WebResourceResponse("image/jpg", "utf-8", inputStream);
            }
            return super.shouldInterceptRequest(view,request);
        }

    }


    /**
     * Creates the dialog once and reuses it; hideProgress dismisses it only while it is showing,
     * so callers may call hideProgress without checking.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
    }

    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Element 0 is the promo code and element 1, when present, is the promo channel; a null result
     * leaves both values unchanged.
     */
    private void initChannelInfo() {
        String[] ids = AppUtils.getChannel(this);
        if (ids != null) {
            if (ids.length >= 2) {
                PROMO_CHANNEL = ids[1];
            }
            PROMO_CODE = ids[0];
        }
    }

    @Override
    public void onCountFinish() {
        if (mWebview != null) {
            // Calls isExit on the page's H5Sdk object when the countdown finishes.
            mWebview.loadUrl("javascript:window.H5Sdk.isExit()");
        }
    }

    @Override
    public void onLogout() {
        if (mWebview != null) {
            // The reload is posted to the UI thread because WebView methods must run there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebview.loadUrl(mUrl);
                }
            });
        }
    }


    @Override
    public void showMask() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5500);
    }

    @Override
    public void noWarnning() {

    }

    @Override
    public void showWarnning(String s) {

    }

    /**
     * Removes the overlay and the progress bar 1.5 seconds later; the null check makes repeated
     * calls do nothing.
     */
    @Override
    public void showAppFloatView() {
        Log.d("px", "showAppFloatView");
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    root.removeView(webView);
                    root.removeView(progressBar);
                    webView = null;
                }
            }
        }, 1500);
    }

    private void close() {
        if (mWebview != null) {
            // Reloads the decrypted address from onCreate into the game view.
            mWebview.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Once the platform is initialized it handles the exit; otherwise the user confirms in a
        // dialog before the activity finishes.
        if (mPYWH5Plamform.isInit()) {
            mPYWH5Plamform.exitOnly();
        } else {
            new ExitDialog(this, new ExitCall() {
                @Override
                public void onExit() {
                    MainActivity.this.finish();
                }
            }).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPYWH5Plamform != null) {
            mPYWH5Plamform.onDestroy();
            mPYWH5Plamform = null;
        }
        super.onDestroy();
        // Ends the whole process after the platform and the activity are torn down.
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // close() runs only when H5Activity returns RESULT_CLOSE for its request code; every
        // result is still forwarded to the platform.
        if (requestCode == H5Activity.REQUEST_CODE && resultCode == H5Activity.RESULT_CLOSE) {
            close();
        }
        if (mPYWH5Plamform != null) {
            mPYWH5Plamform.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPYWH5Plamform != null) {
            mPYWH5Plamform.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPYWH5Plamform != null) {
            mPYWH5Plamform.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPYWH5Plamform != null) {
            mPYWH5Plamform.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Writes cookies to persistent storage whenever the activity stops, so they survive
            // the process ending.
            CookieManager.getInstance().flush();
        }
        if (mPYWH5Plamform != null) {
            mPYWH5Plamform.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPYWH5Plamform != null) {
            mPYWH5Plamform.onRestart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mPYWH5Plamform != null) {
            mPYWH5Plamform.newIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPYWH5Plamform != null) {
            mPYWH5Plamform.configurationChanged(newConfig);
        }
    }

    @Override
    public void shouldOverrideUrlLoading(final String url, int type, String orderId) {
        this.orderId = orderId;
        // Group-link types try the external join and show a toast if it fails; every other type
        // opens H5Activity and expects a result.
        if (type == NormalWebClient.TYPE_QQ_GROUP) {
            if (!AppUtils.joinQQGroup(this, url)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMsg("请先安装qq");
                    }
                });
            }
        } else {
            H5Activity.startH5ActivityForResult(this, url);
        }
    }

    /**
     * Delegates every check to the first X509TrustManager from the default factory, which is
     * initialized with a null KeyStore and so uses the system trust store. Construction throws
     * IllegalStateException if the factory provides no X509TrustManager.
     */
    private static class SystemTrustManager implements X509TrustManager {
        private final X509TrustManager delegate;

        SystemTrustManager() throws GeneralSecurityException {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            delegate = found;
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    private static class SystemHostnameVerifier implements HostnameVerifier {
        public boolean verify(String hostname, SSLSession session) {
            // Defers to the platform's default hostname verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Builds a TLS factory that uses SystemTrustManager; it returns null if any step throws.
     */
    private static SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new SystemTrustManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
            //ignored
        }

        return ssfFactory;
    }

    @Override
    public void webViewLoad(final String url) {
        // WebView calls must run on the UI thread, so the load is posted there whatever the
        // caller's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebview.loadUrl(url);
            }
        });
    }
}
