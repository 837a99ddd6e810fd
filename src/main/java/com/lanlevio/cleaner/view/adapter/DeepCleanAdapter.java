/*
 * Lists the deep-clean categories, one row per bean from MediaScanViewModel.typeStats. Each row
 * shows an icon, a title with the item count, a subtitle and the scan result. The activity-scoped
 * view model is the shared state: rows read totals and counts from it at bind time, and a row
 * click writes the row's category to currentType. refreshItem lets the caller redraw the row for a
 * single category.
 */
package com.lanlevio.cleaner.view.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lib.common.base.adapter.ViewBeanAdapter;
import com.lib.common.utils.FileUtils;

public class DeepCleanAdapter extends ViewBeanAdapter {

    /**
     * These are the category codes stored as each bean's data. bindItem's switch also handles 3,
     * which has no constant here.
     */
    public static final int TYPE_LARGE_FILE = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_RESIDUE = 2;

    private Fragment fragment;
    private MediaScanViewModel viewModel;

    public DeepCleanAdapter(Fragment fragment) {
        this.fragment = fragment;
        // Scoped to the hosting activity, so other fragments of that activity get the same
        // instance.
        viewModel = new ViewModelProvider(fragment.requireActivity()).get(MediaScanViewModel.class);
        setBeans(viewModel.typeStats);
    }

    /**
     * Redraws only the first row whose bean data equals type; a type with no row does nothing. For
     * example, with beans holding 0, 1, 2 and 3, refreshItem(2) notifies position 2.
     */
    public void refreshItem(int type) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            ViewBean viewBean = beans.get(i);
            // The unboxing cast requires each bean's data to be a non-null Integer.
            int tpe = (int) viewBean.getData();
            if (tpe == type) {
                notifyItemChanged(i);
                break;
            }
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
            normalViewHolder.bindItem(beans.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        // View type 2 inflates the normal row layout. It is inflated without being attached so
        // RecyclerView can add it itself.
        switch (type) {
            case 2:
                View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_deep_clean_normal, viewGroup, false);
                holder = new NormalViewHolder(view);
                break;
        }
        return holder;
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @BindView(R.id.tv_size)
        TextView tvSize;

        /**
         * Set on every bind and read by onClick, so a recycled holder reports the category of the
         * row it currently shows.
         */
        int category;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.root)
        public void onClick() {
            viewModel.currentType.setValue(category);
        }

        public void bindItem(ViewBeanAdapter.ViewBean viewBean, int position) {

            category = (int) viewBean.getData();
            // Totals and counts are read from the view model on each bind, so a notifyItemChanged
            // from refreshItem is enough to show new numbers.
            long size = viewModel.getTotalSize(category);
            int count = viewModel.getCountForType(category);
            int iconRes = 0;
            Spanned title = null;
            String subTitle = null;

            switch (category) {
                case 0:
                    iconRes = R.drawable.ic_deepclean_list_bigfile;
                    // The count is formatted into the string resource and the result is parsed as
                    // HTML, so the resource's markup can style the number.
                    title = Html.fromHtml(fragment.getString(R.string.dc_large_file_title, count));
                    subTitle = fragment.getString(R.string.dc_large_file_subtitle);
                    break;
                case 1:
                    iconRes = R.drawable.ic_deepclean_list_apk;
                    title = Html.fromHtml(fragment.getString(R.string.dc_apk_title, count));
                    subTitle = fragment.getString(R.string.dc_apk_subtitle);
                    break;
                case 2:
                    iconRes = R.drawable.ic_deepclean_list_residue;
                    title = Html.fromHtml(fragment.getString(R.string.dc_residue_title, count));
                    subTitle = fragment.getString(R.string.dc_residue_subtitle);
                    break;
                case 3:
                    iconRes = R.drawable.ic_deepclean_list_repeated;
                    title = Html.fromHtml(fragment.getString(R.string.dc_repeat_title, count));
                    subTitle = fragment.getString(R.string.dc_repeat_subtitle);
                    break;
            }

            // iconRes stays 0 for a category outside 0 to 3, and setImageResource with 0 leaves
            // the ImageView without a drawable.
            ivIcon.setImageResource(iconRes);
            tvTitle.setText(title);
            tvSubtitle.setText(subTitle);
            // State 1 shows the result: the formatted size, or a fixed not-found literal when the
            // size is zero. State 0 shows the scanning text. Any other state leaves tvSize
            // unchanged.
            if (viewBean.getState() == 1) {
                if (size > 0) {
                    tvSize.setText(FileUtils.formatFileSize(size));
                } else {
                    tvSize.setText("未发现");
                }
            } else if (viewBean.getState() == 0) {
                tvSize.setText(fragment.getString(R.string.file_scanning));
            }
            View divider = itemView.findViewById(R.id.v_divider);
            // Only the last row hides its divider. INVISIBLE keeps every row the same height.
            boolean isLast = position == beans.size() - 1;
            divider.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        }

    }
}
