/*
 * Shows a swipeable guide screen whose background crossfades between pre-decoded images as the
 * user pages, then hands off to the main screen. onCreate decodes every background into loading,
 * then setupJazziness wires the pager, the buttons and two listeners. The scroll-page listener
 * records the page in oldindex and posts go or back messages to myhandler, which fades the
 * background forward or backward. The page-change listener tracks drag state, so that pulling past
 * the last page opens MainFragmentActivity. The bitmaps stay alive until onDestroy, which recycles
 * them and clears the adapter.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.adapter.LoadPagerAdapter;
import cn.vallebex.culturalPt.view.FastBlur;
import cn.vallebex.culturalPt.view.JazzyViewPager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LoadActivity extends Activity implements View.OnClickListener {

	// 上下文
	private Context mContext;
	// 自定义ViewPager
	private JazzyViewPager mJazzy;
	// viewPager背景图
	private ImageView mJazzyBg_iv;
	// 适配器
	private LoadPagerAdapter mLoadPagerAdapter;

	// 动画持续时间
	private int duration = 200;

	// viewPager当前页
	private int oldindex;
	// 第一次调入
	private Boolean isFirst = true;
	// viewPager的宽
	private Integer viewPagerW = 0;
	// 默认开始动画，手势是否释放，类型是否更改
	private Boolean isRun = true, lastFalse = false;

	// 定义是否被回弹过
	private Boolean misScrolled = true;
	// 登录注册布局
	private LinearLayout mLinearLayout;
	// loading的背景
	private int loadingBG[] = { R.drawable.sh_loading1_bg,
			R.drawable.sh_loading2_bg, R.drawable.sh_loading3_bg,
			R.drawable.sh_loading4_bg, R.drawable.sh_icon_null };

	/**
	 * Message codes for myhandler: go fades from page oldindex to oldindex + 1, and back does the
	 * reverse.
	 */
	private static final int go = 99, back = 999;

	/**
	 * Holds one decoded bitmap per loadingBG entry, in the same order, so an index here matches a
	 * page position.
	 */
	private List<Bitmap> loading = new ArrayList<Bitmap>();

	// -----------------------------------友盟统计-----------------------------------
	private final String mPageName = "LoadActivity";
	// -----------------------------------------------------------------------------

	// -----------------------------------生命周期-----------------------------------
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(mContext); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	// -----------------------------------------------------------------------------

	// -----------------------------------系统回调-----------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置引导页布局
		setContentView(R.layout.activity_load);
		MyApplication.getInstance().addActivitys(LoadActivity.this);
		mContext = LoadActivity.this;
		addBitmap();
		// 初始化JazzyViewPager
		setupJazziness(JazzyViewPager.TransitionEffect.Standard);
	}

	/**
	 * 加载动画背景
	 */
	private void addBitmap() {
		Bitmap bmpstart;
		for (int id : loadingBG) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 decodes each image at half its width and height, which is a
			// quarter of the pixels.
			options.inSampleSize = 2;
			bmpstart = BitmapFactory.decodeResource(this.getResources(), id,
					options);
			// A failed decode adds null, so indices stay aligned with loadingBG; clearBitmap skips
			// those entries.
			loading.add(bmpstart);
		}
	}

	/**
	 * 回收动画背景
	 */
	private void clearBitmap() {
		Bitmap bmpstart;
		for (int id = 0; id < loading.size(); id++) {
			bmpstart = loading.get(id);
			if (bmpstart != null)
				bmpstart.recycle();
		}
	}

	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.jazzy_pager_layout);

		mLinearLayout = (LinearLayout) findViewById(R.id.login_layout);

		if (MyApplication.UserIsLogin) {
			mLinearLayout.setVisibility(View.GONE);
		} else {
			mLinearLayout.setVisibility(View.VISIBLE);
		}
		// 得到JazzyViewPager
		mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		mJazzyBg_iv = (ImageView) findViewById(R.id.jazzy_pager_bgimg);
		// 设置滑动效果
		mJazzy.setTransitionEffect(effect);
		// 设置适配器
		mLoadPagerAdapter = new LoadPagerAdapter(mContext, mJazzy);
		mJazzy.setAdapter(mLoadPagerAdapter);
		// 页面间的距离
		mJazzy.setPageMargin(0);

		mLinearLayout.setVisibility(View.GONE);

		findViewById(R.id.login_regin).setOnClickListener(this);
		findViewById(R.id.login_login).setOnClickListener(this);
		findViewById(R.id.loading_over).setOnClickListener(this);

		// 根据滑动方向和偏移切换背景动画
		mJazzy.setOnScrollPageListener(new JazzyViewPager.OnScrollPageListener() {
			@Override
			public void onChange(Boolean isRight, float effectOffset,
					int position) {
				// The handler reads oldindex when the message runs, so the fade uses the position
				// from the latest callback.
				oldindex = position;
				if (isRight) {
					// The forward fade fires once per gesture, when the offset is strictly between
					// 0.3 and 0.5; isRun = false blocks repeats. Example: offsets 0.2, 0.35 and
					// 0.45 send go only at 0.35.
					if (isRun && effectOffset < 0.5 && effectOffset > 0.3) {
						isRun = false;
						myhandler.sendEmptyMessage(go);
					}

					// If the offset returns to 0 after a forward fade and no leftward callback
					// came in between, the page snapped back, so the fade is reversed.
					if (effectOffset == 0 && !isRun && !lastFalse) {
						myhandler.sendEmptyMessage(back);
					}

					if (effectOffset == 0 && !isRun && lastFalse) {
						// After a leftward callback in the same gesture, go is replayed from page
						// position - 1 to position.
						oldindex = position - 1;
						myhandler.sendEmptyMessage(go);
					}
				} else {
					// Marks a leftward move for this gesture. The leftward window (0.3 to 0.7) is
					// wider than the rightward one.
					lastFalse = true;
					if (isRun && effectOffset < 0.7 && effectOffset > 0.3) {
						isRun = false;
						myhandler.sendEmptyMessage(back);
					}
				}

				// The flags reset only after the checks above, so those checks still see the state
				// of the gesture that just ended.
				if (effectOffset == 0) {
					isRun = true;
					lastFalse = false;
				}
				// On the last loadingBG index (4 for five entries) the skip button is hidden.
				if (position == (loadingBG.length - 1)) {
					findViewById(R.id.loading_over)
							.setVisibility(View.GONE);
				} else {
					findViewById(R.id.loading_over)
							.setVisibility(View.VISIBLE);
				}
			}
		});

		// 设置ViewPager监听事件，监听页面的滑动状态
		mJazzy.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				onStateChanged(arg0);
			}
		});
	}

	/**
	 * The states are the pager's idle (0), dragging (1) and settling (2). misScrolled is false
	 * only during a drag that has not begun settling. Going from dragging straight to idle on the
	 * last page means the user pulled past the end, which opens the main screen.
	 */
	public void onStateChanged(int i) {
		switch (i) {
		case 0:
			// 如果到最后一张了继续向右滑动，跳转到主页面
			if (mJazzy.getCurrentItem() == mJazzy.getAdapter().getCount() - 1
					&& !misScrolled) {

				System.gc();
				Intent intent = new Intent(mContext,
						MainFragmentActivity.class);
				startActivity(intent);
				finish();
			}
			misScrolled = true;
			break;
		case 1:
			misScrolled = false;
			break;
		case 2:
			misScrolled = true;
			break;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// getWidth is 0 before layout, so the width is read once, on the first focus change.
		if (isFirst) {
			isFirst = false;
			viewPagerW = mJazzy.getWidth() + mJazzy.getPageMargin();
		}
	}

	/**
	 * Crossfades mJazzyBg_iv from bmpstart to bmpend over duration (200 ms). Each call replaces
	 * the previous drawable.
	 */
	private void anim(Bitmap bmpstart, Bitmap bmpend) {
		Drawable[] array = new Drawable[2];
		array[0] = new BitmapDrawable(getResources(), bmpstart);
		array[1] = new BitmapDrawable(getResources(), bmpend);
		TransitionDrawable mTransitionDrawable = new TransitionDrawable(array);
		mJazzyBg_iv.setImageDrawable(mTransitionDrawable);
		mTransitionDrawable.startTransition(duration);
	}

	Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case go:
				// The guard keeps oldindex + 1 in range. Example: with 5 bitmaps and oldindex 4,
				// no fade runs.
				if (oldindex < (loading.size() - 1)) {
					anim(loading.get(oldindex), loading.get(oldindex + 1));
				}
				break;
			case back:
				if (oldindex < (loading.size() - 1)) {
					anim(loading.get(oldindex + 1), loading.get(oldindex));
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, not requestCode. A result of 102 hides the login and
		// register layout.
		switch (resultCode) {
		case 102:
			mLinearLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 控制点击事件
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_regin: // 注册
			Intent intent = new Intent(mContext, UserDialogActivity.class);
			FastBlur.getScreen((Activity) mContext);
			intent.putExtra("DialogType", 23);
			startActivityForResult(intent, 102);
			break;

		case R.id.login_login: // 登录
			intent = new Intent(mContext, UserDialogActivity.class);
			FastBlur.getScreen((Activity) mContext);
			intent.putExtra("DialogType", 32);
			startActivityForResult(intent, 102);
			break;

		case R.id.loading_over: // 直接进入
			// Skips the rest of the guide and goes straight to the main screen.
			intent = new Intent(mContext, MainFragmentActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The background still shows the loading bitmaps until the screen is gone, so they are
		// recycled only here.
		clearBitmap();
		if (mLoadPagerAdapter != null) {
			mLoadPagerAdapter.clear();
		}
	}
}
