/*
 * Drives one withdrawal page with two selectable lists of WithdrawConfigBean tiers (coin tiers and
 * check-in tiers), a detail box under the chosen check-in item, and a condition panel that shows
 * level or active-day progress. At most one item across both lists is selected, because each
 * list's click listener clears the other list's selection, and getSelectedBean prefers the coin
 * selection. Active-day data loads asynchronously from onViewCreated and is read later by
 * refreshConditionView. submitWithdraw runs a chain of checks before requestWithdraw, and the
 * overridable hooks decide those checks and what happens when a withdrawal completes.
 */
package app.withdraw.ui3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.StringUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.ActivePlan;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.ItemClickListener;
import com.to.tosdk.R;
import com.to.withdraw.dialog.ActiveNotEnoughDialog;
import com.to.withdraw.dialog.CheckInNotEnoughDialog;
import com.to.withdraw.dialog.ErrorMsgDialog;
import com.to.withdraw.dialog.KeyNotEnoughDialog;
import com.to.withdraw.dialog.LevelNotEnoughDialog;
import com.to.withdraw.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import app.user.UserInfoManager;
import app.web.WebViewActivity;
import app.withdraw.ui2.LoginActivity;
import app.withdraw.ui2.TrackedFragment;
import app.withdraw2.WithdrawWidgetManager;
import new_.double_.base.ActivityStack;
import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.WithdrawConfig;
import sdk.core.withdraw.WithdrawManager;

public class WithdrawFragment extends TrackedFragment implements View.OnClickListener {
	/**
	 * When set, only this exact bean (compared by reference) may show the level panel; other
	 * level-type beans hide it.
	 */
	protected WithdrawConfigBean levelBean;
	/**
	 * The same reference gate as levelBean, applied to active-day conditions.
	 */
	protected WithdrawConfigBean conditionBean;
	/**
	 * Null until loadActiveDays succeeds; active-day conditions stay hidden while it is null.
	 */
	protected ActivePlan activeDaysInfo;

	protected RelativeLayout contentLayout;
	protected TextView coinsText;
	protected RecyclerView coinsRecyclerView;
	protected TextView checkInStatusText;
	protected RecyclerView checkInRecyclerView;
	protected TextView checkInDaysText;
	protected ImageView checkInButton;
	protected LinearLayout checkInDescLayout;
	protected TextView descTitleText;
	protected TextView descDetailText;
	protected ImageView arrowImage;
	protected RelativeLayout conditionDescLayout;
	protected TextView targetConditionText;
	protected TextView currentConditionText;
	protected TextView goPlayGameButton;
	protected ProgressView progressView;
	protected ImageView wdNowButton;
	protected TextView checkInGoalText;

	protected List<WithdrawConfigBean> coinsList = new ArrayList<>();
	protected BaseRecyclerAdapter<WithdrawConfigBean> coinsAdapter;
	/**
	 * -1 means no coin tier is selected; otherwise it is an index into coinsList.
	 */
	protected int selectedCoinIndex = -1;
	protected ItemClickListener<WithdrawConfigBean> coinListener = new CoinClickListener();

	protected List<WithdrawConfigBean> checkInList = new ArrayList<>();
	protected BaseRecyclerAdapter<WithdrawConfigBean> checkInAdapter;
	protected int selectedCheckInIndex = -1;
	protected ItemClickListener<WithdrawConfigBean> checkInListener = new CheckInClickListener();

	/**
	 * These hooks pass by default, and both submitWithdraw and refreshConditionView consult them,
	 * so overriding one changes both the dialogs and the condition panel.
	 */
	protected boolean isLevelAllowed() {
		return true;
	}

	protected boolean isActiveDaysReached() {
		return true;
	}

	protected boolean isWithdrawTimeReached() {
		return true;
	}

