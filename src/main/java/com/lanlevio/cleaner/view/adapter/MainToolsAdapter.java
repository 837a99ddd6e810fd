/*
 * Builds and shows the home-screen tool entries, each a MainEntryBean holding an icon, title,
 * description and action button. buildItems creates the entries once during construction. The
 * public update methods later find an entry by its title resource, change its fields and redraw
 * the whole list. convert copies those fields onto the row views on each bind. The notification
 * entry's label, visibility and icon come from a stored unlock flag, the listener permission and
 * the service's notification count.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.public_.entry.MainEntryBean;
import com.lanlevio.cleaner.function.widget.WidgetHelper;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.PreferenceStore;

import java.util.ArrayList;

public class MainToolsAdapter extends BaseRecyclerAdapter<MainEntryBean> {

    public MainToolsAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId, buildItems(context));
    }

    /**
     * Where pinning is unsupported the widget entry was never added, so this call does nothing.
     * Passing true disables the button.
     */
    public void setWidgetEnabled(boolean widgetAdded) {
        MainEntryBean item = null;
        for (MainEntryBean d : data) {
            if (d.titleRes == R.string.main_widget_title) {
                item = d;
                break;
            }
        }
        if (item != null) {
            item.actionBtnEnabled = !widgetAdded;
            notifyDataSetChanged();
        }
    }

    /**
     * 初始化工具的字样资源
     */
    private static ArrayList<MainEntryBean> buildItems(Context context) {
        // Every entry is built first, then added in a fixed order: widget (only with pin support),
        // notification, CCTV, QQ clean, network, app.
        ArrayList<MainEntryBean> list = new ArrayList<>();
        final MainEntryBean widgetItem = new MainEntryBean();
        widgetItem.iconRes = R.drawable.ic_home_tool_deskclean;
        widgetItem.titleRes = R.string.main_widget_title;
        widgetItem.descText = context.getString(R.string.main_widget_desc);
        widgetItem.actionText = context.getString(R.string.main_widget_action);
        // The button starts enabled only while no widget is added. An unsupported device overrides
        // it with disabled and a fixed label.
        widgetItem.actionBtnEnabled = !WidgetHelper.getInstance().isWidgetAdded();
        if (!WidgetHelper.getInstance().isPinSupported(context)) {
            widgetItem.actionBtnEnabled = false;
            widgetItem.actionText = "不支持";
        }

        final MainEntryBean clearItem = new MainEntryBean();
        clearItem.iconRes = R.drawable.ic_home_tool_qqclean;
        clearItem.titleRes = R.string.main_qq_cleaner_title;
        clearItem.descText = context.getString(R.string.main_qq_cleaner_desc);
        clearItem.actionText = context.getString(R.string.main_qq_action);
        clearItem.colorRes = R.drawable.color_main_tools_action;
        clearItem.iconBadgeRes = R.drawable.bg_main_tools_action;
        final MainEntryBean networkItem = new MainEntryBean();
        networkItem.iconRes = R.drawable.ic_home_tool_netspeed;
        networkItem.titleRes = R.string.main_network_title;
        // The number 50 is formatted into the string and the result is parsed as HTML, so the
        // resource can carry markup.
        networkItem.descText = Html.fromHtml(context.getString(R.string.main_network_desc, 50));
        networkItem.actionText = context.getString(R.string.main_network_action);
        networkItem.colorRes = R.drawable.color_main_tools_action;
        networkItem.iconBadgeRes = R.drawable.bg_main_tools_action;

        final MainEntryBean rubChargeItem = new MainEntryBean();
        rubChargeItem.iconRes = R.drawable.ic_home_tool_apps;
        rubChargeItem.titleRes = R.string.main_app_title;
        // Starts with 88 as the count; updateAppCount later rebuilds this text with the count
        // passed to it.
        rubChargeItem.descText = Html.fromHtml(context.getString(R.string.main_app_desc, 88));
        rubChargeItem.actionText = context.getString(R.string.main_app_action);
        rubChargeItem.colorRes = R.drawable.color_main_tools_action;
        rubChargeItem.iconBadgeRes = R.drawable.bg_main_tools_action;

        final MainEntryBean notificationItem = new MainEntryBean();
        bindNotificationItem(notificationItem);

        final MainEntryBean cctvItem = new MainEntryBean();
        cctvItem.iconRes = R.drawable.ic_home_tool_cctv;
        cctvItem.titleRes = R.string.main_cctv_title;
        // The action label is a fixed literal here, which setCctvChecked replaces later.
        cctvItem.descText = Html.fromHtml(BaseApplication.getInstance()
                .getString(R.string.main_cctv_desc));
        cctvItem.actionText = "立即检测";
        cctvItem.colorRes = R.drawable.color_main_tools_action_red;
        cctvItem.iconBadgeRes = R.drawable.bg_main_tools_action_red;

        // The list therefore holds 6 entries with pin support and 5 without.
        if (WidgetHelper.getInstance().isPinSupported(context)) {
            list.add(widgetItem);
        }
        list.add(notificationItem);
        list.add(cctvItem);
        list.add(clearItem);
        list.add(networkItem);
        list.add(rubChargeItem);
        // The last entry, always the app entry, hides its divider.
        list.get(list.size() - 1).showDivider = false;

        return list;
    }

    /**
     * 更新QQ/微信清理界面
     */
    public void updateQqCleanerSize(long cleanCacheSize) {
        // Each update method searches linearly by title resource and stops at the first match. No
        // match means no change and no redraw.
        MainEntryBean item = null;
        for (MainEntryBean d : data) {
            if (d.titleRes == R.string.main_qq_cleaner_title) {
                item = d;
                break;
            }
        }
        if (item != null) {
            // A size of 0 restores the plain description. Any other size, for example 1048576
            // bytes, is formatted by FileUtils.formatFileSize into the HTML variant.
            if (cleanCacheSize == 0L) {
                item.descText = context.getString(R.string.main_qq_cleaner_desc);
            } else {
                item.descText = Html.fromHtml(context.getString(R.string.main_qq_cleaner_desc_file,
                        FileUtils.formatFileSize(cleanCacheSize)));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 更新应用项的数量描述
     */
    public void updateAppCount(int count) {
        MainEntryBean item = null;
        for (MainEntryBean d : data) {
            if (d.titleRes == R.string.main_app_title) {
                item = d;
                break;
            }
        }
        if (item != null) {
            item.descText = Html.fromHtml(context.getString(R.string.main_app_desc, count));
            notifyDataSetChanged();
        }
    }

    /**
     * Recomputes every notification field from the current preference, permission and count, then
     * redraws.
     */
    public void refreshNotificationItem() {
        MainEntryBean item = null;
        for (MainEntryBean d : data) {
            if (d.titleRes == R.string.main_notification_title) {
                item = d;
                break;
            }
        }
        if (item != null) {
            bindNotificationItem(item);
            notifyDataSetChanged();
        }
    }

    /**
     * The label always becomes the checked text, whatever buttonEnabled is.
     */
    public void setCctvChecked(boolean buttonEnabled) {
        MainEntryBean item = null;
        for (MainEntryBean d : data) {
            if (d.titleRes == R.string.main_cctv_title) {
                item = d;
                break;
            }
        }
        if (item != null) {
            item.actionBtnEnabled = buttonEnabled;
            item.actionText = "已检测";
            notifyDataSetChanged();
        }
    }

    /**
     * Static and using the application instance, because buildItems runs inside the constructor's
     * super call before this adapter has its context.
     */
    private static void bindNotificationItem(MainEntryBean item) {
        boolean unlockClear = PreferenceStore.obtain("cleaner_cache")
                .getBooleanOrDefault("sp_key_unlock_notification_clear", false);
        boolean isOpen = OptNotificationService.isNotificationListenerEnabled(BaseApplication.getInstance());
        int count = OptNotificationService.notificationCount;
        // Worked cases: if not unlocked the label is "立即清理". If unlocked but permission is off, it
        // is "开启权限". If both hold, it is "可清理".
        item.actionText = !unlockClear ? "立即清理" : !isOpen ? "开启权限" : "可清理";
        // The button hides only when the feature is unlocked, permission is granted and the count
        // is 0 or less. For example, unlocked, granted and count 3 still shows it.
        item.showActionBtn = !isOpen || count > 0 || !unlockClear;
        if (count > 0) {
            item.descText = Html.fromHtml(BaseApplication.getInstance().getString(
                    R.string.main_notification_desc_2, count));
        } else {
            item.descText = BaseApplication.getInstance().getString(
                    R.string.main_notification_desc);
        }
        item.titleRes = R.string.main_notification_title;
        // The alternate icon appears in exactly the case where the button is hidden.
        item.iconRes = unlockClear && count <= 0 && isOpen ? R.drawable.ic_home_tool_notify1
                : R.drawable.ic_home_tool_notify0;
        item.colorRes = R.drawable.color_main_tools_action_red;
        item.iconBadgeRes = R.drawable.bg_main_tools_action_red;
    }

    public void onItemChanged(int pos) {

    }

    @Override
    public void convert(BaseViewHolder holder, MainEntryBean item) {
        holder.setImageRes(R.id.iv_icon, item.iconRes);
        holder.setTextRes(R.id.tv_title, item.titleRes);
        holder.setText(R.id.tv_desc, item.descText);
        holder.getView(R.id.v_divider).setVisibility(item.showDivider ? View.VISIBLE : View.INVISIBLE);

        TextView tv = holder.getView(R.id.tv_action);
        tv.setText(item.actionText);
        tv.setEnabled(item.actionBtnEnabled);
        // INVISIBLE rather than GONE, so the row keeps the button's space and its layout does not
        // shift.
        tv.setVisibility(!item.showActionBtn ? View.INVISIBLE : View.VISIBLE);
        // A resource id of 0 means unset, and the view's current background is then left
        // unchanged.
        if (item.iconBadgeRes != 0) {
            tv.setBackgroundResource(item.iconBadgeRes);
        }
        if (item.colorRes != 0) {
            // Loaded as a ColorStateList, so the text color can follow the enabled state set
            // above.
            tv.setTextColor(context.getResources().getColorStateList(item.colorRes));
        }
    }
}
