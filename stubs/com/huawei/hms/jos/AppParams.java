// Stand-in for Huawei HMS (no registry serves it): parameters of the game services init.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    /**
     * onExit never runs here.
     */
    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) { }
}
