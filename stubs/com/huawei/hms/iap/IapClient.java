// Stand-in for Huawei HMS (no registry serves it): billing over an in-memory list of owned, signed purchases.
package com.huawei.hms.iap;

import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import org.json.JSONException;
import org.json.JSONObject;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class IapClient {
    /** Owned purchases, each {purchase JSON, signature}. */
    public static final List<String[]> OWNED = new ArrayList<String[]>();
    // The billing service's signing key (PKCS8, Base64).
    private static final String KEY = "MIICeQIBADANBgkqhkiG9w0BAQEFAASCAmMwggJfAgKVKzRUUBJcOpjvDaYFJAwYP02RgqONvQaVUSo9YrU7GjAfYmKQQ9IMDWPvKMwnBAtqSgtygXBLArdlSApZvh9UItRwoItBUAuRRifzZHGwywxb3oexhOeUsPD5JwqHABe0eTu5Nw5q+gRMAmQv+o2Hm26M6F8dxvzra411wJFP5hhCRnwoYeLWOXRGeOSEa57m/96SbBUhzmyTOm+kE/roGJHmy1jwGGw6XYMY7DAszi4c7ZMqpry3cmg2bSaz3Dh72vP05OEyge2E4Cum98HR7+GKV3Ob6fujgexB5C+z15xKFWhD/CGivLO33U8kVUmioWLfcWySHWuH7cZkwK1GrZjrVq0+L/WgItKrxJgRNTSehspX7adCC7cadXgXdNnEA4O9AW7TSQQZ+r+J92zS2CZqsPSgPdEx9UONPRX92C4w0DwWFmH+8BO2tbkmwzmpXzFC5x/oxFv6gGsATp0lq6y9SoQyoCuvQ0F7ZMrq03op6taFIaxzQMtZ0tJQCGRuDj/g5zHoFqBwPubuOsnBfcamJxJHVLMbX5992kkzltL9DOvAFLkj5SpMQ2zkIkAAYpEmUL2Osbn/9XgqwXYjxf00r1cFHGcU1SF3MeY2sDaDNPp1O0DTFMQR8xImK8J1QoFi5vKScpY74cqE4B1xLZeJX2eGbDVsw0ZS7AUjfGfvew+MhSHBfObQE+CfBT6zoFKDqvnmZvVjFtBRdci3vsI6CrSt2DngRvejsAZoLSozuEAU++rk4a6icBEFDBg9AMrpyfzVN2u5OGFl7zl03f15Tg0VTMPMdIjx2w==";

    private static InAppPurchaseData data(String[] owned) {
        try {
            return new InAppPurchaseData(owned[0]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        for (String[] owned : OWNED) {
            if (req.getProductId().equals(data(owned).getProductId())) {
                return Task.failure(new IapApiException(60051, "product already owned"));
            }
        }
        Intent cashier = new Intent("com.huawei.hms.iap.CASHIER").putExtra("productId", req.getProductId())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return Task.success(new PurchaseIntentResult(new Status(0, cashier)));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        // Ignores the request's price type and gives every owned purchase in one page, unlike HMS,
        // which filters by price type and can split results across pages with a continuation
        // token.
        return Task.success(new OwnedPurchasesResult(OWNED));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (Iterator<String[]> it = OWNED.iterator(); it.hasNext(); ) {
            if (req.getPurchaseToken().equals(data(it.next()).getPurchaseToken())) {
                it.remove();
                return Task.success(new ConsumeOwnedPurchaseResult());
            }
        }
        return Task.failure(new IapApiException(60052, "product not owned"));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
        return new PurchaseResultInfo(intent);
    }

    /** The user pays on the cashier page: the signed purchase becomes owned; returns the page's result Intent. */
    public static Intent pay(String productId, String developerPayload, int purchaseState) {
        try {
            String json = new JSONObject().put("productId", productId).put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", purchaseState).put("developerPayload", developerPayload).toString();
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEY))));
            signer.update(json.getBytes(StandardCharsets.UTF_8));
            String signature = Base64.getEncoder().encodeToString(signer.sign());
            OWNED.add(new String[]{json, signature});
            return new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", json)
                    .putExtra("inAppDataSignature", signature);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
