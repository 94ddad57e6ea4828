/*
 * Pages a fixed list of ImageViews in a ViewPager. instantiateItem attaches the view for a
 * position and returns that same view as the page key, so isViewFromObject is a plain identity
 * check and destroyItem only detaches it.
 */
package cn.vallebex.culturalPt.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图的页面适配器，每页一张图片
 */
public class BannerAdapter extends PagerAdapter {
	private List<ImageView> mList;

	public BannerAdapter(List<ImageView> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mList.get(position));
		return mList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
