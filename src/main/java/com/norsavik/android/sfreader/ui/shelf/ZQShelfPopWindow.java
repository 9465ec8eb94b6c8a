package com.norsavik.android.sfreader.ui.shelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;

/**
 * One popup shared across calls from the same context. Its adapter reads the static context set
 * when the popup is created.
 */
public class ZQShelfPopWindow {
	static Context mContext;
	static PopupWindow mWindow = null;

	/**
	 * Row order here must match the position branches in the item click listener.
	 */
	protected static class ListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Fixed at three rows; getView only fills positions 0 to 2.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			if(v==null){
				v = View.inflate(mContext, R.layout.zq_shelf_popwin_listitem, null);
			}
			TextView tv = (TextView)v.findViewById(R.id.winItemText);
			ImageView iv = (ImageView)v.findViewById(R.id.winItemImage);
			if(pos == 0){
				tv.setText(R.string.zq_shelf_function_shelf);
				iv.setImageResource(R.drawable.zq_shelf_pop_delete);
			}else if( 1 == pos){
				tv.setText(R.string.zq_shelf_function_wifi);
				iv.setImageResource(R.drawable.zq_shelf_pop_wifi);
			}else if( 2 == pos){
				tv.setText(R.string.zq_shelf_function_eye);
				iv.setImageResource(R.drawable.zq_shelf_pop_eye);
			}
			
			return v;
		}
	}

	public static void dismiss(){
		if(mWindow!=null){
			mWindow.dismiss();
		}
	}

	/**
	 * The popup is built for the context of the first call, and built again for another context
	 * (a main screen started again). Later calls toggle the existing popup: they dismiss it if it is
	 * showing and re-show it under v otherwise.
	 */
	public static void show(View v,final Context context){
		if(mWindow != null && mContext == context){
			if(mWindow.isShowing())
				mWindow.dismiss();
			else
				mWindow.showAsDropDown(v,-ZQUtils.dp2px(45),ZQUtils.dp2px(12));
		}else{// null

			mContext = context;

			View contentView = View.inflate(context, R.layout.zq_shelf_popwin_layout, null);
			ListView list = (ListView)contentView.findViewById(R.id.popwinList);
			list.setAdapter(new ListViewAdapter());
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Each position sends its own event code through ZQBinder. Keep these in step
					// with the adapter's row order.
					if(position == 0){
						ZQBinder.dispatchPushEvent(context, 23, null, 0L);
					}else if(1 == position){
						ZQBinder.dispatchPopEvent(context, 25, null, 0L);
					}else if( 2 == position){
						ZQBinder.dispatchPopEvent(context, 26, null, 0L);
					}
				}
			});

			// Size is 180x135 dp. Three rows must fit in this height.
			mWindow = new PopupWindow(ZQUtils.dp2px(180),ZQUtils.dp2px(135));
			mWindow.setContentView(contentView);
			mWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zq_shelf_pop_bk));
			// Outside touches and focus are enabled so that touching elsewhere or pressing back
			// closes the popup.
			mWindow.setOutsideTouchable(true);
			mWindow.setFocusable(true);
			mWindow.showAsDropDown(v,-ZQUtils.dp2px(45),ZQUtils.dp2px(12));
		}
	}
}
