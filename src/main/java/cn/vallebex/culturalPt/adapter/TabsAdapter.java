/*
 * Keeps a TabHost and a ViewPager in step. The constructor registers this object as the tab
 * listener, the pager adapter and the page listener, so building it wires both directions. addTab
 * stores a fragment class and its arguments in parallel lists indexed by tab position, and getItem
 * builds fragments from them. A tab change moves the pager, checks the matching radio button and
 * sends the new position in arg1 to the main screen's handler.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.activity.MainFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 TabHost 和 ViewPager 连在一起：点标签翻页，翻页选中标签，并把当前标签号发给主页面
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener {
	private final Context mContext;
	private final TabHost mTabHost;
	private final ViewPager mViewPager;
	private final RadioButton[] mRadioButtons;
	private final boolean mSmoothScroll;
	private final List<Class<?>> mClasses = new ArrayList<Class<?>>();
	private final List<Bundle> mArgs = new ArrayList<Bundle>();

	public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager,
			RadioButton[] radioButtons, boolean smoothScroll) {
		super(activity.getSupportFragmentManager());
		mContext = activity;
		mTabHost = tabHost;
		mViewPager = pager;
		mRadioButtons = radioButtons;
		mSmoothScroll = smoothScroll;
		mTabHost.setOnTabChangedListener(this);
		mViewPager.setAdapter(this);
		mViewPager.setOnPageChangeListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The tab's own content is an empty placeholder view; the visible page comes from the
		// ViewPager.
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		mClasses.add(clss);
		mArgs.add(args);
		mTabHost.addTab(tabSpec);
		// Tells the pager that its page count has grown to include the new tab.
		notifyDataSetChanged();
	}

	/** 选中当前标签的按钮，其余取消 */
	public void switchTabBackground(TabHost tabHost) {
		for (int i = 0; i < mRadioButtons.length; i++) {
			// Radio buttons are matched to tabs by index, so button i is checked only when tab i
			// is current.
			mRadioButtons[i].setChecked(i == tabHost.getCurrentTab());
		}
	}

	@Override
	public int getCount() {
		return mClasses.size();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it holds no fragment for the position yet; the
		// fragment is built from that tab's class name and arguments.
		return Fragment.instantiate(mContext, mClasses.get(position).getName(), mArgs.get(position));
	}

	@Override
	public void onTabChanged(String tabId) {
		int position = mTabHost.getCurrentTab();
		mViewPager.setCurrentItem(position, mSmoothScroll);
		switchTabBackground(mTabHost);
		// The message carries HANDLER_TAB_CODE as what and the tab position as arg1.
		Message.obtain(MyApplication.getInstance().getmMainFragment(),
				MainFragmentActivity.HANDLER_TAB_CODE, position, 0).sendToTarget();
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping selects the tab, which fires onTabChanged and asks the pager for the page it is
		// already on. TabHost ignores a request for its current tab, so the cycle ends there.
		mTabHost.setCurrentTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
