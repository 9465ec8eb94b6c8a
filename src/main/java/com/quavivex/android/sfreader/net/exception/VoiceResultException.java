/*
 * Checked exception whose only content is the message handed to its constructor.
 */
package com.quavivex.android.sfreader.net.exception;

/**
 * 返回中特定的错误码信息
 */
public class VoiceResultException extends Exception {

    private static final long serialVersionUID = 1L;

    public VoiceResultException(String msg) {
        super(msg);
    }
}
