/*
 * Creates a third-party payment order off the UI thread and reports on the UI thread whether it
 * succeeded. dealCreateTradeNo starts a TerminableThreadPool task that passes every order field to
 * DataSaxParser.createThirdPayOrder, then delivers the boolean outcome to ICreateTradeNoResult
 * through runInUI.
 */
package com.quavivex.android.sfreader.presenter;

import android.content.Context;

import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;

/**
 * <li>类型：</li>class
 * <li>说明：支付</li>
 */
public class ThirdPartPayPresenter extends BasePresenter {
	
	/**
	 * 第三方支付订单创建结果
	 */
	public static interface ICreateTradeNoResult{
		/** 创建结果 * */
		public void postCreateTradeNoResult(boolean createSuccess);
	}

	/**
	 * <li>说明：创建第三方支付订单</li>
	 * @param context 上下文
	 * @param payFee
	 * @param rechargeTotal
	 * @param rechargeWay
	 * @param tradeNo
	 * @param userPayAccount
	 * @param isPay4Other
	 * @param addAccount
	 * @param createTradeNoResult 结果返回接口
	 */
	public static void dealCreateTradeNo(final Context context,
			final String payFee, final String rechargeTotal, final String rechargeWay,
				final String tradeNo, final String userPayAccount, final String isPay4Other, 
					final String addAccount, final ICreateTradeNoResult createTradeNoResult) {
		ITerminableThread terminableThread = new TerminableThreadPool() {
			@Override
			public void run() {
				// Stays false unless createThirdPayOrder returns true, so a server error or
				// result-code exception reaches the callback as a failure.
				boolean createSuccess = false;
				try {
					DataSaxParser instance = DataSaxParser.getInstance(context);
					createSuccess = instance.createThirdPayOrder(payFee, rechargeTotal, rechargeWay, tradeNo, 
							userPayAccount, isPay4Other, addAccount);
					
				} catch (ServerErrException e) {
					e.printStackTrace();
				} catch (ResultCodeException e) {
					e.printStackTrace();
				} finally{
					// Copied into a final local so the UI runnable can capture it; the finally
					// block makes the callback post whether the call succeeded or threw.
					final boolean finalResult = createSuccess;
					runInUI(new Runnable() {
						@Override
						public void run() {
							// The callback is not null-checked, so callers must pass a non-null
							// one.
							createTradeNoResult.postCreateTradeNoResult(finalResult);
						}
					});
				}
			}
		};
		// The method returns at once; the result arrives later through the callback.
		terminableThread.start();
	}
}
