// Stand-in for Huawei HMS (no registry serves it): gives the account service and plays the user's part on the sign-in page.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.UUID;

public class AccountAuthManager {
    public static AuthAccount signedIn;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(params);
    }

    /** The user signs in on the page as userName; returns the page's result Intent. */
    public static Intent signInOnPage(String userName) {
        // The open id is a hash of userName, so one name always gives one account, and the code is
        // new each time.
        signedIn = new AuthAccount(UUID.nameUUIDFromBytes(userName.getBytes()).toString().replace("-", ""),
                UUID.randomUUID().toString());
        try {
            String json = new JSONObject().put("statusCode", 0).put("account", new JSONObject()
                    .put("openId", signedIn.getOpenId()).put("authorizationCode", signedIn.getAuthorizationCode())).toString();
            return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
