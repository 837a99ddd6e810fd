/*
 * Dialog for picking the server environment. The radio button matching RemoteApi.environment is
 * pre-checked. Choosing another button saves its code (1 test, 2 gray, 3 release) to
 * sp_name_debug, then finishes the activity and exits the process after two seconds.
 */
package sdk.core.withdraw.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.PrefsHelper;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.RemoteApi;
import com.to.tosdk.R;
import sdk.core.base.dialog.BaseDialog;

public class DebugServerDialog extends BaseDialog {

    public DebugServerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_debug_server;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioButton rbTest = findViewById(R.id.rb_server_test);
        RadioButton rbGray = findViewById(R.id.rb_server_gray);
        RadioButton rbRelease = findViewById(R.id.rb_server_release);
        // 1:测试服 2:灰度服 3:正式服
        switch (RemoteApi.environment) {
            case 1:
                rbTest.setChecked(true);
                break;
            case 2:
                rbGray.setChecked(true);
                break;
            case 3:
                rbRelease.setChecked(true);
                break;
            // An unrecognised environment leaves every button unchecked.
            default:
                break;
        }
        // The listener is attached after pre-checking, so restoring the current selection does not
        // trigger switchServer. Tapping the already-checked button fires no change event, so it
        // saves nothing.
        RadioGroup rgServer = findViewById(R.id.rg_server);
        rgServer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids map back to codes 1, 2 and 3; any other id saves nothing.
                if (checkedId == R.id.rb_server_test) {
                    switchServer(1);
                } else if (checkedId == R.id.rb_server_gray) {
                    switchServer(2);
                } else if (checkedId == R.id.rb_server_release) {
                    switchServer(3);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    public static void showDialog(Activity activity) {
        // Creates and shows a new dialog on each call.
        new DebugServerDialog(activity).show();
    }

    private void switchServer(int server) {
        // The new code is saved under sp_key_debug_server_type before the delayed exit is
        // scheduled.
        PrefsHelper.get("sp_name_debug").commitInt("sp_key_debug_server_type", server);
        ToastUtils.showToast("服务器已切换，请重新打开App，2秒后自动退出");
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishes the activity returned by getActivity() before System.exit(0) ends the
                // process.
                DebugServerDialog.this.getActivity().finish();
                System.exit(0);
            }
        }, 2000);
        dismiss();
    }
}
