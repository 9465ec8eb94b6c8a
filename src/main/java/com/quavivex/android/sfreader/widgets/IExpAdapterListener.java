package com.quavivex.android.sfreader.widgets;

/**
 * 带选项的适配器更新后触发的回调
 */
public interface IExpAdapterListener {
	
	/**
	 * 需要关闭展开组的时候使用
	 */
	public void cllosExpandWhenNotify();
	/**
	 * 设置组选项被选中
	 * @param groupPosition
	 * @return 是否成功执行
	 */
	public boolean setGroupCheckBoxChecked(int groupPosition);
	
	/**
	 * 设置子选项是否被选中
	 * @param groupPosition
	 * @param childPosition
	 * @return 是否成功执行
	 */
	public boolean setChildCheckBoxChecked(int groupPosition, int childPosition);
	
	/**
	 * Reports a click on the check box of group groupPosition, passing mFollow through unchanged.
	 */
	public void groupCheckBoxClickListener(int groupPosition,boolean mFollow);
}
