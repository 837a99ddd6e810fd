/*
 * Assigns CctvDetectActivity's header and two fragment containers from its layout, and unbind
 * clears them again.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class CctvDetectActivity_ViewBinding implements Unbinder {
    private CctvDetectActivity target;

    @UiThread
    public CctvDetectActivity_ViewBinding(CctvDetectActivity target) {
        // Binding from the decor view covers the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CctvDetectActivity_ViewBinding(CctvDetectActivity target, View source) {
        this.target = target;

        // A missing view or wrong type throws, naming the field in the message.
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mFlDetect = Utils.findRequiredViewAsType(source, R.id.fragment_detect, "field 'mFlDetect'", FrameLayout.class);
        target.mFlResult = Utils.findRequiredViewAsType(source, R.id.fragment_result, "field 'mFlResult'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CctvDetectActivity target = this.target;
        // unbind can be called only once: the first call clears target and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonHeaderView = null;
        target.mFlDetect = null;
        target.mFlResult = null;
    }
}
