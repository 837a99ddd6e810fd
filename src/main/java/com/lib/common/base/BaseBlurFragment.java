/*
 * Fragment base that inflates getLayoutId, binds ButterKnife to the view, and can fill an
 * ImageView with a snapshot of another view. postBlurLoad queues the work on the source view's
 * message queue. loadBlurImage then draws that view to a bitmap, stretches it to the screen height
 * through an Rx stream composed with IoMainTransformer, and sets the result on the ImageView. The
 * subscription is handed to a BaseActivity host so it is disposed with that activity.
 */
package com.lib.common.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lib.common.rx.IoMainTransformer;
import com.lib.common.utils.BitmapUtils;
import com.lib.common.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 带背景图的Fragment
 */

public abstract class BaseBlurFragment extends BaseFragment {

  /**
   * Set in onViewCreated and released in onDestroyView before the superclass call.
   */
  private Unbinder mUnbinder;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(getLayoutId(), container, false);
  }

  @Override
  public void onDestroyView() {
    if (mUnbinder != null) {
      mUnbinder.unbind();
    }
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mUnbinder = ButterKnife.bind(this, view);
    initView(view);
  }

  /**
   * Fragment状态是否已就绪
   *
   * @return 返回值
   */
  protected boolean isFragmentReady() {
    // All five conditions must hold; for example, a fragment that is still added but whose view
    // has been destroyed returns false.
    return !isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null;
  }

  /**
   * 在需要的时候提交处理
   *
   * @param view      源View
   * @param imageView 需要设置图片的ImageView
   */
  public void postBlurLoad(final View view, final ImageView imageView) {
    // Posting defers the snapshot to a later pass of the view's message queue, by which time the
    // view has normally been laid out and has a size to draw.
    view.post(new Runnable() {
      @Override
      public void run() {
        loadBlurImage(view, imageView);
      }
    });
  }


  /**
   * 加载背景图片
   *
   * @param view      源View
   * @param imageView 背景图
   */
  private void loadBlurImage(final View view, final ImageView imageView) {
    // A null view or ImageView makes the call a no-op, and no subscription is created.
    if (view != null && imageView != null) {
      Disposable disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
        @Override
        public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
          Bitmap bitmap = BitmapUtils.drawViewToBitmap(view, Bitmap.Config.ARGB_8888);
          if (bitmap != null) {
            int screenHeight = ScreenUtils.getScreenHeight(view.getContext());
            // Width is kept and height is forced to the screen height, so a 1080x600 snapshot on a
            // 2340-pixel-high screen becomes 1080x2340.
            emitter.onNext(BitmapUtils.stretch(bitmap, bitmap.getWidth(), screenHeight, false));
            emitter.onComplete();
          } else {
            // A null snapshot ends the stream in the error consumer instead of reaching the
            // ImageView.
            emitter.onError(new Throwable("Create bitmap Failed"));
          }
        }
      }).compose(new IoMainTransformer<Bitmap>()).subscribe(new Consumer<Bitmap>() {
        @Override
        public void accept(Bitmap bitmap) throws Exception {
          if (bitmap != null) {
            // The ImageView is made screen-high as well, so it is as tall as the stretched bitmap.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight(imageView.getContext());
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(bitmap);
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // No bitmap: the background stays as it is.
        }
      });
      // Only a BaseActivity host keeps the subscription for disposal; with any other host it is
      // not tracked.
      if (getContext() instanceof BaseActivity) {
        ((BaseActivity) getContext()).addDisposable(disposable);
      }
    }
  }
}
