package cn.vallebex.culturalPt.Util;

import android.widget.Toast;

import cn.vallebex.culturalPt.MyApplication;

public class ToastUtil {
	public static void showToast(String msg) {
		// Uses the application instance as context, so MyApplication.onCreate must have run first.
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
