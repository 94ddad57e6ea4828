/*
 * Supplies the loading-screen pages of a JazzyViewPager, each an inflated layout whose ImageView
 * shows one drawable from loading. Each page is registered with the pager under its position, and
 * destroyItem later asks the pager for the view at that position to remove it. instantiateItem
 * also switches paging off and remembers the last container so clear() can empty it.
 */
package cn.vallebex.culturalPt.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.view.JazzyViewPager;
import cn.vallebex.culturalPt.view.OutlineContainer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LoadPagerAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * getCount is this array's length, so adding a drawable adds a page; the last entry is the one
	 * stretched with FIT_XY.
	 */
	private int[] loading = new int[]{R.drawable.pt_loading1,R.drawable.pt_loading2};
	private JazzyViewPager mJazzy;
	private ViewGroup container;
	public LoadPagerAdapter(Context mContext, JazzyViewPager mJazzy) {
		super();
		this.mContext = mContext;
		this.mJazzy = mJazzy;
	}
	
	public void clear(){
		if(container != null){
			container.removeAllViews();
			container.removeAllViewsInLayout();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		this.container = container;
		View showview = LayoutInflater.from(mContext).inflate(R.layout.mainpageitem_layout, null);
		ImageView img = (ImageView) showview.findViewById(R.id.pageitem_show);
        BitmapFactory.Options options = new BitmapFactory.Options(); 
        // A sample size of 1 decodes the drawable at full resolution.
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), loading[position],options);
        img.setImageBitmap(bitmap);
        // With two drawables only position 1 is stretched to fill the page; earlier pages keep the
        // layout's scale type.
        if (position == loading.length - 1) {
			img.setScaleType(ImageView.ScaleType.FIT_XY);
		}
        mJazzy.setObjectForPosition(showview, position);
        // Called for every page created, so the user cannot swipe between these pages by hand.
        mJazzy.setPagingEnabled(false);
		// The -1, -1 width and height are MATCH_PARENT, so each page fills the pager.
		container.addView(showview,-1, -1);
		return showview;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView(mJazzy.findViewFromObject(position));
	}

	@Override
	public int getCount() {
		return loading.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		boolean result = true;
		// A page may sit inside an OutlineContainer, in which case its first child is the object
		// returned by instantiateItem; otherwise the view itself must be that object.
		if (view instanceof OutlineContainer) {
			result = ((OutlineContainer) view).getChildAt(0) == obj;
		} else {
			result = view == obj;
		}
		return result;
	}
}
