/*
 * Drives the chat-app clean screen under Robolectric against a stub backend. The tests seed files
 * on shared storage, then check the totals the screen shows, which files remain on disk and the
 * extras of the result screen it starts. setUp gives each test a new BackendServer and
 * storage-write permission. The UI tests open the activity through open, which waits for the scan
 * total, and follow started screens through nextStarted. The last test calls a clean model's scan
 * directly and blocks on its finish callback before reading sizes by category and state.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AgreedStart.file;
import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static com.lanlevio.cleaner.AgreedStart.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.AgreedStart;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.ChatCleanViewModel;
import com.lanlevio.cleaner.function.wechat.CleanCallback;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.WeChatCleanModel;
import com.lanlevio.cleaner.public_.clean.CleanModel;
import com.lanlevio.stub.server.BackendServer;
import com.to.base.network2.RemoteApi;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** WeChat and QQ clean: the scan of the apps' folders, one-key clean, a category's delete, the result. */
@RunWith(RobolectricTestRunner.class)
public class ChatCleanTest {

    /**
     * A 32-hex-digit folder name under MicroMsg, the form the scan accepts as an account; the
     * third test's non-hex folder is not counted.
     */
    private static final String ACCOUNT = "tencent/MicroMsg/0123456789abcdef0123456789abcdef/";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        // server.start() returns the stub's base URL, and RemoteApi is pointed at it before any
        // activity starts so that its requests reach the stub.
        RemoteApi.setBaseUrlOverride(server.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AgreedStart.allowNextClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity open(Intent intent, String totalShown) throws InterruptedException {
        Activity chat = Robolectric.buildActivity(ChatCleanActivity.class, intent).setup().get();
        // Waits up to 5 s for the scan total to read totalShown.
        runUntil(5000, () -> totalShown.equals(text(chat, R.id.tv_scan_result)));
        // The condition never holds, so this only waits out 500 ms and lets the list and button
        // settle after the total appears.
        runUntil(500, () -> false);
        return chat;
    }

    /**
     * Follows the screen that activity starts past any ad, allowing 8 s, and checks its class
     * before handing back the intent for extra checks.
     */
    private static Intent nextStarted(Activity activity, Class<?> cls) throws InterruptedException {
        Intent next = AgreedStart.startedPastAd(activity, cls, 8000);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homeTileOpensTheWeChatScanAndOneKeyCleanDeletesJunkAndCacheThenShowsTheResult() throws Exception {
        // Two junk files in shared MicroMsg folders and one voice file under the account: 3000 +
        // 5000 + 7000 = 15000 bytes, shown as 14.65KB (15000 / 1024).
        File log = file("tencent/MicroMsg/xlog/a.xlog", 3000);
        File cache = file("tencent/MicroMsg/wxcache/b.dat", 5000);
        File voice = file(ACCOUNT + "voice2/v1.amr", 7000);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(3000, () -> withText(main.findViewById(R.id.fragment_entries), "微信专清") != null);
        withText(main.findViewById(R.id.fragment_entries), "微信专清").performClick();
        Activity chat = open(nextStarted(main, ChatCleanActivity.class), "14.65KB");
        // One-key clean covers only the log and the cache, 3000 + 5000 = 8000 bytes, or 7.81KB.
        assertEquals("一键清理 7.81KB", text(chat, R.id.tv_one_key_clean));

        chat.findViewById(R.id.tv_one_key_clean).performClick();
        Intent result = nextStarted(chat, CommonCleanResultActivity.class);
        // The result screen gets the raw byte count, not the formatted text, and the value 7 under
        // args_result_from; the QQ category delete below sends 8.
        assertEquals(8000, result.getLongExtra("intent_key_clean_size", -1));
        assertEquals(7, result.getIntExtra("args_result_from", -1));
        assertFalse(log.exists());
        assertFalse(cache.exists());
        assertTrue(voice.exists());
        // After the clean the total is the voice file alone, 7000 bytes or 6.84KB, and the one-key
        // button is disabled.
        assertEquals("6.84KB", text(chat, R.id.tv_scan_result));
        assertFalse(chat.findViewById(R.id.tv_one_key_clean).isEnabled());
    }

    @Test
    public void qqCategoryDeleteRemovesOnlyTheSelectedFilesAndTheSizesAddUp() throws Exception {
        File thumb = file("Tencent/MobileQQ/thumb/t1.jpg", 4000);
        File newer = file("tencent/MobileQQ/chatpic/a/a1.jpg", 12000);
        File older = file("tencent/MobileQQ/chatpic/a/a2.jpg", 9000);
        // Backdating the older picture by a minute fixes the list order, so the first check box
        // belongs to the 12000-byte file.
        older.setLastModified(newer.lastModified() - 60_000);
        // voice under numeric accounts of five digits or more; in Movies only "QQ视频" names
        file("tencent/MobileQQ/12345/ptt/p.amr", 1000);
        // This folder's name has only four digits, so its 2000 bytes stay out of the total, as
        // does Movies/other.mp4.
        file("tencent/MobileQQ/1234/ptt/p.amr", 2000);
        file("Movies/QQ视频1.mp4", 500);
        file("Movies/other.mp4", 800);

        // CLEAN_TYPE 2 gives the QQ scan; the counted files are 4000 + 12000 + 9000 + 1000 + 500 =
        // 26500 bytes, or 25.88KB.
        Activity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatCleanActivity.class)
                .putExtra("CLEAN_TYPE", 2), "25.88KB");
        // ViewModelProviders.of on the activity returns the view model the screen uses; type 6
        // holds only the five-digit account's voice and type 5 only the QQ video.
        ChatCleanViewModel model = ViewModelProviders.of((ChatCleanActivity) chat).get(ChatCleanViewModel.class);
        assertEquals(1000, model.getTypeSize(6));
        assertEquals(500, model.getTypeSize(5));
        RecyclerView list = chat.findViewById(R.id.rcv_cleaner);
        // The picture category lies below the first screenful, so the list is scrolled and given
        // time to bind it before it is found by its text.
        list.scrollBy(0, 2000);
        runUntil(300, () -> false);
        withText(list, "聊天图片").performClick();
        runUntil(1000, () -> chat.findViewById(R.id.iv_check) != null);
        // the newest picture comes first; it alone is selected
        chat.findViewById(R.id.iv_check).performClick();
        runUntil(600, () -> false);
        // Only the newer picture is checked: 12000 / 1024 = 11.72KB.
        assertEquals("删除 11.72KB", text(chat, R.id.tv_delete));
        chat.findViewById(R.id.tv_delete).performClick();
        runUntil(600, () -> false);
        // Delete asks for confirmation in a dialog, the latest one shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_yes).performClick();

        Intent result = nextStarted(chat, CommonCleanResultActivity.class);
        assertEquals(12000, result.getLongExtra("intent_key_clean_size", -1));
        assertEquals(8, result.getIntExtra("args_result_from", -1));
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertTrue(thumb.exists());
        // The thumbnail and the older picture remain, 4000 + 9000 bytes across the two picture
        // types, and the total falls to 26500 - 12000 = 14500 bytes, or 14.16KB.
        assertEquals(4000 + 9000, model.getTypeSize(2) + model.getTypeSize(4));
        assertEquals("14.16KB", text(chat, R.id.tv_scan_result));
    }

