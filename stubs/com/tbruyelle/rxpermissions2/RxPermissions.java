// Stand-in of the rxpermissions library (com.github.tbruyelle:rxpermissions) for this build.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the answer as an Observable. Permissions that are
 * already granted answer at once; the others go through Fragment.requestPermissions of a headless
 * fragment, whose onRequestPermissionsResult delivers the answer.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * Whether the permission is granted now; nothing is requested.
     */
    public boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Context context = activity != null ? activity : fragment.requireContext();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits once, when every permission has an answer: true if all are granted, else false. The
     * request is made on subscription.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Boolean>> answers = new ArrayList<>();
            List<String> toRequest = new ArrayList<>();
            RxPermissionsFragment headless = null;
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    answers.add(Observable.just(true));
                    continue;
                }
                if (headless == null) {
                    headless = getHeadlessFragment();
                }
                PublishSubject<Boolean> subject = headless.getSubject(permission);
                if (subject == null) {
                    // Not yet waiting for an answer: ask for it below.
                    subject = PublishSubject.create();
                    headless.setSubject(permission, subject);
                    toRequest.add(permission);
                }
                answers.add(subject);
            }
            if (!toRequest.isEmpty()) {
                headless.requestPermissions(toRequest.toArray(new String[0]));
            }
            return Observable.concat(answers).all(granted -> granted).toObservable();
        });
    }

    private RxPermissionsFragment getHeadlessFragment() {
        FragmentManager fm = activity != null ? activity.getSupportFragmentManager()
                : fragment.getChildFragmentManager();
        RxPermissionsFragment headless = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (headless == null) {
            headless = new RxPermissionsFragment();
            fm.beginTransaction().add(headless, TAG).commitNowAllowingStateLoss();
        }
        return headless;
    }
}
