/*
 * Shows a fullscreen launch screen and lets the player into MainActivity only after a one-time
 * user-agreement consent, which is kept under "userAgreementResult" in SharedPreferences. onCreate
 * picks a landscape or portrait layout by resource name. If consent is already stored it goes
 * straight on; otherwise it asks PYWPlatform for the agreement URL and shows YybLoginDialog with
 * that page. Accepting stores the flag and calls goMainActivity, and refusing ends the process.
 * enterGame starts the OAID lookup, sets up the web cache interceptor and QbSdk, then opens
 * MainActivity after three seconds and closes this screen.
 */
package com.zalnevex.hyrbird.game;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cache.WebViewCacheInterceptor;
import com.cache.WebViewCacheInterceptorInst;
import com.cache.config.CacheExtensionConfig;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.pengyouwan.sdk.open.OnPricyListener;
import com.pengyouwan.sdk.open.PYWPlatform;
import com.zalnevex.open.PYWPoxyApplication;
import com.zalnevex.utils.OnPermission;
import com.zalnevex.utils.PermissionsRequest;
import com.tencent.smtt.sdk.QbSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StartActivity extends Activity {
    private static String OAID = null;
    public static boolean hasP = false;
    /**
     * Set by the getPriceyUrl callback before the dialog is built, and read in the dialog's
     * constructor to choose which page to load.
     */
    private String url;
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE};
    /**
     * OAID获取线程
     */
    private Thread getIdentifierThread = new Thread() {
        // Runs off the main thread because the advertising-identifier lookup can block; it is
        // started from initCacheInterceptor.
        @Override
        public void run() {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                // A null result leaves the OAID in PYWPoxyApplication unset, as does the
                // IOException branch below, which only prints the trace.
                if (adInfo != null) {
                    Log.i("px", "getAdvertisingIdInfo id=" + adInfo.getId() + ", isLimitAdTrackingEnabled=" + adInfo.isLimitAdTrackingEnabled());
                    PYWPoxyApplication.setOAID(adInfo.getId());
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    private String TAG = "px";
    private boolean isCertInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isScreenLandscape(this)) {
            /*------横屏-------- */
            setContentView(StartActivity.this.getResources().getIdentifier("pyw_activity_launcher_landscape", "layout", this.getPackageName()));
        } else {
            setContentView(StartActivity.this.getResources().getIdentifier("pyw_activity_launcher_portrait", "layout", this.getPackageName()));
        }
        SharedPreferences sp = getSharedPreferences("userAgreementResult", MODE_PRIVATE);
        boolean userAgreementResult = sp.getBoolean("userAgreementResult", false);
        // The flag defaults to false, so a first launch or cleared app data always shows the
        // agreement dialog.
        if (userAgreementResult) {
            goMainActivity();
        } else {
            PYWPlatform.getPriceyUrl(StartActivity.this, getString(getId("pyw_gamekey", "string")), new OnPricyListener() {
                @Override
                public void onResponse(String mUrl) {
                    url = mUrl;
                    // The dialog is built inside the callback so that url already holds the
                    // returned address when the constructor chooses its page.
                    new YybLoginDialog(StartActivity.this, 0).show();
                }

            });
        }

    }

    /**
     * Resolves a resource by name. A result of 0 means no such resource; it is logged under "PYW"
     * and still returned, so the caller must handle it.
     */
    public int getId(String name, String type) {
        int result = getResources().getIdentifier(name, type, getPackageName());
        if (result == 0) {
            Log.i("PYW", "can not find id：" + name);
        }
        return result;
    }

    /**
     * Both consent paths, stored flag and dialog accept, reach the game through here.
     */
    private void goMainActivity() {
        enterGame();
    }

    /**
     * Runtime requests apply only when targetSdkVersion is 23 (M) or higher. Both the denied and
     * granted callbacks call enterGame, so the outcome never blocks entry.
     */
    private void askPermissions() {
        ApplicationInfo applicationInfo = this.getApplicationInfo();
        int targetSdkVersion = applicationInfo.targetSdkVersion;
        //先判断targetSdkVersion
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            //6.0以上动态申请权限
            PermissionsRequest.with(StartActivity.this)
                    .permission(permissions)
                    .request(new OnPermission() {
                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            enterGame();

                        }

                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            enterGame();
                        }
                    });
            // The "permsion" flag is written right after the request is issued, without waiting
            // for either callback.
            SharedPreferences sp = getSharedPreferences("permsion", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("permsion", true);
            edit.apply();
        } else {
            enterGame();
        }


    }

    public boolean isScreenLandscape(Context ctx) {
        int orientation = ctx.getResources().getConfiguration().orientation;
        // Only ORIENTATION_LANDSCAPE counts; portrait, square and undefined all fall through to
        // the portrait layout.
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Setup runs first, then a 3000 ms delay posted on the calling thread's looper gives the
     * splash time to show before the switch.
     */
    private void enterGame() {
        //初始化CacheInterceptor工具
        initCacheInterceptor();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back in MainActivity does
                // not return here.
                StartActivity.this.finish();
            }
        }, 3000);
    }

    private void initCacheInterceptor() {
        // The thread is started first so the OAID lookup runs alongside the cache setup below.
        getIdentifierThread.start();
        // 创建WebViewCacheInterceptor.Builder对象，并设置相关参数
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        //设置静态缓存路径
        builder.setCachePath(new File(getCacheDir(), "cache_path_name"))
                //设置动态缓存路径
                .setDynamicCachePath(new File(getCacheDir(), "dynamic_webview_cache"))
                // 设置缓存大小
                .setCacheSize(1024 * 1024 * 1024)
                // 设置连接超时时间
                .setConnectTimeoutSecond(20)
                // 设置读取数据超时时间
                .setReadTimeoutSecond(20);


        // 配置缓存拓展名 ,如: video/ogg ogg为文件后缀
        CacheExtensionConfig config = new CacheExtensionConfig();

        // Adds json to the set of cacheable extensions and removes swf from it.
        config.addExtension("json").removeExtension("swf");

        // 配置到构建者
        builder.setCacheExtensionConfig(config)
                .setDebug(false);
        // 初始化WebViewCacheInterceptor工具
        WebViewCacheInterceptorInst.getInstance().init(builder);
        // Both callbacks are empty, so nothing waits for the kernel; the three-second delay in
        // enterGame does not depend on it.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            /**
             * 内核初始化完成
             */
            @Override
            public void onCoreInitFinished() {

            }

            /**
             * x5内核初始化完成，该回调表示如果x5内核加载失败，则会自动使用系统内核。
             */
            @Override
            public void onViewInitFinished(boolean b) {

                //x5内核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }


        });
    }

    /**
     * Reads the asset line by line and appends '\n' after every line, the last one included, so
     * "a\r\nb" becomes "a\nb\n". Any IOException, including a missing asset, returns "";
     * try-with-resources closes both streams.
     */
    public String loadPemFromAssetFile(Context context, String assetFileName) {
        try (InputStream inputStream = context.getAssets().open(assetFileName);
             BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 是否打印日志
     */
    public boolean isSDKLogOn = true;

    //展示用户协议的自定义Dialog
    class YybLoginDialog extends Dialog {
        Context context;
        WebView webView;
        ImageView retImage;

        /**
         * The style argument is not used; the theme is looked up by name instead.
         */
        public YybLoginDialog(final Context context, int style) {
            super(context, context.getResources().getIdentifier("PYWTheme_Widget_Dialog", "style", context.getPackageName()));
            this.context = context;
            setContentView(context.getResources().getIdentifier("dialog_commit", "layout", context.getPackageName()));
            webView = findViewById(context.getResources().getIdentifier("web", "id", context.getPackageName()));
            // TextUtils.isEmpty covers both null and "", and either one falls back to the bundled
            // u.html page.
            if (TextUtils.isEmpty(url)) {
                webView.loadUrl("file:///android_asset/u.html");
            } else {
                webView.loadUrl(url);
            }
            retImage = findViewById(context.getResources().getIdentifier("re", "id", context.getPackageName()));
            // Every link is loaded inside the same WebView, and the return image is shown so the
            // user can get back to the agreement text.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    retImage.setVisibility(View.VISIBLE);
                    return true;
                }
            });
            retImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // It steps back only when there is history, but hides the image either way.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    retImage.setVisibility(View.GONE);
                }
            });
            //按钮点击同意并进入游戏
            findViewById(context.getResources().getIdentifier("dialog_sure", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //将协议结果存入缓存
                    SharedPreferences sp = context.getSharedPreferences("userAgreementResult", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("userAgreementResult", true);
                    // apply writes asynchronously; onCreate reads this key on the next launch to
                    // skip the dialog.
                    editor.apply();
                    dismiss();
                    //进入游戏
                    goMainActivity();
                }
            });
            //按钮拒绝后退出应用
            findViewById(context.getResources().getIdentifier("dialog_refuse", "id", context.getPackageName())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Ends the whole process, not just this activity, so refusing quits the app.
                    System.exit(0);
                }
            });
            this.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Checking repeatCount 0 makes a held Back key step the WebView back once.
                    // Returning true consumes Back, so it can never dismiss the dialog, and other
                    // keys fall through to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Together with the Back handling, this leaves the two buttons as the only way to
            // close the dialog.
            this.setCanceledOnTouchOutside(false);
        }

        public void show() {
            // The window attributes are changed after super.show so that they apply to the window
            // that is now showing.
            super.show();
            Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = this.getWindow().getAttributes(); //获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度为屏幕宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; //高度为屏幕高度
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setGravity(Gravity.CENTER);
            this.getWindow().setAttributes(lp);
            // setLayout replaces the MATCH_PARENT sizes set above. With integer division, a
            // 1080x1920 display gives 1080/4*3 = 810 wide and 1920/5*3 = 1152 high.
            this.getWindow().setLayout(mDisplay.getWidth() / 4 * 3, mDisplay.getHeight() / 5 * 3);
        }
    }
}
