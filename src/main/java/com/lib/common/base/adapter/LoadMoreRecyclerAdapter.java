/*
 * Adds an optional footer row after the last item, shown only when a footer layout is set and the
 * list is non-empty. getItemViewType marks the position just past the data as the footer.
 * onCreateViewHolder inflates footerLayoutId for it, and onBindViewHolder skips convert and click
 * handling there. The data methods change the held list in place and redraw.
 */
package com.lib.common.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import java.util.List;

public abstract class LoadMoreRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

  /**
   * Zero means no footer.
   */
  @LayoutRes private int footerLayoutId;
  protected static final int TYPE_FOOTER = 1;
  protected static final int TYPE_ITEM = 2;

  public LoadMoreRecyclerAdapter(Context context, int layoutId, List<T> data) {
    super(context, layoutId, data);
  }

  @Override public int getItemCount() {
    if (data == null || data.size() == 0) return 0;
    if (footerLayoutId == 0) return data.size();
    // With 5 items and a footer the count is 6, and the footer sits at position 5.
    return data.size() + 1;
  }

  // the position right after the last data item is the footer
  @Override public int getItemViewType(int position) {
    // With 5 items, positions 0 to 4 are items and position 5 is the footer.
    if (position==0 || data.size() != position) return TYPE_ITEM;
    return TYPE_FOOTER;
  }

  // the list shows exactly the given items afterwards
  public void replaceData(List<T> data) {
    if (this.data != data) {
      // Copies into the held list, so that list must be mutable, and the caller's list is not
      // kept.
      this.data.clear();
      this.data.addAll(data);
    }
    notifyDataSetChanged();
  }

  public void appendData(List<T> data) {
    this.data.addAll(data);
    notifyDataSetChanged();
  }

  public void prependData(List<T> data) {
    // New items go to the front, shifting each existing item's position by data.size().
    this.data.addAll(0, data);
    notifyDataSetChanged();
  }

  public void setFooterLayoutId(int footerLayoutId) {
    // Does not refresh the list by itself.
    this.footerLayoutId = footerLayoutId;
  }

  @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      //normal type
      case TYPE_ITEM:
        return super.onCreateViewHolder(parent, viewType);
      //load more
      case TYPE_FOOTER:
        return BaseViewHolder.create(context, parent, footerLayoutId);
    }
    return null;
  }

  @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
    holder.itemView.setTag(position);
    // The footer gets no listener, so clicking it never looks up an item at the position past the
    // end.
    holder.itemView.setOnClickListener(getItemViewType(position) == TYPE_ITEM ? this : null);
    if (getItemViewType(position) == TYPE_ITEM) {
      convert(holder, data.get(position));
    }
  }
}
