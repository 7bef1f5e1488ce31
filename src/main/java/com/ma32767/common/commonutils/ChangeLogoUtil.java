/*
 * Toggles which of two activity components, named by class, is enabled through PackageManager.
 * change maps type 1 and type 2 to an enable/disable pair, and any other type does nothing. The
 * helpers read the current state and write only when it differs. DONT_KILL_APP keeps the process
 * running while the setting changes.
 */
package com.ma32767.common.commonutils;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.ma32767.common.baseapp.BaseApplication;

public class ChangeLogoUtil {

    public static void change(int type) {
        switch (type) {
            // Enabling before disabling means one of the pair is enabled at every moment.
            case 1:
                enableComponent("com.jinsec.zy.Style0Activity");
                disableComponent("com.jinsec.zy.Style1Activity");
                break;
            case 2:
                enableComponent("com.jinsec.zy.Style1Activity");
                disableComponent("com.jinsec.zy.Style0Activity");
                break;
        }
    }

    public static void enableComponent(String className) {
        // The ComponentName is resolved in the application's own package, so the class must belong
        // to this app.
        enableComponent(new ComponentName(BaseApplication.getAppContext(), className));
    }

    public static void disableComponent(String className) {
        disableComponent(new ComponentName(BaseApplication.getAppContext(), className));
    }

    public static void enableComponent(ComponentName componentName) {
        PackageManager mPm = BaseApplication.getAppContext().getPackageManager();
        int state = mPm.getComponentEnabledSetting(componentName);
        // COMPONENT_ENABLED_STATE_DEFAULT also differs from ENABLED, so a default component is
        // written as explicitly enabled.
        if (state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            mPm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public static void disableComponent(ComponentName componentName) {
        PackageManager mPm = BaseApplication.getAppContext().getPackageManager();
        int state = mPm.getComponentEnabledSetting(componentName);
        // Likewise, a component in its default state is written as explicitly disabled.
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            mPm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
