// Stand-in for Huawei HMS (no registry serves it): told when anti-addiction rules make the game exit.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
