/*
 * Drives a lottery turntable screen for one activity config passed in the launching intent.
 * onCreate loads the carousel messages, prize sectors, draw quota and reward progress through
 * RemoteApi, and each callback quits if the activity is finishing. loadLotteryStatus turns the
 * quota into the button label and two flags that decide whether the next tap draws at once or
 * first plays a preloaded rewarded video. A draw result picks a sector by matching prize ids
 * against prizeConfigs, so configs must arrive before the wheel can rotate. When the spin ends,
 * quota and progress are refreshed and the prize dialog opens.
 */
package app.withdraw.ui2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.MachineUtils;
import com.to.base.common.TitleBarHelper;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.ProgressInfo;
import com.to.base.network2.QuotaInfo;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.LotteryPrizeConfigList;
import com.to.base.network2.StringList;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;
import com.to.withdraw.widget.CarouselView;
import com.to.withdraw.widget.RotateListener;
import com.to.withdraw.widget.TurnTableView;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedAdAdapter;
import app.ad.core.reward.RewardedVideoLoader;
import app.ui.widgets.CarouselAdapter;
import app.web.WebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own clicks and to the turntable's rotation events; every loader reads mAcConfig,
 * so it assumes onCreate has already set it.
 */
public class LotteryActivity extends AppCompatActivity implements View.OnClickListener , RotateListener {

    /**
     * Intent key under which start stores the config and onCreate reads it back as a Parcelable.
     */
    private static final String EXTRA_ACTIVITY_CONFIG = "extra_activity_config";
    private LotteryActivityConfig mAcConfig;

    TextView mTvLeftTimes;

    /**
     * True when the next tap must show the preloaded rewarded video instead of drawing right away;
     * only loadLotteryStatus sets it.
     */
    private boolean mNeedPendingDraw = false;

    /**
     * Chooses the ad placement in preloadDrawAd and, once the ad shows, whether a server draw runs
     * (true) or only an extra chance is granted through confirmDraw (false).
     */
    private boolean mIsNormalDraw = true;

    TurnTableView mTurnTableView;

    TextView mTvStart;

    View mBtnStart;

    /**
     * Latest parsed quota; startDraw ignores taps while it is null, that is, before the first
     * successful status load.
     */
    private QuotaInfo mLotteryStatus;

    // 已加载好、等待展示的激励视频广告
    private RewardedVideoLoader pendingTask;
    /**
     * Prize sectors in wheel order; an index into this list is what rotateToSector receives and
     * what onRotateEnd uses to pick the dialog's bean.
     */
    private List<LotteryPrizeConfigBean> prizeConfigs;

    ImageView ivHeadPic;

    ImageView ivPrizePic;
    TextView tvPrizeProgress;

    /**
     * Tracking event sent on each tap of the start button; when it is null, nothing is reported.
     */
    private String drawEventId;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat tap is dropped, but it is still passed to the analytics helper before
        // returning.
        if (DeviceUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (R.id.iv_rule == id) {
            showRule();
        } else if (R.id.btn_start == id) {
            startDraw();
        } else if (R.id.tv_fill_in_address == id) {
            // The address button only shows a toast here.
            ToastUtils.showToast("碎片未集齐!");
        } else if (R.id.iv_back == id || R.id.iv_close == id){
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showRule() {
        // When the config carries no rule URL, tapping the rule icon does nothing.
        if (!TextUtils.isEmpty(mAcConfig.getRuleUrl())) {
            WebViewActivity.start(this, mAcConfig.getRuleUrl(), null);
        }
    }

    private void startDraw() {
        // 无网不能抽奖
        if (!MachineUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastResId(R.string.to_wd_network_error);
            return;
        }
        // Taps during a spin or before the quota is known are ignored, so a second draw cannot
        // overlap the running animation.
        if (mTurnTableView.isSpinning() || mLotteryStatus == null) {
            return;
        }

        // Ad-gated draw: showing the stored video triggers the real draw from the ad's onShow
        // callback. If no ad is loaded yet, the user is asked to retry.
        if (mNeedPendingDraw) {
            if (pendingTask != null) {
                runPendingTask();
            } else {
                ToastUtils.showToast("奖励未准备好，请稍后重试！");
            }
        } else {
            // Free draw: the server is asked for a prize immediately, with no ad.
            loadWinningPrize(false);
        }
        // The event is reported whether or not a draw actually started, for example also when no
        // ad was ready.
        if (!TextUtils.isEmpty(drawEventId)) {
            RemoteApi.doDotAction("", new EventParams.Builder().setEventId(drawEventId).build(), null);
        }
    }

    /**
     * Grants an extra chance on the server after an ad has shown, then reloads the quota so the
     * button reflects the new count; a failure is ignored.
     */
    private void confirmDraw() {
        int lotteryActivityId = mAcConfig.getId();
        RemoteApi.addChange(lotteryActivityId, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (isFinishing()) {
                    return;
                }

                // 更新抽奖次数
                loadLotteryStatus();
            }

            @Override
            public void onFailure(int statusCode, String reason) {

            }
        });
    }

