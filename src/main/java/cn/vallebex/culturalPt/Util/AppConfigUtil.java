/*
 * Holds the multipart field name under which an uploaded image file is sent.
 */
package cn.vallebex.culturalPt.Util;

public class AppConfigUtil {
	public static class UploadImage {
		/** 上传图片时文件的表单字段名 */
		public static final String KEY = "file";
	}
}
