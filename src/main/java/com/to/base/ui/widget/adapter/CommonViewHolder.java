/*
 * A RecyclerView view holder that inflates a row layout and caches child views by id, so repeated
 * lookups during rebinding skip findViewById. Each setter helper fetches a view through getView,
 * casts it to TextView or ImageView, sets text or an image, and returns the holder so calls can be
 * chained.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to its child view; getView fills it on first lookup and it lasts as long as
     * the holder.
     */
    private SparseArray<View> viewCache;

    private Context context;
    private View rootView;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.viewCache = new SparseArray<>();
    }

    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the row itself.
        View convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, convertView, parent);
    }

    public CommonViewHolder setTextRes(int viewId, int resId) {
        TextView view = getView(viewId);
        view.setText(resId);
        return this;
    }

    public <T extends View> T getView(int viewId) {
        View view = viewCache.get(viewId);
        // A miss falls back to findViewById. A null result is stored too, but SparseArray.get
        // returns null for it, so the next call searches again.
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        // Unchecked cast: if the caller's expected type does not match the real view, a
        // ClassCastException is thrown at the caller's assignment.
        return (T) view;
    }

    public CommonViewHolder setText3(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setImageRes(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

}
