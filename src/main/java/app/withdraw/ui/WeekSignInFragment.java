package app.withdraw.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;
import app.user.UserInfoManager;

/**
 * Shown once no day in the seven-day card is open. It shows progress toward 15 days, based on the
 * user's total login days.
 */
public class WeekSignInFragment extends Fragment implements View.OnClickListener {

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int loginDays = UserInfoManager.getInstance().getTotalLoginDays();
        TextView dayDescText = view.findViewById(R.id.tv_sign_in_day);
        // The login days are passed as the format argument of the day text.
        dayDescText.setText(getString(R.string.to_wd2_sign_in_15_days, loginDays));
        ProgressView progressView = view.findViewById(R.id.progress_view);
        // 15 days and up are capped at a full bar.
        if (loginDays >= 15) {
            progressView.setCurrentPercent(1);
        } else {
            // The float cast avoids integer division, which would give 0 for every count under 15.
            // Example: 6 days give 0.4.
            progressView.setCurrentPercent(loginDays / (float) 15);
        }
        view.findViewById(R.id.btn_check_in).setOnClickListener(this);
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

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_content_after_week, container, false);
    }
}
