// Stand-in for Huawei HMS (no registry serves it): silent sign-in, sign-in page and sign-out for the signed-in account.
package com.huawei.hms.support.account.service;

import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    private final AccountAuthParams params;
    public AccountAuthService(AccountAuthParams params) { this.params = params; }
    /**
     * A bare action Intent, unlike the HMS sign-in page; the result comes from
     * AccountAuthManager.signInOnPage.
     */
    public Intent getSignInIntent() { return new Intent("com.huawei.hms.account.SIGN_IN"); }

    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AccountAuthManager.signedIn;
        if (account == null) return Task.failure(new ApiException(2002, "sign in required"));
        return Task.success(new AuthAccount(account.getOpenId(), params.authorizationCode ? account.getAuthorizationCode() : null));
    }

    public Task<Void> signOut() {
        AccountAuthManager.signedIn = null;
        return Task.success(null);
    }
}
