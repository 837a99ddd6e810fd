package com.lanlevio.cleaner.v.widget.baidu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedReporter;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import feeds.manager.FeedsManager;

/**
 * One row of the news feed: the title, source and picture of an IBasicCPUData item, with an
 * "ad" tag when the item is an ad.
 */
public class NativeCPUView extends LinearLayout {

    private final TextView mTvTitle;
    private final TextView mTvAdTag;
    private final TextView mTvSource;
    private final ImageView mIvThumb;

    public NativeCPUView(@NonNull Context context) {
        this(context, null);
    }

    public NativeCPUView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_native_cpu_view, this, true);
        mTvTitle = findViewById(R.id.tv_feed_title);
        mTvAdTag = findViewById(R.id.tv_feed_ad_tag);
        mTvSource = findViewById(R.id.tv_feed_source);
        mIvThumb = findViewById(R.id.iv_feed_thumb);
    }

    /**
     * Shows item; its picture is loaded through feedsManager.
     */
    public void setData(IBasicCPUData item, FeedsManager feedsManager) {
        mTvTitle.setText(item.getTitle());
        mTvSource.setText(item.getAuthor());
        mTvAdTag.setVisibility(NewsFeedReporter.isAdData(item) ? View.VISIBLE : View.GONE);
        feedsManager.loadImage(mIvThumb, item.getThumbUrl());
    }
}
