package com.lanlevio.cleaner.v.fragment.main;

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
        // SDK setup and fragment creation run on a new thread each time lazyLoad is called. The
        // child is added from that thread, with state loss allowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initKsSdk();
                VideoContentFragmentLoader loader = new VideoContentFragmentLoader();
                Fragment fragment = loader.createVideoFragment(requireActivity());
                // Nothing is added when the loader returns null.
                if (fragment != null) {
                    getChildFragmentManager().beginTransaction().add(R.id.fragment_video, fragment).commitAllowingStateLoss();
                }
            }
        }).start();
    }
}
