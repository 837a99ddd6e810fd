/*
 * Keeps a weak handle to the main activity and swaps the fragment shown in its detail container,
 * tagged so it can be found again. attach must be called first; every show, close or remove call
 * does nothing while no activity is attached or after it has been collected. show queues a pop of
 * the top back stack entry ahead of a replace in fl_fragment_detail. closeDetail pops the whole
 * stack and then removes any tagged detail still present. Commits allow state loss, so they do not
 * throw after the activity has saved its state.
 */
package com.lanlevio.cleaner.v.fragment.main;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.MainActivity;

import java.lang.ref.WeakReference;

public class MainDetailManager {

    /**
     * show uses this tag to mark the detail, and removeDetailFragment uses it to find the detail
     * again.
     */
    private static final String DETAIL_FRAGMENT_TAG = "main_detail_fragment";

    /**
     * Weak, so the process-wide instance does not keep a finished activity alive.
     */
    private WeakReference<MainActivity> activityRef;

    private MainDetailManager() {

    }

    public static MainDetailManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Any earlier activity is dropped first, so only the most recent attach is used.
     */
    public void attach(MainActivity mainActivity) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        activityRef = new WeakReference<>(mainActivity);

    }

    /**
     * Does nothing once the referent has already been collected; isActivityAlive returns false in
     * that case either way.
     */
    public void detach() {
        if (isActivityAlive()) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null;
    }

    public void popBackStack() {
        if (activityRef != null && activityRef.get() != null) {

            FragmentManager fm = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();

            // Asynchronous: the top entry is popped when pending transactions next execute.
            fm.popBackStack();

        }
    }

    public void removeDetailFragment() {
        if (activityRef != null && activityRef.get() != null) {
            FragmentManager fm = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();


            // Only a fragment added under this tag is removed, which includes one that show added
            // without a back stack entry.
            Fragment detailFragment = fm.findFragmentByTag(DETAIL_FRAGMENT_TAG);
            if (detailFragment != null) {
                fm.beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .remove(detailFragment)
                        .commitAllowingStateLoss();
            }


        }
    }

    public void show(Fragment fragment, boolean addToBackStack) {

        if (activityRef != null && activityRef.get() != null) {
            FragmentManager fm = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();
            // Committing on a destroyed manager would throw, so nothing is shown.
            if (fm.isDestroyed()) {
                return;
            }
            // Queued before the replace, so the previous detail entry is undone first and the
            // stack keeps at most one detail entry as long as every detail goes through here.
            fm.popBackStack();
            FragmentTransaction ft = fm.beginTransaction();

            ft.setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_fragment_detail, fragment, DETAIL_FRAGMENT_TAG);
            if (addToBackStack) {
                // Without a back stack entry, a pop does not undo this replace; only
                // removeDetailFragment or closeDetail take the detail away.
                ft.addToBackStack(null);
            }
            ft.commitAllowingStateLoss();

        }
    }

    /**
     * showFragment, openFragment and switchTo all pass their arguments to show unchanged.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        show(fragment, addToBackStack);
    }

    public void openFragment(Fragment fragment, boolean addToBackStack) {
        show(fragment, addToBackStack);
    }

    /**
     * Replaces the current detail (show pops its back stack entry first).
     */
    public void switchTo(Fragment fragment, boolean addToBackStack) {
        show(fragment, addToBackStack);
    }

    /**
     * Closes the detail over the main pager: pops the detail back stack and removes a detail
     * that was shown without one.
     */
    public void closeDetail() {
        if (activityRef != null && activityRef.get() != null) {
            FragmentManager fm = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();
            if (fm.isDestroyed()) {
                return;
            }
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the stack.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            removeDetailFragment();
        }
    }

    /**
     * Whether a main activity is attached and not yet collected.
     */
    public boolean isMainActive() {
        return isActivityAlive();
    }

    public void release() {
        detach();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation guards that creation across threads.
     */
    private static class SingletonHolder {
        private static final MainDetailManager INSTANCE = new MainDetailManager();
    }
}
