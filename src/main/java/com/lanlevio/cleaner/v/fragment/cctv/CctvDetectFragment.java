/*
 * Plays a Lottie animation in a blurred base fragment and, when that animation ends, asks the
 * hosting CctvDetectActivity to show its result.
 */
package com.lanlevio.cleaner.v.fragment.cctv;

import android.animation.Animator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.CctvDetectActivity;
import com.lib.common.base.BaseBlurFragment;

public class CctvDetectFragment extends BaseBlurFragment {

  @BindView(R.id.lottie_animation)
  LottieAnimationView mLottieAnimationView;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_cctv_detect;
  }

  @Override
  protected void initView(View rootView) {
    super.initView(rootView);
    mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {

      }

      // The end callback casts the host to CctvDetectActivity, so this fragment must be hosted by
      // that activity for the result to be shown.
      @Override
      public void onAnimationEnd(Animator animation) {
        ((CctvDetectActivity) requireActivity()).showResult();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }
}
