/*
 * Tests the short-video clean screen under Robolectric against a stub backend. The tests seed
 * files in app cache folders and check which ones the scan lists, what the delete label reads and
 * what is removed. open builds the activity and waits, on the same ResidueViewModel the activity
 * uses, until its group list is published. The last test drives that view model alone:
 * loadResidues fills groupsLiveData, and deleteSelected publishes the freed bytes on
 * deletedSizeLiveData.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AgreedStart.file;
import static com.lanlevio.cleaner.AgreedStart.runUntil;
import static com.lanlevio.cleaner.AgreedStart.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.AgreedStart;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.ResidueViewModel;
import com.lanlevio.cleaner.public_.rubbish.RubbishGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Short-video clean: the video caches that the rubbish database's video rows name, the selection, the delete. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoCleanTest {

    private static final String DOUYIN = "Android/data/com.ss.android.ugc.aweme/cache/cache/";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("stubs/backend-settings.json"));
        RemoteApi.setBaseUrlOverride(server.start());
        AgreedStart.allowNextClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity open() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(ShortVideoCleanActivity.class).setup().get();
        ResidueViewModel model = ViewModelProviders.of((ShortVideoCleanActivity) activity).get(ResidueViewModel.class);
        // groupsLiveData stays null until groups are posted, so a non-null value marks the scan as
        // done; the extra 300 ms lets the list bind.
        runUntil(5000, () -> model.groupsLiveData.getValue() != null);
        runUntil(300, () -> false);
        return activity;
    }

    private static String cleanLabel(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_clean)).getText().toString();
    }

    @Test
    public void selectedVideosAreDeletedAndTheResultShowsTheirSize() throws Exception {
        File first = file(DOUYIN + "v1", 5000, "");
        File second = file(DOUYIN + "v2", 3000, "");
        File index = file(DOUYIN + "index.json", 200, "{\"videos\":2}");
        File kuaishou = file("Android/data/com.smile.gifmaker/cache/.video_cache/k1", 4000, "FLV");
        Activity activity = open();
        // Everything starts selected: v1, v2 and k1 give 5000 + 3000 + 4000 = 12000 bytes, or
        // 11.72KB; index.json is not counted.
        assertEquals("删除 11.72KB", cleanLabel(activity));

        // none selected, then the first video alone
        withText(activity.findViewById(R.id.fragment_list), "全选").performClick();
        runUntil(300, () -> false);
        RecyclerView list = activity.findViewById(R.id.rcv);
        // findViewById returns the first match in the tree, so this checks the first listed video,
        // 5000 bytes or 4.88KB.
        list.findViewById(R.id.iv_img).performClick();
        assertEquals("删除 4.88KB", cleanLabel(activity));
        activity.findViewById(R.id.tv_clean).performClick();

        // A one-slot array holds the intent because the lambda can capture only effectively final
        // locals.
        Intent[] next = new Intent[1];
        runUntil(10000, () -> {
            // where the ad SDK has started (an earlier test agreed the statement), the interstitial is closed
            Dialog dialog = ShadowDialog.getLatestDialog();
            View close = dialog == null || !dialog.isShowing() ? null : withText(dialog.getWindow().getDecorView(), "关闭");
            if (close != null) {
                close.performClick();
            }
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertEquals(CommonCleanResultActivity.class.getName(), next[0].getComponent().getClassName());
        // Only the checked video's 5000 bytes are reported, and the screen is finishing once the
        // result screen starts.
        assertEquals(5000, next[0].getLongExtra("intent_key_clean_size", -1));
        assertFalse(first.exists());
        assertTrue(second.exists() && index.exists() && kuaishou.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteWithNothingSelectedOnlyAsksForASelection() throws Exception {
        File video = file(DOUYIN + "v1", 5000, "");
        Activity activity = open();
        withText(activity.findViewById(R.id.fragment_list), "全选").performClick();
        // Select-all turns off the initial full selection, leaving 0B.
        assertEquals("删除 0B", cleanLabel(activity));
        activity.findViewById(R.id.tv_clean).performClick();
        runUntil(500, () -> false);
        assertEquals("请选择要删除的视频", ShadowToast.getTextOfLatestToast());
        // No clean fragment is added to fragment_clean, and the file stays.
        assertNull(((ViewGroup) activity.findViewById(R.id.fragment_clean)).getChildAt(0));
        assertTrue(video.exists());
    }

    @Test
    public void onlyVideoFilesAreListedAndAVanishedOneLeavesTheListUncounted() throws Exception {
        File video = file(DOUYIN + "v1", 5000, "");
        File gone = file(DOUYIN + "v2", 3000, "");
        file(DOUYIN + "index.json", 200, "{\"videos\":2}");
        // A view model made with no activity, so only its LiveData values are checked.
        ResidueViewModel model = new ResidueViewModel();
        model.loadResidues();
        runUntil(5000, () -> model.groupsLiveData.getValue() != null);
        List<RubbishGroup> groups = model.groupsLiveData.getValue();
        assertEquals(1, groups.size());
        // index.json is not a video, so the one group holds the two videos: 5000 + 3000 = 8000
        // bytes.
        assertEquals(2, groups.get(0).getItems().size());
        assertEquals(8000, groups.get(0).getSize());

        // v2 is removed outside the model, so the delete reports 5000, the one file it removed,
        // and still empties the group's list.
        assertTrue(gone.delete());
        model.deleteSelected();
        runUntil(5000, () -> model.deletedSizeLiveData.getValue() != null);
        assertEquals(5000, (long) model.deletedSizeLiveData.getValue());
        assertFalse(video.exists());
        assertTrue(groups.get(0).getItems().isEmpty());
    }
}
