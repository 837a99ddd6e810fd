/*
 * Shows a WeChat login screen with links to the user agreement and the privacy policy. onCreate
 * wires the buttons and builds the agreement spans. It also registers a local receiver for
 * "action_wx_login" that closes the screen, sets up the WeChat API and reports a page event. The
 * app id and key are kept in static InitInfo fields; when either is empty they are fetched from
 * the server first, so wxApi stays null until that fetch succeeds. A login tap sends a SendAuth
 * request with a fresh random state.
 */
package app.withdraw.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import app.ad.interfaces.InitInfo;
import app.wallet.withdraw.wxlogin.WxEntryActivity;
import app.user.UserInfoManager;
import app.web.WebViewActivity;
import com.to.base.common.LogUtils;
import com.to.base.common.TitleBarHelper;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.AppConfig;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.tosdk.R;
import com.to.tosdk.statement.AppStatementHelper;
import java.util.UUID;
import new_.double_.base.ActivityStack;

public class LoginActivity extends LotteryBaseActivity
	implements View.OnClickListener {
	/**
	 * Null until initWeChat has both a non-empty app id and key; loginWithWeChat treats null as a
	 * network error.
	 */
	private IWXAPI wxApi;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver finishReceiver;
	private TextView agreementText;

	private void loginWithWeChat() {
		// wxApi is still null if the config fetch failed or has not yet returned.
		if (null == wxApi) {
			ToastUtils.showToastResId(R.string.to_wd_network_error);
			return;
		}
		if (!wxApi.isWXAppInstalled()) {
			ToastUtils.showToastResId(R.string.to_wd_wx_not_install);
		} else {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// Each attempt sends a new UUID as the state and stores the same string in
			// WxEntryActivity.authState.
			req.state = WxEntryActivity.authState = UUID.randomUUID().toString();
			wxApi.sendReq(req);
		}
	}

	private void initWeChat() {
		// The key is logged only as "***" or as an empty string, never as its value.
		LogUtils.debug("ToSdk", "ToWithdrawManager",
			"WX_APP_ID = " + InitInfo.wxAppId,
			"WX_APP_KEY = " + (TextUtils.isEmpty(InitInfo.wxAppKey) ? "" : "***"));
		// If either value is missing, a config fetch runs first; otherwise the API is created at
		// once from the stored values.
		if (TextUtils.isEmpty(InitInfo.wxAppId)
			|| TextUtils.isEmpty(InitInfo.wxAppKey)) {
			RemoteApi.getPayAppConfigInfo(new ResponseCallback<String>() {
				@Override
				public void onSuccess(int i, String s) {
					AppConfig config = AppConfig.fromJson(s);
					if (null != config) {
						// Written to the static InitInfo fields, so a later initWeChat call in
						// this process skips the fetch when both values came back non-empty.
						InitInfo.wxAppId = config.getWxAppId();
						InitInfo.wxAppKey = config.getWxAppKey();
					}

					// A failed parse, or a config with an empty id or key, leaves wxApi null.
					if (!TextUtils.isEmpty(InitInfo.wxAppId)
						&& !TextUtils.isEmpty(InitInfo.wxAppKey)) {
						wxApi = WXAPIFactory.createWXAPI(LoginActivity.this,
							InitInfo.wxAppId, false);
						wxApi.registerApp(InitInfo.wxAppId);
					}
				}

				// A failed fetch also leaves wxApi null, so the next login tap shows the network
				// error toast.
				@Override
				public void onFailure(int i, String s) {

				}
			});
		} else {
			wxApi = WXAPIFactory.createWXAPI(LoginActivity.this,
				InitInfo.wxAppId, false);
			wxApi.registerApp(InitInfo.wxAppId);
		}
	}

	/**
	 * Clickable span that opens its URL in WebViewActivity and draws with a fixed color and an
	 * optional underline in place of the default link style.
	 */
	class AgreementSpan extends ClickableSpan {
		private String url;
		private int color;
		private boolean underline;

		public AgreementSpan(String url, int color, boolean underline) {
			this.url = url;
			this.color = color;
			this.underline = underline;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(@NonNull View widget) {
			WebViewActivity.start(LoginActivity.this, url, null);
			SensorsDataAutoTrackHelper.trackViewOnClick(widget);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(color);
			ds.setUnderlineText(underline);
		}
	}

	private void setupAgreementText() {
		Context context = ActivityStack.getApplication();
		String privUrl = AppStatementHelper.getPrivacyPolicyUrl();
		String userUrl = AppStatementHelper.getUserAgreementUrl();
		int color = 0x99333333;
		String total = context.getString(R.string.to_wd_login_user_agreement);
		String userPart = context.getString(R.string.to_wd_user_agreement);
		String privPart = context.getString(R.string.to_wd_privacy_policy);

		// Spans are set only when the text contains both link phrases; otherwise the view keeps
		// the text from its layout. Each span covers the phrase's first occurrence; a phrase found
		// at index 6 with length 4 spans 6 to 10.
		if (total.contains(privPart) && total.contains(userPart)) {
			SpannableString ss = new SpannableString(total);
			int position = total.indexOf(privPart);
			ss.setSpan(new AgreementSpan(privUrl, color, true), position, position + privPart.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			position = total.indexOf(userPart);
			ss.setSpan(new AgreementSpan(userUrl, color, true), position, position + userPart.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			agreementText.setHighlightColor(Color.TRANSPARENT); // 解决背景高亮
			// LinkMovementMethod is what passes taps on to the ClickableSpans.
			agreementText.setMovementMethod(LinkMovementMethod.getInstance());
			agreementText.setText(ss);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_wx_login == id) {
			loginWithWeChat();
			// The login event is reported on every tap, whether or not an auth request was sent.
			EventParams data = new EventParams.Builder()
				.setEventId("1000000014")
				.build();
			RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), data, null);
		} else if (R.id.iv_back == id) {
			finish();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_activity_withdraw_login);
		TitleBarHelper.setupTitleBar(LoginActivity.this, 0,
			findViewById(R.id.fl_title));
		//后退键
		findViewById(R.id.iv_back).setOnClickListener(this);
		//登录按钮
		findViewById(R.id.btn_wx_login).setOnClickListener(this);
		// 用户协议
		agreementText = findViewById(R.id.tv_user_agreement);
		setupAgreementText();

		// Any local broadcast with the action "action_wx_login" closes this screen.
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LoginActivity.this.finish();
			}
		};
		LocalBroadcastManager.getInstance(LoginActivity.this).registerReceiver(
			finishReceiver, new IntentFilter("action_wx_login"));

		initWeChat();
		//上报事件
		EventParams data = new EventParams.Builder()
			.setEventId("1000000008")
			.build();
		RemoteApi.doDotAction(UserInfoManager.getInstance().getSysUserId(), data, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(LoginActivity.this)
			.unregisterReceiver(finishReceiver);
	}

	public static void start(Activity caller) {
		Intent i = new Intent(caller, LoginActivity.class);
		caller.startActivity(i);
	}
}
