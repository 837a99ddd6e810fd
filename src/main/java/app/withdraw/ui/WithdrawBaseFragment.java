/*
 * Abstract base for withdrawal content pages: it inflates a shared layout with a title, a list and
 * a check-in image, binds those three views, then lets the subclass configure them in setupContent
 * before asking it to loadData. The lifecycle overrides only add analytics tracking around the
 * default Fragment behavior.
 */
package app.withdraw.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

public abstract class WithdrawBaseFragment extends Fragment {

    /**
     * Bound in onViewCreated, so null before the view exists and usable from setupContent onward.
     */
    protected TextView titleView;

    protected RecyclerView recyclerView;

    protected ImageView checkInButton;

    /**
     * 初始化内容
     */
    public abstract void setupContent();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_content, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        checkInButton = (ImageView) view.findViewById(R.id.btn_check_in);
        // setupContent runs first so a subclass can build its adapter before loadData fills it; in
        // the opposite order a fast response could find no adapter and be dropped.
        setupContent();
        loadData();
        // Analytics is told only after subclass setup has finished.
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

    /**
     * 加载数据
     */
    public abstract void loadData();
}
