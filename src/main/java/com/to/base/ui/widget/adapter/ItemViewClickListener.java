/*
 * A callback that receives the clicked row view, its position and its item.
 */
package com.to.base.ui.widget.adapter;

import android.view.View;

/**
 * 传入View  view
 */
public interface ItemViewClickListener<T> {

    void onItemClick(View view, int postion, T t);
}
