/*
 * A checked exception that carries only its message.
 */
package com.quavivex.bookformats.exception;

public class ChapterContentNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ChapterContentNotFoundException(String msg) {
		super(msg);
	}
}
