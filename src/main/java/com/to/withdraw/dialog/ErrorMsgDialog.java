/*
 * Shows a withdraw error whose text depends on an error code. show passes the code, a message and
 * a WithdrawConfigBean to the fragment through its arguments. onViewCreated reads them back and
 * dismisses when the arguments or the bean are missing. For codes 100100 and 100017 it swaps the
 * message for configured text and reports a dot event through RemoteApi.doDotAction. The code is
 * kept in a field so that onClick can report a second event for the same two codes when the button
 * is pressed. The final message is rendered from HTML.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.common.StringUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;

import new_.double_.if_.double_.ConfigManager;
import sdk.core.base.dialog.BaseDialogFragment;
import app.user.UserInfoManager;

public class ErrorMsgDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_ERROR_CODE = "args_error_code";

    private static final String ARG_ERROR_MSG = "args_error_msg";

    private static final String ARG_CONFIG_BEAN = "args_config_bean";

    /**
     * Set from the arguments in onViewCreated. It stays 0 when the arguments were null, in which
     * case onClick reports no event.
     */
    private int errorCode;


    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_error_msg;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWidth() {
        // -1 is the value of WindowManager.LayoutParams.MATCH_PARENT.
        return -1;
    }

    /**
     * The bean is stored as Serializable and must be non-null, or the dialog dismisses as soon as
     * its view is created. errorMsg is shown only for codes other than 100100 and 100017.
     */
    public static void show(FragmentManager fm, int errorCode, String errorMsg,
                            WithdrawConfigBean withdrawConfigBean) {

        ErrorMsgDialog dialog = new ErrorMsgDialog();

        Bundle bundle = new Bundle();

        bundle.putInt(ARG_ERROR_CODE, errorCode);

        bundle.putString(ARG_ERROR_MSG, errorMsg);

        bundle.putSerializable(ARG_CONFIG_BEAN, withdrawConfigBean);

        dialog.setArguments(bundle);

        dialog.show(fm);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_root) {
            dismiss();
        } else if (id == R.id.btn_earn_more) {
            dismiss();
            //退出提现页面
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(
                    new Intent("action_wd_exit"));
            //上报事件
            String eventId = null;
            // Only 100100 and 100017 map to an event id. Any other code leaves eventId null, and
            // nothing is sent.
            if (errorCode == 100100) {
                eventId = "1000000016";
            } else if (errorCode == 100017) {
                eventId = "1000000017";
            }
            if (eventId != null) {
                EventParams eventParams = new EventParams.Builder()
                        .setEventId(eventId)
                        .build();

                RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), eventParams,
                        null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Guards an instance created without show. The dialog closes before the code is read, so
        // errorCode remains 0.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        errorCode = getArguments().getInt(ARG_ERROR_CODE);

        String errorMsg = getArguments().getString(ARG_ERROR_MSG);

        WithdrawConfigBean configBean = (WithdrawConfigBean) getArguments()
                .getSerializable(ARG_CONFIG_BEAN);

        // A null bean closes the dialog before any listener or text is set up.
        if (configBean == null) {

            dismiss();
            return;
        }

        view.setOnClickListener(this);

        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);

        view.findViewById(R.id.rl_content).setOnClickListener(this);

        TextView limitText = view.findViewById(R.id.tv_limits);

        TextView errorMsgText = view.findViewById(R.id.tv_run_out);

        // For 100100 the message comes from the bean's getGoneMessage. The limit line uses the
        // bean's reset message, or the string resource when that is empty. The show event carries
        // the bean's income as param5.
        if (errorCode == 100100) {

            errorMsg = configBean.getGoneMessage();

            String goneResetMessage = configBean.getGoneResetMessage();

            if (!TextUtils.isEmpty(goneResetMessage)) {
                limitText.setText(goneResetMessage);
            } else {
                limitText.setText(getString(R.string.to_wd_one_rmb_limits));
            }

            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000010")
                    .setParam5(configBean.getIncome())
                    .build();

            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(),
                    eventParams, null);

        } else if (errorCode == 100017) {

            // For 100017, goneMsg from the global config replaces the passed message whenever the
            // config exists. Without a config, the message given to show is kept.
            if (ConfigManager.getWithdrawConfig() != null) {

                errorMsg = ConfigManager.getWithdrawConfig().goneMsg;
            }

            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000011")
                    .build();

            RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(),
                    eventParams, null);
        }

        // Every path ends here. For codes other than the two handled ones, the message passed to
        // show is displayed unchanged, with any HTML markup interpreted.
        errorMsgText.setText(StringUtils.fromHtml(errorMsg));
    }
}
