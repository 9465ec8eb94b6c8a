/*
 * A reading-menu popup that shows four background textures in a grid. Tapping one switches the
 * reader to day mode, runs the switch action and sets that texture as the page background.
 * getInstance keeps one shared instance and replaces it when a different context arrives. initView
 * fills imageRes and txtRes, and both the adapter and the click handler index these arrays by grid
 * position.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;
import com.norsavik.android.sfreader10000492.R;

import java.io.IOException;
import java.io.InputStream;

import org.geometerplus.android.fbreader.SetSwitchBackGrounAction;

public class PopWindowBg extends ReadingPopWindow implements AdapterView.OnItemClickListener {

	/**
	 * Singleton: one instance per context. A getInstance call with a different context replaces
	 * the instance with a new one bound to that context.
	 */
	static private ReadingPopWindow instance;
	private GridView gridView;
	/**
	 * Prefix for asset paths, so each image is opened from the app's assets folder.
	 */
	private String path="wallpapers/";
	private String[] imageRes;
	private String[] txtRes;
	private Context context;

	private PopWindowBg(Context context){
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.menu_pop_bg, null);
		init(context, contentView);
	}

	static public ReadingPopWindow getInstance(Context context){
		// Contexts are compared by identity, so a different Context object, even one for the same
		// screen, gets a fresh popup.
		if(instance == null || ((PopWindowBg) instance).context != context){
			instance = new PopWindowBg(context);
		}
		return instance;
	}

	@Override
	protected void initView(View parentView) {
		gridView = (GridView) parentView.findViewById(R.id.menu_pop_gl);
		BgAdapter adapter = new BgAdapter();
		gridView.setAdapter(adapter);
		
		// The order here sets the grid position: position 2 shows pattern7 and position 3 shows
		// pattern5. The same index picks the label from txtRes and the background in onItemClick.
		imageRes=new String[]{
				path.concat("reading__shared__theme_shading_pattern0.png"),
				path.concat("reading__shared__theme_shading_pattern1.png"),
				path.concat("reading__shared__theme_shading_pattern7.png"),
				path.concat("reading__shared__theme_shading_pattern5.png")};
		// This array must hold at least four strings, because getView reads it at positions 0
		// through 3.
		txtRes=context.getResources().getStringArray(R.array.menu_bg_type_array);
		
		
	}

	@Override
	protected void addListener() {
		gridView.setOnItemClickListener(this);
	}

	private class BgAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Fixed at four to match the four entries in imageRes.
			return 4;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A recycled convertView carries its holder in its tag, so findViewById runs only when
			// a cell is first inflated.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.menu_bg_type_item, null);
				holder = new ViewHolder();
				holder.imageView=(ImageView) convertView.findViewById(R.id.menu_bg_item_iv);
				holder.textView=(TextView) convertView.findViewById(R.id.menu_bg_item_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(txtRes[position]);
			
			try {
				// The asset is decoded each time a cell is bound, and the inner finally closes the
				// stream even if decoding throws. An IOException is printed, and the image view is
				// left unchanged, so a recycled cell keeps its previous bitmap.
				InputStream is=context.getAssets().open(imageRes[position]);
				Bitmap bm;
				try {
					bm=BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				holder.imageView.setImageBitmap(bm);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder{
			ImageView imageView;
			TextView textView;
		}
	}

	/**
	 * The order is day mode, then the switch action with a SetSwitchBackGrounAction, then the
	 * asset path at the tapped position is handed to the activity. The context must be a
	 * ReadingBookActivity, or the casts throw ClassCastException.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		((ReadingBookActivity) context).myFBReaderApp.runAction("day", null);

		((ReadingBookActivity) context).myFBReaderApp.runAction("switch",
				new SetSwitchBackGrounAction((ReadingBookActivity) context, ((ReadingBookActivity) context).myFBReaderApp));
		
		((ReadingBookActivity) context).setBackGroud(imageRes[position]);
	}

}
