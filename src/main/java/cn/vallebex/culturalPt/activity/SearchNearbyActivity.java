/*
 * Hosts KSearchNearbyFragment full screen and passes it two static settings that callers set
 * before starting this activity.
 */
package cn.vallebex.culturalPt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.fragment.KSearchNearbyFragment;

/**
 * 附近：承载 KSearchNearbyFragment。打开前设置 FromType（1 首页列表，其他为列表页）和 ListType（1 活动，其他为场馆）。
 */
public class SearchNearbyActivity extends FragmentActivity {
	/**
	 * These fields are static, so a value stays set for later openings until a caller changes it.
	 */
	public static int FromType = 1;
	public static int ListType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivitys(this);
		// The values are copied before the fragment is created, so it sees the current ones.
		KSearchNearbyFragment.FromType = FromType;
		KSearchNearbyFragment.ListType = ListType;
		// Adding is skipped on recreation because the fragment manager restores the existing
		// fragment, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new KSearchNearbyFragment()).commit();
		}
	}
}
