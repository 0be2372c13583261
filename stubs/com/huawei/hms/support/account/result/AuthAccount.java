// Stand-in for Huawei HMS (no registry serves it): a signed-in account: open id and authorization code.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String openId;
    private final String authorizationCode;

    public AuthAccount(String openId, String authorizationCode) {
        this.openId = openId;
        this.authorizationCode = authorizationCode;
    }

    public String getOpenId() { return openId; }
    public String getAuthorizationCode() { return authorizationCode; }
}
