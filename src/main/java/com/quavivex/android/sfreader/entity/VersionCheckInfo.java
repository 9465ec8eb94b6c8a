/*
 * Carries a version-check reply that also holds user profile fields. Every value is a string,
 * stored and returned as given with no parsing or comparison.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 版本检测. 
 */
public class VersionCheckInfo{
	
	/**结果集*/
	private String Result;  
	
	/**用户ID*/
	private String UserID;  
	
	/**手机号*/
	private String TEL;  
	
	/**昵称*/
	private String NickName;
	
	/**性别*/
	private String sex;
	
	/**年龄*/
	private String age;
	
	/**所属省市*/
	private String Province;
	
	/**软件版本*/
	private String NowVersion;
	
	/**最新版本*/
	private String NewVersion;
	
	/**版本提示*/
	private String UpdateVersionPrompt;
	
	/**是否更新版本*/
	private String UpdateStatus;
	
	/**最新版本文件地址*/
	private String VersionFileUrl;

	public String getResult() {
		return Result;
	}

	/**
	 * Most fields here start with a capital, unlike sex and age, so setters such as this one
	 * assign without this. because the parameter differs from the field only in case.
	 */
	public void setResult(String result) {
		Result = result;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String tEL) {
		TEL = tEL;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}
	
	public void setNowVersion(String nowVersion) {
		NowVersion = nowVersion;
	}
	
	/**
	 * NowVersion and NewVersion are never compared in this class; deciding whether they differ is
	 * left to callers.
	 */
	public String getNewVersion() {
		return NewVersion;
	}

	public String getNowVersion() {
		return NowVersion;
	}

	public void setNewVersion(String newVersion) {
		NewVersion = newVersion;
	}

	public String getUpdateVersionPrompt() {
		return UpdateVersionPrompt;
	}

	public void setUpdateVersionPrompt(String updateVersionPrompt) {
		UpdateVersionPrompt = updateVersionPrompt;
	}

	/**
	 * Stays a raw string; unlike ProductInfo.setFree, no boolean is derived from it.
	 */
	public String getUpdateStatus() {
		return UpdateStatus;
	}

	public void setUpdateStatus(String updateStatus) {
		UpdateStatus = updateStatus;
	}
	
	/**
	 * Returned exactly as stored, with no check on its form.
	 */
	public String getVersionFileUrl() {
		return VersionFileUrl;
	}

	public void setVersionFileUrl(String versionFileUrl) {
		VersionFileUrl = versionFileUrl;
	}

	@Override
	public String toString() {
		// Prints all twelve fields under the label UserInfo rather than this class's name, which
		// matters when searching log output.
		return "UserInfo [Result=" + Result + ", UserID=" + UserID
				+ ", TEL=" + TEL + ", NickName=" + NickName 
				+ ", sex=" + sex + ", age=" + age + ", Province=" + Province 
				+ ", NowVersion=" + NowVersion+ ", NewVersion=" + NewVersion+ ", UpdateVersionPrompt=" + UpdateVersionPrompt 
				+ ", UpdateStatus=" + UpdateStatus+ ", VersionFileUrl=" + VersionFileUrl + "]";
	}

}
