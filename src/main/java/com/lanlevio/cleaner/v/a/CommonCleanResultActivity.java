/*
 * Shows the result screen after a clean. start packs the cleaned byte count, an ad-scene string
 * and a source type into the intent, and initData reads them back to build a result fragment
 * placed in fl_result. Every close, including the header's left icon, goes through the overridden
 * finish, which opens NFActivity before this screen ends. When the activity is recreated from
 * saved state, the fragment is built but not added.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileUtils;

public class CommonCleanResultActivity extends BaseActivity {

    private static final String EXTRA_CLEAN_SIZE = "intent_key_clean_size";
    private static final String EXTRA_NATIVE_AD_DESC = "intent_key_native_ad_desc";
    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;

    /**
     * fromType is stored under a literal key that initData reads back with default 0; desc is
     * handed to AdScene.createAdScene as read.
     */
    public static void start(Activity context, long cleanSize, String desc, int fromType) {
        Intent intent = new Intent(context, CommonCleanResultActivity.class);
        intent.putExtra(EXTRA_CLEAN_SIZE, cleanSize);
        intent.putExtra("args_result_from", fromType);
        intent.putExtra(EXTRA_NATIVE_AD_DESC, desc);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // NFActivity is started before super.finish, so it follows this screen on every exit path
        // that calls finish.
        NFActivity.start(this);
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_clean_result;
    }

    @Override
    protected View getStatusBarTarget() {
        return mCommonHeaderView;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        long cleanedSize = getIntent().getLongExtra(EXTRA_CLEAN_SIZE, 0);
        String adStr = getIntent().getStringExtra(EXTRA_NATIVE_AD_DESC);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                CommonCleanResultActivity.this.finish();
            }
        });
        String subTitle = getString(R.string.clean_result_completed_subtitle);

        // A cleanedSize above zero picks the HTML title with the formatted size; zero, including
        // the default from a missing extra, picks the plain completed title.
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(cleanedSize > 0 ?
                Html.fromHtml(getString(R.string.main_clean_result_title,
                        FileUtils.formatFileSize(cleanedSize))) : getString(R.string.clean_result_completed_title), subTitle,
                AdScene.createAdScene(adStr), getIntent().getIntExtra("args_result_from", 0));
        // After a restore, the fragment manager already holds the earlier fragment, so adding the
        // new instance would stack a duplicate; the new instance is dropped.
        if (savedInstanceState != null) {
            return;
        }
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
    }

}
