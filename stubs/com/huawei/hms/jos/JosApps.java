// Stand-in for Huawei HMS (no registry serves it): gives the init and update clients; holds the init state.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import java.util.ArrayDeque;
import java.util.Deque;

public class JosApps {
    /** Status codes the next init calls fail with, one each. */
    public static final Deque<Integer> initFailures = new ArrayDeque<Integer>();
    public static boolean initialised;

    public static JosAppsClient getJosAppsClient(Activity activity) { return new JosAppsClient(); }
    public static AppUpdateClient getAppUpdateClient(Context context) { return new AppUpdateClient(); }

    public static class JosAppsClient {
        public Task<Void> init(AppParams params) {
            // Params are ignored, unlike HMS; an init fails only when initFailures holds a code,
            // one code per call.
            Integer code = initFailures.poll();
            if (code != null) return Task.failure(new ApiException(code, "init failed"));
            initialised = true;
            return Task.success(null);
        }
    }
}
