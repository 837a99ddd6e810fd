/*
 * Shows a non-cancelable dialog asking whether to download a named app. launch stores the name and
 * the confirm action in static fields, then starts the activity; onCreate builds the dialog from
 * those fields, and onDestroy clears them. Confirming runs the action and finishes, while
 * cancelling only finishes. Back presses are swallowed, so the two buttons are the only way out.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DownloadDialogActivity extends Activity {
    private static Runnable confirmAction;

    public static String appName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new AlertDialog.Builder(this).setTitle("下载")
                    .setMessage("立即下载\"" + appName + "\"?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // confirmAction is null when launch was given null or after onDestroy
                            // cleared the field.
                            if (confirmAction != null) {
                                confirmAction.run();
                            }
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setCancelable(false)
                    .create().show();                        // 装换成dialog并设置为onShow状态
        } catch (Throwable e) {
            // If the dialog cannot be built or shown, the activity closes at once instead of
            // staying open without it.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the statics drops the action and name with the screen, so every launch must set
        // them again.
        appName = null;
        confirmAction = null;
        super.onDestroy();
    }

    /*屏蔽back键被关闭*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void launch(Context context, String appName, Runnable confirmAction) {
        DownloadDialogActivity.appName = appName;
        DownloadDialogActivity.confirmAction = confirmAction;
        Intent intent = new Intent(context, DownloadDialogActivity.class);
        // NEW_TASK is required to start an activity from a non-Activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
