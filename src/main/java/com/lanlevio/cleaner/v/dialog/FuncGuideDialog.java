/*
 * Shows a full-width guide dialog that promotes one cleaner feature, chosen by an entry key stored
 * in the arguments. show asks FuncGuideHelper whether a guide may appear and which key comes next,
 * then adds the fragment. initViews reads the key, and bindContent fills the title, description,
 * banner and button text. The first onResume records the showing. The action button or a tap on
 * the root reports a click and posts a sticky TaggedValue carrying the key, while the close view
 * only tells the helper the guide was closed.
 */
package com.lanlevio.cleaner.v.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.Logger;

public class FuncGuideDialog extends BaseDialogFragment {
    private static final String ARGS_ENTRY_TYPE = "args_entry_type";

    @BindView(R.id.iv_banner)
    ImageView mIvBanner;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_action)
    TextView mTvAction;

    /**
     * Read from the arguments in initViews. Every handler and the onResume bookkeeping pass this
     * key to FuncGuideHelper.
     */
    private String entryType;
    /**
     * Guards onResume, which runs again each time the dialog returns to the foreground, so
     * recordShown and showGuide run once per instance.
     */
    boolean shown = false;

    /**
     * 根据入口名称初始化对应内容
     */
    private void bindContent() {
        // A key that matches no case leaves the views with whatever the layout defines.
        switch (entryType) {
            case "key_entry_main_clean":
                mTvTitle.setText("垃圾清理");
                mTvDesc.setText("大量垃圾文件会造成手机卡顿，请立即清理！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_clean);
                mTvAction.setText("立即清理");
                break;
            case "key_main_entry_speedup":
                mTvTitle.setText("手机加速");
                mTvDesc.setText("大量应用同时运行会造成手机卡顿，请立即优化");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_speedup);
                mTvAction.setText("立即加速");
                break;
            case "key_main_entry_we_chat":
                mTvTitle.setText("微信专清");
                mTvDesc.setText("微信垃圾文件定时清理，聊天更顺畅！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_wechat);
                mTvAction.setText("立即清理");
                break;
            case "key_main_entry_short_video":
                mTvTitle.setText("短视屏专清");
                mTvDesc.setText("视频垃圾文件定时清理，刷视频更轻松！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_videos);
                mTvAction.setText("立即清理");
                break;
            case "key_main_entry_cooling":
                mTvTitle.setText("手机降温");
                mTvDesc.setText("手机温度过高会导致耗电变快，请立即优化！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_cooldown);
                mTvAction.setText("立即优化");
                break;
        }
    }

    @OnClick(R.id.root)
    public void onMisClick() {
        // true marks a tap on the root area rather than on the action button; both paths then post
        // the same event and dismiss.
        FuncGuideHelper.reportGuideClick(entryType, true);
        // 发送事件
        EventBusUtil.postSticky(new TaggedValue<String>(269, entryType));
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        FuncGuideHelper.reportGuideClick(entryType, false);
        // 发送事件
        EventBusUtil.postSticky(new TaggedValue<String>(269, entryType));
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.v_close)
    public void onClose() {
        // Closing reports no click and posts no event.
        FuncGuideHelper.closeGuide(entryType);
        dismissAllowingStateLoss();
    }

    public static void show(AppCompatActivity activity, String entryType) {
        if (!FuncGuideHelper.canShowGuide()) {
            return;
        }

        // 获取要展示的弹窗 Key
        String nextKey = FuncGuideHelper.nextGuideKey(entryType);
        // The dialog shows nextKey, not the entryType passed in, so the helper decides which
        // feature is promoted. A null result means no guide is due.
        if (nextKey == null) {
            return;
        }

        Logger.debug("FuncGuideDialog", "展示功能引导弹窗：" + nextKey);
        Bundle args = new Bundle();
        args.putString(ARGS_ENTRY_TYPE, nextKey);
        Fragment fragment = new FuncGuideDialog();
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, at the cost of the transaction possibly being lost on restore.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, "functions_dialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            FuncGuideHelper.recordShown(entryType);
            FuncGuideHelper.showGuide(entryType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Must run before bindContent, which switches on this key.
        entryType = getArguments().getString(ARGS_ENTRY_TYPE);
        bindContent();
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Outside taps never close it; only the bound click handlers dismiss it.
        return false;
    }

    @Override
    protected boolean isKeyListenerEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_functions_guide;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
