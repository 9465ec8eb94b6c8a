package com.quavivex.android.sfreader.data;

/**
 * @功能：定义业务状态信息
 */
public class BusinessState {
	/**
	 * 是否已经定制了验证码包月产品，
	 * true表示已定制验证码包月，false表示未定制验证码包月
	 */
	public boolean smsOrderState;
}
