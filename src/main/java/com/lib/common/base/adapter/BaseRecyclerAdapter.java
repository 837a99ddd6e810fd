/*
 * Binds a list of items to a single row layout in a RecyclerView, leaving the filling of each row
 * to subclasses through convert. onCreateViewHolder inflates layoutId into a BaseViewHolder and
 * hands it to the onViewHolderCreated hook. onBindViewHolder stores the row position as the item
 * view's tag and registers the adapter itself as the click listener. onClick then reads that tag
 * back to find the item and notifies both listeners.
 */
package com.lib.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements
    View.OnClickListener {
  protected List<T> data;
  protected Context context;
  protected LayoutInflater inflater;
  protected OnItemClickListener<T> itemClickListener;
  protected OnItemViewClickListener<T> itemViewClickListener;
  /**
   * Layout resource inflated for every row created by onCreateViewHolder.
   */
  protected int layoutId;

  public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.layoutId = layoutId;
    this.data = data;
  }


  @Override public int getItemCount() {
    // Requires data to be non-null.
    return data.size();
  }

  public abstract void convert(BaseViewHolder holder, T data);

  @Override @SensorsDataInstrumented public void onClick(View v) {
    if (itemClickListener != null) {
      // The tag is the Integer stored in onBindViewHolder, so a row bound at position 3 looks up
      // data.get(3); the item listener runs before the view listener.
      itemClickListener.onItemClick((Integer) v.getTag(), data.get((Integer) v.getTag()));
    }
    if (itemViewClickListener != null) {
      itemViewClickListener.onItemViewClick(v, (Integer) v.getTag(), data.get((Integer) v.getTag()));
    }
    // Reports the click to the analytics tracker after both listeners have run.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
    // Rebinding a recycled view overwrites the tag, so clicks resolve to the item it currently
    // shows.
    holder.itemView.setTag(position);
    holder.itemView.setOnClickListener(this);
    convert(holder, data.get(position));
  }

  @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    BaseViewHolder holder=BaseViewHolder.create(context, parent, layoutId);
    onViewHolderCreated(holder);
    return holder;
  }

  public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public void setOnItemViewClickListener(OnItemViewClickListener<T> itemViewClickListener) {
    this.itemViewClickListener = itemViewClickListener;
  }

  public void setData(List<T> data) {
    this.data = data;
    // Keeps the given list by reference and redraws every row.
    notifyDataSetChanged();
  }

  /**
   * Runs once for each new holder, before any bind; it does nothing by default.
   */
  public void onViewHolderCreated(BaseViewHolder holder){

  }
}
