/*
 * Watches navigation in a WebView. Links with the two mqq schemes, and any URL with an order_id
 * query parameter, are reported to the callback and cancelled; everything else loads normally.
 */
package com.zalnevex.hyrbird.normal;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnevex.hyrbird.game.IOnOverrideUrlloading;

public class NormalWebClient extends WebViewClient {
    public static final int TYPE_PAY = 1;
    public static final int TYPE_QQ_GROUP = 3;
    private final IOnOverrideUrlloading callback;

    public NormalWebClient(Context context, IOnOverrideUrlloading callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("mqqopensdkapi".equals(scheme) || "mqqapi".equals(scheme)) {
            callback.shouldOverrideUrlLoading(url, TYPE_QQ_GROUP, null);
            return true;
        }
        // Opaque URIs have no query, and getQueryParameter throws on them, which is why
        // isHierarchical is checked first. For example, a path ending in ?order_id=42 goes to
        // TYPE_PAY with "42".
        String orderId = uri.isHierarchical() ? uri.getQueryParameter("order_id") : null;
        if (orderId != null) {
            callback.shouldOverrideUrlLoading(url, TYPE_PAY, orderId);
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Newer WebViews call this overload. It routes to the String version, so both give the
        // same answer.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
