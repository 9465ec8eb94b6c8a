package com.quavivex.android.sfreader.net.parser;

/**
 * 类描述:emp安全码验证协议SAX解析类，返回码同获取验证码协议<br>
 */
public class SecurityCodeValidateHandler extends SecurityCodeFetchHandler {
}
