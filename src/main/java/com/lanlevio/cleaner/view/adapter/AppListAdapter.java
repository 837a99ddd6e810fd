/*
 * Binds each SelectableApp row to the app's label and icon, both loaded from its packageInfo
 * through the application's PackageManager, and to an optional check icon. The showCheckbox flag,
 * fixed at construction, decides for every row whether the check icon shows the selected or
 * unselected drawable or is removed from the layout.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.SelectableApp;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;

import java.util.List;

public class AppListAdapter extends BaseRecyclerAdapter<SelectableApp> {

    /**
     * Set once in the constructor. When false, the check icon is GONE so it takes no space, and
     * app.selected is never read.
     */
    private boolean showCheckbox;

    public AppListAdapter(Context context, int layoutId, List<SelectableApp> data, boolean showCheckbox) {
        super(context, layoutId, data);
        this.showCheckbox = showCheckbox;
    }

    @Override
    public void convert(BaseViewHolder holder, SelectableApp app) {
        ImageView imageView = holder.getView(R.id.iv_app_icon);
        // Any failure, including a null packageInfo or applicationInfo, is caught. The row's name
        // and icon are then cleared so no previous binding shows through.
        try{
            PackageManager pm = BaseApplication.getInstance().getPackageManager();
            ApplicationInfo applicationInfo = app.packageInfo.applicationInfo;
            holder.setText(R.id.tv_app_name, applicationInfo.loadLabel(pm).toString());
            imageView.setImageDrawable(applicationInfo.loadIcon(pm));
        }catch (Exception e){
            // 加载应用名称或图标失败时清空
            holder.setText(R.id.tv_app_name, "");
            imageView.setImageDrawable(null);
        }
        if (showCheckbox) {
            holder.getView(R.id.iv_check_status).setVisibility(View.VISIBLE);
            // Reads app.selected on every bind, so redrawing the row after changing the flag is
            // enough to update the icon.
            holder.setImageRes(R.id.iv_check_status, app.selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        } else {
            holder.getView(R.id.iv_check_status).setVisibility(View.GONE);
        }
    }
}
