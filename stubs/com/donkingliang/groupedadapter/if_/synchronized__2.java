// Stand-in of the GroupedRecyclerViewAdapter library (com.donkingliang.groupedadapter) for this build.
package com.donkingliang.groupedadapter.if_;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The library's BaseViewHolder: finds and caches child views by id and sets their text or image.
 * Member names are the ones the callers use.
 */
public class synchronized__2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public synchronized__2(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Returns the child view with the given id (get(id)), cached after the first look-up.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T synchronized__6(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * setText(id, text).
     */
    public synchronized__2 synchronized__7(int viewId, String text) {
        TextView textView = synchronized__6(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * setImageDrawable(id, drawable).
     */
    public synchronized__2 synchronized__9(int viewId, Drawable drawable) {
        ImageView imageView = synchronized__6(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    /**
     * setImageResource(id, resId).
     */
    public synchronized__2 public__4(int viewId, int resId) {
        ImageView imageView = synchronized__6(viewId);
        imageView.setImageResource(resId);
        return this;
    }
}
