/*
 * Runs ConfigManager's remote config fetch against the stub BackendServer and checks that its
 * switches flip and stay flipped. setUp copies the stub settings into a temporary file with
 * remoteConfig replaced, serves that copy, points RemoteApi at it and initialises the config
 * store. The test fetches, drives the main looper until the callback answers, and reads the
 * getters before the fetch, after it, and after a second initConfigStore.
 */
package new_.double_.if_.double_;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanlevio.stub.server.BackendServer;
import com.to.base.network2.ApiClient;
import com.to.base.network2.RemoteApi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import new_.double_.base.ActivityStack;

/** The remote config fetched from the backend lands in the preferences that the getters read. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(new File("stubs/backend-settings.json").toPath()),
                StandardCharsets.UTF_8));
        // The config's key names are hidden strings of the app: every switch is read under that one key.
        settings.put("remoteConfig", new JSONObject().put("", 0));
        // Writing to a temporary copy leaves the shared stubs file untouched for the other tests
        // that serve it.
        File file = dir.newFile("settings.json");
        Files.write(file.toPath(), settings.toString().getBytes(StandardCharsets.UTF_8));
        server = new BackendServer(file);
        // start returns the server's base URL, which all RemoteApi calls then use.
        RemoteApi.setBaseUrlOverride(server.start());
        // A non-empty trace id, the same state that WxLoginCashRewardTest waits for before it
        // sends requests.
        ApiClient.traceId = "trace";
        ConfigManager.initConfigStore();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serverConfigTurnsTheContentTabsOff() throws Exception {
        assertTrue(ConfigManager.isNewsFeedsTabEnabled());     // the default before any fetch
        AtomicReference<Boolean> done = new AtomicReference<>();
        ConfigManager.fetchConfigWithUrl(null, new ConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(SdkConfig2 config) {
                done.set(true);
            }

            @Override
            public void onFailure() {
                done.set(false);
            }
        });
        // Up to 200 rounds of 20 ms, about 4 s; on a timeout done stays null and the assertTrue
        // below throws on unboxing it.
        for (int i = 0; i < 200 && done.get() == null; i++) {
            Thread.sleep(20);
            // Idling after each sleep runs whatever reply has been posted to the main looper since
            // the last round.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
        assertFalse(ConfigManager.isNewsFeedsTabEnabled());
        assertFalse(ConfigManager.isShortVideoEnabled());
        // and it stays after a restart, read back from the preferences
        ConfigManager.initConfigStore();
        assertFalse(ConfigManager.isNewsFeedsTabEnabled());
    }
}
