/*
 * Shows the about screen: the app version, a two-row list that opens the user agreement or privacy
 * policy, and a hidden tap gesture on the app icon. initData connects the header's back icon to
 * finish, fills in the version text and attaches an IconTextAdapter whose row clicks come back to
 * onItemClick. Each row is a ResourcePair. onItemClick picks the page by the row's title resource
 * and passes the matching statement URL to WebViewActivity.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.ResourcePair;
import com.lanlevio.cleaner.view.adapter.IconTextAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.tosdk.ChannelManager;
import com.to.tosdk.statement.AppStatementHelper;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements OnItemClickListener<ResourcePair> {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.tv_version_name)
    TextView mTvVersionName;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Counts consecutive quick taps on the app icon. A slow tap resets it to 1, and it returns to
     * 0 once the channel toast has shown.
     */
    private int clickCount = 0;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.new__4(this, 0, 0);
        StatusBarUtil.if__7(this);
        ScreenUtils.setStatusBarPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
        mTvVersionName.setText(getString(R.string.version_name, AppUtils.getVersionName(this)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<ResourcePair> mAdapter = new IconTextAdapter(this, R.layout.item_settings, createSettingItems());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The rows appear in the order they are added. onItemClick matches on these title resources,
     * so a row with any other title would do nothing when tapped.
     */
    private List<ResourcePair> createSettingItems() {
        ArrayList<ResourcePair> list = new ArrayList<>();
        list.add(new ResourcePair(R.drawable.ic_setting_agreement, R.string.user_agreement));
        list.add(new ResourcePair(R.drawable.ic_setting_privacy, R.string.privacy_policy));
        return list;
    }

    // Three quick taps on the app icon show the channel id.
    @OnClick(R.id.iv_app_icon)
    public void onIconClick() {
        // Worked sequence: a slow tap sets the count to 1, and two fast taps raise it to 2 and
        // then 3, which shows the toast and resets it to 0. A slow tap at any point restarts at 1
        // rather than 0, because that tap itself counts.
        if (AppUtils.isFastClick()) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        if (clickCount == 3) {
            Toast.makeText(this, ChannelManager.getChannelId(this), Toast.LENGTH_SHORT).show();
            clickCount = 0;
        }
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onItemClick(int position, ResourcePair data) {
        // Both URLs must be configured even though a row needs only one of them. If either is
        // empty, the tap shows an error toast and opens nothing.
        if (TextUtils.isEmpty(AppStatementHelper.getPrivacyPolicyUrl()) || TextUtils.isEmpty(AppStatementHelper.getUserAgreementUrl())) {
            ToastUtils.showToast("配置错误");
            return;
        }
        switch (data.titleRes) {
            case R.string.user_agreement:
                WebViewActivity.start(this, AppStatementHelper.getUserAgreementUrl(), getString(R.string.user_agreement));
                break;
            case R.string.privacy_policy:
                WebViewActivity.start(this, AppStatementHelper.getPrivacyPolicyUrl(), getString(R.string.privacy_policy));
                break;
        }
    }
}
