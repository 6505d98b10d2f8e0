/*
 * Single entry point for showing remote images with Universal Image Loader; the shared loader is
 * initialized lazily with the default configuration.
 */
package com.vallazo.cclife.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {
    /**
     * 显示网络图片；ImageLoader在第一次使用时初始化
     */
    public static void display(Context context, String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The application context is used so the singleton loader does not hold on to the
            // calling activity.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        loader.displayImage(uri, imageView, options);
    }
}
