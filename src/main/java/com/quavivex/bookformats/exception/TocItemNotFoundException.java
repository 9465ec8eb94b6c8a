/*
 * Checked exception with a message, an isLeftOut flag and an optional nested Throwable.
 */
package com.quavivex.bookformats.exception;

public class TocItemNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to true; only constructors taking a boolean change it.
	 */
	private boolean isLeftOut = true;

	private Throwable nestedException;

	public TocItemNotFoundException(String msg) {
		super(msg);
	}

	/**
	 * No message is given to super, so getMessage returns null.
	 */
	public TocItemNotFoundException(boolean isLeftOut) {
		this.isLeftOut = isLeftOut;
	}

	public TocItemNotFoundException(boolean isLeftOut, String msg) {
		super(msg);
		this.isLeftOut = isLeftOut;
	}

	/**
	 * tr is kept only in nestedException and never passed to super, so getCause stays null.
	 */
	public TocItemNotFoundException(boolean isLeftOut, String msg, Throwable tr) {
		super(msg);
		this.isLeftOut = isLeftOut;
		this.nestedException = tr;
	}

	public Throwable getNestedException() {
		return nestedException;
	}

	public void setNestedException(Throwable nestedException) {
		this.nestedException = nestedException;
	}

	public boolean isLeftOut() {
		return isLeftOut;
	}
}
