/*
 * Collects ContentInfo entries for a product list, together with a total that is set separately.
 */
package com.quavivex.android.sfreader.entity;

import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

	/**
	 * 产品列表
	 */
	public class Products
	{
		/**返回产品ID和产品名称*/
		private ArrayList<ContentInfo> books = new ArrayList<ContentInfo>();
		
		/**返回书的总数*/
		private int total;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public ArrayList<ContentInfo> getBooks() {
			return books;
		}

		/**
		 * Appends one item instead of replacing the list and drops null. total is untouched, so it
		 * can differ from books.size().
		 */
		public void setBooks(ContentInfo book) {
			if(book != null)
			{
				books.add(book);
			}
		}

		@Override
		public String toString() {
			return "Products [total=" + total + ", books=" + books + "]";
		}
	}
