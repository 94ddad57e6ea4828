/*
 * Single-method callback reporting whether a collect or uncollect request succeeded.
 */
package cn.vallebex.culturalPt.callback;

/** 收藏/取消收藏的结果，在主线程回调 */
public interface CollectCallback {
	void onPostExecute(boolean isOk);
}
