/*
 * Binds MainCleanerFragment's views by id from the given root view and routes taps on the two
 * buttons to onOneKeyClick and onRubbishDetailClick. The constructor fills the fragment's fields
 * and keeps the two clickable views. unbind nulls those fields and detaches the listeners, and it
 * may be called only once.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;

public class MainCleanerFragment_ViewBinding implements Unbinder {
  private MainCleanerFragment target;

  /**
   * Kept so unbind can remove the listener after the fragment's field has been nulled.
   */
  private View oneKeyView;

  private View rubbishDetailView;

  @UiThread
  public MainCleanerFragment_ViewBinding(final MainCleanerFragment target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or has the wrong type. The quoted text names the
    // field in that error.
    target.mTvRubbishSize = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_size, "field 'mTvRubbishSize'", TextView.class);
    target.mFingerGuideVs = Utils.findRequiredViewAsType(source, R.id.vs_finger_guide, "field 'mFingerGuideVs'", ViewStub.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_one_key_clean, "field 'mTvOneKeyClean' and method 'onOneKeyClick'");
    target.mTvOneKeyClean = Utils.castView(view, R.id.tv_one_key_clean, "field 'mTvOneKeyClean'", TextView.class);
    oneKeyView = view;
    // DebouncingOnClickListener drops clicks that follow too soon after an earlier one.
    // onOneKeyClick adds its own fast-click check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneKeyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail' and method 'onRubbishDetailClick'");
    target.mTvRubbishDetail = Utils.castView(view, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail'", TextView.class);
    rubbishDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRubbishDetailClick();
      }
    });
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCleanerFragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRubbishSize = null;
    target.mFingerGuideVs = null;
    target.mTvOneKeyClean = null;
    target.mTvRubbishDetail = null;
    target.mLottieAnimationView = null;

    // Removing the listeners stops taps from reaching the fragment after its views are released.
    oneKeyView.setOnClickListener(null);
    oneKeyView = null;
    rubbishDetailView.setOnClickListener(null);
    rubbishDetailView = null;
  }
}
