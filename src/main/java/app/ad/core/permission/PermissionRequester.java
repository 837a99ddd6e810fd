/*
 * Asks for the runtime permissions the SDK needs and reports the end of the flow through one
 * callback. request builds the list of missing permissions: phone state, storage, and both
 * location permissions when the config's location switch is on. It exits early with onGranted when
 * there is nothing to ask. Otherwise it stores the callback and sends either one batch request or
 * one request at a time. The host Activity must pass its permission results to
 * onRequestPermissionsResult, which ends the batch flow or moves on to the next permission.
 */
package app.ad.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.to.base.common.DeviceUtils;
import com.to.base.network2.AppConfig;

import java.util.ArrayList;
import java.util.List;

import app.ad.interfaces.AppConfigManager;

/**
 * PermissionRequester
 * 管理sdk所需所有权限的申请，并提供统一的回调机制。
 */
public class PermissionRequester {

    /**
     * Shared across calls, and only requestNext removes entries, so a second request appends to
     * whatever is left.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    /**
     * Set only when a request is actually sent; the early exits in request call the argument
     * directly.
     */
    private PermissionCallback callback;
    private static final int REQUEST_CODE_BATCH = 9001;
    private static final int REQUEST_CODE_NEXT = 9002;

    /**
     * 遍历待申请权限列表，依次申请；若列表为空，调用回调。
     * 申请的结果会回调onRequestPermissionsResult（）
     */
    private void requestNext(Activity activity) {
        if (pendingPermissions.size() > 0) {
            // Removing the head before asking lets each result resume with the next entry; an
            // entry granted in the meantime is skipped by recursing straight on.
            String permission = pendingPermissions.remove(0);
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{permission},
                        REQUEST_CODE_NEXT);
            } else {
                requestNext(activity);
            }
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * 申请权限，无需申请时直接调用回调
     */
    public void request(Activity activity, boolean autoRequest, PermissionCallback callback) {
        // Below API 23, permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        AppConfig config = AppConfigManager.config;
        if (config != null && config.isLocationSw()) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

        }

        if (pendingPermissions.size() == 0) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        AppConfig appConfig = AppConfigManager.config;
        // Without autoRequest, the flow asks only when the config enables multi-request; for
        // example, autoRequest false with a null config ends here with onGranted even though
        // permissions are missing.
        if (!autoRequest && ( appConfig == null || !appConfig.isMultiRequest())) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        this.callback = callback;

        // 申请权限
        if (asksOneAtATime()) {
            requestNext(activity);
        } else {
            requestAll(activity);
        }
    }

    private boolean asksOneAtATime() {
        // API 30 and up asks one permission per dialog, on API 29 DeviceUtils decides, and lower
        // versions send one batch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            return DeviceUtils.requiresSequentialPermissionRequest();
        }
        return false;
    }

    private void requestAll(Activity activity) {
        if (pendingPermissions.size() > 0) {
            String[] permissions = new String[pendingPermissions. size()];
            pendingPermissions.toArray(permissions);
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    REQUEST_CODE_BATCH);
        }
    }

    /**
     * 申请权限的回调
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults are never read, so onGranted marks the end of the flow whether or not the
        // user granted anything; other request codes are ignored.
        if (REQUEST_CODE_BATCH == requestCode) {
            if (callback != null) {
                callback.onGranted();
            }
        } else if (REQUEST_CODE_NEXT == requestCode) {
            requestNext(activity);
        }
    }

    /**
     * 权限申请流程结束的回调接口。
     */
    public interface PermissionCallback {
        void onGranted();
    }
}
