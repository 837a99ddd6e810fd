/*
 * Static gate for withdrawals and red packets built on a red-packet config cached in a static
 * field. init starts the config fetch and preloads the lottery header image; the fetch fills the
 * field asynchronously. canWithdraw decides from per-sequence flags for the first five withdrawals
 * and from a random percentage after that. checkRedPacketInterval enforces a cooldown in seconds
 * since the last red packet, stored in preferences, and shows a toast while it is running.
 */
package app.withdraw2;

import android.content.Context;

import com.to.base.common.ImageLoader;
import com.to.base.common.LogUtils;
import com.to.base.common.PrefsHelper;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.tosdk.R;

import java.util.Random;

public class WithdrawGate {

    /**
     * Stays null until a fetch succeeds; each successful response overwrites it.
     */
    public static RedPacketConfig config;

    public static boolean canWithdraw() {
        // Without a config, a fetch is started and the call allows the withdrawal, so calls made
        // before the response all pass.
        if (config == null) {
            fetchWithdrawConfig();
            return true;
        }
        int redPacketSeq = config.getCurrentRedPacketSeq();
        // Sequence 0 maps to slot 1 and checks getOnce; a slot flag of 1 allows the withdrawal.
        int withdrawSeq = redPacketSeq + 1;
        switch (withdrawSeq) {
            case 1: {
                return config.getOnce() == 1;
            }
            case 2: {
                return config.getTwo() == 1;
            }
            case 3: {
                return config.getThere() == 1;
            }
            case 4: {
                return config.getFour() == 1;
            }
            case 5: {
                return config.getFive() == 1;
            }
        }
        // Outside slots 1 to 5, a number from 1 to 100 is drawn: with probability 30, draws up to
        // 30 pass, about 30% of calls.
        int random = new Random().nextInt(100) + 1;
        LogUtils.debug("ToSdk", "ToWithdrawManager", "random = " + random, "interval = " + config.getProbability());
        if (random <= config.getProbability()) {
            return true;
        }
        return false;
    }

    private static void loadLotteryConfig() {
        RemoteApi.getDrawConfig(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int bizStatus, String sourceData) {
                // Only the header image is preloaded; the parsed lottery config is not kept.
                LotteryActivityConfig config = LotteryActivityConfig.fromJson(sourceData);
                if (config != null) {
                    ImageLoader imageLoader = new ImageLoader();
                    imageLoader.preloadBitmap(config.getHeaderPicUrl(), 0, 0);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }

    private static void fetchWithdrawConfig() {
        RemoteApi.getAdsRedpacketConfig(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int bizStatus, String sourceData) {
                config = RedPacketConfig.fromJson(sourceData);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }

    public static void init() {
        fetchWithdrawConfig();
        loadLotteryConfig();
    }

    public static boolean checkRedPacketInterval(Context context) {
        long lastRedPacketTime = PrefsHelper.get("sp_name_withdraw").getLong("sp_key_last_red_packet_time");
        // A stored value of -1 counts as no earlier red packet; otherwise the elapsed time is in
        // whole seconds.
        long interval = lastRedPacketTime == -1 ? 0 : (System.currentTimeMillis() - lastRedPacketTime) / 1000;
        long gap = 0;
        if (config != null) {
            gap = config.getGap();
        }
        // With gap 60 and the last red packet 20 s ago, 40 s remain, so a toast shows 40 and false
        // is returned.
        if (lastRedPacketTime != -1 && interval < gap) {
            long finalInterval = gap - interval;
            // With config null the gap is 0, so this branch runs only if the stored time lies
            // ahead of the current clock; the config's documents text is a format string filled
            // with the remaining seconds.
            String documents = config == null
                    ? context.getString(R.string.to_wd_red_packet_interval_toast, String.valueOf(finalInterval))
                    : String.format(config.getDocuments(), String.valueOf(finalInterval));
            ToastUtils.showToast(documents);
            return false;
        }
        return true;
    }
}
