/*
 * Lazily creates one shared helper that configures the Universal Image Loader singleton and loads
 * URLs into ImageViews. getInstance runs initImageLoader once, and the display methods and
 * clearCache use the static loader set up there. General images get a randomly chosen placeholder
 * from skres, while group images always use one admin picture. getFilePath looks up a file in the
 * same MKZX/Cache directory.
 */
package com.ixnonix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixnonix.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Random;

public final class ToolImage {
    private final static String FILE_CACHE = "MKZX/Cache";
    private static ToolImage instance;
    private static DisplayImageOptions options;
    private static DisplayImageOptions options_group;
    private static ImageLoader imageLoader;
    private static Context mContext;

    private int[] skres = {
            R.drawable.sk91c9c0 ,R.drawable.ska3ece5, R.drawable.ska6adae, R.drawable.skb0b3b4,
            R.drawable.skbaedce, R.drawable.skbddae1, R.drawable.skc1eaf0, R.drawable.skc7abaa,
            R.drawable.skd6bc7f, R.drawable.skd6d1b4, R.drawable.skdce3e3, R.drawable.skdfc6ba,
            R.drawable.ske9eded, R.drawable.skeae0d4, R.drawable.skedcfb3, R.drawable.skf1a3a8,
            R.drawable.skf1e5b8, R.drawable.skf2f2f2, R.drawable.skf3a5b4, R.drawable.skf4b0a5
    };

    private ToolImage() {
    }

    private ToolImage(Context context) {
        initImageLoader(context);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one. Only the first
     * call's Context is used.
     */
    public static ToolImage getInstance(Context context) {
        if (null == instance) {
            synchronized (ToolImage.class) {
                if (null == instance) {
                    instance = new ToolImage(context);
                }
            }
        }
        return instance;
    }

    public void initImageLoader(Context context) {
        mContext = context;
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, FILE_CACHE);
        // Loads run on three threads at NORM_PRIORITY - 2, that is 5 - 2 = 3. LIFO order serves
        // the newest request first. Sizes are in bytes: 8 * 1024 * 1024 is 8 MB of memory cache,
        // and 20 * 1024 * 1024 is 20 MB.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)//线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new UsingFreqLimitedMemoryCache(8 * 1024 * 1024))
                .memoryCacheSize(8 * 1024 * 1024)
                .discCacheSize(20 * 1024 * 1024)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())//用URI的HASHCODE作为保存的文件名
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100) //缓存的文件数量
                .discCache(new UnlimitedDiscCache(cacheDir))//自定义缓存路径
                .build();//开始构建
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        // Group images show the same admin picture while loading, on failure and for an empty URI.
        options_group = getFadeOptions(R.drawable.admin_pic, R.drawable.admin_pic, R.drawable.admin_pic);
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, so a 480 by 800 bitmap takes 768,000 bytes
     * rather than 1,536,000. Power-of-two sampling decodes large images at a half, a quarter and
     * so on of their size.
     */
    public DisplayImageOptions getFadeOptions(int loadingImageResId, int errorImageResid, int emptyImageResId) {
        return new DisplayImageOptions.Builder()
                .showStubImage(loadingImageResId)
                .showImageOnFail(errorImageResid)
                .showImageForEmptyUri(emptyImageResId)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(0)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
    }

    DisplayImageOptions getDefaultOptions() {
        return DisplayImageOptions.createSimple();
    }

    public void clearCache() {
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();
    }

    public void displayImage(String uri, ImageView imageView) {
        // Each of the three getDefaultDrawable calls draws separately, so the loading, failure and
        // empty placeholders may differ. The shared options field is rebuilt on every call.
        options = getFadeOptions(getDefaultDrawable(), getDefaultDrawable(), getDefaultDrawable());
        imageLoader.displayImage(uri, imageView, options);
    }

    public void displayImageForGroup(String uri, ImageView imageView) {
        System.out.println("toolImage_uri=" + uri);
        imageLoader.displayImage(uri, imageView, options_group);
    }

    private int getDefaultDrawable() {
        Random random = new Random();
        // nextInt(skres.length) returns 0 to 19, so every index of the 20-entry array can be
        // chosen.
        return skres[random.nextInt(skres.length)];
    }

    public String getFilePath(String fileName) {

        File cacheDir = StorageUtils.getOwnCacheDirectory(mContext, FILE_CACHE);
        File file = new File(String.format("%s/%s", cacheDir.getPath(), fileName));
        // Returns the path only when the file exists, otherwise an empty string. Cached images are
        // named by URI hash code, so fileName must match that generated name.
        return (null != file && file.exists()) ? file.getPath() : "";
    }
}
