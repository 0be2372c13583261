// Stand-in for Huawei HMS (no registry serves it): the owned purchases' data and signatures, in one page.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> data = new ArrayList<String>();
    private final List<String> signatures = new ArrayList<String>();

    /** owned: each {purchase JSON, signature}. */
    public OwnedPurchasesResult(List<String[]> owned) {
        for (String[] purchase : owned) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
    }

    public List<String> getInAppPurchaseDataList() { return data; }
    public List<String> getInAppSignature() { return signatures; }
    /**
     * Always null, so there is one page; HMS can return a token for further pages.
     */
    public String getContinuationToken() { return null; }
}
