/*
 * Tracks how many gifts were received and given since the user last looked, persists the counts
 * and newest gift times in preferences, and broadcasts a GIFT_CHANGE intent. The constructor
 * registers a receiver and restores the saved values. A message broadcast triggers loadData; a
 * login broadcast for a different user reloads that user's saved values and then loads. loadData
 * fetches the first page of 18 items from each list on a pool thread, counts entries newer than
 * the stored time, and moves the stored time to the newest one. Counters and times are changed
 * while holding this instance's monitor.
 */
package com.quavivex.android.sfreader.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.GiftBookByUserPhone;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.DateCompareUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;

public class GiftPresenter extends BasePresenter{
	
	private static GiftPresenter mInstance;
	
	/**
	 * Counts add up across loads until clearNewAccept or clearNewGive resets them.
	 */
	private int mNewAcceptCount;
	private int mNewGiveCount;
	/**
	 * Set while a load runs and cleared at the end of the load task.
	 */
	private boolean mUpdating;
	private BroadcastReceiver mReceiver = new UserMessageReceiver();
	private String mLastAcceptDate;
	private String mLastGiveDate;
	/**
	 * Static; the user id recorded after the last load, compared on a login change.
	 */
	private static String mUserId;
	
	public static GiftPresenter getInstance(){
		check();
		if(null == mInstance){
			mInstance = new GiftPresenter();
		}
		return mInstance;
	}
	
	private GiftPresenter(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quavivex.android.action.MESSAGE_CHANGE");
		filter.addAction("com.quavivex.android.action.ACTION_USER_LOGIN_STATE_CHANGE");
		getContext().registerReceiver(mReceiver, filter);
		
		mLastAcceptDate = PreferencesUtil.getInstance(getContext()).getAcceptGiftTime();
		mLastGiveDate = PreferencesUtil.getInstance(getContext()).getGiveGiftTime();
		mNewAcceptCount = PreferencesUtil.getInstance(getContext()).getAcceptGiftNewCount();
		mNewGiveCount = PreferencesUtil.getInstance(getContext()).getGiveGiftNewCount();
	}
	
	public int newAcceptCount(){
		return mNewAcceptCount;
	}
	
	public int newGiveCount(){
		return mNewGiveCount;
	}
	
	/**
	 * The broadcast keeps the give flag as it is and reports no new accepted gifts.
	 */
	public synchronized void clearNewAccept(){
		mNewAcceptCount = 0;
		PreferencesUtil.getInstance(getContext()).setAcceptGiftNewCount(0);
		notifyDateChange(false,(mNewGiveCount>0));
	}
	
	public synchronized void clearNewGive(){
		mNewGiveCount = 0;
		PreferencesUtil.getInstance(getContext()).setGiveGiftNewCount(0);
		notifyDateChange((mNewAcceptCount>0),false);
	}
	
