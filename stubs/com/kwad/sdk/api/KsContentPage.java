/*
 * Builds a feed fragment whose list shows generated titles made from the position id, page number
 * and index, six per page, appended on the main looper. Scrolling to the bottom loads the next
 * page, and the loading flag drops repeat requests until that post runs. Tapping a title opens a
 * full-screen dialog whose close control dismisses it.
 */
package com.kwad.sdk.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.stub.ads.StubAdControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kuaishou (快手) content SDK's short-video feed page: a fragment listing placeholder short
 * videos built from the request (the scene's position id and the page), one page at a time; reaching the end
 * of the list loads the next page, and a click on a video plays it in a full-screen placeholder page.
 */
public class KsContentPage {
    private final long posId;

    KsContentPage(long posId) {
        this.posId = posId;
    }

    /** Whether the follow button shows; the placeholder has none. */
    public void setAddSubEnable(boolean enable) {
    }

    public Fragment getFragment() {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putLong("posId", posId);
        fragment.setArguments(args);
        return fragment;
    }

    /** The feed page: a list of videos that grows by a page when its end is reached. */
    public static class FeedFragment extends Fragment {
        private static final int PAGE_SIZE = 6;

        private final List<String> videos = new ArrayList<>();
        private int page;
        private boolean loading;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Context context = inflater.getContext();
            final RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            final int height = (int) (160 * context.getResources().getDisplayMetrics().density);
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    TextView video = new TextView(context);
                    video.setGravity(Gravity.CENTER);
                    video.setTextColor(Color.WHITE);
                    video.setBackgroundColor(0xFF333344);
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    params.bottomMargin = height / 20;
                    video.setLayoutParams(params);
                    return new RecyclerView.ViewHolder(video) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    final String title = videos.get(position);
                    ((TextView) holder.itemView).setText(title);
                    holder.itemView.setOnClickListener(v -> play(v.getContext(), title));
                }

                @Override
                public int getItemCount() {
                    return videos.size();
                }
            });
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                    if (!view.canScrollVertically(1)) {
                        loadPage(view);
                    }
                }
            });
            loadPage(list);
            return list;
        }

        private void loadPage(final RecyclerView list) {
            if (loading) {
                return;
            }
            loading = true;
            // With no arguments bundle, the titles use position id 0.
            final long posId = getArguments() != null ? getArguments().getLong("posId") : 0;
            StubAdControl.post(() -> {
                page++;
                for (int i = 1; i <= PAGE_SIZE; i++) {
                    videos.add("快手短视频 (stand-in video) " + posId + "-" + page + "-" + i);
                }
                list.getAdapter().notifyDataSetChanged();
                loading = false;
            });
        }

        private static void play(Context context, String title) {
            final Dialog player = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            player.setContentView(StubAdControl.placeholder(context, "▶ " + title + " (placeholder video)", null,
                    StubAdControl.CLOSE_TEXT, player::dismiss));
            player.show();
        }
    }
}
