/*
 * Answers a PermissionsRequest with lists of granted and denied permissions plus a flag for each
 * list.
 */
package com.zalnevex.utils;

import java.util.List;

public interface OnPermission {
    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean never);
}
