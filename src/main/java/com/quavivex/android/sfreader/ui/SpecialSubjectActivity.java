/*
 * Opens the subject detail screen and chooses where a subject entry should lead.
 * openSpecialSubjectActivity routes by subject type and URL, either to a book or voice page, a web
 * page, or this activity with the subject fields as extras. initVar reads those extras back.
 * newContentView passes them to a SpecialSubjectView, which this activity then forwards its create
 * and destroy calls to. onCreate opens a PathRecordUtil subject path and finish closes it.
 */
package com.quavivex.android.sfreader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quavivex.android.sfreader.data.SpecialSubjectInfo;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.pelrotra.sfreader.utils.EmbeddedWapConfigure;

/**
 * 专题界面
 * 
 */
public class SpecialSubjectActivity extends BaseActivity {

	/**
	 * Extra keys shared by openSpecialSubjectActivity, which writes them, and initVar, which reads
	 * them.
	 */
	public static final String EXTRA_NAME_SPECIAL_SUBJECT_ID = "special_subject_id";
	public static final String EXTRA_NAME_SPECIAL_SUBJECT_TYPE = "special_subject_type";
	public static final String EXTRA_NAME_SPECIAL_SUBJECT_NAME = "special_subject_name";
	public static final String EXTRA_NAME_IS_VOICE_READ = "special_subject_is_voice";
	public static final String EXTRA_NAME_IS_SHOW_ALL_SUBJECT = "special_subject_is_show_all_subject";

	private String specialSubjectID, specialSubjectType, specialSubjectName;
	private SpecialSubjectView mSpecialSubjectView;
	private boolean isVoiceRead, isShowAllSubject;

	/**
	 * A null info does nothing. Type "5" goes straight to the content page by contentID. Any other
	 * type is handled only when specialSubjectUrl is empty, and a non-empty URL leads nowhere.
	 */
	public static void openSpecialSubjectActivity(Context context,
			SpecialSubjectInfo specialSubjectInfo, boolean isShowAllSubject) {
		if (specialSubjectInfo != null) {
			if ("5".equals(specialSubjectInfo.specialSubjectType)) {
				if (specialSubjectInfo.isVoiceRead) {
					BookInfoActivity.openVoiceInfoActivity(context, specialSubjectInfo.contentID, null);
				} else {
					BookInfoActivity.openBookInfoActivity(context, specialSubjectInfo.contentID, null);
				}
			} else {
				if (TextUtils.isEmpty(specialSubjectInfo.specialSubjectUrl)) {
					// Voice subjects open this activity natively, while other subjects are shown
					// as an embedded web page built from ID and name.
					if (specialSubjectInfo.isVoiceRead) {
						Intent specialSubjectIntent = new Intent(context, SpecialSubjectActivity.class);
						specialSubjectIntent.putExtra(EXTRA_NAME_SPECIAL_SUBJECT_ID,
								specialSubjectInfo.specialSubjectID);
						specialSubjectIntent.putExtra(EXTRA_NAME_SPECIAL_SUBJECT_TYPE,
								specialSubjectInfo.specialSubjectType);
						specialSubjectIntent.putExtra(EXTRA_NAME_SPECIAL_SUBJECT_NAME,
								specialSubjectInfo.specialSubjectName);
						specialSubjectIntent.putExtra(EXTRA_NAME_IS_VOICE_READ, specialSubjectInfo.isVoiceRead);
						specialSubjectIntent.putExtra(EXTRA_NAME_IS_SHOW_ALL_SUBJECT, isShowAllSubject);
						context.startActivity(specialSubjectIntent);
					} else {
						CommonWebActivity.openActivity(context, EmbeddedWapConfigure.getSubjectInfoPageUrl(specialSubjectInfo.specialSubjectID, specialSubjectInfo.specialSubjectName));
					}
				}
			}
		}
	}

	@Override
	protected void initVar() {
		Intent intent = getIntent();
		// Missing string extras come back null and missing booleans false. The type must be
		// non-null, because SpecialSubjectView calls equals on it.
		specialSubjectID = intent.getStringExtra(EXTRA_NAME_SPECIAL_SUBJECT_ID);
		specialSubjectType = intent.getStringExtra(EXTRA_NAME_SPECIAL_SUBJECT_TYPE);
		specialSubjectName = intent.getStringExtra(EXTRA_NAME_SPECIAL_SUBJECT_NAME);
		isVoiceRead = intent.getBooleanExtra(EXTRA_NAME_IS_VOICE_READ, false);
		isShowAllSubject = intent
				.getBooleanExtra(EXTRA_NAME_IS_SHOW_ALL_SUBJECT, false);
		super.initVar();
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		mSpecialSubjectView = new SpecialSubjectView(this, specialSubjectID,
				specialSubjectType, specialSubjectName, isVoiceRead,
				isShowAllSubject);
		return mSpecialSubjectView;
	}

	@Override
	protected String getContentTitle() {
		return specialSubjectName;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires newContentView to have run during super.onCreate. Otherwise mSpecialSubjectView
		// is still null here.
		mSpecialSubjectView.onCreate();
		PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_SUBJECT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSpecialSubjectView.onDestroy();
	}
	
	@Override
	public void finish() {
		// The path is closed in finish rather than onDestroy, so it ends as soon as the screen
		// starts closing.
		PathRecordUtil.getInstance().destoryPath(PathRecordUtil.TAG_SUBJECT);
		super.finish();
	}
	
	/**
	 * Appends the phone number as the sosx parameter. For example, "page" becomes "page?sosx=N"
	 * and "page?b=1" becomes "page?b=1&sosx=N". A "?" at index 0 fails the > 0 test, so a second
	 * "?" is added. A null URL gives "".
	 */
	private static String getSpecialSubjectUrl(Context c, String specialSubjectUrl) {
		String url = "";
		if (specialSubjectUrl != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(specialSubjectUrl);
			if (specialSubjectUrl.indexOf("?") > 0) {
				sb.append("&");
			} else {
				sb.append("?");
			}
			sb.append("sosx=").append(PreferencesUtil.getInstance(c).getPhoneNum());
			url = sb.toString();
		}
		return url;
	}
}
