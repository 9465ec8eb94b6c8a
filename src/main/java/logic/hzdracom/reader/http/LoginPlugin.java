package logic.hzdracom.reader.http;

import base.tina.external.http.HttpPlugin;

/**
 * @desc 登陆
 * 
 */
public class LoginPlugin extends HttpPlugin
{
	/**
	 * 登陆
	 * 
	 * @param url 请求地址
	 */
	public LoginPlugin(String url)
	{
		super(url);
	}

	/**
	 * This plugin always reports serial number 0.
	 */
	@Override
	public int getSerialNum()
	{
		return 0;
	}

}
