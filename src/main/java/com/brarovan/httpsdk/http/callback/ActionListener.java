package com.brarovan.httpsdk.http.callback;

/**
 * Action请求回调接口类
 *
 */
public interface ActionListener {
    /**
     * action请求成功结果返回
     *
     * @param result action请求成功返回结果
     */
    public void OK(Object result);

    /**
     * action请求失败结果返回
     *
     * @param resultCode  resultCode
     * @param errorString errorString
     */
    public void ERROR(int resultCode, String errorString);

    /**
     * 返回http请求错误码
     *
     * @param code
     */
    public void HTTPERROR(int code);
}
