/*
 * Screen where a signed-in user enters a phone number and a recharge card number, activating the
 * card either for their own account or as a gift to another number. onCreate finds the views,
 * prefills the phone field from ActionConstant.phone_number, loads a hints page into a WebView and
 * attaches click, text and focus listeners. Activation requests go through ZQThreadDispatcher with
 * MActionListener, whose callbacks post their UI work onto myHandler. A message with what 4205
 * reaching the handler returned by getUIHandler starts an account-info query that stores the close
 * time, then closes the screen.
 */
package com.norsavik.android.sfreader.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.dialog.QyCardActivateLoginedDialog;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryAccountInfoAction;
import com.brarovan.httpsdk.util.Util;

import logic.action.ActivateEcardAction;
import logic.bean.UserBean;
import logic.beanenum.Qycard_Enum;
import logic.external.base.BaseBusinessActivity;
import logic.util.AppConfig;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

/**
 * @ClassName: QyCardLoginedActivity
 * @func:激活充值首页
 */
public class QyCardLoginedActivity extends BaseBusinessActivity implements
		View.OnClickListener {

	private ImageView btnBack;
	private TextView tvTitle;
	private TextView tvActivate;
	private WebView wvRegulation;

	private EditText etPhoneNumber;
	private EditText etCardNumber;
	private ImageView ivPhoneNumberClear;
	private ImageView ivCardNumberClear;
	/**
	 * Kept so the Runnable inside MActionListener can pass the activity to the dialog, where a
	 * bare this would be the Runnable.
	 */
	private QyCardLoginedActivity bActivity;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qycard_activate_logined);
		bActivity = this;
		mContext = this;
		// initView must run first, because initData and setLinstener use the views it looks up.
		initView();
		initData();
		setLinstener();
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.common_title_back);
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvActivate = (TextView) findViewById(R.id.qycard_activate_logined_card_btn);
		etPhoneNumber = (EditText) findViewById(R.id.qycard_activate_logined_phone_number_et);
		etCardNumber = (EditText) findViewById(R.id.qycard_activate_logined_card_number_et);

		btnBack.setVisibility(View.VISIBLE);
		tvActivate.setVisibility(View.VISIBLE);

		tvTitle.setText(getResources().getString(R.string.activate_text));
		ivPhoneNumberClear = (ImageView) findViewById(R.id.qycard_activate_logined_phone_number_clear_iv);
		ivCardNumberClear = (ImageView) findViewById(R.id.qycard_activate_logined_card_number_clear_iv);
		// Only the phone clear icon starts visible; after that both icons follow the text and
		// focus listeners.
		ivPhoneNumberClear.setVisibility(View.VISIBLE);

		wvRegulation = (WebView) findViewById(R.id.qycard_activate_logined_regulation_wv);
	}

	private void initData() {
		// An empty stored number leaves the field blank; otherwise the logged-in number is
		// prefilled, so activating for oneself needs no typing.
		if (ActionConstant.phone_number.equals("")) {
			etPhoneNumber.setText("");
		} else {
			etPhoneNumber.setText(ActionConstant.phone_number);
		}
		wvRegulation.getSettings().setJavaScriptEnabled(true);
		wvRegulation.loadUrl(ActionConstant.server + "/static/zqsw/file/zqswshenming/hints.html");
		// The client loads every clicked link inside this WebView and returns true, so no outside
		// browser is opened.
		wvRegulation.setWebViewClient(new WebViewClient() {
			@Override
			public  boolean shouldOverrideUrlLoading(WebView view, String url) {
				wvRegulation.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error the whole WebView is hidden instead of showing an error page.
				view.setVisibility(View.GONE);
			}
		});

	}

	private void setLinstener() {
		btnBack.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		tvActivate.setOnClickListener(this);
		ivPhoneNumberClear.setOnClickListener(this);
		ivCardNumberClear.setOnClickListener(this);
		etPhoneNumber.addTextChangedListener(new TextChangedListener(
				ivPhoneNumberClear));
		etCardNumber.addTextChangedListener(new TextChangedListener(
				ivCardNumberClear));
		etPhoneNumber.setOnFocusChangeListener(new FocusChangeListener(
				etPhoneNumber, ivPhoneNumberClear));
		etCardNumber.setOnFocusChangeListener(new FocusChangeListener(
				etCardNumber, ivCardNumberClear));
	}

	@Override
	public Handler getUIHandler() {

		return myHandler;
	}

	/**
	 * Created when the activity is constructed, so it runs on that thread's looper; it is both the
	 * handler given out by getUIHandler and the target for posting listener results.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// card activated: refresh the account's service time and close
			case 4205:
				setSevericeTime();
				finish();
				break;

			}
		}
	};


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.qycard_activate_logined_phone_number_clear_iv:
			// Clearing the text also hides the icon directly, matching what the text watcher does
			// for empty text.
			etPhoneNumber.setText("");
			ivPhoneNumberClear.setVisibility(View.GONE);
			break;
		case R.id.qycard_activate_logined_card_number_clear_iv:
			etCardNumber.setText("");
			ivCardNumberClear.setVisibility(View.GONE);
			break;
		case R.id.qycard_activate_logined_card_btn:
			gotoActivate();
			break;
		case R.id.common_title_back:
		case R.id.common_title_tv:
			finish();
			break;

		}
	}

	private void gotoActivate() {
		// Without a network only a dialog is shown and no request is built.
		if (NetWorkUtil.isNetAvailable(this)) {
			this.gotoRecharge();
		} else {
			NetworkDialog dialog = new NetworkDialog(this);
			dialog.show();
		}
	}

	private void gotoRecharge() {
		String phoneNumberString = etPhoneNumber.getText().toString().trim();
		String cardNumberString = etCardNumber.getText().toString().trim();
		// Checks run in order (empty phone, bad mobile format, empty card), and the first failure
		// toasts and sends nothing; both inputs are trimmed first.
		if (Util.isEmpty(phoneNumberString)) {
			Utils.showToast(mContext, "请输入手机号");
		} else if (!Utils.isMobile(phoneNumberString)) {
			Utils.showToast(mContext, "请输入正确的手机号");
		} else if (Util.isEmpty(cardNumberString)) {
			Utils.showToast(mContext, "请输入充值卡号");
		} else {
			// Matching the logged-in number means ACTIVATE for oneself with an empty recipient;
			// otherwise GIVE, with the logged-in number as account and the typed one as recipient.
			// Example: logged in as A and typed B sends GIVE, A, card, B.
			if (ActionConstant.phone_number.equals(phoneNumberString)) {
				ZQThreadDispatcher.dispatch(new ActivateEcardAction(mContext,
						phoneNumberString, "", cardNumberString, Qycard_Enum.ACTIVATE.getValue(),
						"1", "", new MActionListener()));
			} else {
				ZQThreadDispatcher.dispatch(new ActivateEcardAction(mContext,
						ActionConstant.phone_number, "", cardNumberString,
						Qycard_Enum.GIVE.getValue(), "1", phoneNumberString, new MActionListener()));
			}
		}
	}

	private void setSevericeTime(){
		// Queries the logged-in account under the configured enterprise id; the result is handled
		// by getServiceTimeActionListener.
		ZQThreadDispatcher.dispatch(new QryAccountInfoAction(mContext,ActionConstant.phone_number, AppConfig.getEnterpriseId(),
				new getServiceTimeActionListener()));
	}

	private class getServiceTimeActionListener implements ActionListener{
		@Override
		public void OK(final Object obj) {
			// A null result stores nothing; otherwise the UserBean's closeTime is saved under
			// "closeTime" in preferences scoped to ActionConstant.user_id, on myHandler's thread.
			if (obj != null){
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						final UserBean userbean = (UserBean) obj;
						SESharedPerferencesUtil.getInstance(mContext,ActionConstant.user_id).setUserInfo("closeTime",userbean.closeTime);
					}
				});
			}
		}

		/**
		 * Errors are ignored because the screen is already finishing.
		 */
		@Override
		public void ERROR(int resultCode, String message) {

		}

		@Override
		public void HTTPERROR(int statusCode) {

		}
	}

	class MActionListener implements ActionListener {
		@Override
		public void OK(Object obj) {
			// On success the payload is taken to be a String and shown as the dialog text.
			final String message = (String) obj;
			myHandler.post(new Runnable() {

				@Override
				public void run() {
					QyCardActivateLoginedDialog qyCardActivateLoginedDialog = new QyCardActivateLoginedDialog(
							bActivity, message);
					qyCardActivateLoginedDialog.show();
				}
			});
		}

		@Override
		public void ERROR(final int resultCode, final String message) {

			myHandler.post(new Runnable() {

				@Override
				public void run() {
					Utils.showToast(mContext, message);
				}
			});

		}

		@Override
		public void HTTPERROR(int statusCode) {
			myHandler.post(new Runnable() {

				@Override
				public void run() {

					// Any HTTP status code gets the same timeout message.
					Utils.showToast(mContext, "请求超时，请重试！");

				}
			});
		}
	}

	private class FocusChangeListener implements View.OnFocusChangeListener {
		View view;
		EditText et;

		public FocusChangeListener(EditText et, View view) {
			this.view = view;
			this.et = et;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// The icon shows only when the field has focus and non-blank text, so whitespace alone
			// hides it here even though the text watcher, which does not trim, shows it.
			boolean check1 = hasFocus
					&& Util.isNotEmpty(et.getText().toString().trim());
			view.setVisibility(check1 ? View.VISIBLE : View.GONE);

		}

	}

	private class TextChangedListener implements TextWatcher {
		View view;

		public TextChangedListener(View view) {
			this.view = view;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each keystroke shows the clear icon for non-empty text and hides it once the field
			// is emptied.
			view.setVisibility(Util.isEmpty(s.toString()) ? View.GONE
					: View.VISIBLE);
		}
	}
}
