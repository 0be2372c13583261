/*
 * Shows one URL, passed as the url extra, in a full-screen WebView with JavaScript on. Back steps
 * through the page history first. Only when no history is left does it finish with RESULT_CLOSE,
 * which callers of startH5ActivityForResult receive under REQUEST_CODE.
 */
package com.zalnevex.hyrbird.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class H5Activity extends Activity {
    public static final int REQUEST_CODE = 17;
    public static final int RESULT_CLOSE = 16;
    private WebView webView;

    public static void startH5ActivityForResult(Activity activity, String url) {
        activity.startActivityForResult(new Intent(activity, H5Activity.class).putExtra("url", url), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_CLOSE);
            finish();
        }
    }
}
