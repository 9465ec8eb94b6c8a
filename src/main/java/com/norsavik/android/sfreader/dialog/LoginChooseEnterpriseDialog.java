/*
 * Dialog listing enterprises to pick one during login, reporting the outcome to an
 * IDialogClickListener and to the host activity's UI handler. The list comes from setEnterprises;
 * the adapter reads that field on each call and shows no rows while it is null. isChooseEnterprise
 * decides what dismiss sends: a row tap sets it true and stores the enterprise id in
 * ActionConstant before dismissing, giving message 210, while a cancel or any dismiss without a
 * tap gives 211.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.EnterpriseInfo;
import com.brarovan.httpsdk.constant.ActionConstant;

import java.util.List;

import logic.external.base.BaseBusinessActivity;

/**
 * 登陆选择企业的弹窗
 *
 */
public class LoginChooseEnterpriseDialog extends Dialog {
	private ListView lvChooseEnterprise = null;
	/**
	 * Starts true, but the constructor's setCanceledOnTouchOutside call resets it, so only a row
	 * tap makes it true.
	 */
	private boolean isChooseEnterprise = true;
	private BaseBusinessActivity bActivity;
	private IDialogClickListener listener;
	private List<EnterpriseInfo> enterprises;
	
	
	EnterpriseNameAdapter adapter;
	
	public LoginChooseEnterpriseDialog(BaseBusinessActivity b, IDialogClickListener listener){
		super(b, R.style.common_dialog);
		this.bActivity = b;
		this.listener = listener;
		
		// The adapter has to exist before findView attaches it to the list.
		initData();
		findView();
		// setCanceledOnTouchOutside is overridden below, so this call also sets isChooseEnterprise
		// to false during construction.
		setCanceledOnTouchOutside(true);
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER_VERTICAL);
	}
	
	public List<EnterpriseInfo> getEnterprises() {
		return enterprises;
	}

	/**
	 * The adapter is not notified, so rows already drawn are not updated.
	 */
	public void setEnterprises(List<EnterpriseInfo> enterprises) {
		this.enterprises = enterprises;
	}

	@Override
	public void dismiss() {
		// Reports the outcome after the window closes: 210 after a chosen row, 211 otherwise.
		super.dismiss();
		if (isChooseEnterprise) {
			bActivity.getUIHandler().sendEmptyMessage(210);
		} else {
			bActivity.getUIHandler().sendEmptyMessage(211);
		}
		
	}
	
	/**
	 * Every call marks the dialog as not chosen.
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		isChooseEnterprise = false;
	}

	/**
	 * A cancel, such as a touch outside, marks the dialog as not chosen and notifies listener.cancel().
	 */
	@Override
	public void cancel() {
		isChooseEnterprise = false;
		if (listener != null) {
			listener.cancel();
		}
		// Dialog.cancel goes on to dismiss, so a cancel sends 211 through dismiss above.
		super.cancel();
	}

	private void initData(){
		adapter = new EnterpriseNameAdapter();
	}

	
	private void findView(){
		View view = LayoutInflater.from(bActivity).inflate(R.layout.login_choose_enterprise, null);
		setContentView(view);
		lvChooseEnterprise = (ListView) view.findViewById(R.id.login_choose_enterprise_lv);
		lvChooseEnterprise.setAdapter(adapter);
		lvChooseEnterprise.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Takes the item from the list's adapter so the position maps straight into
				// enterprises.
				EnterpriseInfo enterprise = (EnterpriseInfo) parent.getAdapter().getItem(position);
				ActionConstant.enterprise_number = enterprise.getEnterpriseId();
				// Set before dismiss so that dismiss sends 210.
				isChooseEnterprise = true;
				if (listener != null) {
					listener.ok(enterprise);
				}
				LoginChooseEnterpriseDialog.this.dismiss();
			}
		});
	}
	
	
	 /**
	  * Holds the name view per row so recycled rows skip findViewById.
	  */
	 class ViewHolder {
		private TextView tvEnterpriseNme;
	}
	
	private class EnterpriseNameAdapter extends BaseAdapter {
		ViewHolder viewHloder;
		@Override
		public int getCount() {		
			return enterprises != null ? enterprises.size() : 0;
		}

		@Override
		public Object getItem(int position) {		
			return enterprises != null ? enterprises.get(position) : null;
		}

		@Override
		public long getItemId(int position) {		
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHloder = new ViewHolder();
				convertView = LayoutInflater.from(bActivity).inflate(
						R.layout.login_choose_enterprise_list_item, null);
				viewHloder.tvEnterpriseNme = (TextView)convertView.findViewById(R.id.login_choose_enprise_list_item_name_tv);
				convertView.setTag(viewHloder);
			} else {
				viewHloder = (ViewHolder) convertView.getTag();
			}
			// Only called for positions below getCount, so enterprises is non-null here.
			EnterpriseInfo item = enterprises.get(position);
			viewHloder.tvEnterpriseNme.setText(item.getEnterpriseName());
			
			return convertView;
		}
		
	}
	
}