	/**
	 * Returns false here, so unless it is overridden the condition panel stays hidden and
	 * submitWithdraw always ends in KeyNotEnoughDialog.
	 */
	protected boolean isPrerequisiteMet() {
		return false;
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.to_fragment_withdraw_content, container, false);
	}

	protected void onDataReset() {
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		contentLayout = view.findViewById(R.id.rl_content);
		// getLayoutTransition returns null unless the layout enables layout-change animation, so
		// this line depends on the layout file.
		contentLayout.getLayoutTransition().setDuration(250);
		coinsText = view.findViewById(R.id.tv_wd_coins);
		// Set once from WithdrawManager.getCoinText; nothing in this class refreshes it
		// afterwards.
		coinsText.setText(getString(R.string.to_wd_coins, WithdrawManager.getCoinText()));
		coinsRecyclerView = view.findViewById(R.id.rv_coins);
		checkInRecyclerView = view.findViewById(R.id.rv_check_in);
		checkInDaysText = view.findViewById(R.id.tv_check_in_days);
		checkInButton = view.findViewById(R.id.btn_check_in);
		checkInButton.setOnClickListener(this);
		checkInStatusText = view.findViewById(R.id.tv_check_in_status);
		checkInGoalText = view.findViewById(R.id.tv_check_in_goal);
		checkInDescLayout = view.findViewById(R.id.ll_check_in_desc);
		descTitleText = view.findViewById(R.id.tv_desc_title);
		descDetailText = view.findViewById(R.id.tv_desc_detail);
		arrowImage = view.findViewById(R.id.iv_arrow);
		conditionDescLayout = view.findViewById(R.id.rl_condition_desc);
		targetConditionText = view.findViewById(R.id.tv_target_condition);
		currentConditionText = view.findViewById(R.id.tv_current_condition);
		goPlayGameButton = view.findViewById(R.id.btn_go_play_game);
		goPlayGameButton.setOnClickListener(this);
		progressView = view.findViewById(R.id.progress_view);
		wdNowButton = view.findViewById(R.id.btn_wd_now);
		wdNowButton.setOnClickListener(this);
		view.findViewById(R.id.tv_rules).setOnClickListener(this);        // 规则
		// Started after every view is bound; the reply only stores data and does not redraw the
		// panel.
		loadActiveDays();
	}

	/**
	 * A coin selection wins over a check-in selection, and with neither the method returns null,
	 * which both refreshConditionView and submitWithdraw treat as nothing chosen.
	 */
	protected WithdrawConfigBean getSelectedBean() {
		if (coinsList != null && selectedCoinIndex != -1) {
			return coinsList.get(selectedCoinIndex);
		} else if (checkInList != null && selectedCheckInIndex != -1) {
			return checkInList.get(selectedCheckInIndex);
		} else {
			return null;
		}
	}

	private void loadActiveDays() {
		RemoteApi.getUserActiveValue(UserInfoManager.getInstance().getSysUserId(), new ResponseCallback<String>() {
			@Override
			public void onSuccess(int code, String message) {
				if (isDetached()) {
					return;
				}
				// A failed call leaves activeDaysInfo null, which keeps active-day conditions
				// hidden.
				activeDaysInfo = ActivePlan.parse(message);
			}

			@Override
			public void onFailure(int code, String message) {
			}
		});
	}

	class CoinClickListener implements ItemClickListener<WithdrawConfigBean> {
		@Override
		public void onItemClick(int position, WithdrawConfigBean bean) {
			// Redraws both the old row and the new row so the highlight moves; clicking the tier
			// that is already selected skips this but still clears any check-in choice and
			// refreshes the panel.
			if (selectedCoinIndex != position) {
				if (coinsAdapter != null) {
					if (selectedCoinIndex != -1) {
						coinsAdapter.notifyItemChanged(selectedCoinIndex);
					}
					selectedCoinIndex = position;
					coinsAdapter.notifyItemChanged(selectedCoinIndex);
				}
			}
			// Keeps the two lists exclusive: picking a coin tier drops the check-in selection and
			// hides its detail box.
			if (checkInAdapter != null && selectedCheckInIndex != -1) {
				int oldIndex = selectedCheckInIndex;
				selectedCheckInIndex = -1;
				checkInAdapter.notifyItemChanged(oldIndex);
				hideCheckInDesc();
			}
			refreshConditionView();
		}
	}

	class CheckInClickListener implements ItemClickListener<WithdrawConfigBean> {
		@Override
		public void onItemClick(int position, WithdrawConfigBean bean) {
			if (selectedCheckInIndex != position) {
				if (checkInAdapter != null) {
					if (selectedCheckInIndex != -1) {
						checkInAdapter.notifyItemChanged(selectedCheckInIndex);
					}
					selectedCheckInIndex = position;
					checkInAdapter.notifyItemChanged(selectedCheckInIndex);
					// Called after selectedCheckInIndex is updated, because showCheckInDesc
					// positions the arrow from that field.
					showCheckInDesc(selectedCheckInIndex);
					if (bean != null) {
						EventParams params = new EventParams.Builder().setEventId("1000000034")
								.setParam1(bean.getIncome()).build();
						RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
					}
				}
			}
			// Mirrors the coin listener: a check-in choice clears the coin selection, which would
			// otherwise win in getSelectedBean.
			if (coinsAdapter != null && selectedCoinIndex != -1) {
				int oldIndex = selectedCoinIndex;
				selectedCoinIndex = -1;
				coinsAdapter.notifyItemChanged(oldIndex);
			}
			refreshConditionView();
		}
	}

	private void showCheckInDesc(int index) {
		// index must lie within checkInList, because get throws on an index out of range.
		if (checkInList != null && checkInList.get(index) != null && checkInRecyclerView != null) {
			WithdrawConfigBean checkInBean = checkInList.get(index);
			// 箭头指向所选项所在的列
			int offsetX = checkInRecyclerView.getWidth() / 3;
			// Items are taken as three per row. For example, with a 900 px list offsetX starts at
			// 300: index 0 gives (0+1)%3 = 1 and shifts the arrow -300 to the left column, index 4
			// gives 2 and leaves it centred, and index 5 gives 0 and keeps +300 for the right
			// column.
			int indexItem = (selectedCheckInIndex + 1) % 3;
			if (indexItem == 1) {
				offsetX = -offsetX;
			} else if (indexItem != 0) {
				offsetX = 0;
			}
			arrowImage.setTranslationX(offsetX);
			arrowImage.setVisibility(View.VISIBLE);
			descTitleText.setText(getString(R.string.to_wd_check_in_title, checkInBean.getIncome()));
			// The detail string is HTML and takes the withdraw day, then the income.
			descDetailText.setText(StringUtils.fromHtml(getString(R.string.to_wd_check_in_detail,
					checkInBean.getWithdrawDay(), checkInBean.getIncome())));
			checkInDescLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideCheckInDesc() {
		// Only hides the views; the click listeners reset the selection indices.
		arrowImage.setVisibility(View.GONE);
		checkInDescLayout.setVisibility(View.GONE);
	}

	// 等级和活跃条件设置
	protected void refreshConditionView() {
		WithdrawConfigBean bean = getSelectedBean();
		// The panel shows only for a selected bean with the prerequisite met and a condition type
		// of 1 (level) or 2 (active days); every other path hides it.
		if (bean == null || !isPrerequisiteMet()) {
			conditionDescLayout.setVisibility(View.GONE);
			return;
		}
		int conditionType = bean.getConditionType();
		if (1 == conditionType) { //等级
			// The user's level is read from WithdrawManager.requestCode, and a negative value
			// hides the panel.
			int userLevel = WithdrawManager.requestCode;
			if (userLevel < 0 || isLevelAllowed()) {
				conditionDescLayout.setVisibility(View.GONE);
				return;
			}
			if (levelBean != null && bean != levelBean) {
				conditionDescLayout.setVisibility(View.GONE);
				return;
			}
			int levelLimit = bean.getUserLevel();
			String currentText = null;
			// A non-empty config text replaces the bundled string and is formatted with userLevel,
			// then levelLimit.
			if (ConfigManager.getWithdrawConfig() != null &&
					!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().currentLevelText)) {
				currentText = String.format(ConfigManager.getWithdrawConfig().currentLevelText,
						userLevel, levelLimit);
			} else {
				currentText = getString(R.string.to_wd_current_level, userLevel, levelLimit);
			}
			String buttonText = ConfigManager.getWithdrawConfig() != null &&
					!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().goPlayGameText) ?
					ConfigManager.getWithdrawConfig().goPlayGameText : getString(R.string.to_wd_go_play_game);
			String targetText = ConfigManager.getWithdrawConfig() != null &&
					!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().targetLevelText) ?
					String.format(ConfigManager.getWithdrawConfig().targetLevelText, levelLimit) :
					getString(R.string.to_wd_level_target, levelLimit);
			targetConditionText.setText(targetText);
			currentConditionText.setText(currentText);
			goPlayGameButton.setText(buttonText);
			// The progress is a float fraction: level 3 against a limit of 10 gives 0.3, and a
			// limit of 0 gives Infinity or NaN instead of throwing.
			progressView.setCurrentPercent((float) userLevel / levelLimit);
			conditionDescLayout.setVisibility(View.VISIBLE);
			// Sent every time the panel is shown, so clicking the same tier again sends it again.
			EventParams params = new EventParams.Builder().setEventId("1000000040").build();
			RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
		} else if (2 == conditionType) { //活跃
			if (activeDaysInfo == null || isActiveDaysReached()) {
				conditionDescLayout.setVisibility(View.GONE);
				return;
			}
			if (conditionBean != null && bean != conditionBean) {
				conditionDescLayout.setVisibility(View.GONE);
				return;
			}
			int currentDayCount = activeDaysInfo.getActiveDayCount();
			int conditionValue = bean.getCtActiveDay();
			String currentText = null;
			if (ConfigManager.getWithdrawConfig() != null &&
					!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().currentActiveText)) {
				// The config text gets activeDaysInfo.getValue() as its second argument, while the
				// fallback string gets the bean's required day count.
				currentText = String.format(ConfigManager.getWithdrawConfig().currentActiveText,
						currentDayCount, activeDaysInfo.getValue());
			} else {
				currentText = getString(R.string.to_wd_current_active, currentDayCount, conditionValue);
			}
			String buttonText = ConfigManager.getWithdrawConfig() != null &&
					!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().goPlayGameText) ?
					ConfigManager.getWithdrawConfig().goPlayGameText : getString(R.string.to_wd_go_play_game);
			String targetText = ConfigManager.getWithdrawConfig() != null &&
					!TextUtils.isEmpty(ConfigManager.getWithdrawConfig().targetActiveText) ?
					String.format(ConfigManager.getWithdrawConfig().targetActiveText, conditionValue) :
					getString(R.string.to_wd_active_target, conditionValue);
			targetConditionText.setText(targetText);
			currentConditionText.setText(currentText);
			goPlayGameButton.setText(buttonText);
			// For example, 2 active days against 7 required gives about 0.29.
			progressView.setCurrentPercent((float) currentDayCount / conditionValue);
			conditionDescLayout.setVisibility(View.VISIBLE);
			EventParams params = new EventParams.Builder().setEventId("1000000040").build();
			RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
		} else {
			conditionDescLayout.setVisibility(View.GONE);
		}
	}

	protected void onWithdrawDone() {
	}

	// 提现
	public void submitWithdraw() {
		// Sent before any check, so refused attempts are counted too.
		EventParams params = new EventParams.Builder().setEventId("1000000005").build();
		RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
		// Short-circuit evaluation runs requestWidgetIfNeeded only when pinning is possible, and a
		// request it starts blocks this attempt with a toast.
		if (WithdrawWidgetManager.getInstance().canRequestPin(requireContext()) && requestWidgetIfNeeded()) {
			ToastUtils.showToast("请先点击\"添加\"，再进行提现！");
			return;
		}
		if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
			ToastUtils.showToastResId(R.string.to_wd_network_error);
			return;
		}
		WithdrawConfigBean selectedBean = getSelectedBean();
		if (selectedBean == null) {
			ToastUtils.showToast("请选择要提现的金额");
			return;
		}
		// The order decides which dialog wins: time first, then level, then active days, then profile.
		if (isPrerequisiteMet()) {
			if (!isWithdrawTimeReached()) {
				CheckInNotEnoughDialog.showWithArgs(getFragmentManager(), selectedBean.getWithdrawDay(), selectedBean.getIncome());
			} else if (!isLevelAllowed()) {
				LevelNotEnoughDialog.showLevelNotEnough(getFragmentManager());
			} else if (!isActiveDaysReached()) {
				ActiveNotEnoughDialog.showDialog(getFragmentManager());
			} else if (UserInfoManager.getInstance().hasProfile()) {
				requestWithdraw();
			} else {
				ToastUtils.showToastResId(R.string.to_wd_toast_login);
				LoginActivity.start(getActivity());
			}
		} else {
			KeyNotEnoughDialog.show(getFragmentManager(), 0);
		}
	}

	/**
	 * Returns true only when scene 3 is enabled and the widget is not yet added, after it has
	 * asked to add the widget.
	 */
	private boolean requestWidgetIfNeeded() {
		if (!WithdrawWidgetManager.getInstance().isScene3Enabled()) {
			return false;
		}
		if (WithdrawWidgetManager.getInstance().isWidgetAdded()) {
			return false;
		}
		WithdrawWidgetManager.getInstance().requestAddWidget(requireContext(), WithdrawWidgetManager.SCENE_3);
		return true;
	}

	private void openRules() {
		// Reads ConfigManager.config directly, unlike the condition panel, which uses
		// getWithdrawConfig; a missing config or empty rulesUrl makes the click do nothing.
		WithdrawConfig config = ConfigManager.config.withdrawConfig;
		if (config != null && !TextUtils.isEmpty(config.rulesUrl)) {
			WebViewActivity.start(getActivity(), config.rulesUrl, getString(R.string.to_wd_rules));
		}
	}

	private void requestWithdraw() {
		// Relies on submitWithdraw having already checked that a bean is selected.
		final WithdrawConfigBean selectedBean = getSelectedBean();
		// Type value 3 completes at once with no network call. Other types first call getCpaConfig
		// with the income as a string, the user id and the bean id.
		if (3 == selectedBean.getTypeValue()) {
			onWithdrawDone();
		} else {
			// selectedBean is final, so the failure dialog shows the bean chosen when the request
			// began, even if the selection changes meanwhile.
			RemoteApi.getCpaConfig(String.valueOf(selectedBean.getIncome()), UserInfoManager.getInstance().getSysUserId(), selectedBean.getId(), new ResponseCallback<String>() {
				@Override
				public void onSuccess(int code, String message) {
					onWithdrawDone();
				}

				@Override
				public void onFailure(int code, String message) {
					ErrorMsgDialog.show(getFragmentManager(), code, message, selectedBean);
				}
			});
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		// A rapid repeat click is dropped but still tracked, because every path ends in
		// trackViewOnClick.
		if (DeviceUtils.isFastClick()) {
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
		int id = view.getId();
		if (id == R.id.tv_rules) {
			openRules();
		} else if (id == R.id.btn_wd_now) {
			submitWithdraw();
		} else if (id == R.id.btn_check_in) {
			// Asks WithdrawActivity to close through its exit receiver; the listener is then told
			// of the check-in click.
			LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_wd_exit"));
			if (WithdrawManager.listener != null) {
				WithdrawManager.listener.onCheckInClicked();
			}
			EventParams params = new EventParams.Builder().setEventId("1000000036").build();
			RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
		} else if (id == R.id.btn_go_play_game) {
			// Sends the same exit broadcast but does not notify the listener.
			LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_wd_exit"));
			EventParams params = new EventParams.Builder().setEventId("1000000039").build();
			RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
