// Stand-in for Huawei HMS (no registry serves it): sign-in parameters: whether an authorization code is asked.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams(false);
    public final boolean authorizationCode;
    AccountAuthParams(boolean authorizationCode) { this.authorizationCode = authorizationCode; }
}
