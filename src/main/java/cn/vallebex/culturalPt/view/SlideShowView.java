/*
 * Inflates a ViewPager and a row of dots, requests up to five banner events from the server during
 * construction, and fills the pager from the returned list. Each page is an ImageView loaded
 * through the application's image loader; tapping it opens EventDetailsActivity with that event's
 * id. Page changes and data arrival both rebuild the dots, so the red dot tracks the current page.
 * If a container is set, its parent is asked not to intercept touches that reach the banner.
 */
package cn.vallebex.culturalPt.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.activity.EventDetailsActivity;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.EventInfo;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页横幅：自己向服务器取推荐活动，左右滑动切换，点击进入活动详情
 */
public class SlideShowView extends FrameLayout {
	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	/**
	 * Replaced, not modified, when data arrives. The adapter reads it for both count and items, so
	 * an empty list shows no pages.
	 */
	private List<EventInfo> mList = new ArrayList<EventInfo>();
	private View mContainer;

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.activity_slide_show, this);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mDotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// mAdapter is a field initializer, so it already exists when the constructor body runs and
		// is not null here.
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDots(position);
			}
		});
		// The request starts in the constructor, so every instance fetches data when it is
		// created, including one inflated from a layout.
		getData();
	}

	/** 横幅放在可滚动的容器（如列表头部）中时，拖动横幅不让容器拦截 */
	public void setContainOnEvent(View container) {
		mContainer = container;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mContainer != null && mContainer.getParent() != null) {
			// Repeated for every event that reaches the banner, so the request holds through the
			// whole gesture.
			mContainer.getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(HttpUrlList.Banner.BANNER_NUM, "5");
		MyHttpRequest.onStartHttpGET(HttpUrlList.Banner.MAIN_BANNER_URL, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// Only status 1 updates the list; any other status leaves the banner as it was.
				if (statusCode == 1) {
					try {
						// On a parse error, mList keeps its previous contents and the adapter is
						// notified anyway.
						mList = JsonUtil.getEventList(resultStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mAdapter.notifyDataSetChanged();
					// The dots are rebuilt for the new item count, with the current page marked.
					showDots(mViewPager.getCurrentItem());
				}
			}
		});
	}

	private void showDots(int position) {
		// All dots are rebuilt each time: one per item, red at position and white elsewhere.
		mDotLayout.removeAllViews();
		for (int i = 0; i < mList.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(i == position ? R.drawable.shape_main_red_round : R.drawable.shape_main_white_round);
			dot.setPadding(5, 0, 5, 0);
			mDotLayout.addView(dot);
		}
	}

	private PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// info is final so the click listener opens the event of this particular page.
			final EventInfo info = mList.get(position);
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			MyApplication.getInstance().getImageLoader().displayImage(info.getEventDetailsIconUrl(), image,
					Options.getListOptions());
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), EventDetailsActivity.class);
					intent.putExtra("eventId", info.getEventId());
					getContext().startActivity(intent);
				}
			});
			// The two -1 values are MATCH_PARENT for width and height.
			container.addView(image, -1, -1);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the ImageView that instantiateItem returned as this page's object.
			container.removeView((View) object);
		}
	};
}
