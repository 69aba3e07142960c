/*
 * Builds a grid menu screen: a subclass calls showSubMenuViews with a title, labels, icon ids and
 * an item count, which are stored and handed to a BaseView that becomes the content view, while
 * this activity listens for grid taps.
 */
package com.daldelin.ypos.usdk;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

public class BaseActivity extends Activity implements AdapterView.OnItemClickListener{
	
	private String[] iconName;
	private int[] icons;
	BaseView bView;
	TextView textview;
	protected GridView gview;
	int nums;
	String title;
	String whichimageview; 
	
	public void initViews(){
		bView = new BaseView(BaseActivity.this,title,iconName,icons,nums);
		// Taps land in onItemClick, which does nothing here, so a subclass overrides it to act on
		// the tapped position.
		bView.gView.setOnItemClickListener(this);
		setContentView(bView);
	}
	
	
	public void onBtnTitleBackClick(View v) {
		finish();
	}
	
	public BaseActivity(){
		super();
	}
	public void showSubMenuViews(String title,String[] names, int[] iconIds , int itemCount ,  String imageview_which){
		this.title = title;
		this.icons = iconIds;
		this.iconName = names;
		this.nums = itemCount;
		this.whichimageview = imageview_which;
		// The fields must be set first, because initViews reads them to build the view.
		initViews();	
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}
}
