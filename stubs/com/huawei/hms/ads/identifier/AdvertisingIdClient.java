// Stand-in for Huawei HMS (no registry serves it): a random advertising id made once and kept in SharedPreferences.
package com.huawei.hms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences sp = context.getSharedPreferences("hms_advertising_id", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        if (id == null) {
            // A random id kept per app in preferences, unlike HMS, which returns the device's
            // OAID.
            id = UUID.randomUUID().toString();
            sp.edit().putString("id", id).commit();
        }
        return new Info(id);
    }

    public static class Info {
        private final String id;
        Info(String id) { this.id = id; }
        public String getId() { return id; }
        public boolean isLimitAdTrackingEnabled() { return false; }
    }
}
