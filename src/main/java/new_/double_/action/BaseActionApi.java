/*
 * Holds the ActionConfig and the active and initialized flags shared by action reporters, and
 * turns an outcome into an ActionEvent that is handed to ConfigReporter.report.
 */
package new_.double_.action;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import sdk.core.action.report.event.ActionEvent;
import new_.double_.base.ActivityStack;
import app.wxsdk.check.ConfigReporter;

public abstract class BaseActionApi implements ActionApi {

    ActionConfig payload;

    boolean active = false;
    boolean initialized = false;


    public BaseActionApi(ActionConfig payload) {
        this.payload = payload;
    }


    /**
     * Below Android 6.0 permissions are granted at install time, so the check returns true; from
     * 6.0 on it asks the application context whether READ_PHONE_STATE is granted.
     */
    public boolean hasPhoneStatePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(ActivityStack.getApplication(), Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    public void reportEvent(boolean success, String msg) {
        ActionEvent actionEvent = new ActionEvent(payload);
        actionEvent.success = success;
        actionEvent.errorMessage = msg;
        ConfigReporter.report(actionEvent);
    }


}
