/*
 * Runs two splash ads for one screen. It requests the first ad and, when allowed, a second one
 * into the same container, and forwards events to the one listener given to load(). The second ad
 * is kept once loaded and is put on screen only by checkShowSecondSplash, which gives a single try
 * and is called from the first ad's onClick or by the caller. pause() and resume() hold a first-ad
 * onClick that arrives while paused and replay it later. Each skip of the second ad adds one to a
 * daily counter that caps its use.
 */
package app.splash;

import android.app.Activity;
import android.view.ViewGroup;

import new_.double_.if_.double_.ConfigManager;
import new_.double_.if_.double_.SwitchOption;
import app.ad.interfaces.InitInfo;
import app.ad.core.AdError2;
import app.ad.core.AdTraceInfo;
import com.to.adsdk.AdConfigChain;
import com.to.adsdk.AdManager;
import com.to.adsdk.float_.splash.SplashAdWrap;
import com.to.adsdk.callback.AdEventListener2;
import com.to.base.common.DaySpUtils;
import com.to.base.common.LogUtils;

public class DoubleSplashLoader {

  private static final String TAG = "DoubleSplashLoader";
  /**
   * Key of the counter that isSecondSplashCanUsed compares with the cap and that the second ad's
   * onSkip raises by one.
   */
  private static final String SP_KEY_DOUBLE_SPLASH_SHOW_TIMES = "sp_key_double_splash_show_times";
  /**
   * One-shot guard, set by the first call to checkShowSecondSplash whatever its result, so later
   * calls return false and resume() drops a held click.
   */
  private boolean mHasCheckShowSecond;
  /**
   * True between pause() and resume(); while set, the first ad's onClick is held instead of acted
   * on.
   */
  private boolean mIsOnPause;
  /**
   * Holds at most one click: a second click while paused replaces the first.
   */
  private Runnable mPendingFirstClick;

  /**
   * Receives forwarded events of both ads; load() sets it before either request starts.
   */
  private AdEventListener2 listener;

  /**
   * Null until the second ad's onShown, and checkShowSecondSplash shows it only once it is set.
   */
  private SplashAdWrap mSecondSplashAd;

  /**
   * The second splash is allowed only when the double-splash switch is on, its config is present
   * and enabled for the current init kind (recent or normal), and today's count is below
   * maxShowTimes. A maxShowTimes of zero or less means no daily cap. For example, a cap of 3 with
   * 3 already counted today returns false.
   */
  private boolean isSecondSplashCanUsed() {
    if (!ConfigManager.isDoubleSplashEnabled()) {
      LogUtils.debug("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
      return false;
    }
    SwitchOption doubleSplashAdBean = ConfigManager.getDoubleSplashConfig();
    if (doubleSplashAdBean == null) {
      LogUtils.debug("ToSdk", TAG, "双开屏配置为空, 不展示");
      return false;
    }

    boolean canUse = InitInfo.isFirstInitRecent() ? doubleSplashAdBean.enabled
        : doubleSplashAdBean.flag;
    if (!canUse) {
      LogUtils.debug("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
      return false;
    }

    int maxShowTimes = doubleSplashAdBean.level;
    if (maxShowTimes > 0) {
      // The count defaults to 0, so with a cap of 1 the first check passes, and after one onSkip
      // has stored 1 the next check fails.
      if (DaySpUtils.getTodayInt(SP_KEY_DOUBLE_SPLASH_SHOW_TIMES, 0) >= maxShowTimes) {
        LogUtils.debug("ToSdk", TAG, "isSecondSplashCanUsed", "次数超过限制", maxShowTimes);
        return false;
      }
    }
    return true;
  }

  public void resume() {
    mIsOnPause = false;
    if (mPendingFirstClick != null) {
      Runnable pending = mPendingFirstClick;
      mPendingFirstClick = null;
      // Not replayed when the screen has already moved on (or shown the second splash) itself.
      if (!mHasCheckShowSecond) {
        pending.run();
      }
    }
  }

  /**
   * Returns without any callback when there is no config or the checks fail, which leaves
   * mSecondSplashAd null so checkShowSecondSplash can never show a second ad.
   */
  private void loadSecondSplash(Activity activity, final AdConfigChain adInfo,
      final ViewGroup container) {
    if (adInfo == null) {
      LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "adInfo = null", "关闭第二闪屏");
      return;
    }
    if (!isSecondSplashCanUsed()) {
      return;
    }
    AdManager.getInstance().showAdInView(activity, adInfo,
        container,
        new AdEventListener2() {
          @Override
          public void onImpression(AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdClicked");
            if (listener != null) {
              listener.onImpression(traceInfo);
            }
          }

          @Override
          public void onClick(AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdDismissed");
            if (listener != null) {
              listener.onClick(traceInfo);
            }
          }

          @Override
          public void onSkip(AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdShown");
            // Read, then write back one higher: with 2 stored, this skip leaves 3, which a cap of
            // 3 then blocks.
            int todayInt = DaySpUtils.getTodayInt(SP_KEY_DOUBLE_SPLASH_SHOW_TIMES, 0);
            DaySpUtils.putToday(SP_KEY_DOUBLE_SPLASH_SHOW_TIMES, todayInt + 1);
            // The caller hears of this show too, so a second ad shown after a failed first one
            // counts as shown and the caller's timeout leaves it on screen.
            if (listener != null) {
              listener.onSkip(traceInfo);
            }
          }

          @Override
          public void onDismissed(AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdRequest",
                traceInfo);
          }

          @Override
          public void onRequestFailed(AdError2 error, AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdError");
            // A failure is passed on as onClick only once an ad has been stored, which for the
            // activity ends the screen through goNext; before that it is only logged.
            if (mSecondSplashAd != null) {
              if (listener != null) {
                listener.onClick(traceInfo);
              }
            }
          }

          @Override
          public void onShown(SplashAdWrap splashAd, AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdLoaded");
            // Stored but not shown, so the first ad keeps the container. If the single try in
            // checkShowSecondSplash was spent before this arrives, this ad never appears.
            mSecondSplashAd = splashAd;
          }
        });
  }

