/*
 * Two card kinds, each carrying a fixed string code returned by getValue.
 */
package logic.beanenum;

/**
 * 企业卡卡类型枚举
 */
public enum Qycard_Enum {
	ACTIVATE("0"), GIVE("1");
	private String value;

	private Qycard_Enum(String _value) {
		this.value = _value;
	}

	public String getValue() {
		return this.value;
	}
}
