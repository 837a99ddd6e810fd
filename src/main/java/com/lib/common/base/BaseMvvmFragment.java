/*
 * Binding fragment base that creates its ViewModel in initView. It reads the second type argument
 * from the subclass's generic superclass and asks ViewModelProviders for that class, scoped to
 * this fragment.
 */
package com.lib.common.base;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseMvvmFragment<DB extends ViewDataBinding, VM extends BaseViewModel> extends BaseBindingFragment<DB> {

  protected VM viewModel;


  private Class<VM> getViewModelClass() {
    Type type = getClass().getGenericSuperclass();
    if (type instanceof ParameterizedType) {
      // Index 1 is the VM argument; for class HomeFragment extends
      // BaseMvvmFragment<FragmentHomeBinding, HomeViewModel> this yields HomeViewModel, while an
      // unparameterized or type-variable superclass yields null.
      Type actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments()[1];
      if (actualTypeArguments instanceof Class) {
        return (Class<VM>) actualTypeArguments;
      }
    }
    return null;
  }


  @Override
  protected void initView(View parent) {
    super.initView(parent);
    viewModel = ViewModelProviders.of(this).get(getViewModelClass());
  }

}
