/*
 * Parcelable pair of a chapter count and a discount string for buying chapters in batches. Both
 * the setter and the getter turn an empty discount into the default "10", so getDiscount never
 * returns an empty value. A discount read back from a Parcel skips the setter, but getDiscount
 * still applies the default. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.quavivex.android.sfreader.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** 优惠政策信息类 */
public class BestBatchChaptersDiscountPolicy implements Parcelable {

	private static final long serialVersionUID = 1L;
	/** 章节数 */
	private int chapterCount;
	/** 折扣 */
	private String discount;
	private static final String DEFAULT_DISCOUNT = "10";

	public int getChapterCount() {
		return chapterCount;
	}

	public void setChapterCount(int chapterCount) {
		this.chapterCount = chapterCount;
	}

	public String getDiscount() {
		return TextUtils.isEmpty(discount) ? DEFAULT_DISCOUNT : discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
		if (TextUtils.isEmpty(this.discount)) {
			this.discount = DEFAULT_DISCOUNT;
		}
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as an int and then a string; swapping these lines without changing the Parcel
		// constructor would read the values into the wrong fields.
		dest.writeInt(chapterCount);
		dest.writeString(discount);
	}
	
	public static final Parcelable.Creator<BestBatchChaptersDiscountPolicy> CREATOR = new Parcelable.Creator<BestBatchChaptersDiscountPolicy>() {  
         @Override  
        public BestBatchChaptersDiscountPolicy createFromParcel(Parcel in) {  
             return new BestBatchChaptersDiscountPolicy(in);  
         }  
 
         @Override  
         public BestBatchChaptersDiscountPolicy[] newArray(int size) {  
             return new BestBatchChaptersDiscountPolicy[size];  
         }  
     };  

	 /** 
     * Parcelable构造在接口中定义，但是需要自己添加客户构造方法。 
     * 而且顺序必须和writeToParcel中写出的顺序一致。 
     * @param in 
     */  
    public BestBatchChaptersDiscountPolicy(Parcel in) {  
        this.chapterCount = in.readInt();  
        this.discount = in.readString();  
    }  

    public BestBatchChaptersDiscountPolicy(){
    	
    }
}
