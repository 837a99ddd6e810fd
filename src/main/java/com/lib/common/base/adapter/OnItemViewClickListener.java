/*
 * Receives the clicked view with its row position and item.
 */
package com.lib.common.base.adapter;

import android.view.View;

public interface OnItemViewClickListener<T>{
  void onItemViewClick(View view, int position, T t);
}
