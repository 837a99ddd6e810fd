/*
 * Adds an 8dp gap above RecyclerView items whose view type, as reported by an AppRubbishAdapter,
 * equals synchronized__2.interface__2, and draws nothing beyond the default. Every helper casts
 * the attached adapter to AppRubbishAdapter, so the decoration must only be added to a
 * RecyclerView using that adapter.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;
import com.lanlevio.cleaner.view.adapter.AppRubbishAdapter;
import com.donkingliang.groupedadapter.public_.synchronized__2;
import com.lib.common.utils.ScreenUtils;

import java.util.List;

public class GroupSpacingDecoration extends RecyclerView.ItemDecoration {
    private Paint whitePaint;
    private Paint translucentPaint;
    private Paint grayPaint;

    private int topOffset;
    private int headerOffset;

    private List<RubbishCategory> items;

    /**
     * Keeps the caller's list by reference, so later changes to that list are seen through this
     * field. The offsets are converted from dp to pixels once here.
     */
    public GroupSpacingDecoration(List<RubbishCategory> items) {
        this.whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.translucentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.topOffset = ScreenUtils.dpToPxRounded(12.0F);
        this.headerOffset = ScreenUtils.dpToPxRounded(24.0F);

        this.items = items;

        whitePaint.setColor(0xffffffff);
        translucentPaint.setColor(0xe6ffffff);
        grayPaint.setColor(0xffb9c6d4);
    }

    private boolean isGroupHeader(RecyclerView recyclerView, int position) {
        return ((AppRubbishAdapter)recyclerView.getAdapter()).isGroupHeader(position);
    }

    /**
     * Queries the adapter by adapter position, and getItemOffsets passes the position of the view
     * being laid out.
     */
    private boolean isTopSpacedType(RecyclerView recyclerView, int position) {
        return ((AppRubbishAdapter)recyclerView.getAdapter()).getItemViewType(position) == synchronized__2.interface__2;
    }

    private boolean isGroupFooter(RecyclerView recyclerView, int position) {
        return ((AppRubbishAdapter)recyclerView.getAdapter()).getItemViewType(position) == synchronized__2.short__2;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		if (isTopSpacedType(parent, parent.getChildAdapterPosition(view))) {
			// The gap is converted from 8dp on each call, and all other items keep zero offsets.
			outRect.top = ScreenUtils.dpToPxRounded(8.0F);
		}
	}
}
