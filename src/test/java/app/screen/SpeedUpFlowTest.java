/*
 * Drives three tool screens end to end under Robolectric against a local BackendServer fed from
 * stubs/backend-settings.json: speed-up opened from the Home tiles, cooling, and network optimize
 * with and without a network. setUp points both the API base URL and the cdn.base.url property at
 * that server and resets three static fields by reflection, so each test starts from the same
 * state; tearDown clears the property and stops the server. Each test waits on the main looper
 * with runUntil, then reads screen text through the text helper.
 */
package app.screen;

import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.monitor.SpeedDetector;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.stub.server.BackendServer;
import com.lib.common.utils.ClickGuard;
import com.to.base.network2.RemoteApi;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Speed-up, cooling and network optimize, each to its result screen (no ad: the SDK is not agreed here). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class SpeedUpFlowTest {

    /**
     * Started fresh for each test; its received counts show which requests the app made.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        String url = server.start();
        RemoteApi.setBaseUrlOverride(url);
        // The CDN property takes the server URL minus its last character, which drops the trailing
        // slash when start returns one.
        System.setProperty("cdn.base.url", url.substring(0, url.length() - 1));
        // what outlives a test in the app's statics: the click guard, the measured speed, the
        // optimizer's first-visit flag
        set(ClickGuard.getInstance(), ClickGuard.class, "lastClickTime", -ClickGuard.CLICK_WINDOW_MS);
        set(SpeedDetector.getInstance(), SpeedDetector.class, "downloadSpeed", 0d);
        set(null, NetOptimizeActivity.class, "introPlayed", false);
    }

    @After
    public void tearDown() {
        System.clearProperty("cdn.base.url");
        server.stop();
    }

    /**
     * Writes a possibly private field by reflection; a null target sets a static field, as the
     * introPlayed reset does.
     */
    private static void set(Object target, Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Registers packages with the shadow package manager, each labelled with its own name; the
     * speed-up and cooling lists are expected to show one row per package installed here.
     */
    private static void install(String... packages) {
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The text of a view of the result page, or of the screen while there is none. */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(R.id.fl_result).findViewById(id);
        // If the result container has no view with this id, the whole activity is searched, so the
        // same helper reads the scan screen before any result appears.
        view = view != null ? view : activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Pops the next started intent, so each call returns a later one, or null once none are left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void speedUpFromHomeClosesTheSelectedAppsAndEndsOnItsResult() throws Exception {
        install("com.example.one", "com.example.two", "com.example.three");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home builds its tiles after setup, so wait for fragment_entries before reading tile 0,
        // the one that opens speed-up.
        runUntil(3000, () -> main.findViewById(R.id.fragment_entries) != null);
        RecyclerView tiles = main.findViewById(R.id.fragment_entries).findViewById(R.id.rcv);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = next(main);
        assertEquals(AccelerateActivity.class.getName(), open.getComponent().getClassName());

        // The tap is only recorded, not followed, so the test builds AccelerateActivity itself
        // from the recorded intent.
        Activity speedUp = Robolectric.buildActivity(AccelerateActivity.class, open).setup().get();
        runUntil(3000, () -> speedUp.findViewById(R.id.btn_acc) != null);
        // Three installed packages give a title reporting three running apps.
        assertEquals("发现 3 个应用正在后台运行", text(speedUp, R.id.tv_title));
        RecyclerView apps = speedUp.findViewById(R.id.recycler_view);
        // Tapping row 1 deselects that app, so only two of the three are closed, and the title
        // counts 2.
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();   // keep one running
        speedUp.findViewById(R.id.btn_acc).performClick();
        runUntil(5000, () -> "已加速 2 个应用".equals(text(speedUp, R.id.tv_title)));
        assertEquals("已加速 2 个应用", text(speedUp, R.id.tv_title));

        speedUp.finish();
        // Closing the speed-up screen opens NFActivity next.
        assertEquals(NFActivity.class.getName(), next(speedUp).getComponent().getClassName());
    }

    @Test
    public void coolingWithNoTemperatureReadingTakesThirtyFiveDegreesAndEndsOnItsResult() throws Exception {
        install("com.example.one", "com.example.two");
        Activity cooling = Robolectric.buildActivity(CoolingActivity.class).setup().get();
        runUntil(3000, () -> cooling.findViewById(R.id.btn_cooling) != null);
        // the host has no thermal zone file: 35 degrees, the middle band
        assertEquals(cooling.getString(R.string.cooling_scan_result_subtitle2), text(cooling, R.id.tv_subtitle));
        RecyclerView apps = cooling.findViewById(R.id.recycler_view);
        // Two installed packages give two rows.
        assertEquals(2, apps.getAdapter().getItemCount());

        cooling.findViewById(R.id.btn_cooling).performClick();
        runUntil(5000, () -> "降温完成".equals(text(cooling, R.id.tv_title)));
        assertEquals("降温完成", text(cooling, R.id.tv_title));
    }

    @Test
    public void netOptimizeShowsTheSpeedMeasuredFromTheFileServer() throws Exception {
        // The measurement downloads from the server's file endpoint; downloadSpeed was zeroed in
        // setUp and turns positive once a result is stored.
        SpeedDetector.getInstance().measureSpeed();
        Field measured = SpeedDetector.class.getDeclaredField("downloadSpeed");
        measured.setAccessible(true);
        runUntil(5000, () -> {
            try {
                return measured.getDouble(SpeedDetector.getInstance()) > 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Exactly one file download was requested, so the measurement ran once.
        assertEquals(1, server.received("GET file"));
        // Kept to compare with the value the optimizer counts up to.
        double kbits = measured.getDouble(SpeedDetector.getInstance());
        assertTrue(kbits > 0);

        // introPlayed was reset in setUp, so the screen is on its first visit, hence the long
        // wait.
        Activity net = Robolectric.buildActivity(NetOptimizeActivity.class).setup().get();
        runUntil(8000, () -> "网络优化完成".equals(text(net, R.id.tv_title)));
        assertEquals("网络优化完成", text(net, R.id.tv_title));
        assertTrue(text(net, R.id.tv_subtitle).startsWith("当前网速 "));
        // the optimizer counted up to the measured speed
        Field counted = NetOptimizeActivity.class.getDeclaredField("sizeBytes");
        counted.setAccessible(true);
        // The cast truncates the measured value, for example 1234.9 kbit/s compares as 1234.
        assertEquals((int) kbits, counted.getInt(net));
    }

    @Test
    public void netOptimizeWithoutNetworkEndsWithATipAndNoResult() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the optimizer finds no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity net = Robolectric.buildActivity(NetOptimizeActivity.class).setup().get();
        // The screen finishes itself when its network check fails.
        runUntil(8000, net::isFinishing);
        assertTrue(net.isFinishing());
        assertEquals("检查网络失败", ShadowToast.getTextOfLatestToast());
        assertFalse("网络优化完成".equals(text(net, R.id.tv_title)));
        // No result screen or any other activity was started.
        assertNull(next(net));
    }
}
