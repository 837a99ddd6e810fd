/*
 * Dialog fragment base that shows one dialog at a time per FragmentManager. show queues a dialog
 * while another from the same manager is still added, and onDismiss of any dialog under that
 * manager shows the oldest queued one. The queue and the current dialog are held in static maps
 * keyed by the manager's hashCode and shared by all subclasses. Window size, dim, gravity,
 * animation and outside-touch behaviour come from overridable hooks and are applied in onStart.
 * Views are bound with ButterKnife in onCreateView and unbound in onDestroyView, and lifecycle
 * callbacks also report to the Sensors Data auto-track helper.
 */
package com.lib.common.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BaseDialogFragment extends DialogFragment {
  /**
   * Default dim of the content behind the dialog, on the window's scale from 0 (no dim) to 1
   * (fully dark).
   */
  public static final float DIM_AMOUNT = 0.6f;
  public final String mTag = getClass().getSimpleName();

  private Unbinder mUnbinder;

  /**
   * hashCode of the FragmentManager this dialog was last shown through; it is the key into both
   * static maps.
   */
  private int mManagerKey;

  /**
   * Dialogs waiting per manager key, first in first out: showInternal appends and onDismiss polls
   * the oldest.
   */
  private static HashMap<Integer, LinkedList<BaseDialogFragment>> sQueueMap = new HashMap<>();

  /**
   * The dialog most recently committed per manager key; any dismiss under that key clears the
   * entry.
   */
  private static HashMap<Integer, BaseDialogFragment> sCurrentMap = new HashMap<>();

  private void applyWindowParams() {
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // Replaces the default window background so only the inflated layout is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getWidth();
        params.height = getHeight();
        params.dimAmount = getDimAmount();
        params.gravity = getGravity();
        window.setAttributes(params);
        // A value of 0 or below keeps the default window animation.
        if (getWindowAnimations() > 0) {
          window.setWindowAnimations(getWindowAnimations());
        }
      }
      dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
    }
  }

  @Override
  public void dismiss() {
    // Every dismiss goes through the state-loss-tolerant variant, so dismissing after
    // onSaveInstanceState does not throw.
    dismissAllowingStateLoss();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // 去除Dialog默认的标题
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(getLayoutId(), container, false);
    // ButterKnife and the two hooks run only when inflation produced a view; initViews runs before
    // onViewInitialized.
    if (view != null) {
      mUnbinder = ButterKnife.bind(this, view);
      initViews(view);
      onViewInitialized();
    }
    if (isKeyListenerEnabled()) {
      // 监听返回键
      getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          // Consumes the back key-down so it never reaches the dialog's own key handling; other
          // keys and the key-up pass through.
          return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
        }
      });
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    if (mUnbinder != null) {
      mUnbinder.unbind();
    }
    super.onDestroyView();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Clears the slot and then shows the oldest queued dialog with toQueue false, so that dialog
    // is added directly instead of being queued again.
    sCurrentMap.remove(mManagerKey);
    LinkedList<BaseDialogFragment> queue = sQueueMap.get(mManagerKey);
    if (queue != null && !queue.isEmpty()) {
      BaseDialogFragment nextFragment = queue.poll();
      if (nextFragment != null) {
        nextFragment.showInternal(getFragmentManager(), false);
      }
    }
  }

  @Override
  public void onStart() {
    // super.onStart, which shows the dialog, always runs, as the fragment framework requires.
    // Window params are not applied when the host activity is finishing or destroyed.
    super.onStart();
    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
      applyWindowParams();
    }
  }

  public BaseDialogFragment show(FragmentManager manager) {
    return showInternal(manager, true);
  }

  public BaseDialogFragment showInternal(FragmentManager manager, boolean toQueue) {
    try {
      // The key is taken first; executePendingTransactions then makes any add that is still
      // pending visible to findFragmentByTag.
      mManagerKey = manager.hashCode();
      manager.executePendingTransactions();
      Fragment fragment = manager.findFragmentByTag(mTag);
      // The tag is the simple class name, so when an instance of the same class is already added,
      // that instance is returned and this one is not shown.
      if (fragment != null && fragment.isAdded()) {
        return (BaseDialogFragment) fragment;
      }
      boolean show = true;
      // Example: with dialog A current and added, show(B) queues B and returns B without a
      // transaction; when A is dismissed, onDismiss polls B and shows it.
      if (toQueue) {
        // 添加到队列
        BaseDialogFragment current = sCurrentMap.get(mManagerKey);
        if (current != null && current.isAdded()) {
          show = false;
          LinkedList<BaseDialogFragment> queue = sQueueMap.get(mManagerKey);
          if (queue == null) {
            queue = new LinkedList<>();
            sQueueMap.put(mManagerKey, queue);
          }
          queue.add(this);
        }
      }
      if (show) {
        FragmentTransaction fragmentTransition = manager.beginTransaction();
        fragmentTransition.add(this, mTag);
        fragmentTransition.commitAllowingStateLoss();
        sCurrentMap.put(mManagerKey, this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * 获取布局文件
   *
   * @return 布局文件ID
   */
  protected abstract int getLayoutId();

  /**
   * 初始化控件
   *
   * @param view 父容器
   */
  protected void initViews(View view) {
  }

  /**
   * 初始化完成
   */
  protected void onViewInitialized() {
  }

  /**
   * 是否可以在触摸外部时关闭对话框
   *
   * @return 标志
   */
  protected boolean isCancelableOnTouchOutside() {
    return true;
  }

  /**
   * 是否监听返回键
   *
   * @return 标志
   */
  protected boolean isKeyListenerEnabled() {
    // Off by default; when true, back presses are consumed by the listener in onCreateView.
    return false;
  }

  /**
   * 获取窗口宽度
   * 默认：{@link WindowManager.LayoutParams#WRAP_CONTENT}
   *
   * @return 窗口的宽度
   */
  protected int getWidth() {
    return ViewGroup.LayoutParams.WRAP_CONTENT;
  }

  /**
   * 获取窗口的高度
   * 默认：{@link WindowManager.LayoutParams#WRAP_CONTENT}
   *
   * @return 窗口的高度
   */
  protected int getHeight() {
    return ViewGroup.LayoutParams.WRAP_CONTENT;
  }

  /**
   * 获取Dialog的亮度
   *
   * @return Dialog的亮度
   */
  protected float getDimAmount() {
    return DIM_AMOUNT;
  }

  /**
   * 获取窗口属性
   *
   * @return int
   */
  protected int getGravity() {
    return Gravity.CENTER;
  }

  /**
   * 获取动画
   *
   * @return 动画的ID
   */
  protected int getWindowAnimations() {
    // 0 means no custom animation, because applyWindowParams only applies positive ids.
    return 0;
  }

  /**
   * This override and the next three report each lifecycle or visibility event to the Sensors Data
   * helper after the framework call.
   */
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
    SensorsDataAutoTrackHelper.trackFragmentResume(this);
  }

  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

}
