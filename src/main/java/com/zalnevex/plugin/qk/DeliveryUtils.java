/*
 * Keeps a private SharedPreferences file that maps each purchase token to its product id;
 * isDelivered checks only whether the token is present.
 */
package com.zalnevex.plugin.qk;

import android.content.Context;

/**
 * Records delivered purchases by their token, so a purchase found again is only consumed.
 */
public class DeliveryUtils {
    private static final String DELIVERED = "delivered_purchases";

    public static boolean isDelivered(Context context, String purchaseToken) {
        return context.getSharedPreferences(DELIVERED, Context.MODE_PRIVATE).contains(purchaseToken);
    }

    public static boolean deliverProduct(Context context, String productId, String purchaseToken) {
        // commit writes synchronously and reports whether the write succeeded. A repeated token
        // overwrites its product id.
        return context.getSharedPreferences(DELIVERED, Context.MODE_PRIVATE).edit().putString(purchaseToken, productId).commit();
    }
}
