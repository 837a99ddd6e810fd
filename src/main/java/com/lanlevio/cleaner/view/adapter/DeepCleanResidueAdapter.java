/*
 * Shows AppRubbishGroup rows with a label, an icon, a total size and a select or unselect icon,
 * and links them to an activity-scoped SortOrderViewModel. A row tap flips the group's checked
 * flag, redraws that row and posts the new value to selectionChanged. Any emission of
 * selectAllState redraws every row, so checked flags changed elsewhere on the same groups become
 * visible.
 */
package com.lanlevio.cleaner.view.adapter;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.FileUtils;

import java.util.List;

public class DeepCleanResidueAdapter extends BaseRecyclerAdapter<AppRubbishGroup> {

    private SortOrderViewModel residueViewModel;

    public DeepCleanResidueAdapter(FragmentActivity activity, List<AppRubbishGroup> datas) {
        super(activity, R.layout.item_deep_clean_residue, datas);
        residueViewModel = new ViewModelProvider(activity).get(SortOrderViewModel.class);
        // The observer is tied to the activity's lifecycle, so it stops once the activity is
        // destroyed; the emitted value itself is ignored and only the event triggers the full
        // redraw.
        residueViewModel.selectAllState.observe(activity, changed -> notifyDataSetChanged());
        setOnItemClickListener(new OnItemClickListener<AppRubbishGroup>() {
            @Override
            public void onItemClick(int position, AppRubbishGroup appRubbishGroup) {
                // This holds the row's current checked state, and the value posted is its inverse,
                // the new state: tapping an unchecked row posts true.
                boolean selectAll = appRubbishGroup.isChecked();
                appRubbishGroup.setChecked(!selectAll);
                notifyItemChanged(position);
                residueViewModel.selectionChanged.postValue(!selectAll);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, AppRubbishGroup appRubbishGroup) {
        holder.setText(R.id.tv_name, appRubbishGroup.getLabel());
        holder.setImageDrawable(R.id.iv_icon, appRubbishGroup.getIcon());
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(appRubbishGroup.getTotalSize()));
        ImageView imageView = holder.getView(R.id.iv_check_status);
        setCheckIcon(imageView, appRubbishGroup.isChecked());
    }

    /**
     * Both drawables are set explicitly on every bind, so a recycled view never keeps the previous
     * row's icon.
     */
    private void setCheckIcon(ImageView view, boolean checked) {
        view.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }
}
