/*
 * Binds each ResourcePair to a row by setting the icon from its iconRes drawable id and the name
 * from its titleRes string id, using the layout given by the caller.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.ResourcePair;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;

import java.util.List;

public class IconTextAdapter extends BaseRecyclerAdapter<ResourcePair> {

    public IconTextAdapter(Context context, int layoutId, List<ResourcePair> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, ResourcePair resourcePair) {
        holder.setImageRes(R.id.iv_icon, resourcePair.iconRes);
        holder.setTextRes(R.id.tv_name, resourcePair.titleRes);
    }
}
