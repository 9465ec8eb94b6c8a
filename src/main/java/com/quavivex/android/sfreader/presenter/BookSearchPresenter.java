package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.data.HotSearchItem;
import com.quavivex.android.sfreader.net.DataSaxParser;

import java.util.ArrayList;

/** The hot search words, loaded once and kept in DataCache. */
public class BookSearchPresenter extends BasePresenter {

	public interface IGetHotKeyRunnadle {
		void onPostRunUI(ArrayList<HotSearchItem> hotKeys);

		/** Runs the load with the caller's loading view. */
		void onLoadData(Runnable runnable);

		void onFailUI();
	}

	/** Answers at once from the cache, else hands the caller a load of the words to run. */
	public static void getHotKey(final IGetHotKeyRunnadle callback) {
		final ArrayList<HotSearchItem> cache = DataCache.getInstance().getHotSearchItemList();
		if (cache.size() > 0) {
			callback.onPostRunUI(cache);
			return;
		}
		callback.onLoadData(new Runnable() {
			@Override
			public void run() {
				final ArrayList<HotSearchItem> hotKeys = DataSaxParser.getInstance(getContext()).getHotSearchInfo();
				runInUI(new Runnable() {
					@Override
					public void run() {
						if (hotKeys == null || hotKeys.isEmpty()) {
							callback.onFailUI();
						} else {
							cache.clear();
							cache.addAll(hotKeys);
							callback.onPostRunUI(cache);
						}
					}
				});
			}
		});
	}
}
