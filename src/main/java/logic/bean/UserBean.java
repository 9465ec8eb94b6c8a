/*
 * Serializable holder of a user's credentials, login token, staff and profile details, all as
 * public fields that callers read and write directly.
 */
package logic.bean;

import java.io.Serializable;

/**
 * @desc：UserBean.java
 */
public class UserBean implements  Serializable
{
	private static final long serialVersionUID = 7211046465598670905L;
	/** 使用易通过password登录*/
	public String loginToken;
	/** 登录用户名*/
	public String account;
	/**登录用密码*/
	public String password;
	public String status;
	public String closeTime;
	public String staffPhone;
	public String staffName;
	public String staffPosition;
	public String department;
	public long user_id;
	public String imsi;
	public String nickName;
	public String sex;
	public String birthday;
	public String age;
	public String headImage;
	public String staffId;
	
	/**
	 * Numeric login status, separate from the string status field above.
	 */
	public int loginStatus;
	
	public boolean iskeeppwd;
}
