/*
 * Robolectric tests of CctvDetectActivity, reached from the main screen's tool list, using
 * AgreedStart's helpers to reach the main screen, wait, find the showing ad and pop started
 * intents. The first open shows an ad; once it is dismissed, the detection screen starts with the
 * need-detect extra set. A second open from the same main screen skips the ad and clears that
 * extra. The text helpers return null while a view is absent, and runUntil uses that as its wait
 * condition.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AgreedStart.adShowing;
import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static com.lanlevio.cleaner.AgreedStart.started;
import static com.lanlevio.cleaner.AgreedStart.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevio.cleaner.AgreedStart;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.stub.server.BackendServer;
import com.to.base.network2.RemoteApi;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** CCTV detect: a rewarded ad unlocks it, the detection animation runs, then the result. */
@RunWith(RobolectricTestRunner.class)
public class CctvDetectTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
    }

    @After
    public void tearDown() throws Exception {
        // The choreographer pause is global and one test sets it, so it is undone before the next
        // test, ahead of ending the AgreedStart process.
        ShadowChoreographer.setPaused(false);
        AgreedStart.endProcess();
        server.stop();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void theAdUnlocksTheDetectionWhoseResultShowsAndTheSecondOpenGoesStraightToTheResult() throws Exception {
        Activity main = AgreedStart.toMainScreen();
        tool(main, "摄像头检测").performClick();
        runUntil(3000, () -> adShowing() != null);
        adShowing().dismiss();
        Intent first = started(CctvDetectActivity.class, 2000);
        // The default of false means the extra has to be present and true.
        assertTrue(first.getBooleanExtra("intent_key_need_detect", false));
        ActivityController<CctvDetectActivity> detect = Robolectric.buildActivity(CctvDetectActivity.class, first).setup();
        // Waits until the subtitle view exists in the activity's view tree.
        runUntil(3000, () -> text(detect.get(), R.id.tv_subtitle) != null);
        assertEquals("未发现可疑摄像头", text(detect.get(), R.id.tv_title));
        assertEquals("当前环境安全，可放心使用", text(detect.get(), R.id.tv_subtitle));
        // The main screen's tool entry updates its action text once the result has been shown.
        assertEquals("已检测", text(tool(main, "摄像头检测"), R.id.tv_action));
        detect.get().findViewById(R.id.iv_left).performClick();
        // Leaving the result through the left button starts NFActivity.
        assertNotNull(started(NFActivity.class, 500));

        // in memory for this Home: no second ad, and the screen opens on the result
        tool(main, "摄像头检测").performClick();
        runUntil(500, () -> false);
        assertNull(adShowing());
        Intent second = started(CctvDetectActivity.class, 500);
        // Here the default is true, so only an explicit false passes.
        assertFalse(second.getBooleanExtra("intent_key_need_detect", true));
        Activity again = Robolectric.buildActivity(CctvDetectActivity.class, second).setup().get();
        assertEquals("当前环境安全，可放心使用", text(again, R.id.tv_subtitle));
    }

    @Test
    public void leavingDuringTheDetectionOpensTheAdScreenAndNoResultFollows() {
        // frames come as the clock moves, so the detection is seen half way
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CctvDetectActivity.class);
        ActivityController<CctvDetectActivity> detect = Robolectric.buildActivity(CctvDetectActivity.class, intent).setup();
        // With frames paused, 300 ms of looper time leaves the detection view up and the result
        // container still empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup result = detect.get().findViewById(R.id.fragment_result);
        assertEquals(View.VISIBLE, detect.get().findViewById(R.id.fragment_detect).getVisibility());
        assertEquals(0, result.getChildCount());

        detect.get().findViewById(R.id.iv_left).performClick();
        assertTrue(detect.get().isFinishing());
        assertEquals(NFActivity.class.getName(), shadowOf(detect.get()).getNextStartedActivity().getComponent().getClassName());
        // The activity is driven through to destroyed and the looper is run 3 s further, so any
        // delayed result step has had time to run; the container must still be empty.
        detect.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, result.getChildCount());
    }
}
