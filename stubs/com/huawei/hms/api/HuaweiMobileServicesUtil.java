// Stand-in for Huawei HMS (no registry serves it): holds the Application handed to the services.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application application;
    public static void setApplication(Application app) { application = app; }
    public static Application getApplication() { return application; }
}
