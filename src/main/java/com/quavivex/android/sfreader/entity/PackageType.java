/*
 * Holds a package type's name, count and packages. count is set on its own and is not taken from
 * the list size.
 */
package com.quavivex.android.sfreader.entity;

import java.util.ArrayList;

/**
 * 套餐类型
 */
public class PackageType {
	private String name;
	private int count;
	private ArrayList<ProductPackage> productPackageList = new ArrayList<ProductPackage>();

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void addProductPackage(ProductPackage productPackage) {
		productPackageList.add(productPackage);
	}

	/**
	 * Returns the live list, so changes made through it change this object.
	 */
	public ArrayList<ProductPackage> getProductPackageList() {
		return productPackageList;
	}
}
