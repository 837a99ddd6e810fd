/*
 * Fragment base that inflates getLayoutId through DataBindingUtil and keeps the binding in
 * mBinding. In onViewCreated it makes the fragment the binding's lifecycle owner before initView
 * runs, and in onDestroyView it unbinds the binding.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * DataBinding基类
 */
public abstract class BaseBindingFragment<DB extends ViewDataBinding> extends BaseFragment {

  protected DB mBinding;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
    return mBinding.getRoot();
  }

  @Override
  public void onDestroyView() {
    if (mBinding != null) {
      mBinding.unbind();
    }
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Needs mBinding from onCreateView; once an owner is set, LiveData used in the layout's
    // expressions updates the views.
    mBinding.setLifecycleOwner(this);
    initView(view);
  }
}
