/*
 * Inflates the withdraw card layout and moves its two content containers down so each starts 12dp
 * below the activity's iv_top_bg image. The measuring is posted to topBg so it runs after layout,
 * when heights and screen positions are known. fragment_content and fragment_after_week get the
 * same margin; fragment_after_week is where SignInCardFragment finds WeekSignInFragment. The other
 * overrides pass lifecycle events to the analytics helper.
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

public class WithdrawCardFragment extends Fragment {

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the hosting activity, not in this fragment's view, so the activity layout
        // must contain iv_top_bg.
        final View topBg = getActivity().findViewById(R.id.iv_top_bg);
        topBg.post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                // Margin is the image height plus 12dp minus this view's on-screen top; for a
                // 600px image, 36px for 12dp and a view top at 200px it is 600 + 36 - 200 = 436px.
                int topMargin = topBg.getHeight() + ScreenUtils.dp2px(12) - loc[1];
                ViewGroup fragmentContainer = view.findViewById(R.id.fragment_content);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
                lp.topMargin = topMargin;
                fragmentContainer.setLayoutParams(lp);

                // Both containers get the same margin so the card and the week view sit in the
                // same place when one is shown instead of the other.
                ViewGroup fragmentAfterWeek = view.findViewById(R.id.fragment_after_week);
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) fragmentAfterWeek.getLayoutParams();
                lp2.topMargin = topMargin;
                fragmentAfterWeek.setLayoutParams(lp2);
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_card, container, false);
    }
}
