/*
 * Wraps three IAP client calls. createPurchaseIntent and obtainOwnedPurchases build their requests
 * and pass the returned Task to answer, which sends success to onSuccess and failure to onFail of
 * the given IapApiCallback. startResolutionForResult opens the page a status carries, and its
 * result comes back through the activity's onActivityResult under reqCode. The callbacks run when
 * the Task completes, so callers must not expect a result on return.
 */
package com.zalnevex.plugin.qk;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

/**
 * Builds the IAP requests and hands each task's answer to an IapApiCallback.
 */
public class IapRequestHelper {
    private static final String TAG = "IapRequestHelper";

    public static void createPurchaseIntent(IapClient iapClient, String productId, String developerPayload, int priceType,
                                            IapApiCallback<PurchaseIntentResult> callback) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        // priceType is written with the same setter as the type of obtainOwnedPurchases, so it
        // uses the same numbering.
        req.setPriceType(priceType);
        req.setDeveloperPayload(developerPayload);
        answer(iapClient.createPurchaseIntent(req), callback);
    }

    /**
     * type 0 consumables, 1 subscriptions, 2 non-consumables; continuationToken asks for the next page.
     */
    public static void obtainOwnedPurchases(IapClient iapClient, int type, String continuationToken,
                                            IapApiCallback<OwnedPurchasesResult> callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(type);
        req.setContinuationToken(continuationToken);
        answer(iapClient.obtainOwnedPurchases(req), callback);
    }

    /**
     * Opens the page the status resolves to (the cashier); its result comes back with reqCode.
     */
    public static void startResolutionForResult(Activity activity, Status status, int reqCode) {
        // Without a resolution there is no page to open. The call is only logged, and the caller
        // never receives a result for reqCode.
        if (!status.hasResolution()) {
            Log.e(TAG, "status has no resolution: " + status.getStatusCode());
            return;
        }
        status.startResolutionForResult(activity, reqCode);
    }

    /**
     * Registers one listener for each outcome, so the callback hears about each task once:
     * onSuccess with the result, or onFail with the exception.
     */
    private static <T> void answer(Task<T> task, final IapApiCallback<T> callback) {
        task.addOnSuccessListener(new OnSuccessListener<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }
}
