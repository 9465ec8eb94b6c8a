/*
 * A checked exception with no message, made only by the default constructor.
 */
package com.quavivex.bookformats.exception;

public class DRMDecryptedException extends Exception {
	private static final long serialVersionUID = 1L;
}
