/*
 * Builds image loader display options that cache in memory and on disk; the drawable overload also
 * shows one placeholder while loading, for empty URLs and on failure.
 */
package cn.vallebex.culturalPt.Util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** 列表图片的显示参数 */
public class Options {
	/**
	 * Each call builds a new options object.
	 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** drawable：加载中、无地址和失败时显示的图片 */
	public static DisplayImageOptions getListOptions(int drawable) {
		return new DisplayImageOptions.Builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
