/*
 * Hosts a two-tab withdrawal screen: a ViewPager with a fixed two-fragment adapter, and a
 * TabLayout bound to it that sends a tracking event on each tab click. The starting page comes
 * from an int extra set by launch, and onNewIntent can change it later. A local "action_wd_exit"
 * broadcast closes the screen, and the fragment page sends one from its check-in and play buttons.
 * Every finish, back presses included, notifies the static WithdrawManager.listener, and onDestroy
 * clears that listener and unregisters the receiver.
 */
package app.withdraw.ui3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.withdraw.ui2.LotteryBaseActivity;

import com.to.base.common.TitleBarHelper;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.tosdk.R;
import com.to.withdraw.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.user.UserInfoManager;
import sdk.core.withdraw.WithdrawManager;

public class WithdrawActivity extends LotteryBaseActivity {
	/**
	 * Key of the int extra that holds the page index; a missing extra means page 0.
	 */
	private static final String EXTRA_PAGE_INDEX = "extra_page_index";

	@SuppressWarnings("FieldCanBeLocal")
	private BroadcastReceiver exitReceiver;

	private TabLayout tabLayout;
	private ViewPager viewPager;

	/**
	 * Pages are fixed when the adapter is built, one a tab: the coins page (its tiers and the
	 * check-in withdrawals), then the cash page.
	 */
	private class WithdrawPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Filled once in the constructor; getItem hands back these same instances rather than
		 * building a new fragment per position.
		 */
		private List<Fragment> fragments = new ArrayList<>();

		public WithdrawPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments.add(new app.sdk.withdraw.ui.page.checkin.WithdrawFragment());
			fragments.add(new app.module.withdraw.ui.page.cash.WithdrawFragment());
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	/**
	 * Registered once in onCreate and unregistered in onDestroy; any local broadcast with this
	 * action finishes the activity.
	 */
	private void registerExitReceiver() {
		exitReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		IntentFilter filter = new IntentFilter("action_wd_exit");
		LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, filter);
	}

	private void unregisterExitReceiver() {
		if (exitReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
		}
	}

	@Override
	public void finish() {
		// Every exit path (back, exit broadcast or a direct call) comes through here, so the
		// listener hears of each one.
		super.finish();
		if (WithdrawManager.listener != null) {
			WithdrawManager.listener.onFinish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_activity_withdraw_main);
		TitleBarHelper.setupTitleBar(this, 0, null);

		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		tabLayout.setupViewPager(viewPager);
		tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
			@Override
			public void onTabClick(int index) {
				// Index 0 is the coins page and any other index is the cash page, each with its
				// own tracking event.
				if (index == 0) {
					EventParams params = new EventParams.Builder().setEventId("1000000002").build();
					RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
				} else {
					EventParams params = new EventParams.Builder().setEventId("1000000003").build();
					RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
				}
			}
		});
		viewPager.setAdapter(new WithdrawPagerAdapter(getSupportFragmentManager()));

		// Must come after setAdapter, or there are no pages to select.
		showPageFromIntent(getIntent());

		registerExitReceiver();

		EventParams params = new EventParams.Builder().setEventId("1000000001").build();
		RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), params, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (WithdrawManager.listener != null) {
			// Cleared after super.onDestroy, so nothing reaches this listener once the screen is
			// gone.
			WithdrawManager.listener = null;
		}
		unregisterExitReceiver();
	}

	// 可跳转到指定页面
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showPageFromIntent(intent);
	}

	private void showPageFromIntent(Intent intent) {
		int index = intent.getIntExtra(EXTRA_PAGE_INDEX, 0);
		if (viewPager != null) {
			// ViewPager clamps an index outside its range to the first or last page, so 5 with two
			// pages shows the cash page.
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Opens a new instance on the requested page, so a startIndex of 1 shows the cash page.
	 */
	public static void launch(Activity context, int startIndex) {
		Intent intent = new Intent(context, WithdrawActivity.class);
		intent.putExtra(EXTRA_PAGE_INDEX, startIndex);
		context.startActivity(intent);
	}

}
