/*
 * Drives the deep clean tab of the main screen under Robolectric. setUp prepares a stub backend,
 * mounted external storage, a media provider from PhoneHost and write permission, and seeded files
 * are then scanned into four summary rows. The test opens the large-file row, checks its entry,
 * cancels and then confirms the delete, and waits for the result screen while closing any
 * interstitial. The file's own runUntil advances the main looper and refreshes PhoneHost storage
 * on each step, so posted work and storage figures keep moving while it waits.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AgreedStart.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.AgreedStart;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.host.PhoneHost;
import com.lanlevio.stub.server.BackendServer;
import com.to.base.network2.RemoteApi;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The deep clean tab as the main screen joins it: storage figures, scans, a detail list, delete with confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DeepCleanTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
        AgreedStart.allowNextClick();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The provider is registered before any activity starts, so MediaStore queries from the
        // activity reach PhoneHost's store.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneHost.PhoneMediaStore());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhoneHost.phoneStorage();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void runUntil(long ms, BooleanSupplier done) throws InterruptedException {
        // Steps in 50 ms of looper time up to ms and stops early once done holds; with a condition
        // that never holds it is a fixed wait. The 20 ms real sleep gives other threads time
        // between steps, so 5000 ms means up to 100 steps.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            PhoneHost.phoneStorage();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void tap(View view) throws InterruptedException {
        view.performClick();
        runUntil(300, () -> false);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a view whose text is 关闭. If that text view is not clickable, its
     * parent is returned, on the view that the click belongs to the enclosing view. Returns null
     * when no such view exists.
     */
    private static View closeOf(View view) {
        if (view instanceof TextView && "关闭".contentEquals(((TextView) view).getText())) {
            return view.isClickable() ? view : (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = closeOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void largeFileIsDeletedAfterConfirmingAndTheResultScreenOpens() throws Exception {
        // 60L << 20 bytes is 60 MB, shown as 60.00MB in the large-file row; the two pictures of
        // 200 << 10 = 204800 bytes each make up the duplicate row's 400.00KB.
        File big = file("Download/big.zip", 60L << 20);
        File first = file("DCIM/a.jpg", 200 << 10);
        File second = file("Pictures/a.jpg", 200 << 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(3000, () -> main.findViewById(R.id.ll_phone) != null);
        main.findViewById(R.id.ll_phone).performClick();
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        // Four rows appear before the duplicate scan ends, and the last row reads 扫描中… until it
        // does, so the wait is on that text changing.
        runUntil(5000, () -> rows.getChildCount() == 4 && !text(rows.getChildAt(3), R.id.tv_size).equals("扫描中…"));
        assertNotEquals("可用空间 0B", text(main.getWindow().getDecorView(), R.id.tv_mem_available));
        assertEquals("大文件 1 个", text(rows.getChildAt(0), R.id.tv_title));
        assertEquals("60.00MB", text(rows.getChildAt(0), R.id.tv_size));
        assertEquals("400.00KB", text(rows.getChildAt(3), R.id.tv_size));
        assertEquals("重复文件 2 个", text(rows.getChildAt(3), R.id.tv_title));

        tap(rows.getChildAt(0));
        ViewGroup detail = main.findViewById(R.id.fl_fragment_detail);
        runUntil(2000, () -> detail.findViewById(R.id.iv_check_status) != null);
        View delete = detail.findViewById(R.id.tv_delete);
        // Delete stays disabled until an entry is checked.
        assertFalse(delete.isEnabled());
        tap(detail.findViewById(R.id.iv_check_status));
        assertTrue(delete.isEnabled());
        tap(delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing no closes the dialog and keeps the file.
        tap(dialog.findViewById(R.id.tv_no));
        assertTrue(big.exists());
        tap(delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        runUntil(10000, () -> {
            // where an earlier test started the ad SDK, the interstitial after the clean is closed
            View close = closeOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            if (ShadowDialog.getLatestDialog().isShowing() && close != null) {
                close.performClick();
            }
            // peek leaves the started intent in place, so getNextStartedActivity below can still
            // take it.
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonCleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(big.exists());
        assertTrue(first.exists() && second.exists());
        // With its only file deleted, the large-file row shows 未发现 instead of a size.
        assertEquals("未发现", text(rows.getChildAt(0), R.id.tv_size));
    }
}
