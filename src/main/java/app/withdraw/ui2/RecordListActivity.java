/*
 * Lists the user's withdrawal orders, loaded page by page. onCreate sets up a RecyclerView whose
 * adapter binds the records list. loadRecords then fetches page 1 and, after each non-empty page,
 * asks for the next one. records and pageIndex are shared by the request callbacks and the
 * adapter. The empty-state view is shown only when the first page fails with one specific code.
 */
package app.withdraw.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.user.UserInfoManager;
import com.to.base.common.ScreenUtils;
import com.to.base.common.TitleBarHelper;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.base.network2.WithdrawOrder;
import com.to.base.network2.WithdrawOrderList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.CommonViewHolder;
import com.to.tosdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordListActivity extends LotteryBaseActivity implements View.OnClickListener {
	private RecyclerView.Adapter recordAdapter;
	private RecyclerView recordList;
	private TextView emptyView;
	/**
	 * The list given to the adapter; loadRecords appends each page to it and then notifies the
	 * adapter.
	 */
	private List<WithdrawOrder> records = new ArrayList<>();
	/**
	 * One-based number of the next page to request; it advances only after a non-empty page.
	 */
	private int pageIndex = 1;

	/**
	 * After each successful page this requests the next one. It stops when a response parses to
	 * null or has no or an empty orders list, or when a request fails. Every page is appended to records.
	 */
	private void loadRecords() {
		RemoteApi.getWithdrawList(UserInfoManager.getInstance().getToken(),
			UserInfoManager.getInstance().getUserInfo().getSysUserId(),
			pageIndex, new ResponseCallback<String>() {
			@Override
			public void onSuccess(int i, String s) {
				WithdrawOrderList orderList = WithdrawOrderList.fromJson(s);
				if (null != orderList && null != orderList.orders && !orderList.orders.isEmpty()) {
					if (null != recordAdapter) {
						records.addAll(orderList.orders);
						recordAdapter.notifyDataSetChanged();
						pageIndex++;
						loadRecords();
					}
				}
			}

			@Override
			public void onFailure(int i, String s) {
				// Only a first-page failure with code 100015 shows the empty view; failures on
				// later pages keep the rows already loaded.
				if (1 == pageIndex) {
					if (100015 == i)  {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (R.id.iv_back == v.getId()) {
			finish();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_activity_withdraw_record_list);
		TitleBarHelper.setupTitleBar(RecordListActivity.this, 0,
			findViewById(R.id.fl_title));
		findViewById(R.id.iv_back).setOnClickListener(this);

		emptyView = findViewById(R.id.tv_no_records);
		recordList = (RecyclerView) findViewById(R.id.recycler_view);
		LinearLayoutManager manager = new LinearLayoutManager(
			RecordListActivity.this);
		recordList.setLayoutManager(manager);

		// One formatter serves every row; Locale.US keeps digits and separators the same whatever
		// the device language.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		recordAdapter = new BaseRecyclerAdapter<WithdrawOrder>(RecordListActivity.this,
			R.layout.to_recycler_item_withdraw_record, records) {
			@Override
			public void onBindItem(CommonViewHolder holder, WithdrawOrder item, int position) {
				// Top padding is 28dp for the first row and 12dp for the rest, converted to pixels
				// by dp2px; the other sides keep their current padding.
				int marginTop = ScreenUtils.dp2px(position == 0 ? 28.0F : 12.0F);
				holder.itemView.setPadding(holder.itemView.getPaddingLeft(), marginTop,
					holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());

				// getApplyTime is passed to Date as epoch milliseconds and formatted in the
				// device's default time zone.
				holder.setText3(R.id.tv_timestamp, dateFormat.format(new Date(item.getApplyTime())));
				String serialNum = RecordListActivity.this.getString(R.string.to_wd_apply_serial_num, item.getOrderId());
				holder.setText3(R.id.tv_serial_num, serialNum);

				String cashAmount = RecordListActivity.this.getString(R.string.to_wd_plus_x_rmb, item.getIncome());
				holder.setText3(R.id.tv_cash_amount, cashAmount);
				String status = item.getOrderStatusName();
				holder.setText3(R.id.tv_status, status);
			}
		};
		recordList.setAdapter(recordAdapter);
		// Called after the adapter is set, so the non-null adapter check in onSuccess passes.
		loadRecords();
	}

	public static void start(Activity caller) {
		Intent i = new Intent(caller, RecordListActivity.class);
		caller.startActivity(i);
	}
}
