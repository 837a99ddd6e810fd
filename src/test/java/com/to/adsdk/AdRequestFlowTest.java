package com.to.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlevio.cleaner.AgreedStart;
import com.lanlevio.stub.server.BackendServer;

import com.lanlevio.stub.ads.StubAdControl;
import com.to.adsdk.callback.AdEventListener2;
import com.to.adsdk.float_.splash.SplashAdWrap;
import com.to.base.common.PrefsHelper;
import com.to.base.network2.ApiClient;
import com.to.base.network2.RemoteApi;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ad.breaker.NativeAdListener;
import app.ad.breaker.NativeAdWrapper;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import app.ad.core.reward.RewardedAdAdapter;
import app.ad.core.reward.RewardedVideoLoader;
import app.ad.listener.AdListenerAdapter;
import app.ad.listener.InterstitialAdLoader;
import app.splash.DoubleSplashLoader;
import new_.double_.base.ActivityStack;
import new_.double_.if_.double_.ConfigManager;

/**
 * An ad request made through the app's AdManager reaches a stand-in network (GDT, platform "3") chosen by the
 * ad config in AdConfigHelper's preferences, and its callbacks come back to the app's listener; a failing or
 * unsupported config falls through to the next one of the chain; a preloaded ad is served from the cache; the ad
 * events are reported to the backend (doDotAction).
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestFlowTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        RemoteApi.setBaseUrlOverride("http://127.0.0.1:1/");   // the splash switch fetch fails at once
        AdManager.getInstance().init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StubAdControl.failLoads = false;
    }

    @After
    public void tearDown() {
        StubAdControl.failLoads = false;
    }

    @Test
    public void requestsOfEachTypeComeBackToTheAppListener() throws Exception {
        // interstitial "13", as CoolingActivity asks for it: loaded, shown, closed
        InterstitialAdLoader[] interstitial = new InterstitialAdLoader[1];
        AdManager.getInstance().loadInterstitialAd(activity, request("flow13", config("3", "i1")), new AdListenerAdapter() {
            @Override
            public void onAdEvent(InterstitialAdLoader loader, AdTraceInfo info, boolean isCache) {
                interstitial[0] = loader;
            }

            @Override
            public void onShow(AdTraceInfo info) {
                events.add("13 shown");
            }

            @Override
            public void onAdShow(AdTraceInfo info) {
                events.add("13 closed");
            }
        });
        idle();
        assertNotNull("interstitial not loaded", interstitial[0]);
        assertTrue(interstitial[0].show(activity));
        closeShownDialog();
        assertEquals(list("13 shown", "13 closed"), events);

        // reward "14", as MainToolsFragment asks for it: loaded, shown, reward, closed. The adapter's names are the
        // app's own: onVideoStart is the show, onPlayStart the reward (it unlocks), onShow the close (it goes on).
        // (with the reward hook on but naming no scene, the request stays a reward request)
        PrefsHelper.get("to_sdk_sp_name_ad_config").putString("sp_key_reward_video_hook", "{\"\": 1}");
        ConfigManager.initConfigStore();
        // (and a reward request whose scene maps to an interstitial one, shown as that interstitial, is heard of in
        // the same order: its close grants the reward before it goes on)
        request("flow13s", config("3", "i2"));
        for (AdRequest rewardRequest : new AdRequest[]{request("flow14", config("3", "r1")),
                request("flow14s", config("3", "r2").put("b5", "flow13s"))}) {
            events.clear();
            RewardedVideoLoader[] reward = new RewardedVideoLoader[1];
            AdManager.getInstance().loadRewardVideoAd(activity, rewardRequest, new RewardedAdAdapter() {
                @Override
                public void onEvent(RewardedVideoLoader loader, AdTraceInfo info, boolean isCache) {
                    reward[0] = loader;
                }

                @Override
                public void onVideoStart(AdTraceInfo info) {
                    events.add("14 shown");
                }

                @Override
                public void onPlayStart(AdTraceInfo info) {
                    events.add("14 reward");
                }

                @Override
                public void onShow(AdTraceInfo info) {
                    events.add("14 closed");
                }
            });
            idle();
            assertNotNull("reward not loaded", reward[0]);
            reward[0].show(activity);
            closeShownDialog();
            assertEquals(list("14 shown", "14 reward", "14 closed"), events);
        }
        PrefsHelper.get("to_sdk_sp_name_ad_config").clear();
        ConfigManager.initConfigStore();

        // native "11", as ExitDialogFragment asks for it: loaded, then rendered into a view
        NativeAdWrapper[] nativeAd = new NativeAdWrapper[1];
        View[] rendered = new View[1];
        AdManager.getInstance().loadNativeAd(activity, request("flow11", config("3", "n1")),
                new NativeListener() {
                    @Override
                    public void onAdLoaded(NativeAdWrapper wrapper, AdTraceInfo info, boolean isCache) {
                        nativeAd[0] = wrapper;
                        wrapper.show(activity);
                    }

                    @Override
                    public void onRendered(View view) {
                        rendered[0] = view;
                    }
                });
        idle();
        assertNotNull("native not loaded", nativeAd[0]);
        assertNotNull("native not rendered", rendered[0]);
        // (the native rule config: without a blacklist no style id is refused)
        assertTrue(new_.double_.if_.double_.RuleConfig.parse("{\"\": \"\"}").isAllowed("8"));
        // the same as an express ad, whose own close control closes it: the app hears of it
        boolean[] closed = new boolean[1];
        AdManager.getInstance().loadNativeAd(activity, request("flow11e", config("3", "e1").put("extra", "{\"isExpressAd\":1}")),
                new NativeListener() {
                    @Override
                    public void onAdLoaded(NativeAdWrapper wrapper, AdTraceInfo info, boolean isCache) {
                        wrapper.show(activity);
                    }

                    @Override
                    public void onRendered(View view) {
                        new FrameLayout(activity).addView(rendered[0] = view);
                    }

                    @Override
                    public void onAdClosed() {
                        closed[0] = true;
                    }
                });
        idle();
        AgreedStart.withText(rendered[0], StubAdControl.CLOSE_TEXT).performClick();
        assertNull(rendered[0].getParent());
        assertTrue("the closed express ad was not heard of", closed[0]);

        // splash "10", as the splash activity asks for it through DoubleSplashLoader: shown into its container,
        // presented (onSkip), and when its time is up dismissed (onClick, on which the activity goes on).
        // No app code requests banner "12" (loadFeedAd) or draw "15" (loadDrawVideoAd).
        events.clear();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        request("YOUR_AD_POSITION_ID", config("3", "s1"));
        new DoubleSplashLoader().load(activity, new AdConfigChain.Builder("10").withConfigKey("YOUR_AD_POSITION_ID")
                .withWidth(1080).withHeight(1920).withSceneId("splash").build(), null, container, new SplashListener() {
                    @Override
                    public void onShown(SplashAdWrap splashAd, AdTraceInfo info) {
                        events.add("10 loaded");
                        splashAd.show(activity, container);
                    }

                    @Override
                    public void onSkip(AdTraceInfo info) {
                        events.add("10 shown");
                    }

                    @Override
                    public void onClick(AdTraceInfo info) {
                        events.add("10 dismissed");
                    }
                });
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StubAdControl.SPLASH_MILLIS + 1000));
        assertEquals(list("10 loaded", "10 shown", "10 dismissed"), events);

        // with the double splash on, a failed first splash gives way to the second, loaded meanwhile: the caller
        // hears of its show (InternalSplashActivity's timeout then leaves it on screen)
        PrefsHelper.get("to_sdk_sp_name_ad_config").putBoolean("sp_key_switch_double_splash", true);
        PrefsHelper.get("to_sdk_sp_name_ad_config").putString("sp_key_double_splash_cfg", "{\"\": 1}");
        ConfigManager.initConfigStore();
        events.clear();
        request("first10", config("9", "x"));
        request("second10", config("3", "s2"));
        DoubleSplashLoader twice = new DoubleSplashLoader();
        twice.load(activity, new AdConfigChain.Builder("10").withConfigKey("first10").withSceneId("splash").build(),
                new AdConfigChain.Builder("10").withConfigKey("second10").withSceneId("splash2").build(), container, new SplashListener() {
                    @Override
                    public void onRequestFailed(AdError2 error, AdTraceInfo info) {
                        events.add("10 failed");
                    }

                    @Override
                    public void onSkip(AdTraceInfo info) {
                        events.add("10 shown");
                    }

                    @Override
                    public void onShown(SplashAdWrap splashAd, AdTraceInfo info) {
                        events.add("10 loaded");
                    }

                    @Override
                    public void onClick(AdTraceInfo info) {
                    }
                });
        idle();
        assertTrue(twice.checkShowSecondSplash(activity, container));
        idle();
        assertEquals(list("10 failed", "10 shown"), events);
        PrefsHelper.get("to_sdk_sp_name_ad_config").clear();
        ConfigManager.initConfigStore();
    }

    @Test
    public void adEventsReachTheBackend() throws Exception {
        BackendServer server = new BackendServer(new File("stubs/backend-settings.json"));
        try {
            RemoteApi.setBaseUrlOverride(server.start());
            ApiClient.traceId = "trace";
            AdManager.getInstance().loadInterstitialAd(activity, request("dot13", config("3", "d1")), new AdListenerAdapter());
            for (int i = 0; i < 200 && server.state().events("doDotAction").isEmpty(); i++) {
                Thread.sleep(20);
                idle();
            }
            assertTrue("no doDotAction reached the backend", !server.state().events("doDotAction").isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailingOrUnsupportedConfigFallsThroughToTheNextOfTheChain() throws Exception {
        // unsupported platform "9", then a GDT id whose load fails, then a GDT id that loads
        StubAdControl.failLoads = true;
        InterstitialAdLoader[] loaded = new InterstitialAdLoader[1];
        AdError2[] error = new AdError2[1];
        AdManager.getInstance().loadInterstitialAd(activity,
                request("chain13", config("9", "x"), config("3", "bad"), config("3", "good")), new AdListenerAdapter() {
                    @Override
                    public void onAdEvent(InterstitialAdLoader loader, AdTraceInfo info, boolean isCache) {
                        loaded[0] = loader;
                    }

                    @Override
                    public void onAdLoaded(AdError2 e, AdTraceInfo info) {
                        error[0] = e;
                    }
                });
        // the first GDT load fails when the looper runs it; the next one, posted by the fall-through, succeeds
        StubAdControl.post(() -> StubAdControl.failLoads = false);
        idle();
        assertNull("error reached the app though the chain had a next config", error[0]);
        assertNotNull("next config of the chain was not tried", loaded[0]);

        // and at the end of the chain the error does reach the app
        StubAdControl.failLoads = true;
        AdManager.getInstance().loadInterstitialAd(activity, request("chainEnd13", config("3", "bad2")),
                new AdListenerAdapter() {
                    @Override
                    public void onAdLoaded(AdError2 e, AdTraceInfo info) {
                        error[0] = e;
                    }
                });
        idle();
        assertNotNull("last failure not reported", error[0]);
        assertEquals(StubAdControl.FAIL_MESSAGE, error[0].getErrorMsg());     // the network's message, not its code
    }

    @Test
    public void aSecondRequestForTheSameAdHearsOfTheFailureToo() throws Exception {
        StubAdControl.failLoads = true;
        AdError2[] errors = new AdError2[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            AdManager.getInstance().loadInterstitialAd(activity, request("dup13", config("3", "dup")), new AdListenerAdapter() {
                @Override
                public void onAdLoaded(AdError2 e, AdTraceInfo info) {
                    errors[n] = e;
                }
            });
        }
        idle();
        assertNotNull("first request got no error", errors[0]);
        assertNotNull("second request for the same ad waits forever", errors[1]);
    }

    @Test
    public void aPreloadedAdIsTakenFromTheCache() throws Exception {
        AdRequest request = request("cache13", config("3", "c1"));
        AdManager.getInstance().preloadInterstitialAd(activity, request);   // preload of an interstitial
        idle();
        StubAdControl.failLoads = true;                        // a new network load would now fail
        boolean[] fromCache = new boolean[1];
        InterstitialAdLoader[] loaded = new InterstitialAdLoader[1];
        AdManager.getInstance().loadInterstitialAd(activity, request, new AdListenerAdapter() {
            @Override
            public void onAdEvent(InterstitialAdLoader loader, AdTraceInfo info, boolean isCache) {
                loaded[0] = loader;
                fromCache[0] = isCache;
            }
        });
        assertNotNull("cached ad not delivered", loaded[0]);   // delivered at once, without the looper
        assertTrue(fromCache[0]);
        // taken out of the cache: the next request goes to the network (and fails now)
        AdError2[] error = new AdError2[1];
        AdManager.getInstance().loadInterstitialAd(activity, request, new AdListenerAdapter() {
            @Override
            public void onAdLoaded(AdError2 e, AdTraceInfo info) {
                error[0] = e;
            }
        });
        idle();
        assertNotNull(error[0]);
    }

    /** An app request for scene, after putting the chain of configs for it into AdConfigHelper's preferences. */
    private static AdRequest request(String scene, JSONObject... configs) {
        JSONArray array = new JSONArray();
        for (JSONObject c : configs) {
            array.put(c);
        }
        PrefsHelper.get("sp_name_tosdk_ad_config").putString(scene, array.toString());
        return new AdRequest.AdRequestBuilder().setPlatform(scene).setAdUnitId("test " + scene).build();
    }

    /** One AdsConfig: the network's platform, the ad id, and in b1 the network's app id. */
    private static JSONObject config(String platform, String adId) throws Exception {
        return new JSONObject().put("id", adId).put("adsPlatform", platform).put("oldUserAdsId", adId)
                .put("b1", "app-" + platform);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the full-screen stand-in ad the way a user would, after checking that it is showing. */
    private static void closeShownDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no ad shown", dialog);
        assertTrue("ad not showing", dialog.isShowing());
        dialog.dismiss();
        idle();
    }

    private static List<String> list(String... items) {
        List<String> l = new ArrayList<>();
        for (String s : items) {
            l.add(s);
        }
        return l;
    }

    private abstract static class SplashListener implements AdEventListener2 {
        @Override
        public void onImpression(AdTraceInfo info) {
        }

        @Override
        public void onDismissed(AdTraceInfo info) {
        }

        @Override
        public void onRequestFailed(AdError2 error, AdTraceInfo info) {
            throw new AssertionError("splash failed: " + error);
        }
    }

    private abstract static class NativeListener extends NativeAdListener {
        @Override
        public void onAdClicked(View view) {
        }

        @Override
        public void onAdError(AdError2 error) {
        }
    }
}
