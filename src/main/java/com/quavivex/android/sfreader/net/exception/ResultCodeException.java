/*
 * Carries the server's result code beside the message, so callers can branch on the code and still
 * show the text.
 */
package com.quavivex.android.sfreader.net.exception;

/**
 * 服务器返回码不为成功时抛出，message为返回码对应的提示文字
 */
public final class ResultCodeException extends Exception
{

    private static final long serialVersionUID = 1L;

    private final String resultCode;

    public ResultCodeException(String detailMessage, String resultCode)
    {
        super(detailMessage);
        this.resultCode = resultCode;
    }

    public String getResultCode()
    {
        return resultCode;
    }
}
