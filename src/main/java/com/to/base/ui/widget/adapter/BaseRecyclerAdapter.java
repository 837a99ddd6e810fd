/*
 * A generic RecyclerView adapter that inflates one layout for every row into a CommonViewHolder
 * and leaves the row contents to subclasses through onBindItem. Binding stores each row's position
 * as its view tag and sets this adapter as its click handler. onClick reads that tag back, looks
 * up the item, and passes both to whichever of the two listeners is set. setData replaces the list
 * and redraws all rows.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> implements View.OnClickListener {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Held by reference, not copied, so outside changes to the list show up here; getItemCount
     * calls size on it, so a null list throws there.
     */
    protected List<T> data;
    /**
     * One layout resource for every row; onCreateViewHolder ignores viewType.
     */
    protected int layoutId;

    //监听器
    protected ItemClickListener<T> itemClickListener;
    //监听器
    protected ItemViewClickListener<T> itemViewClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View view) {

        // When both listeners are set, both fire, the item listener first.
        if (itemClickListener != null){
            itemClickListener.onItemClick((int)view.getTag(),data.get((int)view.getTag()));
        }
        if (itemViewClickListener != null){
            itemViewClickListener.onItemClick(view,(int)view.getTag(),data.get((int)view.getTag()));
        }
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // This tag is what onClick casts back to int to find the clicked item, so it must be set
        // before the click handler can be used.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        onBindItem(holder, data.get(position), position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.create(context, parent, layoutId);
        onViewHolderCreated(holder);
        return holder;
    }

    /**
     * An empty hook, called once for each new holder before it is returned; a subclass can
     * override it for setup that does not change per row.
     */
    public void onViewHolderCreated(CommonViewHolder holder) {
    }

    /**
     * 设置监听器
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置监听器
     */
    public void setOnItemViewClickListener(ItemViewClickListener<T> itemViewClickListener){
        this.itemViewClickListener = itemViewClickListener;
    }

    /**
     * Swaps the list reference and redraws every row without item animations.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public abstract void onBindItem(CommonViewHolder holder, T t, int position);

}
