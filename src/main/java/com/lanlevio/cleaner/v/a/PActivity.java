/*
 * Permission repair page. initData collects the permission rows and registers this page as their
 * callback. onResume asks every row to check again, and onDestroy stops those checks. A row
 * reports a change through onFixed, which shows a toast once all rows are fixed.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.v.widget.permission.BasePermissionView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ToastUtils;

/**
 * 权限修复引导页：one row per permission (the layout's BasePermissionView rows). A tap on a row
 * sends the user to grant it; each return to this screen re-checks the rows that are waiting.
 */
public class PActivity extends BaseActivity implements BasePermissionView.PermissionCallback {
    private CommonHeaderView mHeaderView;
    /**
     * The rows tracked by onResume, onFixed and onDestroy; a row added to the layout must be added
     * here too to be checked.
     */
    private BasePermissionView[] permissionViews;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected View getStatusBarTarget() {
        return mHeaderView;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHeaderView = findViewById(R.id.tool_bar);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
        // Holds the two rows by id, in layout order.
        permissionViews = new BasePermissionView[]{
                findViewById(R.id.permission_free),
                findViewById(R.id.permission_paper)
        };
        for (BasePermissionView view : permissionViews) {
            view.setPermissionCallback(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows tapped before leaving check again whether their permission is now granted.
        for (BasePermissionView view : permissionViews) {
            view.scheduleCheck();
        }
    }

    @Override
    public void onFixed() {
        for (BasePermissionView view : permissionViews) {
            if (!view.isFixed()) {
                return;
            }
        }
        ToastUtils.showToast(getString(R.string.permission_page_all_fixed));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BasePermissionView view : permissionViews) {
            // Stops pending checks so the rows do not keep working after the page is gone.
            view.stopCheck();
        }
    }
}