    /**
     * Fetches the quota and maps it to button state. Example: with limit 3 and rest 3, a total of
     * 2 is even, so the draw is free and mNeedPendingDraw is false. A total of 3 is odd, so an ad
     * plays first with mIsNormalDraw true. A total of 0 plays an ad for an extra chance.
     */
    private void loadLotteryStatus() {
        RemoteApi.getChangeCount(mAcConfig.getId(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (isFinishing()) {
                    return;
                }

                QuotaInfo quotaInfo = QuotaInfo.parse(response);
                if (quotaInfo == null) {
                    return;
                }

                mLotteryStatus = quotaInfo;

                mTvLeftTimes.setText(Html.fromHtml(getString(R.string.to_wd_lottery_left_times, quotaInfo.getCurTotalCount())));
                // The screen is disabled only when both counts are zero; a positive limit keeps
                // the button live even with no current chances.
                if (quotaInfo.getCurTotalCount() <= 0 && quotaInfo.getLimitCount() <= 0) {
                    // 抽完了
                    mBtnStart.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                    mTvStart.setVisibility(View.INVISIBLE);
                    mTvLeftTimes.setVisibility(View.INVISIBLE);
                } else {
                    // 未抽完
                    if (quotaInfo.getRestLimitCount() == quotaInfo.getLimitCount()) {
                        // 限额次数尚未使用
                        if (quotaInfo.getCurTotalCount() > 0) {
                            // 有可抽取的次数
                            if (quotaInfo.getCurTotalCount() % 2 == 0) {
                                // 可以直接免广抽取
                                mTvStart.setText(R.string.to_wd_lottery_start_1);
                                mNeedPendingDraw = false;
                                mIsNormalDraw = false;
                                drawEventId = "9000000070";
                            } else {
                                // 需要预加载广告抽取
                                mTvStart.setText(R.string.to_wd_lottery_start_2);
                                mNeedPendingDraw = true;
                                mIsNormalDraw = true;
                                drawEventId = "9000000071";
                            }
                        } else {
                            // 没有可抽取的
                            mTvStart.setText(R.string.to_wd_lottery_start_3);
                            mNeedPendingDraw = true;
                            mIsNormalDraw = false;
                            drawEventId = "9000000072";
                        }
                    } else {
                        // 限额次数已部分使用
                        if (quotaInfo.getRestLimitCount() == 0) {
                            // 限额的次数用尽了
                            if (quotaInfo.getCurTotalCount() > 0) {
                                mTvStart.setText(R.string.to_wd_lottery_start_1);
                                mNeedPendingDraw = false;
                                mIsNormalDraw = false;
                                // The limit is used up but chances remain, so draws are free and
                                // no event is reported.
                                drawEventId = null;
                            } else {
                                // 抽完了
                                mBtnStart.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                                mTvStart.setVisibility(View.INVISIBLE);
                                mTvLeftTimes.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // 限额没用尽
                            if (quotaInfo.getCurTotalCount() > 0) {
                                mTvStart.setText(R.string.to_wd_lottery_start_1);
                                mNeedPendingDraw = false;
                                drawEventId = null;
                            } else {
                                mTvStart.setText(R.string.to_wd_lottery_start_3);
                                mNeedPendingDraw = true;
                                drawEventId = "9000000072";
                            }
                            // Both sub-cases of a partly used limit use the extra-chance placement
                            // if an ad is needed.
                            mIsNormalDraw = false;
                        }
                    }

                    // 提前加载广告
                    if (mNeedPendingDraw) {
                        preloadDrawAd();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
            }
        });
    }

    private void preloadDrawAd() {
        // The placement id and the ad unit label both follow mIsNormalDraw, so it must be set
        // before this call, as loadLotteryStatus does.
        String pid = mIsNormalDraw ? "318f600c142d" : "8051e5598a43";
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setPlatform(pid)
                .setAdUnitId(mIsNormalDraw ? "普通抽奖" : "额外抽奖")
                .build();
        AdManager.getInstance().loadRewardVideoAd(this, request, new RewardedAdAdapter() {

            @Override
            public void onShow(AdTraceInfo traceInfo) {
                // The draw or extra chance is triggered as soon as the ad is shown, not on reward
                // or on close.
                if (mIsNormalDraw) {
                    loadWinningPrize(true);
                } else {
                    confirmDraw();
                }
            }

            @Override
            public void onEvent(RewardedVideoLoader loader, AdTraceInfo traceInfo, boolean isCache) {
                // Stores the loaded ad for the next tap; runPendingTask consumes it.
                pendingTask = loader;
            }

            @Override
            public void onAdLoaded(AdError2 error, AdTraceInfo traceInfo) {

            }

            @Override
            public void onPlayStart(AdTraceInfo traceInfo) {

            }

            @Override
            public void onPlayClicked(AdTraceInfo traceInfo) {

            }

            @Override
            public void onVideoStart(AdTraceInfo traceInfo) {

            }

            @Override
            public void onPlayFailed(AdTraceInfo traceInfo, AdError2 error) {

            }

            @Override
            public void onReward(AdTraceInfo traceInfo) {

            }

            @Override
            public void onClosed(AdTraceInfo traceInfo) {

            }
        });
    }

    /**
     * Fills prizeConfigs and the wheel. On failure or unparsable data, prizeConfigs stays null and
     * later draws find no sector to rotate to.
     */
    private void loadPrizeConfigs() {
        RemoteApi.getPrizeConfig(mAcConfig.getId(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (isFinishing()) {
                    return;
                }

                LotteryPrizeConfigList configs = LotteryPrizeConfigList.parse(response);
                if (configs != null) {
                    prizeConfigs = configs.prizeConfigs;
                    mTurnTableView.setPrizeConfig(prizeConfigs);
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
            }
        });
    }

    private void loadCarousel() {
        int lotteryActivityId = mAcConfig.getId();
        RemoteApi.getPrizeMsgList(lotteryActivityId, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (isFinishing()) {
                    return;
                }

                StringList content = StringList.parse(response);
                // An empty or unparsable list leaves the carousel untouched and not flipping.
                if (content == null || content.values.isEmpty()) {
                    return;
                }

                CarouselView carouselView = findViewById(R.id.carousel_view);
                CarouselAdapter adapter = new CarouselAdapter(content.values, R.layout.to_item_carousel_view2);
                carouselView.setAdapter(adapter);
                carouselView.startFlipping();
            }

            @Override
            public void onFailure(int statusCode, String reason) {

            }
        });
    }

