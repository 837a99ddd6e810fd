package com.lanlevio.stub.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shared part of the ad-network stand-ins in stubs/ (GDT com.qq.e, Pangle com.bytedance.sdk.openadsdk,
 * Kuaishou com.kwad.sdk, Baidu com.baidu.mobads, AnyThink com.anythink): the one switch a test sets to make
 * loads fail, and the plain placeholder view, full-screen dialog and fragment they show in place of an ad.
 */
public final class StubAdControl {

    /** Set by a test only: while true, every stand-in load fails through its SDK's error callback. */
    public static volatile boolean failLoads;

    /** The code and message a failed stand-in load reports ("no fill"). */
    public static final int FAIL_CODE = 20001;
    public static final String FAIL_MESSAGE = "stand-in ad: no fill (StubAdControl.failLoads)";

    /** How long a stand-in splash ad stays before it ends by itself, as a real splash ad does. */
    public static final long SPLASH_MILLIS = 5000;

    public static final String CLOSE_TEXT = "关闭";
    public static final String SKIP_TEXT = "跳过";

    private StubAdControl() {
    }

    /** The text of a placeholder ad of the named network. */
    public static String adText(String network) {
        return "广告 (stand-in ad) · " + network;
    }

    /** Runs r later on the main looper, the way an SDK delivers its callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    /** Runs r once, when v is first attached to a window (posted, if it already is). */
    public static void whenShown(View v, final Runnable r) {
        if (v.isAttachedToWindow()) {
            post(r);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    static void run(Runnable r) {
        if (r != null) {
            r.run();
        }
    }

    /**
     * A plain placeholder showing text: a click on the text runs onClick; when closeText is not null, a control
     * with that text runs onClose. Either runnable may be null.
     */
    public static FrameLayout placeholder(Context context, String text, final Runnable onClick,
                                          String closeText, final Runnable onClose) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(0xFFEEEEEE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        label.setPadding(pad, pad * 3, pad, pad * 3);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run(onClick);
            }
        });
        box.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (closeText != null) {
            TextView close = new TextView(context);
            close.setText(closeText);
            close.setTextColor(Color.DKGRAY);
            close.setPadding(pad, pad / 2, pad, pad / 2);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    run(onClose);
                }
            });
            box.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return box;
    }

    /**
     * Shows an ad placeholder over the activity in a full-screen Dialog, where the SDK would open its own
     * activity: onShow runs when it is displayed, onClick on a click; the close control (or back) dismisses it,
     * and on dismissal beforeClose (e.g. the reward) runs, then onClose. Any runnable may be null.
     */
    public static Dialog showFullScreen(Activity activity, String network, final Runnable onShow, Runnable onClick,
                                        final Runnable beforeClose, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder(activity, adText(network), onClick, CLOSE_TEXT, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }));
        dialog.setOnShowListener(d -> run(onShow));
        dialog.setOnDismissListener(d -> {
            run(beforeClose);
            run(onClose);
        });
        dialog.show();
        return dialog;
    }

    /**
     * The placeholder as a fragment (the Kuaishou SDK hands out fragments): onShow runs when its view is first
     * shown. After a re-creation from saved state it shows the text without callbacks.
     */
    public static class PlaceholderFragment extends Fragment {
        private String text = "";
        private String closeText;
        private Runnable onShow;
        private Runnable onClick;
        private Runnable onClose;

        public PlaceholderFragment() {
        }

        public static PlaceholderFragment create(String text, Runnable onShow, Runnable onClick,
                                                 String closeText, Runnable onClose) {
            PlaceholderFragment f = new PlaceholderFragment();
            f.text = text;
            f.onShow = onShow;
            f.onClick = onClick;
            f.closeText = closeText;
            f.onClose = onClose;
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = placeholder(inflater.getContext(), text, onClick, closeText, onClose);
            if (onShow != null) {
                whenShown(view, onShow);
            }
            return view;
        }
    }
}
