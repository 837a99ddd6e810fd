/*
 * Fragment base that calls lazyLoad once per view: on the first onResume after a view is created,
 * and again only after onDestroyView resets the flag. Subclasses provide getLayoutId, and the
 * subclasses that inflate views call initView. addDisposable passes disposables to a BaseActivity
 * host so they end with that activity. Lifecycle and visibility changes are reported to the
 * Sensors Data auto-track helper.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {
  public final String mTag = getClass().getSimpleName();
  /**
   * False until the first onResume of the current view; onDestroyView sets it back to false.
   */
  private boolean mHasLoaded;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mHasLoaded = false;
  }


  @Override
  @SensorsDataInstrumented
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
  }


  @Override
  @SensorsDataInstrumented
  public void onResume() {
    super.onResume();
    // Example: resume, pause, resume calls lazyLoad once; if the view is destroyed and recreated,
    // as on a back-stack return, the next resume calls it again.
    if (!mHasLoaded) {
      lazyLoad();
      mHasLoaded = true;
    }
    SensorsDataAutoTrackHelper.trackFragmentResume(this);
  }



  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

  /**
   * 初始化视图
   *
   * @param parent 父View
   */
  protected void initView(View parent) {
  }

  /**
   * 获取布局文件ID
   *
   * @return 布局文件ID
   */
  protected abstract int getLayoutId();

  /**
   * 懒加载机制：调用 lazyLoad 数据加载工作
   */
  public void lazyLoad() {
  }

  protected <T extends View> T findView(@IdRes int id) {
    // Unchecked cast to the caller's type; getView is null before onCreateView returns and after
    // onDestroyView.
    return (T) getView().findViewById(id);
  }

  /**
   * 添加生命周期感知，在mDisposables中缓存Disposable对象
   *
   * @param disposable Disposable
   */
  public void addDisposable(Disposable disposable) {
    // With no host, or a host that is not a BaseActivity, the disposable is not kept anywhere.
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity()).addDisposable(disposable);
    }
  }
}
