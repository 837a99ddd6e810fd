/*
 * Shows up to three screenshot thumbnails in a RecyclerView, plus a trailing add slot while fewer
 * than three are held. Each row is an ItemViewHolder whose bind chooses image-with-delete or add
 * button by comparing its position with the list size. Delete clicks remove the path inside the
 * adapter, notify RecyclerView, then tell the ItemListener. addItem and removeItem change the list
 * from outside with matching notifications. The list passed in is the one edited, so the caller
 * shares its contents.
 */
package app.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenCaptureAdapter extends RecyclerView.Adapter {

    /**
     * Cap on image rows; the add slot exists only while the list holds fewer paths than this.
     */
    public static final int MAX_VISIBLE_ITEMS = 3;
    private Context context;
    private List<String> items;

    private ItemListener listener;

    public ScreenCaptureAdapter(Context context, List<String> list) {
        this.context = context;
        // A null list becomes an empty one; a non-null list is kept by reference, not copied.
        this.items = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getItemCount() {
        // Two paths give 3 rows (the third is the add slot); three paths give 3 rows and no add
        // slot.
        return items.size() < MAX_VISIBLE_ITEMS ? items.size() + 1 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        // Only the first row has no left margin, so a row moving to or from position 0 must be
        // rebound, which is why the add and delete paths call notifyItemChanged.
        params.leftMargin = position == 0 ? 0 : ScreenUtils.dp2px(4.0F);
        viewHolder.itemView.setLayoutParams(params);
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.to_recycler_item_screen_capture, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView screenImage;
        ImageView addButton;
        ImageView deleteButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            screenImage = itemView.findViewById(R.id.iv_screen_capture);
            addButton = itemView.findViewById(R.id.iv_add);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }


        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Rapid repeat clicks are dropped; every exit path still reports the click to the
            // analytics helper.
            if(DeviceUtils.isFastClick()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return ;
            }
            // Both buttons share this listener, so the view id tells add from delete.
            int id = v.getId();
            if (R.id.iv_add == id) {
                listener.onAddClicked();
            } else if (R.id.iv_delete == id) {
                int adapterPosition = getAdapterPosition();
                // A position at or past the list size is the add slot, which has no path to
                // delete.
                if(adapterPosition >= items.size()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String path = items.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                // Going from 3 paths to 2 brings the add slot back, so a row is inserted at index
                // 2.
                if (items.size() == MAX_VISIBLE_ITEMS - 1) {
                    notifyItemInserted(items.size());
                }
                // Deleting the last path leaves only the add slot at position 0; rebinding it
                // resets its margin to 0.
                if (items.isEmpty()) {
                    notifyItemChanged(0);
                }
                // The listener learns of the deletion only after the list and rows are updated.
                listener.onItemDeleted(path);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public void bind(int position) {
            // The position equal to the list size is the add slot and gets a null path.
            String path = position == items.size() ? null : items.get(position);
            addButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);

            // An empty path is treated the same as the add slot.
            if (TextUtils.isEmpty(path)) {
                screenImage.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                // A new ImageLoader is created for each bind.
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.displayImage(screenImage, path);
                screenImage.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface ItemListener {
        void onAddClicked();

        void onItemDeleted(String path);
    }

    /**
     * Counts only image paths, never the add slot row.
     */
    public int getDataSize() {
        return items.size();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Takes out a path whose upload failed; the rows, the add slot with them, are bound again.
     */
    public void removeItem(String path) {
        // remove(Object) drops the first equal path only; if none matches, nothing is redrawn.
        if (items.remove(path)) {
            notifyDataSetChanged();
        }
    }

    public void addItem(String path) {
        items.add(path);
        // With 2 paths the add slot sat at index 2; the third path takes that row, so it is
        // changed, not inserted.
        if (items.size() == MAX_VISIBLE_ITEMS) {
            notifyItemChanged(items.size() - 1);
            return;
        }
        notifyItemInserted(items.size() - 1);
        // Going from 0 to 1 inserts the image at 0 and pushes the add slot to 1, which is rebound
        // to gain its 4dp margin.
        if (items.size() == 1) {
            notifyItemChanged(items.size());
        }
    }
}
