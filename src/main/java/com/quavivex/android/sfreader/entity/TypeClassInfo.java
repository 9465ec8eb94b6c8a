/*
 * Wraps a list of Type categories together with their count, which is kept as a string.
 */
package com.quavivex.android.sfreader.entity;

import java.util.List;

public class TypeClassInfo 
{
	/** 书籍分类TypeClass列表*/
	public List<Type> TypeClassList;
	
	/** 书籍分类总数*/
	private String Count;

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public List<Type> getTypeClassList() {
		return TypeClassList;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show here.
	 */
	public void setTypeClassList(List<Type> typeClassList) {
		TypeClassList = typeClassList;
	}

	@Override
	public String toString() {
		return "TypeClassInfo [Count=" + Count 
				+ ", TypeClassList=" + TypeClassList + "]";
	}
	
}
