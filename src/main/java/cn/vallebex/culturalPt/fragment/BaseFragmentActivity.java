/*
 * Base activity with a row of text tabs above a ViewPager of fragments. Subclasses let onCreate
 * here set the layout and find both views, then call initData with tab names and fragments. Tabs
 * and pager stay in step in both directions: a tab click moves the pager to the index stored in
 * the tab's tag, and a page change recolours the tabs. initTitle is static, so any activity whose
 * layout has the same title bar views can use it.
 */
package cn.vallebex.culturalPt.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.R;

import java.util.List;

/**
 * 顶部TAB + ViewPager 的页面基类（我的收藏、我的活动、我的团体）
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Set in onCreate to this activity, for subclasses needing a Context.
	 */
	protected Context mContext;
	private LinearLayout mTabs;
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tab);
		mContext = this;
		mTabs = (LinearLayout) findViewById(R.id.top);
		mPager = (ViewPager) findViewById(R.id.fragment_pager);
	}

	/**
	 * Writes into the layout's own title bar through initTitle, not the window title.
	 */
	public void setTitle(String title) {
		initTitle(this, title);
	}

	/** 标题栏：返回键关闭页面，隐藏右侧按钮，显示标题 */
	public static void initTitle(final Activity activity, CharSequence title) {
		activity.findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		activity.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView content = (TextView) activity.findViewById(R.id.title_content);
		content.setVisibility(View.VISIBLE);
		content.setText(title);
	}

	/**
	 * Must run after onCreate, since it uses mTabs and mPager; names needs at least tabCount
	 * entries, and each tab's tag is its index, which onClick hands to the pager.
	 */
	protected void initData(String[] names, final List<Fragment> frags, int tabCount) {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(this);
			tab.setGravity(Gravity.CENTER);
			tab.setText(names[i]);
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Zero width with weight 1 gives every tab an equal share of the row.
			mTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return frags.get(position);
			}

			@Override
			public int getCount() {
				return frags.size();
			}
		});
		// Keeps the tab colours matching the page when the user swipes instead of tapping a tab.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Highlights the first tab at setup, since the pager starts on page 0 without calling
		// onPageSelected.
		selectTab(0);
	}

	private void selectTab(int index) {
		// Recolours every tab, so exactly one is orange: the one whose index matches.
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(getResources().getColor(
					i == index ? R.color.orange_color : R.color.event_text_color));
		}
	}

	@Override
	public void onClick(View v) {
		// The tag set in initData is the tab's index, e.g. the second tab moves to page 1.
		mPager.setCurrentItem((Integer) v.getTag());
	}
}
