/*
 * Holds the string codes for the app's version types.
 */
package logic.util;

public class VersionType {
	public final static String COMMON = "1";// 通用版
	public final static String CUSTOM = "2";// 专属版
	public final static String TEST = "3";// 测试版
}
