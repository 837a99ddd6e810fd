/*
 * Drives a RecyclerView that lists cleanable sizes from an activity-scoped ChatCleanViewModel. A
 * header row sums the sizes of view model types 1 and 2 and offers a one-key clean button.
 * Category rows (types 3 to 7) each show one size. The item beans come from the view model, with
 * the header bean inserted first by the constructor. Flags for details expansion and selection
 * live on the adapter rather than on a holder, so each toggle calls notifyDataSetChanged and
 * bindData recomputes the check icons and sums from them. Taps feed back through the view model's
 * selectedTypes and progress LiveData and send analytics events chosen by the view model's clean
 * type.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.ChatCleanViewModel;
import com.lanlevio.cleaner.public_.clean.TypeInfo;
import com.lanlevio.cleaner.v.widget.WaveTextView;
import com.lib.common.base.adapter.ViewBeanAdapter;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.NetworkUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ChatCleanAdapter extends ViewBeanAdapter {
    private static final String TAG = "ChatCleanerAdapter";

    /**
     * These are the view type codes handled by onCreateViewHolder. TYPE_ONE_KEY is also passed to
     * newTypeBean for the header bean.
     */
    public static final int TYPE_ONE_KEY = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_NORMAL = 3;

    private ChatCleanViewModel viewModel;

    private Activity activity;

    /**
     * This state is shared by every OneKeyCleanHolder and kept across rebinds. All three flags
     * start true, so the header opens expanded with both types checked.
     */
    private boolean detailsExpanded = true;
    private boolean junkSelected = true;
    private boolean cacheSelected = true;


    public ChatCleanAdapter(FragmentActivity activity) {
        this.activity = activity;
        // ViewModelProviders scopes the view model to the activity, so other components of the
        // same activity see the same items and LiveData.
        viewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);

        // The header bean is inserted at index 0 of the view model's item list before that list
        // goes to setBeans, so it comes ahead of the items already there.
        viewModel.addItem(0, newTypeBean(TYPE_ONE_KEY));

        setBeans(viewModel.getItems());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header ignores position because all its data comes from the view model and the
        // adapter flags. Title rows match neither branch and are never bound.
        if (holder instanceof OneKeyCleanHolder) {
            ((OneKeyCleanHolder) holder).bindData();
        } else if (holder instanceof NormalCleanHolder) {
            ViewBeanAdapter.ViewBean bean = getBean(position);
            if(bean != null) {
                // For category rows the bean's data is the category type code, not a list index.
                // bindData recognises codes 3 to 7.
                int type = (int)bean.getData();
                ((NormalCleanHolder) holder).bindData(type);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_ONE_KEY:
                view = LayoutInflater.from(activity).inflate(R.layout.item_chat_one_key_clean, parent, false);
                holder = new OneKeyCleanHolder(view);
                break;

            case TYPE_TITLE:
                view = LayoutInflater.from(activity).inflate(R.layout.item_chat_normal_clean_title, parent, false);
                // Title rows show only static content, so a bare anonymous ViewHolder with no
                // bound fields is enough.
                holder = new RecyclerView.ViewHolder(view) {};
                break;

            case TYPE_NORMAL:
                view = LayoutInflater.from(activity).inflate(R.layout.item_chat_normal_clean, parent, false);
                holder = new NormalCleanHolder(view);
                break;
        }

        return holder;
    }

    /**
     * Picks the event name by the view model's clean type. For any type other than
     * TypeInfo.TYPE_WECHAT or TypeInfo.TYPE_QQ, no event is sent.
     */
    private void trackCleanButtonClick() {
        String eventName = null;
        switch (viewModel.getCleanType()) {
            case TypeInfo.TYPE_WECHAT:

                eventName = "click_wechat_clean_btn";
                break;

            case TypeInfo.TYPE_QQ:

                eventName = "click_qq_clean_btn";
                break;

            default:
        }

        if(eventName != null) {
            EventBuilder.create(eventName).send();
        }
    }


    class OneKeyCleanHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_total_size)
        TextView totalSizeTv;
        @BindView(R.id.tv_selected_size)
        TextView selectedSizeTv;
        @BindView(R.id.tv_one_key_clean)
        WaveTextView oneKeyCleanTv;

        @BindView(R.id.lay_head)
        ViewGroup headLay;
        @BindView(R.id.lay_junk)
        ViewGroup junkLay;
        @BindView(R.id.lay_cache)
        ViewGroup cacheLay;
        @BindView(R.id.tv_junk_size)
        TextView junkSizeTv;
        @BindView(R.id.tv_cache_size)
        TextView cacheSizeTv;
        @BindView(R.id.iv_junk_check)
        ImageView junkCheckIv;
        @BindView(R.id.iv_cache_check)
        ImageView cacheCheckIv;

        @BindView(R.id.iv_more)
        ImageView moreIv;

        /**
         * resetTotals shows a zero total and a disabled button until the first bindData call fills
         * in the real sizes.
         */
        public OneKeyCleanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            resetTotals();
        }

        @OnClick({R.id.lay_head, R.id.lay_junk, R.id.lay_cache, R.id.tv_one_key_clean})
        @SensorsDataInstrumented
        public void onClick(View view) {
            // trackViewOnClick runs after the switch, so a view click is recorded even for ids the
            // switch ignores.
            switch (view.getId()) {
                case R.id.lay_head:

                    toggleDetails();
                    break;

                case R.id.lay_junk:

                    toggleJunkSelected();
                    break;

                case R.id.lay_cache:

                    toggleCacheSelected();
                    break;

                case R.id.tv_one_key_clean:

                    cleanSelected();
                    break;

                default:
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        public void bindData() {
            long junkSize = 0;
            long cacheSize = 0;
            // Sizes stay 0 for a type the view model reports as absent, so that type adds nothing
            // to the total or to the selected sum. A size of zero or less also turns that type's
            // selection off. Because the flag lives on the adapter, it stays off until the user
            // toggles it again.
            if (viewModel.hasFirstType) {
                junkLay.setVisibility(detailsExpanded ? View.VISIBLE : View.GONE);

                junkSize = viewModel.getTypeSize(1);
                junkSizeTv.setText(FileUtils.formatFileSize(junkSize));
                if (junkSize <= 0) {
                    junkSelected = false;
                }
            }

            // The group rows are shown when the type exists and details are expanded.
            if (viewModel.hasSecondType) {
                cacheLay.setVisibility(detailsExpanded ? View.VISIBLE : View.GONE);

                cacheSize = viewModel.getTypeSize(2);
                cacheSizeTv.setText(FileUtils.formatFileSize(cacheSize));
                if (cacheSize <= 0) {
                    cacheSelected = false;
                }
            }

            setCheckIcon(junkCheckIv, junkSelected);
            setCheckIcon(cacheCheckIv, cacheSelected);

            // For example, junk at 300 bytes checked and cache at 200 bytes unchecked give a
            // selected size of 300 and a total of 500. Unchecking junk as well drops the selected
            // size to 0, which disables the clean button.
            long selectedSize = 0;
            if (junkSelected) {
                selectedSize += junkSize;
            }

            if (cacheSelected) {
                selectedSize += cacheSize;
            }

            long totalSize = junkSize + cacheSize;
            totalSizeTv.setText(FileUtils.formatFileSize(totalSize));
            updateSelectedSize(selectedSize);

            oneKeyCleanTv.scheduleWaveAnimation();
        }

        /**
         * Expanding shows a row only if the view model has that type, matching bindData.
         * Collapsing hides both rows whatever the types.
         */
        private void toggleDetails() {
            detailsExpanded = !detailsExpanded;
            if (detailsExpanded) {
                junkLay.setVisibility(viewModel.hasFirstType ? View.VISIBLE : View.GONE);
                cacheLay.setVisibility(viewModel.hasSecondType ? View.VISIBLE : View.GONE);

                animateArrowExpand();
            } else {
                junkLay.setVisibility(View.GONE);
                cacheLay.setVisibility(View.GONE);

                animateArrowCollapse();
            }
        }

        /**
         * Rotates the arrow from 180 to 360 degrees about its centre over 300 ms. setFillAfter
         * keeps the final angle after the animation ends. The collapse animation runs the reverse,
         * from 360 back to 180.
         */
        private void animateArrowExpand() {
            RotateAnimation rotateAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(true);
            moreIv.startAnimation(rotateAnimation);
        }

        private void animateArrowCollapse() {
            RotateAnimation rotateAnimation = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(true);
            moreIv.startAnimation(rotateAnimation);
        }

        /**
         * With no network, a tap does nothing. Otherwise the checked types are posted as a list:
         * both checked gives [1, 2]. With none checked, nothing is posted and no event is tracked.
         * postValue hands the list to observers later on the main thread, not during this call.
         */
        private void cleanSelected() {
            if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                return;
            }

            // type 1 is junk, 2 is cache
            ArrayList<Integer> selected = new ArrayList<>();
            if (junkSelected) {
                selected.add(1);
            }

            if (cacheSelected) {
                selected.add(2);
            }
            if (selected.size() > 0) {
                viewModel.selectedTypes.postValue(selected);
                trackCleanButtonClick();
            }
        }

        /**
         * notifyDataSetChanged rebinds every row, so bindData redraws the check icons and
         * recomputes the selected size from the new flag.
         */
        private void toggleJunkSelected() {
            junkSelected = !junkSelected;
            notifyDataSetChanged();
        }

        private void toggleCacheSelected() {
            cacheSelected = !cacheSelected;
            notifyDataSetChanged();
        }

        /**
         * The same formatted size fills both the selected-size label and the button text. A size
         * of 0 or less dims the button to 40% alpha and disables it, so an empty selection cannot
         * be cleaned.
         */
        private void updateSelectedSize(long size) {
            String sizeStr = FileUtils.formatFileSize(size);
            selectedSizeTv.setText(activity.getString(R.string.cleaner_selected_size, sizeStr));
            oneKeyCleanTv.setText(activity.getString(R.string.cleaner_one_key_clean_btn, sizeStr));
            if (size > 0) {
                oneKeyCleanTv.setAlpha(1f);
                oneKeyCleanTv.setEnabled(true);
            } else {
                oneKeyCleanTv.setAlpha(0.4f);
                oneKeyCleanTv.setEnabled(false);
            }
        }

        private void resetTotals() {
            totalSizeTv.setText("0B");
            updateSelectedSize(0);
        }

        private void setCheckIcon(ImageView checkIv, boolean selected) {
            checkIv.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        }
    }

    /**
     * Rebinds every row, so each row re-reads its sizes from the view model.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Uses the same clean-type choice as trackCleanButtonClick, and adds the tapped category's
     * type code as a string parameter.
     */
    private void trackCategoryClick(int category) {
        String eventName = null;
        switch (viewModel.getCleanType()) {
            case TypeInfo.TYPE_WECHAT:

                eventName = "click_wechat_category";
                break;

            case TypeInfo.TYPE_QQ:

                eventName = "click_qq_category";
                break;

            default:
        }

        if(eventName != null) {
            EventBuilder.create(eventName)
                    .addParam("category", String.valueOf(category))
                    .send();
        }
    }

    class NormalCleanHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView iconIv;
        @BindView(R.id.tv_name)
        TextView nameTv;
        @BindView(R.id.tv_desc)
        TextView descTv;
        @BindView(R.id.tv_size)
        TextView sizeTv;

        /**
         * Holds the category type code passed to bindData, not the adapter position.
         * selectCategory posts and tracks this value.
         */
        private int position;

        public NormalCleanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.root)
        @SensorsDataInstrumented
        public void onClick(View view) {
            if(view.getId() == R.id.root) {
                selectCategory();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Types 3 to 7 select an icon and two texts. Any other type leaves all three ids at 0, so
         * both texts are set to empty strings. The size is still read from the view model for that
         * type.
         */
        public void bindData(int type) {
            this.position = type;

            int iconId = 0;
            int nameRes = 0;
            int descRes = 0;
            switch (type) {
                case 3:
                    iconId = R.drawable.ic_wechatclean_list_file;
                    nameRes = R.string.cleaner_category_file_name;
                    descRes = R.string.cleaner_category_file_desc;
                    break;

                case 4:
                    iconId = R.drawable.ic_wechatclean_list_img;
                    nameRes = R.string.cleaner_category_image_name;
                    descRes = R.string.cleaner_category_image_desc;
                    break;

                case 5:
                    iconId = R.drawable.ic_wechatclean_list_video;
                    nameRes = R.string.cleaner_category_video_name;
                    descRes = R.string.cleaner_category_video_desc;
                    break;

                case 6:
                    iconId = R.drawable.ic_wechatclean_list_yuyin;
                    nameRes = R.string.cleaner_category_voice_name;
                    descRes = R.string.cleaner_category_voice_desc;
                    break;

                case 7:
                    iconId = R.drawable.ic_wechatclean_list_doge;
                    nameRes = R.string.cleaner_category_emoji_name;
                    descRes = R.string.cleaner_category_emoji_desc;
                    break;

                default:
            }

            iconIv.setImageResource(iconId);
            nameTv.setText(nameRes > 0 ? activity.getText(nameRes) : "");
            descTv.setText(descRes > 0 ? activity.getText(descRes) : "");

            long size = viewModel.getTypeSize(type);
            sizeTv.setText(FileUtils.formatFileSize(size));
        }

        /**
         * Posting the type to progress tells observers of the view model which category was
         * tapped.
         */
        private void selectCategory() {
            viewModel.progress.postValue(position);

            trackCategoryClick(position);
        }
    }
}
