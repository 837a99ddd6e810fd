/*
 * Robolectric tests of AppsDeleteActivity, the app manager, run against fake installed packages.
 * install registers a package with the shadow package manager and writes a cache file of the
 * requested size under external storage. manager builds the activity, waits until its list shows
 * the expected number of rows and checks the title's count. nextUninstall pops the next started
 * intent and reads the package from its delete URI. setUp starts the stub backend and clears the
 * shared view-model factory, and tearDown stops the server.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static com.lanlevio.cleaner.AgreedStart.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.stub.server.BackendServer;
import com.to.base.network2.RemoteApi;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app manager: installed apps with their sizes, selection, the uninstall requests. */
@RunWith(RobolectricTestRunner.class)
public class AppsDeleteTest {

    /**
     * 1,048,576 bytes; the int product fits and widens to long.
     */
    private static final long MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
        // the view models' shared factory outlives a test and would hand them an earlier test's Application
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // sInstance is static, so the target object passed is null. Setting the field to null
        // makes the factory be created anew for this test's Application.
        factory.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void install(String pkg, String label, long cacheBytes, int flags) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The file sits at Android/data/<pkg>/cache/c.bin under external storage. setLength gives
        // it exactly cacheBytes bytes, and 0 leaves it empty; the result of mkdirs is not checked.
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache/c.bin");
        cache.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(cache, "rw")) {
            out.setLength(cacheBytes);
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Activity manager(Intent intent, int apps) throws InterruptedException {
        Activity manager = Robolectric.buildActivity(AppsDeleteActivity.class, intent).setup().get();
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        // Waits, with a 5000 limit, until the list holds exactly the given number of rows, so the
        // title check runs on a loaded list.
        runUntil(5000, () -> list.getChildCount() == apps);
        assertEquals("已安装 " + apps + " 款应用", text(manager.getWindow().getDecorView(), R.id.tv_title));
        return manager;
    }

    /** The package of the next uninstall request sent to the system, or null when none was sent. */
    private String nextUninstall() {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertEquals(Intent.ACTION_DELETE, next.getAction());
        // For a package: URI, the scheme-specific part is the bare package name.
        return next.getData().getSchemeSpecificPart();
    }

    @Test
    public void toolsListOpensTheManagerAndUninstallSendsRequestsForTheSelectedApps() throws Exception {
        install("com.example.alpha", "Alpha", 0, 0);
        install("com.example.beta", "Beta", 60 * MB, 0);
        install("com.example.gamma", "Gamma", 120 * MB, 0);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tools = main.findViewById(R.id.fragment_tools);
        runUntil(3000, () -> withText(tools, "软件管理") != null);
        withText(tools, "软件管理").performClick();
        // The condition is never true, so the call just lets the 500 limit pass for the click to
        // take effect.
        runUntil(500, () -> false);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AppsDeleteActivity.class.getName(), open.getComponent().getClassName());

        Activity manager = manager(open, 3);
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        // larger apps first; from 50 MB the cache counts three times, plus 75 MB below 100 MB
        assertEquals("Beta", text(list.getChildAt(0), R.id.tv_title));
        // Traced: Beta's 60 MB cache gives 3 × 60 + 75 = 255.00MB, which ranks above Gamma's
        // 120.00MB and Alpha's empty cache.
        assertEquals("占用 255.00MB", text(list.getChildAt(0), R.id.tv_subtitle));
        assertEquals("占用 120.00MB", text(list.getChildAt(1), R.id.tv_subtitle));
        assertEquals("Alpha", text(list.getChildAt(2), R.id.tv_title));

        withText(list, "Beta").performClick();
        withText(list, "Gamma").performClick();
        runUntil(300, () -> false);
        // The two selections add up: 255 + 120 = 375.00MB, shown on the uninstall button.
        assertEquals("卸载 375.00MB", text(manager.getWindow().getDecorView(), R.id.tv_delete));
        withText(list, "Gamma").performClick();
        withText(list, "Alpha").performClick();
        runUntil(300, () -> false);
        // Gamma is deselected and Alpha selected, which leaves Beta and Alpha; the checkbox view
        // then reports activated.
        assertTrue(manager.findViewById(R.id.checkbox).isActivated());

        manager.findViewById(R.id.tv_delete).performClick();
        runUntil(300, () -> false);
        // The test fixes no order for the two requests, so both are compared as a set, and a third
        // pop must find nothing.
        assertEquals(new HashSet<>(Arrays.asList("com.example.beta", "com.example.alpha")),
                new HashSet<>(Arrays.asList(nextUninstall(), nextUninstall())));
        assertNull(nextUninstall());

        // once the system has removed them, the manager lists the one left
        shadowOf(app.getPackageManager()).removePackage("com.example.beta");
        shadowOf(app.getPackageManager()).removePackage("com.example.alpha");
        Activity again = manager(new Intent(app, AppsDeleteActivity.class), 1);
        assertEquals("Gamma", text(((RecyclerView) again.findViewById(R.id.recycler_view)).getChildAt(0), R.id.tv_title));
    }

    @Test
    public void systemAppsStayOffTheListAndNothingSelectedSendsNoRequest() throws Exception {
        install("com.example.small", "Small", 2 * MB, 0);
        // FLAG_SYSTEM keeps Settings off the list, so only Small is counted.
        install("com.android.settings", "Settings", 0, ApplicationInfo.FLAG_SYSTEM);

        Activity manager = manager(new Intent(app, AppsDeleteActivity.class), 1);
        String size = text(((RecyclerView) manager.findViewById(R.id.recycler_view)).getChildAt(0), R.id.tv_subtitle);
        // below 50 MB: three times the cache plus 15 to 24 MB
        double shown = Double.parseDouble(size.replace("占用 ", "").replace("MB", ""));
        assertTrue(size, shown >= 21 && shown <= 30);

        manager.findViewById(R.id.tv_delete).performClick();
        runUntil(300, () -> false);
        // With nothing selected, the button sends no request and keeps its bare label with no
        // size.
        assertNull(nextUninstall());
        assertEquals("卸载", text(manager.getWindow().getDecorView(), R.id.tv_delete));
    }
}
