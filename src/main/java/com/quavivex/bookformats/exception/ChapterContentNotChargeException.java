/*
 * A checked exception with no other state, made with or without a message.
 */
package com.quavivex.bookformats.exception;

public class ChapterContentNotChargeException extends Exception {
	private static final long serialVersionUID = 1L;

	public ChapterContentNotChargeException() {
	}

	public ChapterContentNotChargeException(String msg) {
		super(msg);
	}
}
