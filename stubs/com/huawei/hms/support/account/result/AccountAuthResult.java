// Stand-in for Huawei HMS (no registry serves it): reads the sign-in page's JSON result.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        status = new Status(o.getInt("statusCode"));
        JSONObject a = o.optJSONObject("account");
        account = a == null ? null : new AuthAccount(a.getString("openId"), a.optString("authorizationCode", null));
        return this;
    }

    public Status getStatus() { return status; }
    public AuthAccount getAccount() { return account; }
}
