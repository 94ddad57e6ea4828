/*
 * Holds the string names of the share targets; the fields are public and not final, so any code
 * can reassign them.
 */
package cn.vallebex.culturalPt.thirdparty;

public class ShareName {
	
	public static String QQ = "QQ";
	public static String Wechat = "Wechat";
	public static String WechatMoments = "WechatMoments";
	public static String WechatFavorite = "WechatFavorite";
	public static String QZone = "QZone";
	public static String TencentWeibo = "TencentWeibo";
	public static String SinaWeibo = "SinaWeibo";
}
