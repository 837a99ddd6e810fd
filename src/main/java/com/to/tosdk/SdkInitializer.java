/*
 * Entry point that checks the application, config and appKey, refuses to run outside the main
 * process, stops SdkLauncher, and sets up the base SDK. It then hands the statement flow to
 * AppStatementHelper. SdkInitializer2.startSdk runs only from the agree callback, so nothing past
 * the base setup starts until the user agrees. Each statement event is logged and passed on to the
 * caller's optional callback.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.tosdk.statement.AppStatementHelper;
import com.to.tosdk.statement.StatementCallback;

public class SdkInitializer {



    public static void init(@NonNull final Application application, @NonNull final InitConfig2 config) {

        initWithCallback(application, config, null);
    }

    public static void initWithCallback(@NonNull final Application application, @NonNull final InitConfig2 config, final StatementCallback callback) {

        // These checks are kept despite @NonNull, which is not enforced at runtime; each failure
        // only logs and returns.
        if (application == null) {

            Log.e("ToSdk", "ToSdk init failed application不能为空");
            return;
        }

        if (config == null) {
            Log.e("ToSdk", "ToSdk init failed config不能为空");
            return;
        }

        if (TextUtils.isEmpty(config.appKey)) {
            Log.e("ToSdk", "ToSdk init failed appKey不能为空");
            return;
        }


        if(!MachineUtils.isMainProcess(application)){
            LogUtils.error("ToSdk", "初始化失败，非主进程");
            return;
        }

        // Runs before the base SDK setup on every call that passes the checks above.
        SdkLauncher.stop();


        SdkInitializer2.initBaseSdk(application, config);

        AppStatementHelper.init(application, config, new StatementCallback() {
            @Override
            public void onShown() {

                Log.d("devlog", "onStatementShown");
                if (callback != null) {
                    callback.onShown();
                }

            }

            @Override
            public void onAgree( boolean isTimeout) {

                Log.d("devlog", "onAgreed");
                // Set before startSdk, so suppressed is already true while the SDK starts.
                AppStatementHelper.suppressed = true;
                SdkInitializer2.startSdk(application,config);

                if (callback != null) {
                    callback.onAgree(isTimeout);
                }

            }

            @Override
            public void onDisagree() {

                Log.d("devlog", "onDisagreed");
                if (callback != null) {
                    callback.onDisagree();
                }

            }
            @Override
            public void onDismiss() {

                Log.d("devlog", "onDisagreedAgain");
                if (callback != null) {
                    callback.onDismiss();
                }

            }

            @Override
            public void onClose() {

                Log.d("devlog", "onStatementClosed");
                if (callback != null) {
                    callback.onClose();
                }

            }
        });

    }


}
