/*
 * Wraps an inflated row view and caches child views by id, so repeated binds of the same holder
 * skip findViewById. Each setter returns the holder, so calls can be chained, as in setText(a,
 * x).setImageRes(b, y).
 */
package com.lib.common.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
  private Context context;
  private SparseArray<View> views;
  private View rootView;

  public BaseViewHolder(Context context, View itemView, ViewGroup parent) {
    super(itemView);
    this.context = context;
    this.rootView = itemView;
    this.views = new SparseArray<>();
  }

  public static BaseViewHolder create(Context context, ViewGroup parent, int layoutId) {
    // Passing false leaves adding the view to RecyclerView; parent only supplies layout params.
    View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    return new BaseViewHolder(context, itemView, parent);
  }

  public <T extends View> T getView(int id) {
    // On a cache miss the row is searched once and the result stored; a null result is stored too,
    // so the next call searches again.
    View v = views.get(id);
    if (v == null) {
      v = rootView.findViewById(id);
      views.put(id, v);
    }
    // The cast is unchecked, so the caller's target type must match the view with that id.
    return (T) v;
  }

  public BaseViewHolder setText(int id, CharSequence cs) {
    TextView tv = getView(id);
    tv.setText(cs);
    return this;
  }

  /**
   * textRes is a string resource id that the TextView resolves itself.
   */
  public BaseViewHolder setTextRes(int id, int textRes) {
    TextView tv = getView(id);
    tv.setText(textRes);
    return this;
  }

  public BaseViewHolder setImageRes(int id, int imgRes) {
    ImageView iv = getView(id);
    iv.setImageResource(imgRes);
    return this;
  }

  public BaseViewHolder setImageDrawable(int id, Drawable drawable) {
    ImageView iv = getView(id);
    iv.setImageDrawable(drawable);
    return this;
  }
}
