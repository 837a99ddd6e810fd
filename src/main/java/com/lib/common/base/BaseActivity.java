/*
 * Base activity whose onCreate runs a fixed sequence: initParams, then the layout from getLayoutId
 * with ButterKnife binding, then initData, then status bar styling through StatusBarUtil.
 * Subclasses supply the layout and override the hooks they need. Rx disposables handed to
 * addDisposable, including those forwarded by the fragment bases, are gathered in one lazily
 * created CompositeDisposable and disposed in onDestroy.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;

import io.reactivex.disposables.Disposable;

/**
 * BaseActivity
 */
public abstract class BaseActivity extends AppCompatActivity {

  protected final String mTag = getClass().getSimpleName();
  protected io.reactivex.disposables.CompositeDisposable mDisposables;

  /**
   * 获取布局文件ID
   *
   * @return 布局文件ID
   */
  protected abstract int getLayoutId();

  /**
   * 获取状态栏设置使用的目标View
   *
   * @return 目标View
   */
  protected View getStatusBarTarget() {
    return null;
  }

  /**
   * 初始化全局参数，按需求进行重写
   *
   * @param savedInstanceState Bundle
   */
  protected void initParams(@Nullable Bundle savedInstanceState) {
  }

  /**
   * 初始化数据，在设置布局之后调用
   *
   * @param savedInstanceState Bundle
   */
  protected void initData(@Nullable Bundle savedInstanceState) {
  }

  /**
   * @return 决定是否初始化沉浸式状态栏
   */
  protected boolean isStatusBarEnabled() {
    return true;
  }


  /**
   * Runs last in onCreate, after setContentView, so a getStatusBarTarget override can return a
   * view from the inflated layout.
   */
  private void applyStatusBar() {
    // 设置沉浸式状态栏
    if (!isStatusBarEnabled()) {
      return;
    }

    StatusBarUtil.synchronized__10(this, 0, getStatusBarTarget());
  }

  protected void removeDisposable(Disposable disposable) {
    if (mDisposables != null) {
      mDisposables.remove(disposable);
    }

  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initParams(savedInstanceState);
    final int layoutId = getLayoutId();
    // A layout id of 0 skips both setContentView and ButterKnife binding, leaving the content
    // entirely to the subclass.
    if (layoutId != 0) {
      setContentView(layoutId);
      ButterKnife.bind(this);
    }
    initData(savedInstanceState);
    applyStatusBar();

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when nothing was ever added; once disposed, the composite also disposes anything added
    // to it later.
    if (mDisposables != null) {
      mDisposables.dispose();
    }
  }


  @Override
  protected void onPause() {
    super.onPause();
  }



  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * 添加生命周期感知，在mDisposables中缓存Disposable对象
   *
   * @param disposable Disposable
   */
  public void addDisposable(Disposable disposable) {
    // Created on first use, so activities that never register a disposable allocate nothing.
    if (mDisposables == null) {
      mDisposables = new io.reactivex.disposables.CompositeDisposable();
    }
    mDisposables.add(disposable);
  }

}