  /**
   * Sets the listener first, then starts both requests at once; the second request does not wait
   * for the first.
   */
  public void load(Activity activity, AdConfigChain firstAdInfo,
      AdConfigChain secondSplashInfo,
      ViewGroup container,
      AdEventListener2 listener) {
    this.listener = listener;
    loadFirstSplash(activity, firstAdInfo, container);
    loadSecondSplash(activity, secondSplashInfo, container);
  }

  public void pause() {
    mIsOnPause = true;
  }

  private void loadFirstSplash(Activity activity, AdConfigChain adInfo, ViewGroup container) {
    AdManager.getInstance().showAdInView(activity, adInfo,
        container,
        new AdEventListener2() {
          @Override
          public void onImpression(AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdClicked");
            if (listener != null) {
              listener.onImpression(traceInfo);
            }
          }

          @Override
          public void onClick(AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdDismissed", mIsOnPause);
            // While paused, the event is held here and replayed by resume().
            if (mIsOnPause) {
              // The lambda calls this same onClick again, so on replay the paused check and the
              // second-splash try both run again.
              mPendingFirstClick = () -> onClick(traceInfo);
              return;
            }
            if (!mIsOnPause) {
              // A click on the first ad tries to swap in the second ad; the caller hears onClick
              // only when that try fails.
              boolean result = checkShowSecondSplash(activity, container);
              LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "checkShowSecondSplash",
                  result);
              if (!result) {
                if (listener != null) {
                  listener.onClick(traceInfo);
                }
              }
            }
          }

          @Override
          public void onSkip(AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdShown");
            if (listener != null) {
              listener.onSkip(traceInfo);
            }
          }

          @Override
          public void onDismissed(AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdRequest",
                traceInfo);
            if (listener != null) {
              listener.onDismissed(traceInfo);
            }
          }

          @Override
          public void onRequestFailed(AdError2 error, AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdError");
            if (listener != null) {
              listener.onRequestFailed(error, traceInfo);
            }
          }

          @Override
          public void onShown(SplashAdWrap splashAd, AdTraceInfo traceInfo) {
            LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdLoaded");
            if (listener != null) {
              listener.onShown(splashAd, traceInfo);
            }
          }
        });
  }

  /**
   * Gives one try per loader. The flag is set before the checks, so a failed try (switch off, cap
   * reached, or no ad loaded yet) still blocks every later call. The config is checked again
   * because the count may have grown since load(). Returns true only when the second ad was put on
   * screen.
   */
  public boolean checkShowSecondSplash(Activity activity, ViewGroup container) {
    LogUtils.debug("ToSdk", TAG, "checkShowSecondSplash", "mHasCheckShowSecond",
        mHasCheckShowSecond);
    if (mHasCheckShowSecond) {
      return false;
    }

    mHasCheckShowSecond = true;
    boolean canUse = isSecondSplashCanUsed();
    if (canUse && mSecondSplashAd != null) {
      // The first ad's views are cleared so the second ad is the only content of the container.
      container.removeAllViews();
      mSecondSplashAd.show(activity, container);
      LogUtils.debug("ToSdk", TAG, "checkShowSecondSplash", "show", true);
      return true;
    }
    return false;
  }
}
