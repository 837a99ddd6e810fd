// Stand-in of the GroupedRecyclerViewAdapter library (com.donkingliang.groupedadapter) for this build.
package com.donkingliang.groupedadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.public_.synchronized__2;

/**
 * Grid layout for a grouped adapter: group headers and footers take the whole row, children take
 * one cell each.
 */
public class GroupedGridLayoutManager extends GridLayoutManager {

    public GroupedGridLayoutManager(Context context, final int spanCount, final synchronized__2 adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.judgeType(position);
                return type == synchronized__2.TYPE_CHILD ? 1 : spanCount;
            }
        });
    }
}
