/*
 * Turns a failed IAP task's exception into a status code for the caller, logging it in both cases.
 */
package com.zalnevex.plugin.qk;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.iap.IapApiException;

public class ExceptionHandle {

    /**
     * Returns the IAP status code for the caller to act on (60051: the product is already owned),
     * or 0 when the error is not an IAP one and nothing is left to do.
     */
    public static int handle(Activity activity, Exception e) {
        // Only IapApiException carries a status code, so every other exception type has no code to
        // return.
        if (e instanceof IapApiException) {
            int returnCode = ((IapApiException) e).getStatusCode();
            Log.e("ExceptionHandle", "returnCode: " + returnCode);
            return returnCode;
        }
        Log.e("ExceptionHandle", "external error: " + e.getMessage());
        return 0;
    }
}
