/*
 * Serializable record of one enterprise card entry, tying an account and an enterprise id to a
 * card, a bind type, a recorder, a gift account, a service length in months and a creation time.
 * Every field is private and reached through a getter and setter that store or return it as is,
 * with no validation.
 */
package logic.bean;

import java.io.Serializable;

/**
 * 企业卡记录类
 */
public class QyCardRecordInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private int cardId;
	private String account;
	private long enterpriseId;
	private String bindType;
	private long recorderId;
	/**
	 * Held by reference; Java serialization of this record throws NotSerializableException if the
	 * object assigned here is of a class that is not serializable.
	 */
	private QyCardDtoInfo cardDto;
	private String giveAccount;
	private int serviceMonthNum;
	private long createTime;
	
	public String getGiveAccount() {
		return giveAccount;
	}
	public void setGiveAccount(String giveAccount) {
		this.giveAccount = giveAccount;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getBindType() {
		return bindType;
	}
	public void setBindType(String bindType) {
		this.bindType = bindType;
	}
	public QyCardDtoInfo getCardDto() {
		return cardDto;
	}
	public void setCardDto(QyCardDtoInfo cardDto) {
		this.cardDto = cardDto;
	}
	public int getCardId() {
		return cardId;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getEnterpriseId() {
		return enterpriseId;
	}
	public void setEnterpriseId(long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}
	public long getRecorderId() {
		return recorderId;
	}
	public void setRecorderId(long recorderId) {
		this.recorderId = recorderId;
	}
	public int getServiceMonthNum() {
		return serviceMonthNum;
	}
	public void setServiceMonthNum(int serviceMonthNum) {
		this.serviceMonthNum = serviceMonthNum;
	}
	
}
