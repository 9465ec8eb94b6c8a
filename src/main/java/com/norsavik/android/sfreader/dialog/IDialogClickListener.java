package com.norsavik.android.sfreader.dialog;

import com.brarovan.httpsdk.bean.EnterpriseInfo;

/**
 * Callback pair: ok delivers an EnterpriseInfo and cancel carries no data.
 */
public interface IDialogClickListener {

	void ok(EnterpriseInfo info);

	void cancel();

}
