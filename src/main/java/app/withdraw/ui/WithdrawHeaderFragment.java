/*
 * Red-packet header page that places its content panel 12dp below the bottom of the hosting
 * activity's top background image once layout sizes are known. The remaining overrides only
 * forward lifecycle events to analytics.
 */
package app.withdraw.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class WithdrawHeaderFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_red_packet, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置布局位置
        View topBgView = getActivity().findViewById(R.id.iv_top_bg);
        // Posting to the background view defers the work until after layout, when heights and
        // screen positions are measured; read earlier they would still be zero.
        topBgView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup contentView = (ViewGroup) view.findViewById(R.id.fragment_content);
                // The cast requires fragment_content's parent in this layout to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Converts the image's bottom edge, taking the image to start at the top of the
                // screen, into this fragment's coordinates: e.g. an image 600px tall, 12dp = 36px
                // at density 3, and the fragment starting at screen y 200 give 600 + 36 - 200 =
                // 436px.
                params.topMargin = topBgView.getHeight() + ScreenUtils.dp2px(12.0f) - location[1];
                contentView.setLayoutParams(params);
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
