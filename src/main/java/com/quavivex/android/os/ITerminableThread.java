package com.quavivex.android.os;

/** A background job that can be cancelled; a cancel also aborts its HTTP request. */
public interface ITerminableThread {
	void start();

	void cancel();

	boolean isCancel();
}