    @Test
    public void withNothingToCleanTheButtonStaysDisabled() throws Exception {
        // The folder name is not 32 hex digits, so this voice file is not counted and the scan
        // finds nothing.
        file("tencent/MicroMsg/not-an-account/voice2/v1.amr", 7000);
        Activity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatCleanActivity.class)
                .putExtra("CLEAN_TYPE", 1), "0B");
        // A further wait shows that 0B is the final total, not one shown before the scan ends, and
        // the button stays off.
        runUntil(1000, () -> false);
        assertEquals("0B", text(chat, R.id.tv_scan_result));
        assertFalse(chat.findViewById(R.id.tv_one_key_clean).isEnabled());
    }

    /**
     * Blocks up to 10 s for onFinished, so the model is read only after the scan is done; a
     * timeout fails the test instead of reading partial results.
     */
    private static CleanModel scan(CleanModel model) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        model.scan(new CleanCallback() {
            @Override
            public void onItemFound(int type, FileItem item) {
            }

            @Override
            public void onTypeCleaned(int type) {
            }

            @Override
            public void onFinished() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return model;
    }

    private static long size(CleanModel model, int type, int state) {
        List<FileItem> items = model.getItems(type, state);
        long size = 0;
        // A null list is treated as empty, so the size is 0.
        for (FileItem item : items == null ? List.<FileItem>of() : items) {
            size += item.getSize();
        }
        return size;
    }

    @Test
    public void weChatScanSortsFilesByTheFolderRules() throws Exception {
        // account folders are 32 hex digits; chat videos count only as .mp4; saved ones are state 1
        file(ACCOUNT + "video/v.mp4", 100);
        // The .jpg in the account's video folder does not count as a chat video.
        file(ACCOUNT + "video/v.jpg", 200);
        file("tencent/MicroMsg/WeiXin/saved.mp4", 400);
        file("tencent/MicroMsg/WeiXin/saved.jpg", 800);
        // abc is not a 32-hex account folder, so this picture is skipped too.
        file("tencent/MicroMsg/abc/image2/x.jpg", 1600);
        CleanModel weChat = scan(new WeChatCleanModel());
        assertEquals(100, size(weChat, 5, 0));
        assertEquals(400, size(weChat, 5, 1));
        assertEquals(800, size(weChat, 4, 1));
        // The total is 100 + 400 + 800 = 1300; the 200- and 1600-byte files are left out.
        assertEquals(1300, weChat.getTotalSize());

    }
}
