// Stand-in for Huawei HMS (no registry serves it): reports the update a test made available and shows it in a dialog.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** The update on offer; null when there is none. */
    public static ApkUpgradeInfo available;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        if (available != null) intent.putExtra("updatesdk_update_info", available);
        callBack.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustUpdate) {
        // A plain dialog with only an OK button that installs nothing, unlike the HMS update
        // dialog.
        new AlertDialog.Builder(context).setMessage("New version available: " + info.getVersionName())
                .setPositiveButton(android.R.string.ok, null).setCancelable(!mustUpdate).show();
    }
}
