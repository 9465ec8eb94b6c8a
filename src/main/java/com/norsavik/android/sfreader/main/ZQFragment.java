/*
 * Builds one tab page whose view is chosen by the integer "type" argument. The view is created
 * with the main activity's context instead of the fragment's own, and the open-book animation
 * manager is notified each time the fragment resumes.
 */
package com.norsavik.android.sfreader.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsavik.android.sfreader.ui.ZQCityFragmentView;
import com.norsavik.android.sfreader.ui.ZQClubFragmentView;
import com.norsavik.android.sfreader.ui.ZQNewsFragmentView;
import com.norsavik.android.sfreader.ui.ZQShelfFragmentView;
import com.quavivex.android.sfreader.animation.OpenBookAnimManagement;

public class ZQFragment extends Fragment{
	
	@Override
	public void onResume() {
		super.onResume();
		OpenBookAnimManagement.getInstance().OnComeBack();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must already be attached, as ZQFragmentAdapter.getItem does. Without them this
		// line throws a NullPointerException, and a bundle lacking "type" gives 0.
		int type = getArguments().getInt("type");
		Context context = ZQUtils.getMainActivity();
		// tab type: 16 shelf, 17 news, 18 city, 19 club
		if(16 == type){
			return ZQShelfFragmentView.newZQShelfFragmentView(context);
		}else if(17 == type){
			return ZQNewsFragmentView.newZQNewsFragmentView(context);
		}else if(18 == type){
			return ZQCityFragmentView.newZQCityFragmentView(context);
		}else if(19 == type){
			return ZQClubFragmentView.newZQClubFragmentView(context);
		}
		// Any other type, including the 0 from a missing key, yields no view.
		return null;
	}
}
