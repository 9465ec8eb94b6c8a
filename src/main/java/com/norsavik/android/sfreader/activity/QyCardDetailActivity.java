/*
 * Shows the details of one card record, passed in by the record list under the extra key
 * "QyCardRecordInfo". onCreate reads the record and, if it is missing, shows a toast and closes.
 * Otherwise it finds the views, attaches the back handlers and fills the fields, in that order,
 * because initData needs the views that initView looks up.
 */
package com.norsavik.android.sfreader.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import logic.bean.QyCardRecordInfo;
import logic.beanenum.Qycard_Enum;
import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

/**
 * 充值详情 界面
 */
public class QyCardDetailActivity extends BaseBusinessActivity implements View.OnClickListener {

	private ImageView btnBack;
	private TextView  tvTitle, tvMounth, tvType, tvPeople,tvGiveAccount, tvCardNumber, tvCardPwd, tvTime, tvNumber;
	private Context context;
	
	private QyCardRecordInfo bean = null;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qycard_activate_detail);
		context = this;
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			bean = (QyCardRecordInfo) bundle.getSerializable("QyCardRecordInfo");
		}
		
		// Returning right after finish keeps initView and initData from running without a record.
		if (bean == null) {
			Utils.showToast(context, "没有充值记录");
			finish();
			return;
		}
		
		initView();
		setListener();
		initData();
		
	}
	
	private void initData() {
		tvMounth.setText(getResources().getString(R.string.add_service_month, bean.getServiceMonthNum()));
		// The bind type decides what is shown. When it equals Qycard_Enum.ACTIVATE's value, the
		// type reads "激活" and the giver label and account are hidden. Any other value, null
		// included, reads "被赠送" and shows the account from getGiveAccount.
		tvType.setText(Qycard_Enum.ACTIVATE.getValue().equals(bean.getBindType()) ? "激活" : "被赠送");
		tvGiveAccount.setVisibility(Qycard_Enum.ACTIVATE.getValue().equals(bean.getBindType()) ? View.GONE : View.VISIBLE);
		tvPeople.setVisibility(Qycard_Enum.ACTIVATE.getValue().equals(bean.getBindType()) ? View.GONE : View.VISIBLE);
		tvPeople.setText(bean.getGiveAccount());
		tvCardNumber.setText(bean.getCardDto().getCardNum());
		tvCardPwd.setText(bean.getCardDto().getCardPwd());
		tvTime.setText(Utils.getFormatTime("yyyy-MM-dd HH:mm", bean.getCreateTime()));
		tvNumber.setText(bean.getRecorderId() + "");
	}

	private void setListener() {
		btnBack.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.common_title_back);
		btnBack.setVisibility(View.VISIBLE);
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText("充值详情");
		tvCardNumber = (TextView) findViewById(R.id.qycard_activate_detail_card_tv);
		tvCardPwd = (TextView) findViewById(R.id.qycard_activate_detail_pwd_tv);
		tvType = (TextView) findViewById(R.id.qycard_activate_detail_type_tv);
		tvPeople = (TextView) findViewById(R.id.qycard_activate_detail_people_tv);
		tvGiveAccount = (TextView) findViewById(R.id.qycard_activate_detail_tv2);
		tvTime = (TextView) findViewById(R.id.qycard_activate_detail_time_tv);
		tvNumber = (TextView) findViewById(R.id.qycard_activate_detail_number_tv);
		tvMounth = (TextView) findViewById(R.id.qycard_activate_detail_mounth_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the back arrow and the title close the screen.
		case R.id.common_title_back:
		case R.id.common_title_tv:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public Handler getUIHandler() {
		return null;
	}

}
