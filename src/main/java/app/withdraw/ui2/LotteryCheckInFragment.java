/*
 * Shows a seven-day check-in strip for a lottery activity and lets the user check in for the next
 * unchecked day. onViewCreated collects the seven icon and label pairs and the button, takes the
 * activity config from the hosting LotteryActivity, then loadCheckInInfo fetches the check-in
 * state and repaints the strip and the button. A button click sends a check-in for the first
 * unchecked item. On success it shows the prize dialog, reloads the strip and asks the host
 * activity to refresh its reward progress. The lifecycle overrides pass their events on to the
 * analytics auto-track helper.
 */
package app.withdraw.ui2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ImageLoader;
import com.to.base.network2.CheckInInfo;
import com.to.base.network2.CheckInItem;
import com.to.base.network2.EventParams;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;

import java.util.ArrayList;
import java.util.List;

public class LotteryCheckInFragment extends Fragment implements View.OnClickListener {

    /**
     * Day views in day order. Index i pairs with dayLabels.get(i) and with checkInItems.get(i)
     * from the server response; both lists are filled in onViewCreated.
     */
    private List<ImageView> dayIcons = new ArrayList<>();
    private List<TextView> dayLabels = new ArrayList<>();
    private ImageView checkInButton;

    /**
     * Read from the hosting LotteryActivity in onViewCreated. It stays null when the host is
     * another kind of context, and then loadCheckInInfo does nothing.
     */
    private LotteryActivityConfig activityConfig;
    /**
     * Last parsed check-in state, replaced on each successful load and null until the first one
     * arrives.
     */
    private CheckInInfo checkInInfo;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Until check-in info has loaded, a click only records the analytics click and returns,
        // without sending the dot action.
        if (checkInInfo == null || checkInInfo.checkInItems == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The first unchecked item in list order is the one checked in. For example, with days 1
        // to 3 checked the request goes out for day 4. If all days are checked, no request is sent
        // but the click is still counted below.
        CheckInItem verifyItem = null;
        for(CheckInItem checkInItem : checkInInfo.checkInItems) {
            if(!checkInItem.isChecked()) {
                verifyItem = checkInItem;
                break;
            }
        }

        if (verifyItem != null) {
            // Captured before the request so that the dialog shows the prize of the day just
            // checked in, not whatever the reloaded list holds.
            final LotteryPrizeConfigBean prizeConfig = verifyItem.getPrizeConfig();
            RemoteApi.doCheckIn(activityConfig.getId(), verifyItem.getId(), new ResponseCallback<String>() {
                @Override
                public void onSuccess(int statusCode, String rawResponse) {
                    // 签到成功
                    LotteryPrizeDialog.show(getFragmentManager(), prizeConfig);

                    // 更新签到信息
                    loadCheckInInfo();

                    // 更新奖励进度
                    if ((getContext() instanceof LotteryActivity)) {
                        ((LotteryActivity) getContext()).loadRewardProgress();
                    }
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    // 签到失败
                }
            });
        }
        // Sent on every click that passes the null check above, whether or not a check-in request
        // went out.
        RemoteApi.doDotAction("", new EventParams.Builder().setEventId("9000000069").build(), null);//每日签到按钮点击数
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.to_layout_lottery_check_in, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化签到区域
        dayIcons.clear();
        // Both lists are cleared before filling, because a recreated view would otherwise append a
        // second set of seven and break the index pairing with the response items.
        dayLabels.clear();
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_1));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_2));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_3));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_4));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_5));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_6));
        dayIcons.add((ImageView) view.findViewById(R.id.iv_day_7));

        dayLabels.add((TextView) view.findViewById(R.id.tv_day_1));
        dayLabels.add((TextView) view.findViewById(R.id.tv_day_2));
        dayLabels.add((TextView) view.findViewById(R.id.tv_day_3));
        dayLabels.add((TextView) view.findViewById(R.id.tv_day_4));
        dayLabels.add((TextView) view.findViewById(R.id.tv_day_5));
        dayLabels.add((TextView) view.findViewById(R.id.tv_day_6));
        dayLabels.add((TextView) view.findViewById(R.id.tv_day_7));

        checkInButton = (ImageView) view.findViewById(R.id.btn_check_in);
        checkInButton.setOnClickListener(this);

        if ((getContext() instanceof LotteryActivity)) {
            activityConfig = ((LotteryActivity) getContext()).getConfig();
        }

        // Must come after activityConfig is set above, since the load needs the activity id.
        loadCheckInInfo();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Fetches the check-in config for the current activity and repaints every day. A checked day
     * gets the done image. An unchecked day shows its prize picture when it has a URL, or the
     * placeholder otherwise. The button state is then derived from the whole list.
     */
    private void loadCheckInInfo() {
        if (activityConfig == null) {
            return;
        }

        RemoteApi.getCheckInConfig(activityConfig.getId(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String rawResponse) {
                // 解析显示数据以及按钮的交互
                checkInInfo = CheckInInfo.fromJson(rawResponse);
                if (checkInInfo == null) {
                    return;
                }

                // Stays true only if every one of the seven displayed items is checked.
                boolean allDayCheckedDown = true;
                for (int i = 0; i < dayIcons.size(); ++i) {
                    ImageView iv = dayIcons.get(i);
                    TextView tv = dayLabels.get(i);
                    // Response items are matched to views by position. The loop is bounded by the
                    // seven views, not by the list size.
                    CheckInItem checkInItem = checkInInfo.checkInItems.get(i);
                    boolean isChecked = checkInItem.isChecked();
                    final LotteryPrizeConfigBean prizeConfig = checkInItem.getPrizeConfig();
                    if (isChecked) {
                        iv.setImageResource(R.drawable.to_lt_img_checkin_done);
                    } else {
                        allDayCheckedDown = false;
                        if (prizeConfig != null && !TextUtils.isEmpty(prizeConfig.getPicUrl())) {
                            new ImageLoader().displayImage(iv, prizeConfig.getPicUrl());
                        } else {
                            iv.setImageResource(R.drawable.to_lt_img_checkin_none);
                        }
                    }
                    // A prize value of 5 gives the label "碎片*5". A day without a prize config gets
                    // an empty label.
                    tv.setText(prizeConfig != null ? "碎片*" + prizeConfig.getValue() : "");
                }

                // All days checked gives the "all done" image and a disabled button. Otherwise,
                // having checked in today gives the "tomorrow" image with the button disabled, and
                // not yet checked in gives the enabled check-in image.
                if (allDayCheckedDown) {
                    checkInButton.setImageResource(R.drawable.to_lt_btn_cheatin_all);
                    checkInButton.setEnabled(false);
                } else {
                    int imageResId = checkInInfo.checkedInToday ?
                            R.drawable.to_lt_btn_check_in_tomorrow :
                            R.drawable.to_lt_btn_cheatin;
                    checkInButton.setImageResource(imageResId);
                    checkInButton.setEnabled(!checkInInfo.checkedInToday);
                }

            }

            // A failed load leaves the previous display and checkInInfo unchanged.
            @Override
            public void onFailure(int statusCode, String message) {

            }
        });
    }

    /**
     * Each lifecycle override calls super first and then reports the event to the analytics
     * helper, in the same pattern as TrackedFragment.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
