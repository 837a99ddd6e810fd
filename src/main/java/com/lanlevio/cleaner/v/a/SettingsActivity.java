/*
 * Shows the settings screen as a vertical list of three icon-and-title rows built in place, with
 * the activity itself handling row clicks and the header's left icon closing it.
 * getStatusBarTarget returns null until initData has looked the header up. Each click is
 * dispatched on the row's title resource, so a row added to createSettingItems does nothing until
 * onItemClick gets a matching branch.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.ResourcePair;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.view.adapter.IconTextAdapter;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页：rows for the notification bar setting, feedback and about. It is the click listener of
 * its own list; rows are told apart by their title.
 */
public class SettingsActivity extends BaseActivity implements OnItemClickListener<ResourcePair> {
    /**
     * Set in initData; it is also the view that getStatusBarTarget hands to the base class.
     */
    private CommonHeaderView mHeaderView;

    /**
     * Launches the screen with no extras, so nothing in initData depends on the intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected View getStatusBarTarget() {
        return mHeaderView;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHeaderView = findViewById(R.id.tool_bar);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each ResourcePair gives a row's icon and title; the adapter inflates item_settings for
        // each row and reports clicks back to this activity through setOnItemClickListener.
        IconTextAdapter adapter = new IconTextAdapter(this, R.layout.item_settings, createSettingItems());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The order here is the display order: notification, feedback, about. The position passed to
     * onItemClick follows this order, but the click handler ignores it.
     */
    private List<ResourcePair> createSettingItems() {
        List<ResourcePair> list = new ArrayList<>();
        list.add(new ResourcePair(R.drawable.ic_setting_notification, R.string.settings_notification));
        list.add(new ResourcePair(R.drawable.ic_setting_feedback, R.string.settings_feedback));
        list.add(new ResourcePair(R.drawable.ic_setting_about, R.string.settings_about));
        return list;
    }

    @Override
    public void onItemClick(int position, ResourcePair data) {
        // Matching on titleRes rather than position keeps clicks right if rows are reordered; a
        // title with no branch is ignored.
        if (data.titleRes == R.string.settings_notification) {
            NotificationSettingActivity.start(this);
        } else if (data.titleRes == R.string.settings_feedback) {
            FeedbackActivity.start(this);
        } else if (data.titleRes == R.string.settings_about) {
            AboutActivity.start(this);
        }
    }
}
