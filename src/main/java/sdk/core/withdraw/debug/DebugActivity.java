/*
 * Debug settings screen that shows the server environment and opens DebugServerDialog to change
 * it, toggles logging, overrides the channel and fires a demo Umeng event. Settings are saved in
 * the sp_name_debug preferences. After a log or channel change, scheduleExit ends the process two
 * seconds later. Every click handler calls SensorsDataAutoTrackHelper.trackViewOnClick on each
 * path, including early returns.
 */
package sdk.core.withdraw.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.withdraw.ui2.LotteryBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.LogUtils;
import com.to.base.common.PrefsHelper;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.RemoteApi;
import com.to.tosdk.R;
import new_.double_.umeng.UmengSdk;

public class DebugActivity extends LotteryBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_debug);
        initViews();
    }

    private void initViews() {
        setupServerType();
        setupLogSwitch();
        setupChannel();
        setupUmengEvent();
    }

    private void setupUmengEvent() {
        // Fires the demo event; the toast tells the tester to check the result in the local log
        // and the Umeng console.
        findViewById(R.id.umeng_on_event_object_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                UmengSdk.trackDemoEvent(DebugActivity.this);
                ToastUtils.showToast("在本地日志和友盟后台查看上报结果");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setupChannel() {
        final EditText channelEt = findViewById(R.id.channel_et);
        // The current channel appears only as a hint, so the field starts empty and a value must
        // be typed in.
        if (!TextUtils.isEmpty(RemoteApi.channel)) {
            channelEt.setHint(RemoteApi.channel);
        }
        View channelBtn = findViewById(R.id.channel_btn);
        channelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String channelStr = channelEt.getText().toString();
                // Empty input, and input equal to the current channel, are both rejected with a
                // toast; preferences are left untouched and the app keeps running.
                if (TextUtils.isEmpty(channelStr)) {
                    ToastUtils.showToast("重置渠道不能为空！输入重置渠道");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (channelStr.equals(RemoteApi.channel)) {
                    ToastUtils.showToast("重置渠道与当前渠道一样！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only the stored override is written here, and the process then exits two seconds
                // later.
                PrefsHelper.get("sp_name_debug").putString("sp_key_debug_channel", channelStr);
                ToastUtils.showToast("渠道已重置,2秒后自动退出");
                scheduleExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupServerType() {
        TextView serverTv = findViewById(R.id.server_type_tv);
        String str;
        // Maps RemoteApi.environment 1, 2 and 3 to the test, gray and release labels; any other
        // value shows 未知.
        switch (RemoteApi.environment) {
            case 1:
                str = "测试服";
                break;
            case 2:
                str = "灰度服";
                break;
            case 3:
                str = "正式服";
                break;
            default:
                str = "未知";
                break;
        }
        serverTv.setText("当前服务器为【" + str + "】");
        View serverBtn = findViewById(R.id.server_type_btn);
        serverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog performs the actual switch and exits the app by itself.
                DebugServerDialog.showDialog(DebugActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void setupLogSwitch() {
        final TextView logTv = findViewById(R.id.log_tv);
        // The label reflects LogUtils.isEnabled() when the screen opens and is updated on each
        // toggle.
        logTv.setText("日志开关：" + (LogUtils.isEnabled() ? "开" : "关"));
        View logBtn = findViewById(R.id.log_btn);
        logBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean curLogEnabled = LogUtils.isEnabled();
                boolean newLogEnabled = !curLogEnabled;
                int newLogValue;
                // Stored as 1 for on and 2 for off; for example, turning logs off from on writes 2
                // and shows 日志开关：关.
                if (newLogEnabled) {//开
                    newLogValue = 1;
                } else {//关
                    newLogValue = 2;
                }
                PrefsHelper.get("sp_name_debug").putInt("sp_key_debug_log_type", newLogValue);
                // Logging changes in the running process immediately, in addition to the saved
                // preference value.
                LogUtils.setEnabled(newLogEnabled);
                String ss = "日志开关：" + (newLogEnabled ? "开" : "关");
                logTv.setText(ss);
                ToastUtils.showToast(ss + ",2秒后自动既出");
                scheduleExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 退出
     */
    private void scheduleExit() {
        // Posted on the decor view, so it runs on the main thread after 2000 ms; System.exit(0)
        // ends the whole process, not just this activity.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 2000);
    }

    /**
     * Launches this screen from any Activity with an explicit intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DebugActivity.class));
    }
}
