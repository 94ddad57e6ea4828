/*
 * Shows the user's collections as two tabs, collected events and collected venues, by setting the
 * screen title and passing tab titles and fragments to the base class's initData. Page start and
 * end, and resume and pause, are reported to Umeng's MobclickAgent.
 */
package cn.vallebex.culturalPt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.fragment.BaseFragmentActivity;
import cn.vallebex.culturalPt.fragment.CollectActivityFragment;
import cn.vallebex.culturalPt.fragment.CollectVenueFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseFragmentActivity {
	
	/** 顶部TAB数量 */
	private final int TAB_SIZE = 2;
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same mPageName.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	private final String mPageName = "MyCollectActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivitys(this);
		init();
	}
	
	private void init() {
		setTitle(mContext.getResources().getString(R.string.collect_title));
		// Titles and fragments are matched by index: 收藏的活动 goes with CollectActivityFragment,
		// 收藏的场馆 with CollectVenueFragment.
		String[] names = { "收藏的活动", "收藏的场馆" };
		List<Fragment> list = new ArrayList<Fragment>();
		CollectActivityFragment fragmentA = new CollectActivityFragment();
		CollectVenueFragment fragmentB = new CollectVenueFragment();
		list.add(fragmentA);
		list.add(fragmentB);
		initData(names, list, TAB_SIZE);
	}
}