	/**
	 * Returns at once while a load is running, so a burst of message broadcasts causes a single
	 * fetch.
	 */
	private void loadData(){
		if(!mUpdating){
			check();
			mUpdating = true;
			Runnable runnable = new Runnable(){

				@Override
				public void run() {
					GiftBookByUserPhone accept = null;
					GiftBookByUserPhone give = null;
					// On these two exceptions the affected result stays null, that list is
					// skipped, and its count and time stay unchanged.
					try {
						accept = DataSaxParser.getInstance(getContext()).getBeGiftBookByUserPhoneno(1, 18);
						give = DataSaxParser.getInstance(getContext()).getGiftBookByUserPhoneno(1, 18);
					} catch (ServerErrException e) {
					} catch (ResultCodeException e) {
					}
					
					synchronized(GiftPresenter.this){
					boolean hasNewData = false;
					if(null != accept && null != accept.contentInfoList){
						int newCount = 0;
						String tmpDate = mLastAcceptDate;
						for(ContentInfo item:accept.contentInfoList){
							if(null != item){
								// An item counts as new when its giftDate is strictly later than
								// the stored time; tmpDate keeps the latest. Example: stored
								// 10:00:00, items at 11:00:00 and 10:30:00 give 2 new and a stored
								// time of 11:00:00.
								if(DateCompareUtil.compare(item.giftDate, mLastAcceptDate, "yyyy-MM-dd HH:mm:ss")>0){
									if(DateCompareUtil.compare(item.giftDate, tmpDate,"yyyy-MM-dd HH:mm:ss")>0){
										tmpDate = item.giftDate;
									}
									newCount++;
								}
							}
						}
						mLastAcceptDate = new String(tmpDate);
						
						if(newCount>0){
							hasNewData = true;
							mNewAcceptCount += newCount;
						}
					}
					
					if(null != give && null != give.contentInfoList){
						int newCount = 0;
						String tmpDate = mLastGiveDate;
						for(ContentInfo item:give.contentInfoList){
							if(null != item){
								if(DateCompareUtil.compare(item.giftDate, mLastGiveDate, "yyyy-MM-dd HH:mm:ss")>0){
									if(DateCompareUtil.compare(item.giftDate, tmpDate,"yyyy-MM-dd HH:mm:ss")>0){
										tmpDate = item.giftDate;
									}
									newCount++;
								}
							}
						}
						mLastGiveDate = new String(tmpDate);
						
						if(newCount>0){
							hasNewData = true;
							mNewGiveCount += newCount;
						}
					}
					
					// Preferences are written only when something new arrived, but the broadcast
					// is always sent.
					if(hasNewData){
						PreferencesUtil.getInstance(getContext()).setAcceptGiftTime(mLastAcceptDate);
						PreferencesUtil.getInstance(getContext()).setGiveGiftTime(mLastGiveDate);
						
						PreferencesUtil.getInstance(getContext()).setAcceptGiftNewCount(mNewAcceptCount);
						PreferencesUtil.getInstance(getContext()).setGiveGiftNewCount(mNewGiveCount);
					}
					notifyDateChange(mNewAcceptCount>0,(mNewGiveCount>0));
					mUserId = ClientInfoUtil.getUserID();
					mUpdating = false;
					}
				}
			};
			new TerminableThreadPool(runnable).start();
		}
	}
	
	/**
	 * Each extra tells whether that count is above zero.
	 */
	private void notifyDateChange(boolean hasNewAcceptData,boolean hasNewGiveData){
		Intent i = new Intent("com.quavivex.android.action.GIFT_CHANGE");
		i.putExtra("EXTRA_GIFT_ACCEPT", hasNewAcceptData);
		i.putExtra("EXTRA_GIFT_GIVE", hasNewGiveData);
		getContext().sendBroadcast(i);
	}
	
	
	public class UserMessageReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.quavivex.android.action.MESSAGE_CHANGE".equals(action)){
				GiftPresenter.getInstance().loadData();
			}else if("com.quavivex.android.action.ACTION_USER_LOGIN_STATE_CHANGE".equals(action)){
				synchronized(GiftPresenter.this){
				// Reloads only on the first login event or when the user id actually changed.
				if(null == mUserId ||!mUserId.equals(ClientInfoUtil.getUserID())){
					mUserId = ClientInfoUtil.getUserID();
					mLastAcceptDate = PreferencesUtil.getInstance(getContext()).getAcceptGiftTime();
					mLastGiveDate = PreferencesUtil.getInstance(getContext()).getGiveGiftTime();
					mNewAcceptCount = PreferencesUtil.getInstance(getContext()).getAcceptGiftNewCount();
					mNewGiveCount = PreferencesUtil.getInstance(getContext()).getGiveGiftNewCount();
					GiftPresenter.getInstance().loadData();
				}
				}
			}
		}
		
	}
	
	public interface Ilistener{
		public void onDataChange(boolean newData);
	}
}
