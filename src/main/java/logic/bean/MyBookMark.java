/*
 * Serializable bookmark value holding a creation time, a note detail id, a note name and a remark,
 * each read and replaced only through its getter and setter pair, with no checks on the values.
 */
package logic.bean;

import java.io.Serializable;

/**
 * 我的书签实体类
 */
public class MyBookMark implements Serializable {

	private static final long serialVersionUID = 4402763579530219970L;
	
	private long createTime;
	private String noteDetailId;
	private String noteName;
	private String remark;
	
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getNoteDetailId() {
		return noteDetailId;
	}
	public void setNoteDetailId(String noteDetailId) {
		this.noteDetailId = noteDetailId;
	}
	public String getNoteName() {
		return noteName;
	}
	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
