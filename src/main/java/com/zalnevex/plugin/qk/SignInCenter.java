/*
 * Process-wide holder for the current AuthAccount: updateAuthAccount replaces it and
 * getAuthAccount returns null before the first update.
 */
package com.zalnevex.plugin.qk;

import com.huawei.hms.support.account.result.AuthAccount;

public class SignInCenter {
    private static SignInCenter INS = new SignInCenter();
    private static AuthAccount currentAuthAccount;

    public static SignInCenter get() {
        return INS;
    }

    public void updateAuthAccount(AuthAccount authAccount) {
        currentAuthAccount = authAccount;
    }

    public AuthAccount getAuthAccount() {
        return currentAuthAccount;
    }

}
