/*
 * Lists the activities that can handle a share Intent. They are resolved once in the constructor
 * through PackageManager with default-only matching and stored with their labels. getView shows
 * each entry's icon and label. intentForPosition builds a copy of the stored intent aimed at the
 * chosen activity, so the caller can launch it directly. The list does not change after
 * construction.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享方式列表：列出能处理该分享 Intent 的应用
 */
public class ShareItemAdapter extends BaseAdapter {

	public static final class DisplayResolveInfo {
		public ResolveInfo ri;
		public CharSequence displayLabel;

		DisplayResolveInfo(ResolveInfo ri, CharSequence displayLabel) {
			this.ri = ri;
			this.displayLabel = displayLabel;
		}
	}

	private Context mContext;
	private Intent mIntent;
	private PackageManager mPm;
	private List<DisplayResolveInfo> mList = new ArrayList<DisplayResolveInfo>();

	public ShareItemAdapter(Context context, Intent intent) {
		mContext = context;
		// The caller's intent is copied, so later changes to it do not alter the shares built
		// here.
		mIntent = new Intent(intent);
		mPm = context.getPackageManager();
		for (ResolveInfo ri : mPm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
			// Labels are loaded once here, while icons are loaded again on every getView.
			mList.add(new DisplayResolveInfo(ri, ri.loadLabel(mPm)));
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Positions follow the order in which PackageManager returned the matches.
	 */
	public ResolveInfo resolveInfoForPosition(int position) {
		return mList.get(position).ri;
	}

	/** 指向该应用的分享 Intent */
	public Intent intentForPosition(int position) {
		ResolveInfo ri = mList.get(position).ri;
		// Copy again per call so setComponent never touches the shared base intent.
		Intent intent = new Intent(mIntent);
		// An explicit package and activity name makes the intent start exactly that app's
		// activity.
		intent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
		return intent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.share_item, parent, false);
		}
		DisplayResolveInfo info = mList.get(position);
		((ImageView) convertView.findViewById(R.id.share_item_icon)).setImageDrawable(info.ri.loadIcon(mPm));
		((TextView) convertView.findViewById(R.id.share_item_name)).setText(info.displayLabel);
		return convertView;
	}
}
