/*
 * Contract a carousel queries for its item count and for a view at each position, implemented by
 * CarouselAdapter.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CarouselDataSource {

    int getCount();

    View getView(int position, Context context, ViewGroup parent);
}
