package com.daldelin.ypos.usdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A menu screen: a title bar whose back button calls BaseActivity.onBtnTitleBackClick, and a grid
 * of the first count entries, each an icon with its name.
 */
public class BaseView extends LinearLayout {
	public GridView gView;

	public BaseView(Context context, String title, String[] names, int[] icons, int count) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.base_view, this, true);
		((TextView) findViewById(R.id.txt_title)).setText(title);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < count; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", icons[i]);
			item.put("name", names[i]);
			items.add(item);
		}
		gView = findViewById(R.id.grid_menu);
		gView.setAdapter(new SimpleAdapter(context, items, R.layout.base_view_item,
				new String[] { "icon", "name" }, new int[] { R.id.item_icon, R.id.item_name }));
	}
}
