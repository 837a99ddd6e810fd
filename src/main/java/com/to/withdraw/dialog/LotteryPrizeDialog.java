/*
 * Shows the result of a lottery draw in a dialog fragment built from a prize config passed through
 * its arguments. The static show method packs the config into a Bundle, and onViewCreated reads it
 * back, picks a background and content, and wires the dismiss clicks. If the arguments or the
 * config are missing, the dialog closes before any view is bound, so later steps can assume
 * prizeConfig is non-null.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;
import sdk.core.base.dialog.BaseDialogFragment;

public class LotteryPrizeDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_PRIZE_CONFIG_BEAN = "args_prize_config_bean";
    /**
     * Read from the arguments in onViewCreated; it is only non-null after that succeeds.
     */
    private LotteryPrizeConfigBean prizeConfig;

    ViewGroup rootView;
    ImageView prizeImage;
    TextView prizeContentText;

    public static void show(FragmentManager fm, LotteryPrizeConfigBean prizeConfig) {
        LotteryPrizeDialog dialog = new LotteryPrizeDialog();
        Bundle data = new Bundle();
        // The config travels as a Parcelable in the arguments rather than a field, so it is
        // restored with the fragment's arguments.
        data.putParcelable(ARG_PRIZE_CONFIG_BEAN, prizeConfig);
        dialog.setArguments(data);
        dialog.show(fm);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_lottery_prize;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getWidth() {
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
        return -1;
    }
    
    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both the root layout and the receive button route here, so a tap anywhere closes the
        // dialog.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) {
            dismiss();
            return;
        }
        prizeConfig = getArguments().getParcelable(ARG_PRIZE_CONFIG_BEAN);
        if (prizeConfig == null) {
            dismiss();
            return;
        }
        rootView = view.findViewById(R.id.rl_root);
        prizeImage = view.findViewById(R.id.iv_prize_pic);
        prizeContentText = view.findViewById(R.id.tv_prize_content);
        int rootViewBg;
        // targetType is checked first, so a config with targetType 2 and type 2 gets popup_2 as
        // its background, yet still shows the miss image and text below.
        if (prizeConfig.getTargetType() == 2) {
            rootViewBg = R.drawable.to_lt_img_pupup_2;
        } else if (prizeConfig.getType() == 2) {
            rootViewBg = R.drawable.to_lt_img_popup_3;
        } else {
            rootViewBg = R.drawable.to_lt_img_popup_1;
        }
        rootView.setBackgroundResource(rootViewBg);
        rootView.setOnClickListener(this);
        // Type 2 is treated as a miss: a fixed image and text replace the remote picture and the
        // formatted name and value.
        if (prizeConfig.getType() == 2) {
            prizeImage.setImageResource(R.drawable.to_lt_img_popup_miss);
            prizeContentText.setText(R.string.to_wd_lottery_miss);
        } else {
            new ImageLoader().displayImage(prizeImage, prizeConfig.getPicUrl());
            // The value is passed as a String, so the resource format receives the name and the
            // value as text.
            prizeContentText.setText(getString(R.string.to_wd_lottery_prize_content, prizeConfig.getName(), String.valueOf(prizeConfig.getValue())));
        }
        view.findViewById(R.id.btn_receive).setOnClickListener(this);
    }
}
