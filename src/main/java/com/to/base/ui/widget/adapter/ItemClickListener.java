/*
 * A callback that receives a clicked row's position and its data item.
 */
package com.to.base.ui.widget.adapter;

public interface ItemClickListener<T> {

    void onItemClick(int postion, T t);
}
