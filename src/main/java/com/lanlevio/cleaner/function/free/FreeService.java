package com.lanlevio.cleaner.function.free;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * 自动清理权限：the app's accessibility service. The permission guide (FreePermissionView) counts
 * the permission as fixed once the user has switched this service on in the system settings.
 */
public class FreeService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
