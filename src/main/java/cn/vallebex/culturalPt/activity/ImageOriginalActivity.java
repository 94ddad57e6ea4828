/*
 * Shows one image from the "imgurl" extra in a zoomable PhotoView, scaled to fit. The activity is
 * its own ImageLoadingListener: a placeholder drawable is shown while loading and on failure or
 * cancel, and the bitmap is shown when loading completes. Tapping the image or the title's back
 * button closes the screen.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.view.PhotoView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class ImageOriginalActivity extends Activity implements View.OnClickListener,ImageLoadingListener{

	/**
	 * Overwritten in init by the intent extra, which is null if the extra is absent.
	 */
	private String URLString="";
	private PhotoView ImageControlView;
	private RelativeLayout mTitle;
	private Context mContext;

	private final String mPageName = "ImageOriginalActivity";

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_original);

		mContext = this;
		init();
	}

	private void init() {
		setTitle();
		
		URLString = getIntent().getStringExtra("imgurl");
		
		ImageControlView = (PhotoView) findViewById(R.id.common_imageview_imageControl1);
		//启用可缩放
		ImageControlView.enable();
		// FIT_CENTER shows the whole image inside the view before the user zooms.
		ImageControlView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageControlView.setOnClickListener(this);
		
	    // Passing this as the listener routes the loading callbacks below to the same PhotoView.
	    MyApplication.getInstance().getImageLoader().displayImage(URLString, ImageControlView, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.image_original, menu);
		return true;
	}
	
	private void setTitle() {

		// 默认title
		mTitle = (RelativeLayout) findViewById(R.id.title);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		mTitle.findViewById(R.id.title_right).setVisibility(View.GONE);

		TextView title = (TextView) mTitle.findViewById(R.id.title_content);
		title.setText("查看原图");
		title.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		
		// Both the back button and the image use this listener, so either tap closes the screen.
		finish();
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
		((PhotoView)view).setImageResource(R.drawable.sh_icon_error_loading);
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
		// A null bitmap leaves the placeholder set in onLoadingStarted in place.
		if (null!=loadedImage) {
			((PhotoView)view).setImageBitmap(loadedImage);
		}
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
		((PhotoView)view).setImageResource(R.drawable.sh_icon_error_loading);
		
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
		((PhotoView)view).setImageResource(R.drawable.sh_icon_error_loading);
		
	}

}
