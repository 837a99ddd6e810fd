/*
 * Shows junk found by the activity-scoped JunkScanViewModel, grouped by category, and starts the
 * clean-all flow. initView sets up the list, builds its adapter and spacing from the first
 * category list delivered, and afterwards only refreshes it. fromFuncGuide is read from the
 * arguments in initView. It decides whether showing this detail and pressing clean are reported to
 * FuncGuideHelper. The back icon closes the detail pane, and the clean button swaps in
 * CleanAllFragment.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.JunkScanViewModel;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;
import com.lanlevio.cleaner.view.adapter.AppRubbishAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.v.widget.GroupSpacingDecoration;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseBlurFragment;

import java.util.List;

public class AppRubbishDetailFragment extends BaseBlurFragment {

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;

    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;

    @BindView(R.id.tv_clean)
    TextView mTvClean;

    private static final String ARG_FROM_FUNC_GUIDE = "args_from_func_guide";

    private AppRubbishAdapter adapter;
    JunkScanViewModel viewModel;

    /**
     * Stays false until initView reads the arguments, so onClean relies on initView having run.
     */
    private boolean fromFuncGuide = false;

    /**
     * The flag travels in the arguments so it survives fragment re-creation.
     */
    public static AppRubbishDetailFragment newInstance(boolean fromFuncGuide) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_FUNC_GUIDE, fromFuncGuide);
        AppRubbishDetailFragment fragment = new AppRubbishDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        StatusBarUtil.new__8(getActivity(), 0, mCommonHeaderView);
        viewModel = ViewModelProviders.of(getActivity()).get(JunkScanViewModel.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(null);
        // The fragment is the lifecycle owner, so this observer can fire while this fragment has
        // no view. The null check covers that case.
        viewModel.categoriesLiveData.observe(this, new Observer<List<RubbishCategory>>() {
            @Override
            public void onChanged(List<RubbishCategory> categories) {
                // The decoration and adapter are built from the first list only. Later emissions
                // call notifyDataSetChanged, which redraws the list the adapter already holds. If
                // the view was missing on the first delivery, adapter stays null and the next
                // delivery tries again.
                if (adapter == null) {
                    if (null != mRecyclerView) {
                        mRecyclerView.addItemDecoration(new GroupSpacingDecoration(categories));
                        adapter = new AppRubbishAdapter(getContext(), categories);
                        mRecyclerView.setAdapter(adapter);
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                MainDetailManager.getInstance().closeDetail();
            }
        });
        // Sent on every initView, whether or not the fragment was opened from the guide.
        EventBuilder.create("show_rubbish_clean_detail").send();
        if (getArguments() != null) {
            fromFuncGuide = getArguments().getBoolean(ARG_FROM_FUNC_GUIDE, false);
        }
        // Only guide-opened instances report the detail as shown.
        if (fromFuncGuide) {
            FuncGuideHelper.showDetail("key_entry_main_clean");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_rubbish_detail;
    }

    @OnClick(R.id.tv_clean)
    public void onClean() {
        EventBuilder.create("click_rubbish_clean_btn").send();
        // The switch happens before the guide click is reported, and the report is made only for
        // guide-opened instances.
        MainDetailManager.getInstance().switchTo(CleanAllFragment.newInstance(false), false);
        if (fromFuncGuide) {
            FuncGuideHelper.clickDetail("key_entry_main_clean");
        }
    }

}
