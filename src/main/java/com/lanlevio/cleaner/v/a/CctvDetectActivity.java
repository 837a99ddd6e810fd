/*
 * Runs a camera-detection screen that either plays CctvDetectFragment or goes straight to a shared
 * clean-result fragment, chosen by a boolean intent extra. The two fragments live in separate
 * containers, and showResult hides the detection container before adding the result. Leaving
 * through finish always starts NFActivity first.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.dataflow.AdSceneConfig;
import com.lanlevio.cleaner.function.dataflow.LabelHolder;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.cctv.CctvDetectFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.Logger;
import com.lib.common.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class CctvDetectActivity extends BaseActivity {
    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.fragment_detect)
    FrameLayout mFlDetect;
    @BindView(R.id.fragment_result)
    FrameLayout mFlResult;
    private boolean needDetect;
    private static final String NEED_DETECT_KEY = "intent_key_need_detect";

    @Override
    protected int getLayoutId() {
        // A missing extra counts as true, so detection runs unless the caller passes false.
        needDetect = getIntent().getBooleanExtra(NEED_DETECT_KEY, true);
        return R.layout.activity_camera_detect;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ScreenUtils.setStatusBarPadding(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
        if (needDetect) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out).add(R.id.fragment_detect, new CctvDetectFragment()).commitAllowingStateLoss();
        } else {
            showResult();
        }
        // Posted on every entry, whether detection runs or the result is shown directly.
        EventBus.getDefault().post(new AdSceneConfig(AdScene.NATIVE_RESULT_BACK));
    }

    @Override
    public void finish() {
        // Any path that calls finish, including the header's back icon, launches NFActivity before
        // this activity closes.
        NFActivity.start(this);
        super.finish();
    }

    public void showResult() {
        EventBuilder.create("show_camera_scan_result").send();
        // INVISIBLE rather than GONE keeps the detection container's space in the layout while the
        // result fragment is added to its own container.
        mFlDetect.setVisibility(View.INVISIBLE);
        Fragment fragment = CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.cctv_result_title)), getString(R.string.cctv_result_desc), AdScene.NATIVE_INTERNAL, 2);
        // commitAllowingStateLoss lets the result appear even after state has been saved, at the
        // cost of this transaction not being restored.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                .add(R.id.fragment_result, fragment)
                .commitAllowingStateLoss();
        EventBus.getDefault().post(new LabelHolder("key_entry_main_other"));
        Logger.log("FuncGuideDialog", "功能完成", "key_entry_main_other");
    }


    public static void start(Activity activity, boolean needDetect) {
        Intent intent = new Intent(activity, CctvDetectActivity.class);
        intent.putExtra(NEED_DETECT_KEY, needDetect);
        activity.startActivity(intent);
        // The fade applies to the transition into this activity, so it is set right after
        // startActivity.
        activity.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }
}
