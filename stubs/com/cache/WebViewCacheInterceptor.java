// Stand-in for the web-cache library (no registry serves it): sets up the cache folders and a caching okhttp client.
package com.cache;

import android.content.Context;

import com.cache.config.CacheExtensionConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class WebViewCacheInterceptor {
    public final CacheExtensionConfig extensionConfig;
    public final OkHttpClient client;

    WebViewCacheInterceptor(Builder b) {
        b.cachePath.mkdirs();
        b.dynamicCachePath.mkdirs();
        extensionConfig = b.extensionConfig;
        client = new OkHttpClient.Builder()
                .cache(new Cache(b.dynamicCachePath, b.cacheSize))
                .connectTimeout(b.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(b.readTimeout, TimeUnit.SECONDS)
                .build();
    }

    public static class Builder {
        File cachePath;
        File dynamicCachePath;
        long cacheSize;
        long connectTimeout;
        long readTimeout;
        CacheExtensionConfig extensionConfig;

        public Builder(Context context) { }

        public Builder setCachePath(File file) { cachePath = file; return this; }
        public Builder setDynamicCachePath(File file) { dynamicCachePath = file; return this; }
        public Builder setCacheSize(long size) { cacheSize = size; return this; }
        public Builder setConnectTimeoutSecond(long seconds) { connectTimeout = seconds; return this; }
        public Builder setReadTimeoutSecond(long seconds) { readTimeout = seconds; return this; }
        public Builder setCacheExtensionConfig(CacheExtensionConfig config) { extensionConfig = config; return this; }
        public Builder setDebug(boolean debug) { return this; }
    }
}
