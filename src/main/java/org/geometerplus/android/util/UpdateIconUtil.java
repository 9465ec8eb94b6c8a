/*
 * Shows the version_update_icon view inside the given view when ZQUtils.getUpdateStatus returns
 * true; otherwise sets it INVISIBLE, which keeps its layout space.
 */
package org.geometerplus.android.util;

import android.view.View;
import android.widget.ImageView;

import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;

public class UpdateIconUtil {

	public static void setVisibility(View curMyView){
		ImageView ivUpdateIcon = (ImageView) curMyView.findViewById(R.id.version_update_icon);
		if(ZQUtils.getUpdateStatus()){
			ivUpdateIcon.setVisibility(View.VISIBLE);
		}else{
			ivUpdateIcon.setVisibility(View.INVISIBLE);
		}
	}
}
