// Stand-in for Huawei HMS (no registry serves it): the answer of a product query (unused by the app).
package com.huawei.hms.iap.entity;

public class ProductInfoResult {
}
