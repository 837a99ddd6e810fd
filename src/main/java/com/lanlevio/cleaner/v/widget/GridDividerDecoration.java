/*
 * Spaces RecyclerView items and strokes short divider lines on their edges. getItemOffsets opens
 * gaps between neighbours for grid and linear layouts. onDraw draws lines only for grid layouts,
 * and both read the span count from the layout manager on each call.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.utils.ScreenUtils;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint linePaint;
    private int spacing;
    private int lineColor = 0x80b9c6d4;
    /**
     * Line lengths are converted from dp to pixels once, when the decoration is built.
     */
    private int verticalLineLength = ScreenUtils.dpToPxRounded(40.0F);
    private int horizontalLineLength = ScreenUtils.dpToPxRounded(100.0F);

    public GridDividerDecoration(int spacing) {
        // The stroke is one pixel wide in the fixed colour, and spacing is used as raw pixels in
        // the offsets.
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.spacing = spacing;

        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int column = layoutManager.getSpanCount();

            // Only items outside the first column get a left gap: with 3 spans, position 4 gives 4
            // % 3 = 1 and is gapped, while position 3 is not. NO_POSITION (-1) gives -1 here and
            // gets no gap.
            if (itemPosition % column > 0) {
                outRect.left = spacing;
            }

            // Every row after the first gets a top gap, so with 3 spans positions 0 to 2 are left
            // flush.
            if (itemPosition >= column) {
                outRect.top = spacing;
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (itemPosition > 0) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Walks adapter positions from 0 and skips any without a laid-out view, so only on-screen
        // items are drawn.
        int childCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getLayoutManager().findViewByPosition(i);
            if (child == null) {
                continue;
            }

            int top = child.getTop();
            int bottom = child.getBottom();
            int left = child.getLeft();
            int right = child.getRight();

            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                int column = layoutManager.getSpanCount();
                // The position is made 1-based so that with 3 spans the items at i = 2, 5 and 8
                // pass the modulo test below.
                int actualPosition = i + 1;

                // Vertical divider centred on the left edge of the last item in a row
                if (actualPosition % column == 0) {
                    int startY = top + (bottom - top - verticalLineLength) / 2;
                    c.drawLine(left, startY, left, startY + verticalLineLength, linePaint);
                }

                // Horizontal divider centred on the top edge of items below the first row
                if (actualPosition > column) {
                    int startX = left + (right - left - horizontalLineLength) / 2;
                    c.drawLine(startX, top, startX + horizontalLineLength, top, linePaint);
                }
            }
        }
    }
}
