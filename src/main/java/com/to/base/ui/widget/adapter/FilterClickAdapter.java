/*
 * Puts a gate in front of the base adapter's click dispatch. A click reaches the listeners only
 * when canClick returns true for the tagged position and its item. canClick returns true for every
 * row unless a subclass overrides it.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class FilterClickAdapter<T> extends BaseRecyclerAdapter<T> {

    public FilterClickAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }

    @Override
    public void onClick(View view) {
        if (canClick((int) view.getTag(), data.get((int) view.getTag()))) {
            super.onClick(view);
        }
    }

    /**
     * recyclerView Item 具备点击事件
     * @return true   可以点击
     */
    public boolean canClick(int position, T t){
        return true;
    }
}
