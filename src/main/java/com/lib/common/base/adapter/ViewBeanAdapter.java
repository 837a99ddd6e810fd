/*
 * Drives a multi-type list in which each row is a ViewBean pairing a view type with an optional
 * payload and an int state. The type at each position feeds RecyclerView's view-type dispatch,
 * while subclasses create and bind the holders. A null bean list counts as empty in every query.
 */
package com.lib.common.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ViewBeanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final int TYPE_UNKNOWN = -1;
  protected List<ViewBean> beans;

  public static ViewBean newBean(int viewType, Object bean) {
    return new ViewBean(viewType, bean);
  }

  public static ViewBean newTypeBean(int viewType) {
    return new ViewBean(viewType, null);
  }

  @Override public int getItemCount() {
    return beans != null ? beans.size() : 0;
  }

  @Override public int getItemViewType(int position) {
    // When there is no list or the position is past the end, this returns TYPE_UNKNOWN (-1).
    return beans != null && position < beans.size() ? beans.get(position).type : TYPE_UNKNOWN;
  }

  public void setBeans(List<ViewBean> beans) {
    // The first list is kept by reference, and later lists are copied into it; no redraw is
    // triggered.
    if (this.beans == null) this.beans = beans;
    // The list already held is kept as it is; clearing it first would empty it.
    else if (this.beans != beans) {
      this.beans.clear();
      this.beans.addAll(beans);
    }
  }

  public ViewBean getBean(int position) {
    // Returns null when there is no list or the position is past the end.
    return beans != null && beans.size() > position ? beans.get(position) : null;
  }

  public boolean isEmpty() {
    return beans == null || beans.isEmpty();
  }

  public static class ViewBean {
    private int type;
    private Object data;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int state;

    public ViewBean(int type, Object data) {
      this.type = type;
      this.data = data;
    }

    public ViewBean(int type, Object data, int state) {
      this.type = type;
      this.data = data;
      this.state = state;
    }

    public int getState() {
      return state;
    }

    public int getType() {
      return type;
    }

    @Override public String toString() {
      return "ViewBean{" +
          "type=" + type +
          ", bean=" + data +
          ", mState=" + state +
          '}';
    }

    public <T> T getData() {
      // The cast is unchecked: the caller picks T, and a wrong choice fails where the value is
      // used.
      return data == null ? null : (T) data;
    }

    public void setState(int state) {
      this.state = state;
    }
  }
}
