package cn.vallebex.culturalPt.http;

public interface HttpRequestCallback {

	/**
	 * 请求结束后的回调
	 * 
	 * @param resultCode
	 *            结果码
	 * @param result
	 *            返回内容
	 */

	public abstract void onPostExecute(int resultCode, String result);

}
