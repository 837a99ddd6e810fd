/*
 * Drives the notification cleaning screen. It shows whether the notification listener permission
 * is granted, sends the user to system settings when it is not, and plays a cleaning animation
 * that ends by asking the host activity to show the result page. Between onCreate and onDestroy it
 * listens on the event bus for count updates. The awaitingPermissionReturn flag lets onResume
 * notice a return from settings once the permission has been granted.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.FGA;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.AppUtils;
import com.to.base.ui.widget.SafeLottieAnimationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationCleanFragment extends BaseBlurFragment {

    @BindView(R.id.cl_permission)
    ConstraintLayout mClPermission;
    @BindView(R.id.tv_action)
    TextView mTvAction;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lottie_animation)
    SafeLottieAnimationView mLottieAnimationView;

    /**
     * Set when settings are opened; onResume clears it only after it finds the service running.
     */
    private boolean awaitingPermissionReturn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_clean;
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        // The same button either cleans or requests permission, chosen by the live permission
        // state rather than by the text set in initView.
        if (OptNotificationService.isNotificationListenerEnabled(requireContext())) {
            playCleanAnimation();
        } else {
            requestPermission();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCount(TaggedValue<Integer> taggedValue) {
        // Only values tagged 263 are treated as a notification count; other tagged values on the
        // bus are ignored.
        if (taggedValue.getTag() == 263) {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title,
                    taggedValue.getValue())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag stays set while the service is not running, so a later resume checks again.
        if (awaitingPermissionReturn
                && AppUtils.isServiceRunning(requireContext(), OptNotificationService.class.getName())) {
            awaitingPermissionReturn = false;
            // Only a granted permission logs success and starts the service together with the
            // animation.
            if (OptNotificationService.isNotificationListenerEnabled(requireContext())) {
                EventBuilder.create("click_permission_visit_app_succeed").send();
                enableService(true);
            }
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        boolean permissionOpened = OptNotificationService.isNotificationListenerEnabled(requireContext());
        mClPermission.setActivated(permissionOpened);
        mTvAction.setText(permissionOpened ? "立即清理" : "立即开启");
        mTvState.setText(permissionOpened ? "已开启" : "未开启");
        // With permission granted and nothing counted, the cleaning animation starts at once;
        // otherwise the title shows the count, or the permission prompt when permission is not
        // granted.
        if (permissionOpened && OptNotificationService.notificationCount == 0) {
            playCleanAnimation();
        } else if (permissionOpened) {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title,
                    OptNotificationService.notificationCount)));
        } else {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title_permission)));
        }
    }

    private void requestPermission() {
        OptNotificationService.openNotificationSettings(requireActivity());
        FGA.start(requireActivity());
        EventBuilder.create("show_notice_clean_Permission").send();
        // Set after settings are opened; it is what allows onResume to react when the user comes
        // back.
        awaitingPermissionReturn = true;
    }

    private void enableService(boolean needAnimation) {
        Intent intent = new Intent(requireContext(), OptNotificationService.class);
        requireActivity().startService(intent);
        if (needAnimation) {
            playCleanAnimation();
        }
    }

    private void playCleanAnimation() {
        // Posted as a sticky event tagged 264 before playback, so subscribers that register later
        // still receive it.
        EventBusUtil.postSticky(new TaggedValue<>(264));
        // Earlier listeners are cleared first so that repeated calls do not stack listeners and
        // open the result page more than once.
        mLottieAnimationView.removeAllAnimatorListeners();
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // The end callback casts the host, so this fragment works only inside
            // NotificationManageActivity; any other host throws a ClassCastException.
            @Override
            public void onAnimationEnd(Animator animation) {
                ((NotificationManageActivity) requireActivity()).showCleanResultPage();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mLottieAnimationView.setVisibility(View.VISIBLE);
        mLottieAnimationView.playAnimation();
    }

}
