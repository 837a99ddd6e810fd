/*
 * Receives the clicked row's position and its item.
 */
package com.lib.common.base.adapter;

public interface OnItemClickListener<T>{
  void onItemClick(int position, T t);
}
