/*
 * Turns a ShareSDK Platform action code into a readable label; ACTION_AUTHORIZING and ACTION_SHARE
 * are matched through Platform constants, the other codes as raw integers.
 */
package cn.vallebex.culturalPt.thirdparty;

import cn.sharesdk.framework.Platform;

public class ActionToString {

	
	public static String actionToString(int action) {
		String actionString;
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			actionString = "ACTION_AUTHORIZING";
			break;
		case 2:
			actionString = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 6:
			actionString = "ACTION_FOLLOWING_USER";
			break;
		case 5:
			actionString = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 7:
			actionString = "ACTION_TIMELINE";
			break;
		case 8:
			actionString = "ACTION_USER_INFOR";
			break;
		case Platform.ACTION_SHARE:
			actionString = "ACTION_SHARE";
			break;
		// Any code not listed gives UNKNOWN rather than null.
		default:
			actionString = "UNKNOWN";
			break;
		}
		return actionString;
	}
}
