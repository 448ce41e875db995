/*
 * Returns the library's single ImageLoader, initialising it with default settings on the first
 * call; synchronized so two threads cannot both initialise it.
 */
package com.solrino.sclient.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载工具类
 */
public class ImageUtils {

	/**
	 * 获取ImageLoader，第一次调用时初始化
	 */
	public static synchronized ImageLoader getImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return imageLoader;
	}
}
