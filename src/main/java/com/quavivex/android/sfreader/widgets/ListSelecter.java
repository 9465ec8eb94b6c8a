package com.quavivex.android.sfreader.widgets;

import java.util.ArrayList;

/**
 * 列表选择项  
 */
public interface ListSelecter
{
    /**
     * 实现选择某Position的Item
     */
    public void selectItem(int position);
    
    /**
     * 实现全选
     */
    public void selectAll();
    
    /**
     * 返回选择的ItemIds
     */
    public ArrayList<?> getSelect();
    
    /**
     * 设置可选取数据列表
     */
    public void setSelectData(ArrayList<?> selectDatas);
    
    /**
     * 判断是否可选取
     */
    public boolean isSelectEnabled();
    
    /**
     * 设置判断是否可选取状态
     */
    public void setSelectEnabled(boolean selectEnable);
   
}
