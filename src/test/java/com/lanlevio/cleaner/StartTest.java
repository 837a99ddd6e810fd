/*
 * Robolectric tests that run the app's first start the way a phone would. The launcher activity is
 * resolved from the manifest and built, and the statement dialog is answered through its buttons.
 * The BackendServer's request counts then show whether the SDK started. Each test gets its own
 * server, built from the settings file, and the server's address goes to RemoteApi before any
 * activity exists. The third test builds the main screen directly and checks its pages and its
 * exit on a double back press.
 */
package com.lanlevio.cleaner;

import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.a.SplashActivity;
import com.lanlevio.stub.ads.StubAdControl;
import com.lanlevio.stub.server.BackendServer;
import com.to.base.network2.RemoteApi;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start as a phone makes it: the launcher from the manifest, the statement, the splash, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * One server per test: setUp creates and starts it, and tearDown stops it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The relative path resolves against the working directory, so the tests must run from the
        // module root.
        server = new BackendServer(new File("stubs/backend-settings.json"));
        // start returns the server's address, which RemoteApi is pointed at before launch() builds
        // the splash.
        RemoteApi.setBaseUrlOverride(server.start());
        AgreedStart.allowNextClick();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the server is stopped either way.
        server.stop();
    }

    /**
     * Resolves the LAUNCHER intent against the manifest as a home screen would, asserts that the
     * first match is the splash, and builds it through the full setup.
     */
    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // The test fails here if the manifest's launcher entry names another activity.
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(SplashActivity.class, intent.setClassName(app, found.get(0).activityInfo.name))
                .setup().get();
    }

    /**
     * Clicks the view with this id in the latest dialog, then drains the main looper so the
     * click's posted work runs before the caller asserts.
     */
    private static void click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog gives null when no dialog has been shown in this test.
        assertNotNull("no dialog on screen", dialog);
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The flag that agreeing stores; it reads false when it was never written.
     */
    private static boolean agreedStored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE)
                .getBoolean("sp_key_is_app_statement_agreed", false);
    }

    @Test
    public void firstStartShowsTheStatementAndAgreeingStartsTheSdkThenTheMainScreen() throws Exception {
        SplashActivity splash = launch();
        // The condition is never true, so only the 3500 ms bound ends this call, which gives the
        // statement dialog time to show.
        runUntil(3500, () -> false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Before agreement the backend has had no config request.
        assertEquals(0, server.received("getPayOldClientConfig"));

        click(R.id.btn_agree);
        // Waits up to 5 s for the first config request, the sign that agreeing started the SDK.
        runUntil(5000, () -> server.received("getPayOldClientConfig") > 0);
        assertTrue(agreedStored());
        assertTrue(server.received("doCommonUserInfo") > 0);

        // the splash asks for its permissions; the user allows them, the splash ad shows for its time, and the
        // splash moves on to the main screen
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission comes
        // back granted.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // The splash ad counts as showing once its skip text is in the window.
        runUntil(3000, () -> AgreedStart.withText(splash.getWindow().getDecorView(), StubAdControl.SKIP_TEXT) != null);
        // Runs to one second short of the ad's time, when the splash must still be open.
        runUntil(StubAdControl.SPLASH_MILLIS - 1000, () -> false);
        assertFalse(splash.isFinishing());
        // Then waits up to 10 s for the splash to finish by itself.
        runUntil(10000, splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningLeavesTheSdkUnstarted() throws Exception {
        SplashActivity splash = launch();
        // Gives the statement dialog time to show before disagree is clicked.
        runUntil(3500, () -> false);
        click(R.id.btn_disagree);
        // the retain dialog takes its place; closing it leaves the app
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close));
        // A second later nothing from the agree path has happened: no stored flag, no config or
        // user info request, and no permission request.
        runUntil(1000, () -> false);
        assertFalse(agreedStored());
        assertEquals(0, server.received("getPayOldClientConfig"));
        assertEquals(0, server.received("doCommonUserInfo"));
        assertNull(shadowOf(splash).getLastRequestedPermission());

        // Closing the retain dialog finishes the splash.
        click(R.id.btn_close);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsHomeSwitchesPagesAndLeavesOnTheSecondBack() throws Exception {
        // Built directly, with no splash or statement in front of it.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The pager's adapter and the home page's clean button only appear after setup, so the
        // test waits for both.
        runUntil(3000, () -> pager.getAdapter() != null && main.findViewById(R.id.tv_one_key_clean) != null);
        // Home: the junk card, the function tiles and the tools list
        assertEquals(View.GONE, main.findViewById(R.id.fl_loading).getVisibility());
        assertNotNull(main.findViewById(R.id.tv_one_key_clean));
        // Both fragments use the same list id, so each list is looked up inside its own container.
        RecyclerView entries = main.findViewById(R.id.fragment_entries).findViewById(R.id.rcv);
        RecyclerView tools = main.findViewById(R.id.fragment_tools).findViewById(R.id.rcv);
        assertTrue(entries.getAdapter().getItemCount() > 0);
        assertTrue(tools.getAdapter().getItemCount() > 0);

        // The bottom tabs move the pager: phone goes to page 1 and clean back to page 0.
        main.findViewById(R.id.ll_phone).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.ll_clean).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The first press only shows the toast and leaves the activity open; idling lets the toast
        // be posted.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // A second press right after the first finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
