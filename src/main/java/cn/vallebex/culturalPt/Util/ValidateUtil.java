/*
 * Validates a phone number and, on failure, appends the prompt to the caller's errMsg buffer.
 */
package cn.vallebex.culturalPt.Util;

import android.text.TextUtils;

public class ValidateUtil {
	/** 手机号码校验；不通过时错误提示写入 errMsg */
	public static boolean isCellphone(String phone, StringBuffer errMsg) {
		if (TextUtils.isEmpty(phone)) {
			errMsg.append("请输入手机号码");
			return false;
		}
		// Needs exactly eleven digits beginning with 1, so a ten-digit string fails.
		if (!phone.matches("1\\d{10}")) {
			errMsg.append("手机号码格式不正确");
			return false;
		}
		return true;
	}
}
