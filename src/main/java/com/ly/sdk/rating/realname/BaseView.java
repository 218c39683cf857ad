/*
 * Base LinearLayout for SDK screens. Every constructor except the bare one builds the content from
 * an inflated layout or from given views, keeps it in mainView and adds it to this layout, so
 * subclasses can find child views through mainView. The layout-id form fills the parent, while the
 * sized form centres a fixed-size view by top padding computed from the screen height.
 * setMainViewAsWebView, stopSyncTask and canBack provide defaults that subclasses can override or
 * call.
 */
package com.ly.sdk.rating.realname;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ly.sdk.log.Log;

public abstract class BaseView extends LinearLayout implements View.OnClickListener{
	public View mainView;
	LayoutInflater inflater;
	
	/**
	 * The given view fills this layout.
	 */
	public BaseView(Context context, View v) {
		super(context);
		mainView = v;
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT));
		addView(
				mainView, 
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.FILL_PARENT));
	}
	/**
	 * Vertical layout: the header keeps its own height and the list fills the remaining space
	 * below it.
	 */
	public BaseView(Context context, View header, View listview) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.addView(
				header, 
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));
		mainView = listview;
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT));
		addView(mainView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	public BaseView(Context context) {
		super(context);
	}
	
	/**
	 * Inflated with a null parent, so the root's own layout params are not applied and fill-parent
	 * params are set here.
	 */
	public BaseView(Context context, int LayoutId) {
		super(context);
		inflater = LayoutInflater.from(context);
		mainView = inflater.inflate(LayoutId, null);

		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		addView(mainView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * view_page chooses which height is used for centring: 0 uses the measured height, 1 uses
	 * height_in_px, and any other value adds no padding.
	 */
	public BaseView(Context context, int LayoutId, int width_in_px, int height_in_px,int view_page) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		inflater = LayoutInflater.from(context);
		mainView = inflater.inflate(LayoutId, null);
		
		
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				width_in_px,
				height_in_px));
		// Measuring with UNSPECIFIED gives the content's natural size, independent of width_in_px
		// and height_in_px.
		int w = MeasureSpec.makeMeasureSpec(0,  MeasureSpec.UNSPECIFIED);  
		int h = MeasureSpec.makeMeasureSpec(0,  MeasureSpec.UNSPECIFIED);   
		mainView.measure(w, h);  
		int vheight = mainView.getMeasuredHeight();
		int width = mainView.getMeasuredWidth();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics dm = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics (dm);    
		int scrHeight = dm.heightPixels;   
		Log.e("real view data", width_in_px+"   .....   "+height_in_px);
		Log.e("measure data", width+"   :   "+vheight);
		// 屏幕高于视图时垂直居中
		if(scrHeight>vheight){
			if(view_page == 0)
			this.setPadding(0, (scrHeight-vheight)/2, 0, 0);
			else if(view_page == 1)
				this.setPadding(0, (scrHeight-height_in_px)/2, 0, 0);
		}
		Log.i("LYSDK", "loginView - width="+width+",height="+vheight)	;
		
		addView(mainView);
	}
	
	/**
	 * Adds the WebView after any existing children; from then on mainView refers to it.
	 */
	public void setMainViewAsWebView(WebView view) {
		this.setOrientation(LinearLayout.VERTICAL);
		mainView = view;
		addView(mainView);
	}
	
	public void stopSyncTask(boolean distroyActivity) {
		
	}
	
	/**
	 * Defaults to false.
	 */
	public boolean canBack() {
		return false;
	}
}
