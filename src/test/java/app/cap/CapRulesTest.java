/*
 * Checks the show-limit rules apart from any ad flow. CapManager counts shows per key within a
 * period. FrequencyCapper checks per-placement and per-source show counts against day and hour
 * caps. PacingManager reports whether a show would come too soon after the last one. Each test
 * uses its own placement keys (p1 to p8), because stored counts would otherwise carry from one
 * test into the next, and the SDK init in setUp has to run before any PacingManager check.
 */
package app.cap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.anythink.core.common.float_.synchronized$new;
import com.anythink.core.common.new_.catch_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.mediation.cache.AdRequestState;
import ads.mediation.cache.AdRequestState.AdSourceInfo;
import app.cap.manager.CapManager;
import app.cap.manager.FrequencyCapper;
import app.cap.manager.PacingManager;

/**
 * The show rules the ad flows rest on: a cap of N shows per period, the day and hour caps, and the
 * pacing between shows. PacingManager answers true while a show would come too soon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CapRulesTest {

    /**
     * The Robolectric application, handed to each manager so all of them read and write the same
     * app's storage.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // PacingManager reads its store through the SDK context
        catch_.this__2().init(context, null, null);
    }

    /**
     * Only the cap limit, the cap interval and the pacing vary here; the day and hour cap
     * positions stay at -1, which the day/hour test shows switches those caps off.
     */
    private static AdRequestState state(int capLimit, long capInterval, long pacing) {
        return new AdRequestState(0, capLimit, capInterval, -1, -1, pacing);
    }

    @Test
    public void capOfNPerPeriodRefusesTheNextShowUntilThePeriodEnds() throws Exception {
        CapManager caps = new CapManager();
        // Two shows are allowed per 300 ms period; the later 400 ms sleep is long enough that the
        // period has surely ended.
        AdRequestState twoPer300ms = state(2, 300, 0);

        // isCapReached only reads the count and recordImpression alone adds to it, so each check
        // before a record stays false until two shows are recorded.
        assertFalse(caps.isCapReached(context, "p1", twoPer300ms));
        caps.recordImpression(context, "p1", twoPer300ms);
        assertFalse(caps.isCapReached(context, "p1", twoPer300ms));
        caps.recordImpression(context, "p1", twoPer300ms);
        // Two recorded shows now equal the limit of 2, so the next show is refused.
        assertTrue("the third show in the period is refused", caps.isCapReached(context, "p1", twoPer300ms));
        assertFalse("another key keeps its own count", caps.isCapReached(context, "p2", twoPer300ms));

        // the count is stored: a new manager reading the same key is capped too
        assertTrue(new CapManager().isCapReached(context, "p1", twoPer300ms));

        // 400 ms is past the 300 ms interval with margin, so the period counted from the first
        // show is over and its two shows no longer count.
        Thread.sleep(400);
        assertFalse("a new period starts", caps.isCapReached(context, "p1", twoPer300ms));
        caps.recordImpression(context, "p1", twoPer300ms);
        // One show in the new period against a limit of two leaves the cap open.
        assertFalse("the new period counts from one", caps.isCapReached(context, "p1", twoPer300ms));
    }

    @Test
    public void capLimitOfZeroMeansNoCap() {
        CapManager caps = new CapManager();
        // A limit of 0 switches the cap off whatever the interval, so five recorded shows still
        // leave it open.
        AdRequestState noCap = state(0, 60_000, 0);
        for (int i = 0; i < 5; i++) {
            caps.recordImpression(context, "p3", noCap);
        }
        assertFalse(caps.isCapReached(context, "p3", noCap));
    }

    @Test
    public void dayAndHourCapsRefuseTheShowAfterTheNth() {
        // The capper is obtained through getInstance rather than built per test; only this test
        // uses p8, so no other test's counts affect it.
        FrequencyCapper capper = FrequencyCapper.getInstance(context);
        // The fifth argument is the hour cap and the fourth the day cap, with -1 switching one
        // off, so hourCap2 checks only an hour cap of 2 and dayCap3 only a day cap of 3.
        AdRequestState hourCap2 = new AdRequestState(0, 0, 0, -1, 2, 0);
        AdRequestState dayCap3 = new AdRequestState(0, 0, 0, 3, -1, 0);

        // Each call counts one show for placement p8 and for the named source, so the placement
        // total and the per-source totals grow together.
        capper.updateCapEntry("1", "p8", "s1");
        assertFalse(capper.isFrequencyCapped(hourCap2, "p8"));
        capper.updateCapEntry("1", "p8", "s2");
        // One show from s1 and one from s2 make 2 for the placement, which reaches the hour cap of
        // 2.
        assertTrue("shows of all sources count for the placement", capper.isFrequencyCapped(hourCap2, "p8"));
        assertFalse(capper.isFrequencyCapped(dayCap3, "p8"));
        capper.updateCapEntry("1", "p8", "s1");
        // The third show for the placement reaches the day cap of 3.
        assertTrue(capper.isFrequencyCapped(dayCap3, "p8"));
        assertFalse("-1 turns both caps off", capper.isFrequencyCapped(state(0, 0, 0), "p8"));

        // The per-source check compares that source's own count with its dayCap: s1 was shown by
        // the first and third updates, 2 of 2, while s2 has 1.
        AdSourceInfo source = new AdSourceInfo();
        source.adSourceId = "s1";
        source.dayCap = 2;
        assertTrue("s1 was shown twice", capper.isFrequencyCapped("p8", source));
        source.adSourceId = "s2";
        assertFalse("s2 was shown once", capper.isFrequencyCapped("p8", source));
    }

    @Test
    public void placementPacingRefusesAShowWithinTheIntervalAndAllowsItAfter() throws Exception {
        AdRequestState pacing300ms = state(0, 0, 300);
        // No time has been saved for p4 yet, so there is nothing to pace against.
        assertFalse("never shown: no pacing", PacingManager.isPacingAllowed("p4", pacing300ms));

        // The static save stamps the placement's last show time as now, and the static check
        // measures from it.
        PacingManager.savePacingTime("p4");
        assertTrue("just shown: too soon", PacingManager.isPacingAllowed("p4", pacing300ms));
        assertFalse("another placement is not paced", PacingManager.isPacingAllowed("p5", pacing300ms));
        // A pacing of -1 switches the check off even right after a show.
        assertFalse("-1 turns pacing off", PacingManager.isPacingAllowed("p4", state(0, 0, -1)));

        Thread.sleep(400);
        assertFalse("the interval has passed", PacingManager.isPacingAllowed("p4", pacing300ms));
    }

    @Test
    public void sourcePacingCountsFromTheSourcesOwnLastShow() throws Exception {
        // Per-source pacing is instance-based and keyed by placement and source; the interval
        // comes from the source's pacingMillis, not from an AdRequestState.
        PacingManager pacing = new PacingManager();
        AdSourceInfo source = new AdSourceInfo();
        source.adSourceId = "s1";
        source.pacingMillis = 300;

        assertFalse(pacing.isPacingAllowed("p6", source));
        // The save is handed to a worker thread, so without awaitWorker the check could run before
        // the time is stored and wrongly report no pacing.
        pacing.savePacingTime("p6", "s1");
        awaitWorker();
        assertTrue("just shown: too soon", pacing.isPacingAllowed("p6", source));

        AdSourceInfo other = new AdSourceInfo();
        other.adSourceId = "s2";
        other.pacingMillis = 300;
        // s2 has no saved time in p6, so s1's show does not pace it.
        assertFalse("another source of the placement is not paced", pacing.isPacingAllowed("p6", other));

        Thread.sleep(400);
        assertFalse("the interval has passed", pacing.isPacingAllowed("p6", source));
    }

    /** The per-source save runs on AnyThink's worker thread: waits until it has run. */
    private static void awaitWorker() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The latch counts down only when the posted task runs on the worker.
        synchronized$new.synchronized__5().synchronized__9(done::countDown);
        // The five-second bound makes a stalled worker fail this assertion rather than hang the
        // test.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
