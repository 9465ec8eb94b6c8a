/*
 * Holds a user's profile, mostly as string fields plus two level objects. It also converts between
 * the stored sex codes "1", "2" and "-1" and their display names. getSexValue and getSexName undo
 * each other for the three known values. Anything else, including null or empty input, maps to the
 * secret code or name. clone builds a new object field by field rather than calling Object.clone.
 */
package com.quavivex.android.sfreader.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps UserInfo streams written earlier readable after compatible
	 * field changes. Change it only when old streams must be rejected.
	 */
	private static final long serialVersionUID = -3231499515615244224L;
	/**
	 * 已禁用
	 */
	public String canConvert;
	/**
	 * 返回用户年龄
	 */
	public String age;

	/**
	 * 返回用户生日
	 */
	public String birthday;
	/**
	 * 阅点激励-购买阅点：系统暂不支持
	 */
	public String buyReadPoint;
	/**
	 * 返回用户Email
	 */
	public String email;
	/**
	 * 当前阅点
	 */
	public String readPoint;
	/**
	 * 阅点激励-赠送阅点：系统暂不支持
	 */
	public String giftReadPoint;
	/**
	 * 返回用户兴趣
	 */
	public String interest;
	/**
	 * 返回用户昵称
	 */
	public String nickName;
	/**
	 * 已禁用：失效阅点值
	 */
	public int overdueReadPoint;
	/**
	 * 返回手机号
	 */
	public String phoneNum;
	/**
	 * 已禁用：安徽移动使用
	 */
	public String score;
	/**
	 * 返回用户性别
	 */
	public String sex;
	/**
	 * 返回用户积分
	 */
	public int experience;
	/**
	 * 返回用户手机号码
	 */
	public String mobile;
	/**
	 * 返回用户当前等级
	 */
	public UserLevel level;
	/**
	 * 返回用户下一等级
	 */
	public UserLevel nextLevel;

	/**
	 * 返回用户头像URL
	 */
	public String faceUrl;

	/**
	 * 判断该用户是否是正启用户
	 */
	public boolean isZhengQiUser;

	public String vipLevel;
	/**
	 * 可以兑换（可兑换：1， 不可兑换：2）
	 */
	public static final String READ_POINT_CONVERT_YES = "1";
	public static final String READ_POINT_CONVERT_NO = "2";
	/**
	 * 普通会员
	 */
	public static final String MEMBER_LEVEL_COMMON = "1";
	/**
	 * 会员
	 */
	public static final String MEMBER_LEVEL_MEMBER = "2";
	/**
	 * VIP会员
	 */
	public static final String MEMBER_LEVEL_VIP = "3";

	/**
	 * 1-男 2-女 -1-保密
	 */
	private static final String SEX_TYPE_VALUE_MALE = "1";
	/**
	 * The sex codes are private, so callers get them only through getSexValue.
	 */
	private static final String SEX_TYPE_VALUE_FEMALE = "2";
	private static final String SEX_TYPE_VALUE_SECRET = "-1";
	public static final String SEX_TYPE_NAME_MALE = "男";
	public static final String SEX_TYPE_NAME_FEMALE = "女";
	public static final String SEX_TYPE_NAME_SECRET = "保密";

	/**
	 * 根据性别名称获取性别值
	 * 
	 * @param sexName
	 * @return
	 */
	public static String getSexValue(String sexName) {
		// TextUtils.isEmpty covers both null and "". A blank name therefore gives "-1" instead of
		// reaching equals. For example, "女" returns "2", and an unknown name such as "x" returns
		// "-1".
		if (TextUtils.isEmpty(sexName)) {
			return SEX_TYPE_VALUE_SECRET;
		} else if (sexName.equals(UserInfo.SEX_TYPE_NAME_MALE)) {
			return UserInfo.SEX_TYPE_VALUE_MALE;
		} else if (sexName.equals(UserInfo.SEX_TYPE_NAME_FEMALE)) {
			return UserInfo.SEX_TYPE_VALUE_FEMALE;
		} else {
			return SEX_TYPE_VALUE_SECRET;
		}
	}

	/**
	 * Reverse of getSexValue: "1" gives "男", "2" gives "女". Null, empty or any other code, such as
	 * "0", gives "保密".
	 */
	public static String getSexName(String sexValue) {
		if (TextUtils.isEmpty(sexValue)) {
			return SEX_TYPE_NAME_SECRET;
		} else if (sexValue.equals(SEX_TYPE_VALUE_MALE)) {
			return SEX_TYPE_NAME_MALE;
		} else if (sexValue.equals(SEX_TYPE_VALUE_FEMALE)) {
			return SEX_TYPE_NAME_FEMALE;
		} else {
			return SEX_TYPE_NAME_SECRET;
		}
	}

	/**
	 * Does not call super.clone, so the class needs no Cloneable and nothing throws
	 * CloneNotSupportedException. level and nextLevel are shared references, not copies. Fields it
	 * does not assign, such as buyReadPoint and giftReadPoint, stay null in the copy.
	 */
	@Override
	public UserInfo clone() {
		UserInfo user = new UserInfo();
		user.mobile = this.mobile;
		user.nickName = this.nickName;
		user.sex = this.sex;
		user.age = this.age;
		user.score = this.score;
		user.readPoint = this.readPoint;
		user.email = this.email;
		user.interest = this.interest;
		user.canConvert = this.canConvert;
		user.experience = this.experience;
		user.level = this.level;
		user.nextLevel = this.nextLevel;
		user.phoneNum = this.phoneNum;
		user.overdueReadPoint = this.overdueReadPoint;
		user.birthday = this.birthday;
		user.faceUrl = this.faceUrl;
		user.isZhengQiUser = this.isZhengQiUser;
		user.vipLevel = this.vipLevel;
		return user;
	}
}
