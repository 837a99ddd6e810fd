package com.lanlevio.cleaner.v.fragment.main;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.fragment.VideoContentFragmentLoader;
import com.anythink.network.ks.KSATInitManager;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.BaseBlurFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts a video fragment in fragment_video once the fragment is lazily loaded.
 */
public class KsWrapFragment extends BaseBlurFragment {

    @BindView(R.id.fragment_video)
    FrameLayout mFlVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    private void initKsSdk() {
        // The map is sized for its single entry.
        Map<String, Object> aMap = new HashMap<>(1);
        aMap.put("app_id", "YOUR_KS_APP_ID");
        KSATInitManager.getInstance().initSDK(BaseApplication.getInstance(), aMap);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // A video fragment kept from before (a re-created view or screen) is not added again.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_video) != null) {
            return;
        }
        final Activity activity = requireActivity();
        // SDK setup and fragment creation run on a new thread. The child is added back on the
        // main thread, with state loss allowed, while this fragment is still added.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initKsSdk();
                VideoContentFragmentLoader loader = new VideoContentFragmentLoader();
                final Fragment fragment = loader.createVideoFragment(activity);
                // Nothing is added when the loader returns null.
                if (fragment != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                getChildFragmentManager().beginTransaction().add(R.id.fragment_video, fragment).commitAllowingStateLoss();
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
