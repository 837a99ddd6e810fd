/*
 * Drives the junk scan and the clean end to end under Robolectric. Each test lays files of known
 * sizes under external storage with AgreedStart.file and lets JunkScanViewModel's scan fill
 * categoriesLiveData. It then cleans, either through the main screen's one-key button or on the
 * model directly, and checks which files remain, the sizes reported and the intent for the result
 * screen. setUp points RemoteApi at a local BackendServer and registers two packages as installed,
 * and tearDown stops the server. One test reads the rubbish rows from RubbishHelper without
 * scanning.
 */
package com.lanlevio.cleaner.v.fragment.main;

import static com.lanlevio.cleaner.AgreedStart.file;
import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.AgreedStart;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.db.RubbishHelper;
import com.lanlevio.cleaner.function.packagecleaner.JunkScanViewModel;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;
import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.stub.server.BackendServer;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.FileUtils;
import com.to.base.network2.RemoteApi;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Junk scan over the shipped rubbish database and storage, one-key clean, the result. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server read from the settings file; the address its start()
        // returns is what RemoteApi then sends to.
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
        // Installing these two packages in the shadow package manager lets the scan treat rows
        // under their paths as installed-app junk; the first test's ad and cache files sit under
        // these paths.
        for (String pkg : new String[]{"com.tencent.mm", "com.ss.android.ugc.aweme"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // Done in setUp, so it is in place before any test performs its first click.
        AgreedStart.allowNextClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void oneKeyCleanDeletesTheJunkTheRowsNameAndTheResultShowsTheFreedSize() throws Exception {
        // The four junk files of 1000, 2000, 3000 and 4000 bytes add up to the 10000 that both the
        // screen and the result intent must show. The 500-byte file under Download must survive
        // the clean.
        File ad = file("tencent/MicroMsg/sns_ad_landingpages/a.html", 1000);
        File cache = file("Android/data/com.ss.android.ugc.aweme/cache/log/l.txt", 2000);
        File picture = file("tencent/MicroMsg/diskcache/p.jpg", 3000);
        File residue = file("UCDownloads/cache/u.tmp", 4000);
        File other = file("Download/notes.txt", 500);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JunkScanViewModel model = ViewModelProviders.of(main).get(JunkScanViewModel.class);
        // Waits up to 8 s for the scan that MainActivity starts to publish its categories. The
        // second call never finishes early, so it always idles a full 500 ms, giving the bound
        // views time to update before their text is read.
        runUntil(8000, () -> model.categoriesLiveData.getValue() != null);
        runUntil(500, () -> false);
        assertEquals("一键清理", text(main, R.id.tv_one_key_clean));
        // Comparing against formatFileSize keeps the check independent of the unit and format the
        // app displays.
        assertEquals(FileUtils.formatFileSize(10000), text(main, R.id.tv_rubbish_size));

        main.findViewById(R.id.tv_one_key_clean).performClick();
        Intent next = AgreedStart.startedPastAd(main, CommonCleanResultActivity.class, 10000);
        assertEquals(CommonCleanResultActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail, where a default of 0 could pass by chance.
        assertEquals(10000, next.getLongExtra("intent_key_clean_size", -1));
        assertFalse(ad.exists() || cache.exists() || picture.exists() || residue.exists());
        assertTrue(other.exists());
        // the scan after the clean finds nothing more
        runUntil(5000, () -> "一键扫描".equals(text(main, R.id.tv_one_key_clean)));
        assertEquals("一键扫描", text(main, R.id.tv_one_key_clean));
        // The scan after the clean reports 0 bytes, so every one of the four files was removed.
        assertEquals(0, model.getScannedSize());
    }

    @Test
    public void aCleanThatOutlastsTheFinishDelayStillHandsOnTheSizeItFreed() throws Exception {
        // A single 3000-byte file, so the size handed on must be exactly 3000.
        file("tencent/MicroMsg/diskcache/p.jpg", 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JunkScanViewModel model = ViewModelProviders.of(main).get(JunkScanViewModel.class);
        runUntil(8000, () -> model.categoriesLiveData.getValue() != null);
        runUntil(500, () -> false);
        // the clean's thread is held while the finish delay and its animation pass
        TestScheduler io = new TestScheduler();
        // While this handler is set, Schedulers.io() returns the TestScheduler, which runs queued
        // work only when triggerActions is called. The clean's io work therefore stays pending
        // through 6 s of main-looper time.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            main.findViewById(R.id.tv_one_key_clean).performClick();
            runUntil(6000, () -> false);
        } finally {
            // Reset in finally so later code and tests get the real io scheduler even if the click
            // throws. Work already queued on the TestScheduler stays there.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // No activity has started yet, because the clean's work has not run.
        assertNull(shadowOf(main).peekNextStartedActivity());
        // Runs the held clean work on this thread now. The result intent must still carry 3000,
        // long after the finish delay has passed.
        io.triggerActions();
        Intent next = AgreedStart.startedPastAd(main, CommonCleanResultActivity.class, 10000);
        assertEquals(3000, next.getLongExtra("intent_key_clean_size", -1));
    }

    @Test
    public void shippedRowsDecodeAndSplitByWhetherTheirAppIsInstalled() {
        // Only this one package counts as installed, so every ad row returned must name that app
        // and lie under its folder.
        List<String> installed = Arrays.asList("com.tencent.mm");
        List<RubbishEntity> ad = RubbishHelper.getAdRubbishIn(installed);
        assertFalse(ad.isEmpty());
        for (RubbishEntity entity : ad) {
            assertEquals("微信", entity.appName);
            assertTrue(entity.filePath, entity.filePath.startsWith("/tencent/MicroMsg/"));
        }
        // With no installed packages, no ad rows come back.
        assertTrue(RubbishHelper.getAdRubbishIn(Arrays.asList()).isEmpty());
        List<String> cacheGroups = new java.util.ArrayList<>();
        for (RubbishEntity entity : RubbishHelper.getCacheRubbishIn(installed)) {
            cacheGroups.add(entity.groupName);
        }
        // The cache rows for the installed package span at least these three group names; other
        // groups may also be present.
        assertTrue(cacheGroups.containsAll(Arrays.asList("TYPE_CACHE", "缓存图片", "软件数据")));
        boolean uc = false;
        // Residue rows exclude the listed package but still include the other package checked
        // below.
        for (RubbishEntity entity : RubbishHelper.getResidueRubbishExcluding(Arrays.asList("com.sina.weibo"))) {
            assertFalse(entity.packageName.equals("com.sina.weibo"));
            uc |= entity.packageName.equals("com.UCMobile");
        }
        assertTrue(uc);
        assertFalse(RubbishHelper.getVideoRubbish().isEmpty());
    }

    @Test
    public void cleaningTheCheckedGroupsCountsOnlyWhatWasDeletedAndTellsDeepCleanOfResidue() throws Exception {
        File ad = file("tencent/MicroMsg/sns_ad_landingpages/a.html", 1000);
        File uc = file("UCDownloads/cache/u.tmp", 4000);
        file("Android/data/com.qiyi.video/files/q.tmp", 3000);
        // The model is built without an activity, so nothing else starts a scan or a clean.
        JunkScanViewModel model = new JunkScanViewModel();
        model.startScan();
        runUntil(5000, () -> model.categoriesLiveData.getValue() != null);
        // 1000 + 4000 + 3000 = 8000, the ad, UC and qiyi files together.
        assertEquals(8000, model.getScannedSize());
        for (RubbishCategory category : model.categoriesLiveData.getValue()) {
            // Unchecking the ad category's first subgroup keeps the 1000-byte ad file out of the
            // clean.
            if ("广告垃圾".equals(category.getName())) {
                category.getSubGroups().get(0).setChecked(false);
            }
        }
        // one app's residue went away between the scan and the clean
        assertTrue(FileUtils.deleteFileOrDirectory(new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.qiyi.video").getPath()));
        // Clears any sticky TaggedValue left from earlier, so the one read at the end can only
        // come from this clean.
        EventBus.getDefault().removeStickyEvent(TaggedValue.class);

        model.cleanSelected(false);
        runUntil(5000, () -> model.stateLiveData.getValue() != null);
        // Only the 4000-byte UC file counts. The unchecked 1000 bytes were not cleaned, and the
        // 3000 bytes had already been deleted before the clean.
        assertEquals(4000, model.cleanedSize);
        assertFalse(uc.exists());
        assertTrue(ad.exists());
        // What remains scanned is the 1000-byte ad file that was left unchecked.
        assertEquals(1000, model.getScannedSize());
        // The clean leaves a sticky TaggedValue with tag 257 on the default bus.
        assertEquals(257, EventBus.getDefault().getStickyEvent(TaggedValue.class).getTag());
    }
}
