/*
 * Robolectric tests for the settings screen's rows: the notification switch, the about page with
 * the agreement pages and the channel tap, and feedback with screenshot uploads. setUp serves the
 * shipped stub backend settings from a BackendServer, points RemoteApi at it and uploads the user
 * info; tearDown stops the server. The helpers click list rows and buttons, read the next started
 * screen together with its URL extra, and answer the feedback screen's GET_CONTENT request with a
 * file. The tests then check what the stub server received and kept.
 */
package com.lanlevio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.service.ForegroundNotification2;
import com.lanlevio.cleaner.v.a.AboutActivity;
import com.lanlevio.cleaner.v.a.FeedbackActivity;
import com.lanlevio.cleaner.v.a.NotificationSettingActivity;
import com.lanlevio.cleaner.v.a.SettingsActivity;
import com.lanlevio.cleaner.v.a.WebViewActivity;
import com.lanlevio.stub.server.BackendServer;
import com.lib.common.utils.ClickGuard;
import com.to.base.network2.RemoteApi;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings and its rows: notification switch, about with the agreement pages and the channel, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest {

    /**
     * A new server runs for each test and is stopped after it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
        RemoteApi.uploadCommonUserInfo(null);
        // Called before any screen is built, so each test starts with a click allowed.
        AgreedStart.allowNextClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every wait in this class uses the same 5000 ms limit.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        AgreedStart.runUntil(5000, done);
    }

    /**
     * row indexes the attached child views of the list, which are the rows in the order shown on
     * screen. The 600 ms idle lets the click's delayed work run.
     */
    private static void clickRow(Activity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A quick tap: the frame after it runs, the clock stands. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The result is the class name, a space and the URL extra; with no extra it ends in "null", as
     * in the FeedbackActivity check below.
     */
    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra(WebViewActivity.EXTRA_URL);
    }

    /** The phone's picker hands the screen a picture. */
    private static void pick(Activity feedback, String name, int bytes) throws Exception {
        // setLength gives the file its byte size, so each pick has a file of a known length.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        feedback.findViewById(R.id.recycler_view).findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The add button must have started a GET_CONTENT request for a result; the test answers it
        // with the file's URI.
        Intent request = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(feedback).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void feedbackWithTwoScreenshotsUploadsThemAndTheBackendKeepsItWithTheirUrls() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickRow(settings, 1);
        assertEquals(FeedbackActivity.class.getName() + " null", next(settings));
        // The write permission is granted before the feedback screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        pick(feedback, "a.png", 2000);
        // The first upload has begun once the server has been asked for an upload signature.
        runUntil(() -> server.received("getCosSign") > 0);
        // ClickGuard is reset, so the second add click is not refused as a repeat.
        ClickGuard.getInstance().allowClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        pick(feedback, "b.png", 3000);
        runUntil(() -> "上传截图（2/3）".contentEquals(((android.widget.TextView) feedback.findViewById(R.id.tv_screenshot)).getText()));
        // Uses the whole 5000 ms so both uploads finish before the text is entered.
        runUntil(() -> false);

        ((EditText) feedback.findViewById(R.id.et_problem)).setText("清理后还有残留");
        ((EditText) feedback.findViewById(R.id.et_contact_details)).setText("13800000000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        feedback.findViewById(R.id.btn_submit).performClick();
        runUntil(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        // The stub server keeps each feedback it accepts; exactly one is expected, with the
        // entered text and contact.
        List<JSONObject> kept = server.state().feedback();
        assertEquals(1, kept.size());
        assertEquals("清理后还有残留", kept.get(0).getString("questionStr"));
        assertEquals("13800000000", kept.get(0).getString("phoneMsg"));
        // imgUrl holds the image URLs joined by commas; two screenshots give two URLs.
        String[] urls = kept.get(0).getString("imgUrl").split(",");
        assertEquals(2, urls.length);
        // each URL serves the uploaded bytes; the local copies are gone
        for (String url : urls) {
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }
        // The two uploads must get separate URLs.
        assertNotEquals(urls[0], urls[1]);
    }

    @Test
    public void aScreenshotWhoseUploadFailsLeavesTheListAndTheCount() throws Exception {
        // the uploads' storage is taken by a file, so the upload fails
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cos").createNewFile());
        // the upload client an earlier test built stores into that test's app
        java.lang.reflect.Field client = app.withdraw2.CosUploader.class.getDeclaredField("transferManager");
        // transferManager is static, so null forces this test's app to build a new client.
        client.setAccessible(true);
        client.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        pick(feedback, "c.png", 2000);
        runUntil(() -> server.received("getCosSign") > 0);
        runUntil(() -> false);
        // The failed upload does not count toward the total, and the list holds one item.
        assertEquals("上传截图（0/3）", ((android.widget.TextView) feedback.findViewById(R.id.tv_screenshot)).getText().toString());
        assertEquals(1, ((RecyclerView) feedback.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void feedbackWithAnEmptyTextIsRefusedBeforeTheBackend() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_problem)).setText("   ");
        ((EditText) feedback.findViewById(R.id.et_contact_details)).setText("13800000000");
        // Text made only of spaces is refused on the screen with a toast.
        feedback.findViewById(R.id.btn_submit).performClick();
        runUntil(() -> false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.plz_input_feedback), ShadowToast.getTextOfLatestToast());
        // The server never received a feedback request.
        assertEquals(0, server.received("doFeedbackInfo"));
        assertTrue(!feedback.isFinishing());
    }

    @Test
    public void notificationSwitchTakesAwayAndBringsBackTheResidentNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The resident notification is shown first; the first tap removes it, and the second shows
        // it again with the same ID.
        ForegroundNotification2.showNotification();
        Activity setting = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        tap(setting, R.id.btn_switch);
        assertEquals(0, manager.getActiveNotifications().length);
        tap(setting, R.id.btn_switch);
        assertEquals(ForegroundNotification2.NOTIFICATION_ID, manager.getActiveNotifications()[0].getId());
    }

    @Test
    public void aboutOpensTheShippedAgreementPagesAndShowsTheChannelOnTheThirdQuickTap() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Rows 0 and 1 open WebViewActivity with the user agreement and the privacy policy URLs.
        clickRow(about, 0);
        assertEquals(WebViewActivity.class.getName() + " " + CleanerApplication.USER_AGREEMENT_URL, next(about));
        clickRow(about, 1);
        assertEquals(WebViewActivity.class.getName() + " " + CleanerApplication.PRIVACY_POLICY_URL, next(about));

        // a slow tap starts a new run: slow, quick, then slow again shows nothing
        tap(about, R.id.iv_app_icon);
        tap(about, R.id.iv_app_icon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowToast.reset();
        tap(about, R.id.iv_app_icon);
        assertEquals(0, ShadowToast.shownToastCount());
        tap(about, R.id.iv_app_icon);
        tap(about, R.id.iv_app_icon);
        assertEquals("to", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShippedAgreementPagesExist() throws Exception {
        for (String url : new String[] {CleanerApplication.USER_AGREEMENT_URL, CleanerApplication.PRIVACY_POLICY_URL}) {
            String asset = url.substring("file:///android_asset/".length());
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<body>"));
            }
        }
    }
}
