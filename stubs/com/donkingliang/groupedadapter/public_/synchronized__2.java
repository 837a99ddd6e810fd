// Stand-in of the GroupedRecyclerViewAdapter library (com.donkingliang.groupedadapter) for this build.
package com.donkingliang.groupedadapter.public_;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The library's GroupedRecyclerViewAdapter: a flat list made of groups, each with an optional
 * header, its children and an optional footer. Subclasses give the counts, layouts and binding;
 * member names are the ones the callers use.
 */
public abstract class synchronized__2 extends RecyclerView.Adapter<com.donkingliang.groupedadapter.if_.synchronized__2> {

    /** View type of group headers (TYPE_HEADER). */
    public static final int interface__2 = 0x7f0a0fe1;
    /** View type of group footers (TYPE_FOOTER). */
    public static final int short__2 = 0x7f0a0fe2;
    /** View type of children (TYPE_CHILD). */
    public static final int TYPE_CHILD = 0x7f0a0fe3;

    /** The context given to the constructor (mContext). */
    protected Context if__4;

    /** Position of the last getItemViewType call, used to pick the layout in onCreateViewHolder. */
    private int tempPosition;

    public synchronized__2(Context context) {
        this.if__4 = context;
    }

    /** getGroupCount. */
    public abstract int new__7();

    /** getChildrenCount(groupPosition). */
    public abstract int catch__5(int groupPosition);

    /** hasHeader(groupPosition). */
    public abstract boolean implements__3(int groupPosition);

    /** hasFooter(groupPosition). */
    public abstract boolean package__3(int groupPosition);

    /** getHeaderLayout(groupPosition). */
    public abstract int break__3(int groupPosition);

    /** getFooterLayout(groupPosition). */
    public abstract int float__5(int groupPosition);

    /** getChildLayout(groupPosition). */
    public abstract int protected__7(int groupPosition);

    /** onBindHeaderViewHolder. */
    public abstract void new__8(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition);

    /** onBindFooterViewHolder. */
    public abstract void synchronized__16(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition);

    /** onBindChildViewHolder. */
    public abstract void synchronized__17(com.donkingliang.groupedadapter.if_.synchronized__2 holder, int groupPosition, int childPosition);

    /** notifyDataChanged: redraws the whole list. */
    public void if__5() {
        notifyDataSetChanged();
    }

    /** notifyGroupChanged(groupPosition): redraws the header, children and footer of one group. */
    public void class__2(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= new__7()) {
            return;
        }
        int start = groupStart(groupPosition);
        int count = groupItemCount(groupPosition);
        if (count > 0) {
            notifyItemRangeChanged(start, count);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groups = new__7();
        for (int i = 0; i < groups; i++) {
            count += groupItemCount(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        tempPosition = position;
        return judgeType(position);
    }

    @NonNull
    @Override
    public com.donkingliang.groupedadapter.if_.synchronized__2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int groupPosition = getGroupPositionForPosition(tempPosition);
        if (groupPosition < 0) {
            groupPosition = 0;
        }
        int layoutId;
        if (viewType == interface__2) {
            layoutId = break__3(groupPosition);
        } else if (viewType == short__2) {
            layoutId = float__5(groupPosition);
        } else {
            layoutId = protected__7(groupPosition);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new com.donkingliang.groupedadapter.if_.synchronized__2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull com.donkingliang.groupedadapter.if_.synchronized__2 holder, int position) {
        int type = judgeType(position);
        int groupPosition = getGroupPositionForPosition(position);
        if (groupPosition < 0) {
            return;
        }
        if (type == interface__2) {
            new__8(holder, groupPosition);
        } else if (type == short__2) {
            synchronized__16(holder, groupPosition);
        } else {
            synchronized__17(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }

    /** Type (header, footer or child) of the item at an adapter position. */
    public int judgeType(int position) {
        int itemCount = 0;
        int groups = new__7();
        for (int i = 0; i < groups; i++) {
            if (implements__3(i)) {
                itemCount += 1;
                if (position < itemCount) {
                    return interface__2;
                }
            }
            itemCount += catch__5(i);
            if (position < itemCount) {
                return TYPE_CHILD;
            }
            if (package__3(i)) {
                itemCount += 1;
                if (position < itemCount) {
                    return short__2;
                }
            }
        }
        return TYPE_CHILD;
    }

    /** Group that the item at an adapter position belongs to, or -1. */
    public int getGroupPositionForPosition(int position) {
        int itemCount = 0;
        int groups = new__7();
        for (int i = 0; i < groups; i++) {
            itemCount += groupItemCount(i);
            if (position < itemCount) {
                return i;
            }
        }
        return -1;
    }

    /** Child index inside its group of the item at an adapter position, or -1. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        int start = groupStart(groupPosition);
        if (implements__3(groupPosition)) {
            start += 1;
        }
        int child = position - start;
        return child >= 0 && child < catch__5(groupPosition) ? child : -1;
    }

    private int groupStart(int groupPosition) {
        int start = 0;
        for (int i = 0; i < groupPosition; i++) {
            start += groupItemCount(i);
        }
        return start;
    }

    private int groupItemCount(int groupPosition) {
        int count = catch__5(groupPosition);
        if (implements__3(groupPosition)) {
            count += 1;
        }
        if (package__3(groupPosition)) {
            count += 1;
        }
        return count;
    }
}
