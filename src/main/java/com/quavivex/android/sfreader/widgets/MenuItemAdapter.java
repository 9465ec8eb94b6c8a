/*
 * Binds MenuItem entries to menu rows with a day look and a night look. The night flag sets the
 * background and text colours, and resetRes picks a day or night icon for four known menu ids.
 * Each row holds two layouts: an icon beside a name, and a lone icon or lone name. The item's
 * showType decides which of these views are visible. The flag is read only in getView, so a change
 * shows once rows are bound again.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.model.MenuItem;

import java.util.ArrayList;

/**
 * <p>菜单数据适配器</p>
 */
public class MenuItemAdapter extends BaseAdapter {
	
	/**
	 * Read on every getView; false gives the day look.
	 */
	private boolean isNight = false;
	private LayoutInflater inflater;
	private ArrayList<MenuItem> menuItems;
	
	public MenuItemAdapter(Context context, 
			ArrayList<MenuItem> menuItems) {
		
		inflater = LayoutInflater.from(context);
		this.menuItems = menuItems;
	}
    
	public void setNightMode(boolean isNight){
		this.isNight = isNight;
	}
	
	@Override
	public int getCount() {
		return menuItems != null ? menuItems.size() : 0;
	}

	@Override
	public MenuItem getItem(int position) {
		// A position at or past getCount() gives null instead of an IndexOutOfBoundsException.
		return position < getCount() ? menuItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// A new row looks up its five child views once and keeps them in its tag; recycled
			// rows reuse them.
			convertView = newView();
			viewHolder = new ViewHolder();
			viewHolder.menu_item_ly = convertView.findViewById(R.id.menu_item_ly);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.menu_icon);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.menu_name);
			viewHolder.only_menu_name = (TextView) convertView.findViewById(R.id.only_menu_name);
			viewHolder.only_menu_icon = (ImageView) convertView.findViewById(R.id.only_menu_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MenuItem menuItem = getItem(position);
		// Both icon views get the same drawable, so the one showType makes visible shows the right
		// day or night icon.
		viewHolder.imageView.setImageResource(resetRes(isNight, menuItem.id, menuItem.iconResId));
		viewHolder.textView.setText(menuItem.name);
		viewHolder.only_menu_name.setText(menuItem.name);
		viewHolder.only_menu_icon.setImageResource(resetRes(isNight, menuItem.id, menuItem.iconResId));
		//字体颜色
		if(isNight){
			viewHolder.menu_item_ly.setBackgroundColor(Color.rgb(0x2e, 0x2e, 0x2e));
			viewHolder.textView.setTextColor(Color.WHITE);
			viewHolder.only_menu_name.setTextColor(Color.WHITE);
		}else{
			viewHolder.menu_item_ly.setBackgroundColor(Color.WHITE);
			viewHolder.textView.setTextColor(Color.rgb(0x00, 0x78, 0xff));
			viewHolder.only_menu_name.setTextColor(Color.rgb(0x00, 0x78, 0xff));
		}
		//图标显示
		switch (menuItem.showType) {
		case 100: // 只显示图标
			viewHolder.only_menu_icon.setVisibility(View.VISIBLE);
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.textView.setVisibility(View.GONE);
			viewHolder.only_menu_name.setVisibility(View.GONE);
			break;
		case 101: // 只显示名称
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.textView.setVisibility(View.GONE);
			viewHolder.only_menu_icon.setVisibility(View.GONE);
			viewHolder.only_menu_name.setVisibility(View.VISIBLE);
			// The lone name's size is set only in this case; 100 and 102 both hide that view.
			viewHolder.only_menu_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			break;
		case 102: // 图标和名称
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.textView.setVisibility(View.VISIBLE);
			viewHolder.only_menu_name.setVisibility(View.GONE);
			viewHolder.only_menu_icon.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		return convertView;
	}
    
	
	/**
	 * Returns a day or night drawable for ids 3, 4, 2 and 12, and returns resId unchanged for any
	 * other id; for example, id 4 at night gives reader_menu_config_night, while id 7 gives back
	 * the item's own iconResId.
	 */
	private int resetRes(boolean isNight, int id, int resId) {
		switch (id) {
		
		case 3: // 目录
			if (isNight) {
				resId = R.drawable.reader_menu_mulu_night;
			} else {
				resId =  R.drawable.reader_menu_mulu_day;
			}
			break;
		case 4: // 设置
			if(isNight){
				resId = R.drawable.reader_menu_config_night;
			}
			else
				resId = R.drawable.reader_menu_config_day;
			break;
		case 2: // 亮度
			if(isNight){
				resId = R.drawable.reader_menu_brightness_night;
			}
			else
				resId = R.drawable.reader_menu_brightness_day;
			break;
		case 12: // 日间/夜间
			if(isNight){
				resId = R.drawable.reader_menu_daynight_night;
			}
			else
				resId = R.drawable.reader_menu_daynight_day;
			break;
		}
		return resId;
	}
	
    private View newView() {
		// With a null parent, the root's layout_* attributes from the XML are not applied.
		return inflater.inflate(R.layout.menu_item, null);
	}
	
	private class ViewHolder {
		
		public ImageView imageView;
		
		public TextView textView;
		
		public ImageView only_menu_icon;
		
		public TextView only_menu_name;
		
		public View menu_item_ly;
	}

}