    /**
     * Clears the field before showing so the same ad is never shown twice. The next ad comes from
     * the preload that a later quota refresh starts.
     */
    private void runPendingTask() {
        if (pendingTask != null) {
            RewardedVideoLoader task = pendingTask;
            pendingTask = null;
            task.show(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Every loader needs the config, so without one the screen closes right away.
        mAcConfig = intent.getParcelableExtra(EXTRA_ACTIVITY_CONFIG);
        if (mAcConfig == null) {
            finish();
            return;
        }

        setContentView(R.layout.to_activity_lottery);

        TitleBarHelper.setupTitleBar(this, 0, findViewById(R.id.iv_back));
        ivHeadPic = findViewById(R.id.iv_head_pic);
        TitleBarHelper.setStatusBarTransparent(this);
        ImageLoader loader = new ImageLoader();
        // Uses the cached header bitmap when one is present, instead of waiting for a network
        // load.
        Bitmap bitmap = ImageLoader.getBitmapFromCache(mAcConfig.getHeaderPicUrl());
        if (bitmap != null) {
            ivHeadPic.setImageBitmap(bitmap);
        } else {
            loader.displayImage(ivHeadPic, mAcConfig.getHeaderPicUrl());
        }
        mTurnTableView = findViewById(R.id.turntable_view);
        mTurnTableView.setRotateListener(this);

        mTvStart = findViewById(R.id.tv_start);
        mBtnStart = findViewById(R.id.btn_start);
        mTvLeftTimes = findViewById(R.id.tv_left_times);

        ivPrizePic = findViewById(R.id.iv_prize_pic);
        new ImageLoader().displayImage(ivPrizePic, mAcConfig.getPrizePicUrl());
        tvPrizeProgress = findViewById(R.id.tv_prize_progress);

        TextView tvFooter = findViewById(R.id.tv_rights_reserved);
        if (TextUtils.isEmpty(mAcConfig.getFooterExplainDesc())) {
            tvFooter.setText(R.string.to_wd_lottery_all_rights_reserved);
        } else {
            tvFooter.setText(mAcConfig.getFooterExplainDesc());
        }

        findViewById(R.id.iv_rule).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.tv_fill_in_address).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // These four requests run independently, and their callbacks may complete in any order.
        loadCarousel();
        loadPrizeConfigs();
        loadLotteryStatus();
        loadRewardProgress();

        RemoteApi.doDotAction("", new EventParams.Builder().setEventId("9000000068").build(), null);
    }

    @Override
    public void onRotateStart() {

    }

    @Override
    public void onRotateUpdate(ValueAnimator animation) {

    }

    /**
     * Refreshes quota and progress after a spin and shows the won prize. Here prizeId is used
     * directly as a position in prizeConfigs.
     */
    @Override
    public void onRotateEnd(int prizeId, String prizeName) {
        loadLotteryStatus();
        loadRewardProgress();
        LotteryPrizeConfigBean bean = prizeConfigs.get(prizeId);
        LotteryPrizeDialog.show(getSupportFragmentManager(), bean);
    }

    public LotteryActivityConfig getConfig() {
        return mAcConfig;
    }

    /**
     * Shows current versus target progress toward the activity's main prize. The target is cast to
     * int before formatting, while the current value is formatted as returned.
     */
    public void loadRewardProgress() {
        int lotteryActivityId = mAcConfig.getId();
        RemoteApi.getProgress(lotteryActivityId, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (isFinishing()) {
                    return;
                }

                ProgressInfo progress = ProgressInfo.parse(response);
                if (progress == null) {
                    return;
                }
                // 设置进度
                int prizeTargetProgress = (int) progress.getTargetProgress();
                String strProgress = getString(R.string.to_wd_lottery_reward_progress, mAcConfig.getPrizeName(), String.valueOf(progress.getCurProgress()), String.valueOf(prizeTargetProgress));
                Spanned spannedText = Html.fromHtml(strProgress);
                tvPrizeProgress.setText(spannedText);
            }

            @Override
            public void onFailure(int statusCode, String reason) {
            }
        });
    }

    /**
     * Does nothing when either argument is null; otherwise the config travels as an extra under
     * EXTRA_ACTIVITY_CONFIG.
     */
    public static void start(Activity activity, LotteryActivityConfig acConfig) {
        if (activity == null || acConfig == null) {
            return;
        }
        Intent intent = new Intent(activity, LotteryActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_CONFIG, acConfig);
        activity.startActivity(intent);
    }

    /**
     * Asks the server for a prize and spins to the sector whose config id matches prizeConfigId.
     * Example: configs with ids 11, 12 and 13 and a response id of 12 rotate to sector 1. An
     * unknown id, or configs that have not loaded, leaves the wheel still.
     */
    private void loadWinningPrize(boolean isNormalDraw) {
        int lotteryActivityId = mAcConfig.getId();
        RemoteApi.doDraw(lotteryActivityId, isNormalDraw, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int prizeId = jsonObject.optInt("prizeConfigId");
                    for (int i = 0; prizeConfigs != null && i < prizeConfigs.size(); i++) {
                        if (prizeConfigs.get(i).getId() == prizeId) {
                            mTurnTableView.rotateToSector(i);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                // A server failure shows its reason text as a toast.
                ToastUtils.showToast(reason);
            }
        });
    }

}
