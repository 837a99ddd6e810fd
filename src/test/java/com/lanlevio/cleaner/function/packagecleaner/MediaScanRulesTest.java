/*
 * Robolectric tests of MediaScanViewModel's scan and delete rules. Each test lays files under
 * external storage with AgreedStart.file, starts a scan or a clean, and then waits in settle until
 * the LiveData it watches has a value. PhoneHost.PhoneMediaStore answers the MediaStore queries by
 * listing the storage at query time, so files made in a test are seen by the next query. Sizes are
 * in bytes, so 20L << 20 is 20 MiB.
 */
package com.lanlevio.cleaner.function.packagecleaner;

import static com.lanlevio.cleaner.AgreedStart.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;

import com.lanlevio.cleaner.host.PhoneHost;
import com.lanlevio.cleaner.public_.clean.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The deep clean tab's scan and delete rules in its view model. */
@RunWith(RobolectricTestRunner.class)
public class MediaScanRulesTest {

    /**
     * A fresh model for each test, built on the Robolectric application.
     */
    private MediaScanViewModel model;

    @Before
    public void setUp() {
        // Registered before the model is built, so the model's MediaStore queries reach
        // PhoneMediaStore.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneHost.PhoneMediaStore());
        model = new MediaScanViewModel(RuntimeEnvironment.getApplication());
    }

    /** Lets the scans' IO threads finish before the main looper takes their results. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 30 ms, about 3 s. It returns without failing if the condition
        // never holds, and the asserts that follow then report the miss.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            // Values posted from the IO threads are delivered on the main looper, so it is drained
            // every round.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void everyFinishedScanReachesTheTabEvenWhenTheyFinishTogether() throws Exception {
        // One 20 MiB file for the large file scan; the two 100-byte a.jpg files in different
        // folders share a name and make a duplicate pair.
        file("Download/big.zip", 20L << 20);
        file("DCIM/a.jpg", 100);
        file("Pictures/a.jpg", 100);
        List<Integer> stages = new ArrayList<>();
        // observeForever needs no lifecycle owner and records every stage the model posts, in
        // order.
        model.scanStage.observeForever(stages::add);
        model.scanAll();
        // the scans end on their threads first, then the main thread takes all their results at once
        Thread.sleep(1500);
        settle(() -> stages.contains(MediaScanViewModel.TYPE_DUPLICATE) && stages.contains(MediaScanViewModel.TYPE_APK));
        assertTrue(stages.toString(), stages.contains(MediaScanViewModel.TYPE_LARGE_FILE));
        assertTrue(stages.toString(), stages.contains(MediaScanViewModel.TYPE_APK));
        assertTrue(stages.toString(), stages.contains(MediaScanViewModel.TYPE_DUPLICATE));
        // Only big.zip counts as large, so the total is its 20 MiB.
        assertEquals(20L << 20, model.getTotalSize(MediaScanViewModel.TYPE_LARGE_FILE));
    }

    @Test
    public void mediaFilesAreSortedByTheirSuffixInAnyCaseAndWavIsAudioOnly() throws Exception {
        // The suffix is in upper case and must still count as an image.
        file("DCIM/A.JPG", 100);
        file("Music/s.wav", 200);
        model.scanMediaFiles();
        settle(() -> model.imageFiles.getValue() != null);
        // A.JPG's 100 bytes go to images, s.wav's 200 go to audio only, and video stays at 0.
        assertEquals(100, model.getTotalSize(MediaScanViewModel.TYPE_IMAGE));
        assertEquals(200, model.getTotalSize(MediaScanViewModel.TYPE_AUDIO));
        assertEquals(0, model.getTotalSize(MediaScanViewModel.TYPE_VIDEO));
    }

    @Test
    public void deleteTakesOnlyTheCheckedLargeFilesAndTheTotalDrops() throws Exception {
        // The 12 and 15 MiB files are listed as large and the 10 MiB one is not, hence a count of
        // 2.
        File kept = file("Movies/kept.mp4", 12L << 20);
        File gone = file("Download/gone.zip", 15L << 20);
        file("Download/small.zip", 10L << 20);
        model.loadLargeFiles();
        settle(() -> model.largeFiles.getValue() != null);
        assertEquals(2, model.getCountForType(MediaScanViewModel.TYPE_LARGE_FILE));
        // Only gone.zip is selected, so the clean must remove it alone.
        for (FileItem item : model.largeFiles.getValue()) {
            item.setSelected(item.getPath().equals(gone.getPath()));
        }
        model.cleanType(MediaScanViewModel.TYPE_LARGE_FILE);
        settle(() -> model.cleanedSize.getValue() != null);
        // cleanedSize holds the bytes freed, 15 MiB, and the large total falls to kept.mp4's 12
        // MiB.
        assertEquals(Long.valueOf(15L << 20), model.cleanedSize.getValue());
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertEquals(12L << 20, model.getTotalSize(MediaScanViewModel.TYPE_LARGE_FILE));
    }

    @Test
    public void duplicateCleanKeepsTheFirstOfEachNameAndDropsGroupsLeftAlone() throws Exception {
        // Two groups by name: a.jpg twice and b.txt three times, which makes 5 files in all.
        file("DCIM/a.jpg", 100);
        file("Pictures/a.jpg", 100);
        file("Download/b.txt", 10);
        file("Documents/b.txt", 10);
        file("Music/b.txt", 10);
        model.loadDuplicateGroups();
        settle(() -> model.duplicateGroups.getValue() != null);
        assertEquals(5, model.getCountForType(MediaScanViewModel.TYPE_DUPLICATE));
        // Each group's first item is recorded as kept and the rest as doomed, before the clean
        // changes the groups.
        List<String> firsts = new ArrayList<>();
        List<String> others = new ArrayList<>();
        model.duplicateGroups.getValue().forEach(g -> g.getItems().forEach(
                item -> (item == g.getItems().get(0) ? firsts : others).add(item.getPath())));
        // Selecting all must check every item except each group's first: one a.jpg of 100 bytes
        // plus two b.txt of 10 bytes, so 3 files and 120 bytes.
        model.setDuplicateSelection(true);
        model.computeDuplicateSelection((count, size, all) -> {
            assertEquals(3, count);
            assertEquals(120, size);
            assertTrue(all);
        });
        model.cleanType(MediaScanViewModel.TYPE_DUPLICATE);
        settle(() -> model.cleanedSize.getValue() != null);
        assertEquals(Long.valueOf(120), model.cleanedSize.getValue());
        // Groups left with one file are dropped, so no group remains after the clean.
        assertTrue(model.duplicateGroups.getValue().isEmpty());
        for (String first : firsts) {
            assertTrue(first, new File(first).exists());
        }
        for (String other : others) {
            assertFalse(other, new File(other).exists());
        }
        assertEquals(3, others.size());
    }
}
