/*
 * Shows one organization's detail page: the organization object arrives serialized in the starting
 * Intent, its name and introduction fill two text views, and its logo becomes the single page of a
 * ViewPager banner inside a ScrollView. onCreate runs initView to bind the views and title bar,
 * then initData to read the Intent and build the banner, so every view exists before data is
 * written to it. The banner replaces ViewPager's private scroller by reflection and uses a depth
 * transformer for page changes. The title's left button closes the screen.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.adapter.BannerAdapter;
import cn.vallebex.culturalPt.animation.DepthPageTransformer;
import cn.vallebex.culturalPt.animation.FixedSpeedScroller;
import cn.vallebex.culturalPt.object.OrgnizationInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OrgnizationDetailActivity extends Activity implements
		View.OnClickListener {
	private ViewPager detailVp;
	private List<ImageView> mlist;
	private boolean isStop = false;
	private BannerListener bannerListener;
	private OrgnizationInfo orgnizationInfo;
	private ScrollView scrollview;
	private TextView orgNameTv;
	private TextView orgIntroduceTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orgnization_detail_layout);
		MyApplication.getInstance().addActivitys(this);
		this.initView();
		this.initData();
	}

	private void initView() {
		this.setTitle();
		this.detailVp = (ViewPager) this.findViewById(R.id.orgnization_detail_vp);
		this.orgNameTv = (TextView) this.findViewById(R.id.orgnization_name_tv);
		this.orgIntroduceTv = (TextView) this.findViewById(R.id.orgnization_introduce_tv);
		this.scrollview = (ScrollView) this.findViewById(R.id.scrollview);
		// Asking the parent ScrollView not to intercept lets horizontal swipes reach the ViewPager
		// instead of being taken as a vertical scroll; returning false leaves the event to the
		// ViewPager's own handling.
		this.detailVp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				scrollview.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	private void initData() {
		// The caller must put an OrgnizationInfo under the key "orgnizationInfo"; if it is
		// missing, the extra is null and the next line throws a NullPointerException during
		// onCreate.
		this.orgnizationInfo = (OrgnizationInfo) this.getIntent().getSerializableExtra("orgnizationInfo");
		this.orgNameTv.setText(this.orgnizationInfo.getClubName());
		this.orgIntroduceTv.setText(this.orgnizationInfo.getClubIntro());
		// Must run after orgnizationInfo is assigned, because setViewPager reads the club logo URL
		// from it.
		this.setViewPager();
		this.bannerListener = new BannerListener();
		this.detailVp.setOnPageChangeListener(this.bannerListener);
	}

	/**
	 * 设置标题栏
	 */
	private void setTitle() {
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		// 左按钮返回
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		// 右按钮隐藏
		mTitle.findViewById(R.id.title_right).setVisibility(View.GONE);

		TextView mTitleContent = (TextView) mTitle.findViewById(R.id.title_content);
		mTitleContent.setVisibility(View.VISIBLE);
		mTitleContent.setText(getResources().getString(R.string.brand_info_title));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.title_left:
			finish();
			break;

			default:
				break;
		}
	}

	/**
	 * 初始化轮播图
	 */
	private void setViewPager() {
		// Clears any child views left from an earlier setup before a new adapter is attached.
		detailVp.removeAllViews();
		detailVp.removeAllViewsInLayout();
		this.mlist = new ArrayList<ImageView>();
		detailVp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollview.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// The banner holds exactly one page: an ImageView that fills the pager and is cropped to
		// it, whose picture the shared image loader fetches from the club logo URL using the list
		// display options.
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		MyApplication.getInstance().getImageLoader().displayImage(orgnizationInfo.getClubLogo(), imageView, Options.getListOptions());
		this.mlist.add(imageView);
		BannerAdapter mAdapter = new BannerAdapter(this.mlist);
		detailVp.setAdapter(mAdapter);
		// 设置切换时候图片动画
		detailVp.setPageTransformer(true, new DepthPageTransformer());
		try {// viewpage切换速度
			// ViewPager offers no setter for its scroller, so reflection replaces the private
			// mScroller field with a FixedSpeedScroller that uses an accelerating interpolator;
			// 500 is passed to setmDuration only after the field is set.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					detailVp.getContext(), new AccelerateInterpolator());
			mField.set(detailVp, scroller);
			scroller.setmDuration(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用线程使轮播图滚动起来
	 */
	private void onStartViewPager() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!OrgnizationDetailActivity.this.isStop) {
					SystemClock.sleep(2500);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (null != OrgnizationDetailActivity.this.mlist && OrgnizationDetailActivity.this.mlist.size() > 1) {
								detailVp.setCurrentItem((detailVp
										.getCurrentItem() + 1) % mlist.size());
							}
						}
					});
				}
			}
		}).start();

	}

	class BannerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}

	// 结束线程
	@Override
	protected void onDestroy() {
		this.isStop = true;
		super.onDestroy();
	}
}
