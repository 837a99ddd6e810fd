/*
 * Supplies a carousel with one view per string: each position inflates the item layout and writes
 * its string into the content TextView. The list and layout are fixed at construction and read on
 * every call.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.to.tosdk.R;

import java.util.List;

public class CarouselAdapter implements CarouselDataSource {

    private List<String> items;
    private int layoutResId;

    /**
     * Uses the bundled carousel item layout; the list is stored by reference, so later changes to
     * it change the count and texts.
     */
    public CarouselAdapter(List<String> items) {
        this(items, R.layout.to_item_carousel_view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, Context context, ViewGroup parent) {
        // A new view is inflated on each call with no parent and no reuse, so every position gets
        // a fresh view.
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        TextViewHolder holder = new TextViewHolder(view);
        holder.textView.setText(items.get(position));
        return view;
    }

    class TextViewHolder {

        TextView textView;

        TextViewHolder(View itemView) {
            // The layout must contain a TextView with id tv_content, or setText in getView fails
            // on a null reference.
            textView = itemView.findViewById(R.id.tv_content);
        }
    }

    public CarouselAdapter(List<String> items, int layoutResId) {
        this.items = items;
        this.layoutResId = layoutResId;
    }
}
