/*
 * Shows the user's groups as tabs whose set depends on the logged-in user's type, passing titles
 * and fragments to the base class's initData after setting the screen title. Page start and end,
 * and resume and pause, are reported to Umeng's MobclickAgent.
 */
package cn.vallebex.culturalPt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.fragment.BaseFragmentActivity;
import cn.vallebex.culturalPt.fragment.HistoryGroupFragment;
import cn.vallebex.culturalPt.fragment.JoinGroupFragment;
import cn.vallebex.culturalPt.fragment.MyManageGroupFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseFragmentActivity {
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

	private final String mPageName = "MyGroupActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivitys(this);
		init();
	}
	
	private void init() {
		setTitle(mContext.getResources().getString(R.string.personal_my_group_text));
		// MyApplication.loginUserInfor and its user type must be non-null here. Type "1" gets two
		// tabs, joined groups and history; any other type gets three, with the management tab
		// first.
		if (MyApplication.loginUserInfor.getUserType().equals("1")) {
			String[] names = { "参加的团体", "历史记录"};
			List<Fragment> list = new ArrayList<Fragment>();
			JoinGroupFragment fragmentA = new JoinGroupFragment();
			HistoryGroupFragment fragmentB = new HistoryGroupFragment();
			list.add(fragmentA);
			list.add(fragmentB);
			// names.length keeps the tab count equal to the titles and fragments, which are
			// matched by index, e.g. 2 in this branch and 3 in the other.
			initData(names, list, names.length);
		} else {
			String[] names = {"我的管理", "参加的团体", "历史记录"};
			List<Fragment> list = new ArrayList<Fragment>();
			MyManageGroupFragment fragmentA = new MyManageGroupFragment();
			JoinGroupFragment fragmentB = new JoinGroupFragment();
			HistoryGroupFragment fragmentC = new HistoryGroupFragment();
			list.add(fragmentA);
			list.add(fragmentB);
			list.add(fragmentC);
			initData(names, list, names.length);
		}
	}
}
