/*
 * Exercises the main screen's news and short-video tabs under Robolectric, against a local
 * BackendServer and StubAdControl. startMain brings up MainActivity once the config store and user
 * report are done. The tests then drive the UI with clicks, scroll calls and synthetic drags,
 * using runUntil to advance the main looper and draw frames so scrolling and view animations
 * progress. shownChannel finds the resumed channel page, title reads an item's text from its list,
 * and statEvents counts main-tab doDotAction events the server recorded. setUp resets process-wide
 * state that outlives a test, and tearDown undoes the static switches a test may have set.
 */
package com.lanlevio.cleaner.v.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.stub.ads.StubAdControl;
import com.lanlevio.stub.server.BackendServer;
import com.lib.common.utils.ClickGuard;
import com.to.base.common.PrefsHelper;
import com.to.base.network2.RemoteApi;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import new_.double_.if_.double_.ConfigManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/** The news and short-video tabs of the main screen over the content SDKs' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    private BackendServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
        // the app's click guard and its cache of preferences outlive a test, while the clock and the stored
        // preferences start again
        ReflectionHelpers.setField(ClickGuard.getInstance(), "lastClickTime", -ClickGuard.CLICK_WINDOW_MS);
        // An empty map makes PrefsHelper create fresh instances over the preferences store that
        // restarts with each test.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instanceCache", new HashMap<>());
    }

    @After
    public void tearDown() {
        server.stop();
        // Both switches are static and would otherwise leak into the tests that follow.
        StubAdControl.failLoads = false;
        ShadowView.setUseRealViewAnimations(false);
    }

    /** The main screen after the SDK's start has read the stored config and reported the user. */
    private void startMain() throws InterruptedException {
        ConfigManager.initConfigStore();
        RemoteApi.uploadCommonUserInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager's adapter is set once the main screen has built its tabs; later lookups by id
        // rely on that.
        runUntil(3000, () -> ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter() != null);
    }

    /** Runs the main looper and draws frames (scrolling views move on) until done or the time is up. */
    private void runUntil(long ms, BooleanSupplier done) throws InterruptedException {
        // A 1x1 bitmap is enough, because draw is called only so that animations advance; the
        // pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The condition is checked before each 20 ms step. A condition that is already true
        // returns without stepping, and one that is never true runs the full time.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (main != null) {
                View decor = main.getWindow().getDecorView();
                // computeScroll on every view lets scrollers such as smoothScrollToPosition and
                // the refresh move on, as a real frame would.
                frame(decor);
                // a frame's drawing time, which the view animations of a drawn window run on
                ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime",
                        SystemClock.uptimeMillis());
                decor.draw(canvas);
            }
            // A real sleep gives work on other threads, such as the HTTP replies, time to post
            // back to the main looper between steps.
            Thread.sleep(5);
        }
    }

    private static void frame(View view) {
        // Visits the view, then each child depth-first, so every nested scroller gets its
        // computeScroll call.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                frame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The channel page on screen: the one page the pager resumes. */
    private NewsFeedFragment shownChannel() {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsPagerFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    // The cast assumes every child page of NewsPagerFragment is a
                    // NewsFeedFragment. A resumed page whose mFeedsView is still null is skipped
                    // as not yet built.
                    if (page.isResumed() && ((NewsFeedFragment) page).mFeedsView != null) {
                        return (NewsFeedFragment) page;
                    }
                }
            }
        }
        return null;
    }

    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position is not laid out, for example when it is off screen.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_feed_title)).getText().toString();
    }

    private int statEvents(String eventId) {
        int n = 0;
        for (JSONObject e : server.state().events("doDotAction")) {
            // Plain substring matching on the event's JSON: an event counts when its text holds
            // both the id and main_tab anywhere.
            n += e.toString().contains(eventId) && e.toString().contains("main_tab") ? 1 : 0;
        }
        return n;
    }

    /** A finger's drag; without frames in between, when the screen has no time to answer during it. */
    private void drag(View view, boolean down, boolean frames) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        // A downward drag goes from 20% to 80% of the view's height, a pull at the top; otherwise
        // it goes from 80% to 20%, pushing toward the end.
        float from = at[1] + view.getHeight() * (down ? 0.2f : 0.8f);
        float to = at[1] + view.getHeight() * (down ? 0.8f : 0.2f);
        long start = SystemClock.uptimeMillis();
        // Twelve events in all: DOWN at i = 0, MOVE for i = 1 to 10 reaching the end point at i =
        // 10, and UP at i = 11. Each is 16 ms later in event time, and Math.min keeps UP at the
        // end point.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16L, action, x,
                    from + (to - from) * Math.min(i, 10) / 10, 0));
            // Without frames, the whole gesture is dispatched with no looper time in between, so
            // nothing the list posts runs until afterwards.
            if (frames) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
        }
    }

    @Test
    public void newsTabListsChannelsLoadsMoreRefreshesOpensItemsAndTheVideoTabListsVideos() throws Exception {
        // Real view animations are needed for the refresh spinner; tearDown turns them off again.
        ShadowView.setUseRealViewAnimations(true);
        startMain();
        main.findViewById(R.id.ll_feeds).performClick();
        // A footer item count above zero means the first page has been bound to the list.
        runUntil(5000, () -> shownChannel() != null && shownChannel().mFeedsView.getFooterAdapter().getItemCount() > 0);
        RecyclerView list = shownChannel().mFeedsView.getRecyclerView();
        assertEquals("资讯 (stand-in news) 1022-1-1", title(list, 0));
        assertFalse(shownChannel().mFeedsView.isRefreshing());
        runUntil(3000, () -> statEvents("9000000087") > 0);
        // The failure message lists every recorded doDotAction event, making a wrong count easy to
        // read.
        assertEquals(server.state().events("doDotAction").toString(), 1, statEvents("9000000086"));
        assertEquals(1, statEvents("9000000087"));

        // to the end of the list: the next page comes once, after the first
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        runUntil(3000, () -> false);
        // After the refresh below, a single page gives 10 + 1. So 20 + 1 here is two pages of 10
        // plus the footer row: the end of the list loaded exactly one more page.
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        // one drag at the end changes the scroll state several times before the answer: still one page
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        runUntil(200, () -> false);
        drag(list, false, false);
        runUntil(2000, () -> false);
        // 30 + 1 is three pages and the footer: several scroll-state changes within one drag still
        // loaded only one page.
        assertEquals(30 + 1, list.getAdapter().getItemCount());
        // a tap on the footer row under them opens nothing (and throws nothing)
        list.scrollToPosition(30);
        runUntil(200, () -> false);
        // With 30 items at positions 0 to 29, position 30 is the footer row.
        list.findViewHolderForAdapterPosition(30).itemView.performClick();

        // an item opens its page
        list.scrollToPosition(0);
        runUntil(200, () -> false);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // An item tap shows a dialog; it is dismissed so the dialog does not cover the pull that
        // follows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // a pull at the top replaces the list with the next page
        drag(list, true, true);
        assertTrue(shownChannel().mFeedsView.isRefreshing());
        runUntil(3000, () -> !shownChannel().mFeedsView.isRefreshing());
        assertEquals("资讯 (stand-in news) 1022-4-1", title(list, 0));
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        // another channel lists its own items
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Compares against the feeds view holding the first channel's list, so a page from the new
        // channel is what the wait ends on.
        runUntil(3000, () -> shownChannel() != null && shownChannel().mFeedsView != list.getParent()
                && shownChannel().mFeedsView.getFooterAdapter().getItemCount() > 0);
        assertEquals("资讯 (stand-in news) 1001-1-1", title(shownChannel().mFeedsView.getRecyclerView(), 0));

        // the video tab hosts the short-video page
        main.findViewById(R.id.ll_video).performClick();
        runUntil(5000, () -> main.findViewById(R.id.fragment_video) != null
                && ((ViewGroup) main.findViewById(R.id.fragment_video)).getChildCount() > 0);
        // The first child of the video container is taken to be the list of videos; the cast fails
        // if it is anything else.
        RecyclerView videos = (RecyclerView) ((ViewGroup) main.findViewById(R.id.fragment_video)).getChildAt(0);
        runUntil(1000, () -> videos.getAdapter().getItemCount() > 0);
        assertTrue(videos.getAdapter().getItemCount() > 0);
        // loaded again (as when its view is made again), the tab keeps its one video page
        for (androidx.fragment.app.Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.lanlevio.cleaner.v.fragment.main.KsWrapFragment) {
                ((com.lanlevio.cleaner.v.fragment.main.KsWrapFragment) f).lazyLoad();
                runUntil(1000, () -> false);
                assertEquals(1, f.getChildFragmentManager().getFragments().size());
            }
        }
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndShowsNoFeed() throws Exception {
        // Makes the content loads fail, until tearDown clears the flag.
        StubAdControl.failLoads = true;
        startMain();
        main.findViewById(R.id.ll_feeds).performClick();
        // Waits until event 9000000086 has been recorded and the spinner has stopped.
        runUntil(8000, () -> statEvents("9000000086") > 0 && shownChannel() != null
                && !shownChannel().mFeedsView.isRefreshing());
        RecyclerView list = shownChannel().mFeedsView.getRecyclerView();
        // Zero items means not even the footer row was added.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, statEvents("9000000087"));
    }

    @Test
    public void withNewsOffInTheRemoteConfigTheMainScreenHasNoNewsOrVideoTab() throws Exception {
        // Stops the server from setUp and starts another on an edited copy of the settings.
        server.stop();
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend-settings.json")), "UTF-8"));
        File off = File.createTempFile("settings", ".json");
        // Replaces the whole remoteConfig with a single entry mapped to 0.
        Files.write(off.toPath(), settings.put("remoteConfig", new JSONObject().put("", 0)).toString().getBytes("UTF-8"));
        server = new BackendServer(off);
        RemoteApi.setBaseUrlOverride(server.start());
        ConfigManager.initConfigStore();
        RemoteApi.uploadCommonUserInfo(null);
        // Fetches the config from the new server, then waits until the news tab reads as disabled
        // before building the screen.
        ConfigManager.fetchConfigWithUrl("", null);
        runUntil(5000, () -> !ConfigManager.isNewsFeedsTabEnabled());

        startMain();
        // Two pages in the pager, and both the video and the news tab buttons are hidden.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_feeds).getVisibility());
    }
}
