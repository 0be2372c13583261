// Stand-in for Huawei HMS (no registry serves it): a client that connects at once and reports it to its callbacks.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiClient {
    private final ConnectionCallbacks callbacks;
    private boolean connected;
    private HuaweiApiClient(ConnectionCallbacks callbacks) { this.callbacks = callbacks; }

    public void connect(Activity activity) {
        // Connects at once and always succeeds, and the failure listener is dropped, unlike HMS,
        // where connecting is asynchronous and can fail.
        connected = true;
        if (callbacks != null) callbacks.onConnected();
    }

    public void disconnect() { connected = false; }

    public boolean isConnected() { return connected; }

    public interface ConnectionCallbacks {
        void onConnected();
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;
        public Builder(Context context) { }
        public Builder addApi(Object api) { return this; }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) { return this; }
        public HuaweiApiClient build() { return new HuaweiApiClient(callbacks); }
    }
}
