/*
 * Checked, final exception that only carries a detail message, passed straight to Exception's
 * constructor.
 */
package com.quavivex.android.sfreader.net.exception;

public final class ServerErrException extends Exception
{

    private static final long serialVersionUID = 1L;

    /**
     * 服务器异常，通常是返回码不是服务器期望的
     */
    public ServerErrException(String detailMessage)
    {
        super(detailMessage);
    }
}
