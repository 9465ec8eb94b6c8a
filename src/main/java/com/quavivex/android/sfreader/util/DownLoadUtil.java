package com.quavivex.android.sfreader.util;

import android.app.Activity;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.presenter.DownloadPresenter;

import java.util.ArrayList;

/** Puts books in the download queue and starts the download module on them. */
public class DownLoadUtil {

	/** Called before the queueing of a book that costs nothing. */
	public interface IZeroPointBuy {
		boolean onZeroPointBuy();
	}

	public static void downloadBooks(ArrayList<ContentInfo> books, Activity activity, boolean isNeedTip) {
		download(books, activity, null, false, null);
	}

	/** Queues one book (a serial when isSerialise), telling tip how many were queued, queued before or done. */
	public static void downloadBooks(ContentInfo book, Activity activity, boolean isNeedTip,
			DownloadPresenter.DownloadTipRunnable tip, boolean isSerialise, IZeroPointBuy zeroPointBuy) {
		ArrayList<ContentInfo> books = new ArrayList<ContentInfo>();
		books.add(book);
		download(books, activity, isNeedTip ? tip : null, isSerialise, zeroPointBuy);
	}

	private static void download(ArrayList<ContentInfo> books, final Activity activity,
			final DownloadPresenter.DownloadTipRunnable tip, boolean isSerialise, IZeroPointBuy zeroPointBuy) {
		DownloadPresenter.DatchDownloadsUIRunnadle callback = new DownloadPresenter.DatchDownloadsUIRunnadle(activity) {
			@Override
			public void onPostRun(int successSize, int hasSize, int finishedSize) {
				if (successSize > 0) {
					DownloadPresenter.startDownloadModule(activity);
				}
				if (tip != null) {
					tip.postTip(successSize, hasSize, finishedSize);
				}
			}
		};
		if (isSerialise) {
			DownloadPresenter.bulkDownloadSerialise(books, true, callback);
		} else {
			DownloadPresenter.bulkDownloadBooks(books, true, callback, zeroPointBuy);
		}
	}

	/** There is no download list screen: the download module is started on the queue. */
	public static void gotoDownloadView(ContentInfo book, Activity activity) {
		DownloadPresenter.startDownloadModule(activity);
	}
}
