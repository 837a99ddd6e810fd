/*
 * Binds each CacheEntry to a row. The row shows the app icon and label looked up from the entry's
 * path, its size formatted into a subtitle string resource, and a check indicator taken from the
 * entry's selected flag. Tapping the row flips that flag, mirrors it on the indicator and posts to
 * the view model's cleanDone so observers can react to the new selection.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.AppSizeViewModel;
import com.lanlevio.cleaner.model.CacheEntry;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class AppDeleteAdapter extends BaseRecyclerAdapter<CacheEntry> {

    /**
     * Held for the lifetime of the adapter, and only its cleanDone is used here, as a signal after
     * each selection change.
     */
    private AppSizeViewModel deleteViewModel;
    public AppDeleteAdapter(Context context, AppSizeViewModel viewModel, int layoutId, List<CacheEntry> datas) {
        super(context, layoutId, datas);
        deleteViewModel = viewModel;
    }

    @Override
    public void convert(BaseViewHolder holder, CacheEntry cacheBean) {
        holder.setImageDrawable(R.id.iv_icon, AppUtils.getAppIcon(context, cacheBean.path));
        holder.setText(R.id.tv_title, AppUtils.getAppLabel(context, cacheBean.path));
        // The formatted size is placed into the subtitle string, and Html.fromHtml renders any
        // markup that string resource contains.
        holder.setText(R.id.tv_subtitle, Html.fromHtml(context.getString(R.string.apps_delete_item_subtitle, FileUtils.formatFileSize(cacheBean.size))));
        ImageView ivCheck = holder.getView(R.id.checkbox);
        ivCheck.setActivated(cacheBean.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is read from the indicator before it is flipped, so the entry and
                // the indicator end up agreeing: an indicator that was not activated gives
                // selected true and then becomes activated.
                cacheBean.selected = !ivCheck.isActivated();
                ivCheck.setActivated(!ivCheck.isActivated());
                // A fresh Object is posted each time only as an event, since nothing is carried;
                // postValue delivers on the main thread and may merge rapid taps into one
                // delivery.
                deleteViewModel.cleanDone.postValue(new Object());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
