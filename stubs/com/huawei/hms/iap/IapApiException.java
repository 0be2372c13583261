// Stand-in for Huawei HMS (no registry serves it): a billing error with its status code.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;

public class IapApiException extends ApiException {
    public IapApiException(int statusCode, String message) { super(statusCode, message); }
}
