/*
 * Shows up to three picked screenshot paths as a row of thumbnails, followed by an add slot while
 * fewer than three are held. The path list is the only state. addPath, removePath and the delete
 * button change it in place and send row-level notifications so the add slot appears, moves or
 * disappears as the count changes. Taps on add and delete go to a ScreenshotListener, and a delete
 * reports the path it removed.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.cleaner.R;
import com.lib.common.catch_.ImageLoader;
import com.lib.common.utils.ClickGuard;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ScreenshotHolder> {

    /**
     * This is the cap on held paths. Once it is reached, the add slot no longer counts as a row.
     */
    public static final int MAX_COUNT = 3;

    private Context context;
    private List<String> paths;
    private ScreenshotListener listener;

    public ScreenshotAdapter(Context context, List<String> paths) {
        this.context = context;
        // A null list is replaced by a new empty one; otherwise the caller's list is edited in
        // place.
        this.paths = paths == null ? new ArrayList<>() : paths;
    }

    @Override
    public int getItemCount() {
        // For example, 0 paths give 1 row (the add slot), 2 paths give 3 rows with the slot last,
        // and 3 paths give 3 rows with no slot.
        return paths.size() < MAX_COUNT ? paths.size() + 1 : paths.size();
    }

    @NonNull
    @Override
    public ScreenshotHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_screenshot, viewGroup, false);
        return new ScreenshotHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenshotHolder screenshotHolder, int i) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                screenshotHolder.itemView.getLayoutParams();
        // The first row gets no left margin and every other row gets 4dp. This is set on every
        // bind because a holder can move between positions, which is why the add slot must be
        // bound again whenever it moves to or from position 0.
        layoutParams.leftMargin = i == 0 ? 0 : ScreenUtils.dpToPxRounded(4);
        screenshotHolder.itemView.setLayoutParams(layoutParams);
        screenshotHolder.bindPosition(i);
    }

    public int getPathCount() {
        return paths.size();
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void addPath(String path) {
        paths.add(path);
        // For example, going from 2 to 3 paths leaves the row count at 3, but row 2 turns from the
        // add slot into a thumbnail, so it is a change rather than an insert.
        if (paths.size() == MAX_COUNT) {
            notifyItemChanged(paths.size() - 1);
            return;
        }
        notifyItemInserted(paths.size() - 1);
        // Going from 0 to 1 path inserts the thumbnail at 0 and pushes the slot to position 1,
        // which needs binding again to pick up its 4dp left margin.
        if (paths.size() == 1) {
            notifyItemChanged(paths.size());
        }
    }

    /**
     * Takes out a path whose upload failed; the rows, the add slot with them, are bound again.
     */
    public void removePath(String path) {
        // remove(Object) drops the first equal path and returns false when the path is absent, in
        // which case nothing is redrawn.
        if (paths.remove(path)) {
            notifyDataSetChanged();
        }
    }

    class ScreenshotHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_screenshot)
        ImageView ivScreenshot;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ScreenshotHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // All handling needs ClickGuard to allow the click and a listener to be set. The
            // analytics call runs on every path through this method.
            if (ClickGuard.getInstance().allowClick()){
                if (listener != null) {
                    int id = v.getId();
                    if (R.id.iv_add == id) {
                        listener.onAddClick();
                    } else if (R.id.iv_delete == id) {
                        int position = getAdapterPosition();
                        // The add slot's row, where position equals the path count, has no path to
                        // remove.
                        if (position >= paths.size()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        String path = paths.remove(position);
                        notifyItemRemoved(position);
                        // Going from 3 to 2 paths, the removal dropped the row count to 2, but an
                        // add slot must now show, so it is inserted at the end to make 3 rows.
                        if (paths.size() == MAX_COUNT - 1) {
                            notifyItemInserted(paths.size());
                        }
                        //恢复增加按钮
                        if (paths.isEmpty()) {
                            notifyItemChanged(0);
                        }
                        listener.onRemoveClick(path);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public void bindPosition(int position) {
            // A position equal to the path count is the add slot.
            String path = position == paths.size() ? null : paths.get(position);
            // The listeners are set again on each bind. The holder itself is the listener for both
            // views, and onClick tells them apart by view id.
            ivAdd.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
            if (TextUtils.isEmpty(path)) {
                //显示增加
                ivScreenshot.setVisibility(View.INVISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.INVISIBLE);
            } else {
                //显示图片和删除
                ImageLoader.getInstance().loadIntoView(context, path, null, ivScreenshot);
                ivScreenshot.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.INVISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * onRemoveClick is called only after the path has already been removed from the list and the
     * rows updated.
     */
    public interface ScreenshotListener {
        void onAddClick();

        void onRemoveClick(String path);
    }
}
