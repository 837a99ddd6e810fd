/*
 * Looks up the five views that AppsDeleteActivity declares with @BindView and assigns them to its
 * fields. unbind sets them back to null so the activity stops holding them.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class AppsDeleteActivity_ViewBinding implements Unbinder {
    private AppsDeleteActivity target;

    @UiThread
    public AppsDeleteActivity_ViewBinding(AppsDeleteActivity target) {
        // The decor view is the lookup root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppsDeleteActivity_ViewBinding(AppsDeleteActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the stated class. The
        // quoted field name goes into that error message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLottieLoading = Utils.findRequiredViewAsType(source, R.id.lottie_loading, "field 'mLottieLoading'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppsDeleteActivity target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvDelete = null;
        target.mCommonHeaderView = null;
        target.mRecyclerView = null;
        target.mLottieLoading = null;
    }
}
