/*
 * Fluent runtime-permission request: with(activity).permission(array).request(callback). If every
 * permission is already granted, request answers at once. Otherwise it adds a headless
 * RequestFragment, which asks the system on its first onResume, splits the answer into granted and
 * denied, reports to OnPermission and then removes itself.
 */
package com.zalnevex.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionsRequest {
    private final Activity activity;
    /**
     * Empty by default, so calling request without permission() reports success with an empty
     * list.
     */
    private String[] permissions = new String[0];

    private PermissionsRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionsRequest with(Activity activity) {
        return new PermissionsRequest(activity);
    }

    public PermissionsRequest permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission call) {
        boolean all = true;
        for (String p : permissions) {
            // Every permission is checked, and a single missing one sends the request to the
            // fragment.
            all &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            call.hasPermission(Arrays.asList(permissions), true);
            return;
        }
        RequestFragment f = new RequestFragment();
        f.call = call;
        f.permissions = permissions;
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but then the fragment
        // may be lost if state is restored.
        activity.getFragmentManager().beginTransaction().add(f, "permissions").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        OnPermission call;
        String[] permissions;

        @Override
        public void onResume() {
            super.onResume();
            if (permissions != null) {
                requestPermissions(permissions, 1);
                // Cleared after asking, so the onResume that follows the system dialog does not
                // ask again.
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < perms.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                    // The rationale check is false for a denial that can no longer be asked, so
                    // never becomes true if any denied permission is in that state.
                    never |= !shouldShowRequestPermissionRationale(perms[i]);
                }
            }
            if (!granted.isEmpty()) {
                // Both callbacks can fire for one answer. For perms [A, B] with only A granted,
                // hasPermission([A], false) runs, then noPermission([B], never).
                call.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                call.noPermission(denied, never);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
