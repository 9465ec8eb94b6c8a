/*
 * Hosts a SubjectMoreView that lists one catalog block of a special subject.
 * openSubjectMoreActivity packs the subject and block IDs, their names and the voice flag into the
 * intent. initVar copies them into fields, newContentView builds the view from them, and the title
 * is the subject name. onCreate and onDestroy are forwarded to the view so it starts its first
 * load and cancels its background work.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class SubjectMoreActivity extends BaseActivity {

    private SubjectMoreView mSubjectMoreView;
	public static final String EXTRA_NAME_SPECIAL_SUBJECT_ID = "special_subject_id";
	public static final String EXTRA_NAME_CATALOG_BLOCK_ID = "catalog_block_id";
	public static final String EXTRA_NAME_CATALOG_BLOCK_NAME = "catalog_block_name";
	public static final String EXTRA_NAME_SPECIAL_SUBJECT_NAME = "special_subject_name";
	public static final String EXTRA_NAME_SPECIAL_SUBJECT_TYPE = "special_subject_type";
	
	private String specialSubjectID;
	private String catalogBlockID;
	private String catalogBlockName;
	private String specialSubjectName;
	private boolean isVoiceRead;
	/**
	 * isVoiceRead travels under the special_subject_type key.
	 */
	public static void openSubjectMoreActivity(Activity context,
			String specialSubjectID, String specialSubjectName,
			String catalogBlockID, String catalogBlockName, boolean isVoiceRead) {
		Intent intent = new Intent(context, SubjectMoreActivity.class);
		intent.putExtra(EXTRA_NAME_SPECIAL_SUBJECT_ID, specialSubjectID);
		intent.putExtra(EXTRA_NAME_CATALOG_BLOCK_ID, catalogBlockID);
		intent.putExtra(EXTRA_NAME_CATALOG_BLOCK_NAME, catalogBlockName);
		intent.putExtra(EXTRA_NAME_SPECIAL_SUBJECT_NAME, specialSubjectName);
		intent.putExtra(EXTRA_NAME_SPECIAL_SUBJECT_TYPE, isVoiceRead);
		context.startActivity(intent);
	}

    @Override
    protected void initVar() {
        Intent intent = getIntent();
        specialSubjectID = intent.getStringExtra(EXTRA_NAME_SPECIAL_SUBJECT_ID);
        catalogBlockID = intent.getStringExtra(EXTRA_NAME_CATALOG_BLOCK_ID);
        catalogBlockName = intent.getStringExtra(EXTRA_NAME_CATALOG_BLOCK_NAME);
        specialSubjectName = intent.getStringExtra(EXTRA_NAME_SPECIAL_SUBJECT_NAME);
        isVoiceRead = intent.getBooleanExtra(EXTRA_NAME_SPECIAL_SUBJECT_TYPE, false);
    	// Extras are read before super.initVar so the fields are already set for newContentView,
    	// which uses them.
    	super.initVar();
    }
    
	@Override
	protected View newContentView(Bundle savedInstanceState) {
        mSubjectMoreView = new SubjectMoreView(this, specialSubjectID, catalogBlockID,
        		catalogBlockName, isVoiceRead);
        return mSubjectMoreView;
	}

	@Override
	protected String getContentTitle() {
		return specialSubjectName;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mSubjectMoreView exists only after newContentView has run, so this call relies on
        // super.onCreate having built the content view.
        mSubjectMoreView.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubjectMoreView.onDestroy();
    }
}
