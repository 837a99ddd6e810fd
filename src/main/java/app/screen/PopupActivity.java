package app.screen;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.ui.guide.SGM;
import com.lanlevio.cleaner.ui.guide.popup.GuideConfig;
import com.lanlevio.cleaner.ui.guide.popup.GuideFactory;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.PreferenceStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.Callback2;

import java.util.Random;

import new_.double_.if_.double_.ConfigHolder;

public class PopupActivity extends BaseActivity implements Callback2 {
    View rootView;
    LottieAnimationView animationView;
    ImageView closeButton;
    View closeView;
    CheckBox noTipsCheckBox;
    TextView titleText;
    TextView subtitleText;
    TextView action1Text;
    TextView action2Text;
    @SplashSource.SplashSourceType
    private int popupType;
    private GuideConfig popupConfig;
    private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (noTipsCheckBox.isChecked()) {
                markNoPrompt();
            }
            PopupActivity.this.finish();
            overridePendingTransition(R.anim.anim_main_in, R.anim.anim_alpha_out);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    private void initViews() {
        rootView = findViewById(com.kwad.sdk.R.id.root);
        closeButton = findViewById(R.id.iv_close);
        closeView = findViewById(R.id.v_close);
        animationView = findViewById(R.id.lottie_animation);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        action1Text = findViewById(R.id.tv_action1);
        action2Text = findViewById(R.id.tv_action2);
        noTipsCheckBox = findViewById(R.id.rb_no_tips);
    }

    private void bindContent() {
        boolean enableNoTips = ConfigHolder.isNoTipsEnabled();
        if (ConfigHolder.isCloseButtonMode()) {
            closeButton.setOnClickListener(onCloseClickListener);
        } else {
            closeView.setOnClickListener(onCloseClickListener);
        }
        noTipsCheckBox.setVisibility(enableNoTips ? View.VISIBLE : View.GONE);
        SGM.saveGuideShow();
        SGM.onShowPopup(popupType);
        if (titleText != null) {
            titleText.setText(Html.fromHtml(randomizeText(popupConfig.getTitle())));
        }
        if (subtitleText != null) {
            subtitleText.setText(Html.fromHtml(randomizeText(popupConfig.getCleanHint())));
        }
        if (action1Text != null) {
            action1Text.setText(Html.fromHtml(randomizeText(popupConfig.getQuickCleanText())));
            action1Text.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    onPopupClicked(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (action2Text != null) {
            action2Text.setText(Html.fromHtml(randomizeText(popupConfig.getDeepCleanText())));
            action2Text.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    onPopupClicked(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (animationView != null) {
            if (popupConfig.getLottiePath() != null) {
                animationView.setAnimation(popupConfig.getLottiePath() + "/data.json");
                animationView.setImageAssetsFolder(popupConfig.getLottiePath() + "/images");
                animationView.setRepeatCount(LottieDrawable.INFINITE);
                animationView.playAnimation();
            } else if (popupConfig.getIconRes() != 0) {
                animationView.setImageResource(popupConfig.getIconRes());
            }
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                onPopupClicked(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    // replaces a "[min-max]" range in the text with a random number from that range
    private String randomizeText(String template) {
        try {
            if (template.contains("-") && template.contains("[") && template.contains("]")) {
                String range = template.substring(template.indexOf("["), template.indexOf("]") + 1);
                String keep = template.replace(range, "%s");
                range = range.replace("[", "").replace("]", "");
                String[] split = range.split("-");
                int min = Integer.valueOf(split[0]);
                int max = Integer.valueOf(split[1]);
                int random = new Random().nextInt(max - min + 1) + min;
                template = keep.replace("%s", String.valueOf(random));
            }
        } catch (Exception e) {
            //ignore
        }
        return template;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        popupType = SplashSource.getSplashSource(getIntent());
        popupConfig = GuideFactory.create(popupType);
        if (popupConfig == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        initViews();
        bindContent();
    }

    public void markNoPrompt() {
        PreferenceStore.obtain("cleaner_cache").putLong("SP_KEY_EXTERNAL_NEVER_NOTIFY" + popupType, System.currentTimeMillis());
        String clickEvent;
        switch (popupType) {
            case 6:
                clickEvent = "click_no_prompt_from_home_popup";
                break;
            case 7:
                clickEvent = "click_no_prompt_from_unlock_popup";
                break;
            case 8:
                clickEvent = "click_no_prompt_from_switch_network_popup";
                break;
            case 9:
                clickEvent = "click_no_prompt_from_charge_popup";
                break;
            case 10:
                clickEvent = "click_no_prompt_from_unplug_popup";
                break;
            default:
                clickEvent = "";
                break;
        }
        if (!TextUtils.isEmpty(clickEvent)) {
            EventBuilder.create(clickEvent).send();
        }
    }

    @Override
    protected int getLayoutId() {
        return popupConfig == null ? 0 : popupConfig.getLayoutRes();
    }

    @Override
    public void onBackPressed() {

    }

    private void onPopupClicked(boolean isRootView) {
        switch (popupType) {
            case 6:
            case 7:
                AccelerateActivity.launchAuto(this, popupType);
                break;
            case 8:
                NetOptimizeActivity.startFromActivity(this, popupType);
                break;
            case 9:
            case 10:
                CoolingActivity.startFromActivity(this, popupType);
                break;
        }
        SGM.onClickPopup(popupType, isRootView);
        finish();
        overridePendingTransition(R.anim.anim_main_in, R.anim.anim_alpha_out);
    }
}
