/*
 * Builds the subject detail panel: a description and one catalog block view per content block. The
 * constructor sets up the static parts and hides the description area. onCreate hands this object
 * to tryStartNetTack as an INetAsyncTask. isNeedReStart, isStop and start then report and drive
 * the loading. fillData turns a loaded specialSubjectInfoRsp into views and reveals the area.
 * onDestroy removes the views and cancels any running mTerminableThread.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.sfreader.data.CatalogBlockInfo;
import com.quavivex.android.sfreader.data.SpecialSubjectInfoRsp;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.util.ActivityTaskUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.widgets.CatalogAreaView;

import java.util.ArrayList;

/**
 * 专题详情页的内容界面
 * 
 */
public class SpecialSubjectView extends BaseNetPanelView implements INetAsyncTask{

	private Activity mContext;
	private View mainView;
	private LayoutInflater inflater;
	private TextView descriptionTV;
	private LinearLayout subjectAreaLay;
	private String specialSubjectID, specialSubjectName;
	private boolean isVoiceRead;
	private View subjectDesLay;
	private ArrayList<CatalogAreaView> subjectAreaView;
	private ITerminableThread mTerminableThread;
	/**
	 * Read by isStop, which reports the task as stopped whenever this is false.
	 */
	private boolean isConnectLoading = false;
	// 专题详情
	private SpecialSubjectInfoRsp specialSubjectInfoRsp;
	
	public SpecialSubjectView(Activity context, String specialSubjectID,
			String specialSubjectType, String specialSubjectName,
			boolean isVoiceRead, boolean isShowAllSubject) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
		mainView = inflater.inflate(R.layout.special_subject_view, null);
		addView(mainView);
		this.specialSubjectID = specialSubjectID;
		this.specialSubjectName = specialSubjectName;
		this.isVoiceRead = isVoiceRead;

		subjectAreaView = new ArrayList<CatalogAreaView>();

		TextView subjectAllTV = (TextView) findViewById(R.id.subject_all_tv);
		// The "all subjects" link shows only for non-voice subjects opened with isShowAllSubject
		// true.
		if (isVoiceRead || !isShowAllSubject) {
			subjectAllTV.setVisibility(View.GONE);
		} else {
			subjectAllTV.setVisibility(View.VISIBLE);
		}
		// Wrapping the text in u tags gives the link an underline.
		subjectAllTV.setText(Html.fromHtml("<u>"
				+ context.getString(R.string.subject_all_hyperlink_text)
				+ "</u>"));
		subjectAllTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,SubjectCatalogActivity.class);
				// Uses the outer field, so the catalog opens in the same voice or non-voice mode
				// as this subject.
				intent.putExtra("EXTRA_IS_VOICE", SpecialSubjectView.this.isVoiceRead);
				mContext.startActivity(intent);
			}
		});
		
		PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_SUBJECT, specialSubjectID);
		
		descriptionTV = (TextView) findViewById(R.id.subject_description_tv);
		subjectAreaLay = (LinearLayout) findViewById(R.id.subject_area_lay);
		subjectDesLay = findViewById(R.id.subject_des_lay);
		// Hidden until fillData has data to show.
		subjectDesLay.setVisibility(View.GONE);

		TextView subjectTypeTV = (TextView) findViewById(R.id.subject_type_tv);
		// Only types "1", "2" and "3" set a label; any other value leaves the label text from the
		// layout.
		if (specialSubjectType.equals("1")) {
			subjectTypeTV.setText(R.string.subject_type_subject);
		} else if (specialSubjectType.equals("2")) {
			subjectTypeTV.setText(R.string.subject_type_area);
		} else if (specialSubjectType.equals("3")) {
			subjectTypeTV.setText(R.string.subject_type_activity);
		}
	}

	private void fillData() {
		if (specialSubjectInfoRsp != null) {
			if (specialSubjectInfoRsp.description != null) {
				// Replacing "\r\n" first makes each Windows line break one br tag. For example,
				// "a\r\nb" becomes "a\nb" and then "a<br>b", because Html.fromHtml would otherwise
				// collapse raw newlines.
				specialSubjectInfoRsp.description = specialSubjectInfoRsp.description
						.replace("\r\n", "\n");
				specialSubjectInfoRsp.description = specialSubjectInfoRsp.description
						.replace("\n", "<br>");
				descriptionTV.setText(Html
						.fromHtml(specialSubjectInfoRsp.description));
				CommonUtil.SetLinkClickIntercept(descriptionTV, mContext);
			}

			if (specialSubjectInfoRsp.catalogBlockInfoList != null) {
				// Each block gets its own view, and its "more" click passes that block's ID and
				// name to SubjectMoreActivity.
				for (final CatalogBlockInfo catalogBlockInfo : specialSubjectInfoRsp.catalogBlockInfoList) {
					CatalogAreaView catalogAreaView = new CatalogAreaView(
							mContext, catalogBlockInfo.catalogBlockName,
							catalogBlockInfo.contentInfoList,
							1,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									SubjectMoreActivity.openSubjectMoreActivity(
											mContext,
											specialSubjectID,
											specialSubjectName,
											catalogBlockInfo.catalogBlockID,
											catalogBlockInfo.catalogBlockName,
											isVoiceRead);
								}
							}, isVoiceRead);
					// Kept in subjectAreaView so onDestroy can clear the references.
					subjectAreaView.add(catalogAreaView);
					subjectAreaLay.addView(catalogAreaView);
				}
			}

			// Shown whenever a response exists, even if it has no description or blocks.
			subjectDesLay.setVisibility(View.VISIBLE);
		}
	}

	private void netHttp() {
	}

	@Override
	public void onCreate() {
		// Passes this panel as the task whose start, isStop and isNeedReStart methods are used.
		tryStartNetTack(this);
	}

	@Override
	public void onDestroy() {
		removeAllViews();
		subjectAreaView.clear();
		// The thread is cancelled only if one was stored.
		if (mTerminableThread != null) {
			mTerminableThread.cancel();
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// Runs before the base handling, whose return value is passed on.
		ActivityTaskUtil.tryGotoMainActivity(mContext);
		return super.onBackPressed();
	}
	
	@Override
	public boolean isNeedReStart() {
		// True while no response has been stored, so the load is still needed.
		return specialSubjectInfoRsp == null;
	}

	@Override
	public boolean isStop() {
		return !isConnectLoading;
	}

	@Override
	public void start() {
		netHttp();
	}

	@Override
	public void onActivityResume(boolean isFirst) {
		super.onActivityResume(isFirst);
		// Set again on every resume, so the path record points at this subject after returning
		// from another page.
		PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_SUBJECT, specialSubjectID);
	}
}
