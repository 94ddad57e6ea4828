/*
 * Shows the user's events as two tabs, current events and past events, by setting the screen title
 * and handing tab titles and fragments to the base class's initData. Page views and resume or
 * pause are reported to Umeng's MobclickAgent.
 */
package cn.vallebex.culturalPt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.fragment.BaseFragmentActivity;
import cn.vallebex.culturalPt.fragment.NewEventFragment;
import cn.vallebex.culturalPt.fragment.PastEventFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyEventActivity extends BaseFragmentActivity {
	
	/** 顶部TAB数量 */
	private final int TAB_SIZE = 2;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the page record under mPageName; onPause ends it under the same name.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	private final String mPageName = "MyEventActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivitys(this);
		init();
	}
	
	private void init() {
		setTitle(mContext.getResources().getString(R.string.event_title));
		// Index 0 pairs 当前活动 with NewEventFragment, index 1 pairs 以往活动 with PastEventFragment.
		String[] names = { "当前活动", "以往活动" };
		List<Fragment> list = new ArrayList<Fragment>();
		NewEventFragment fragmentA = new NewEventFragment();
		PastEventFragment fragmentB = new PastEventFragment();
		list.add(fragmentA);
		list.add(fragmentB);
		initData(names, list, TAB_SIZE);
	}
}
