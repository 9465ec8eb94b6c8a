/*
 * Pack products of the user, plus optional recommendations that may be absent.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public final class MyPackProduct {
	public ArrayList<RecommendPackProduct> recommendPackProductList;//推荐信息，如果没有则不返回该tag
	public ArrayList<PackProductInfo> productList;
}
