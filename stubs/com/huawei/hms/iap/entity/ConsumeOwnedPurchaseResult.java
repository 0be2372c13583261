// Stand-in for Huawei HMS (no registry serves it): the answer of a consumed purchase.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
