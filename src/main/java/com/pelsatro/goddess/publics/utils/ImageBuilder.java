/*
 * Fluent helper that finds a child view and loads an image URL or sets text on it. with() makes
 * sure the image loader is set up, forViewId() picks the target and starts a fresh set of display
 * options, and the other setters refine those options before setImageUrl() starts the load.
 * forViewId must come before any image setter, because the options builder exists only after it
 * runs. The view tag holds the requested URL, so a reused view only shows its latest image.
 */
package com.pelsatro.goddess.publics.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.ifunstv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 图片加载工具类
 *
 */

public class ImageBuilder {

    private final View rootView;
    private DisplayImageOptions.Builder optionsBuilder;
    private View targetView;


    private ImageBuilder(View view) {
        rootView = view;
        //若配置文件为空，则加载一个默认配置
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(TVApplication.getInstance());
            //缓存路径
            StorageUtils.getCacheDirectory(TVApplication.getInstance());
            ImageLoader.getInstance().init(configuration);
        }
        if (optionsBuilder != null) {
            optionsBuilder = null;
        }
    }

    /**
     * @param view 需要通过这个view加载传进来的id的view
     * @return 返回刚创建的ImageBuilder
     */
    public static ImageBuilder with(View view) {
        ImageBuilder builder = new ImageBuilder(view);
        return builder;
    }

    /**
     * 加载空图
     *
     * @param id 图片id
     * @return 返回刚创建的ImageBuilder
     */
    public ImageBuilder setEmptyImage(int id) {
        // Needs forViewId to have run first; before that optionsBuilder is null.
        optionsBuilder.showImageForEmptyUri(id);
        return this;
    }

    /**
     * 加载失败图
     *
     * @param id 图片id
     * @return 返回刚创建的ImageBuilder
     */
    public ImageBuilder setErrorImage(int id) {
        optionsBuilder.showImageOnFail(id);
        return this;
    }

    /**
     * 加载中图
     *
     * @param id 图片id
     * @return 返回刚创建的ImageBuilder
     */
    public ImageBuilder setLoadingImage(int id) {
        optionsBuilder.showImageOnLoading(id);
        return this;
    }

    /**
     * 加载图片
     *
     * @param url 图片地址
     */
    private void loadImage(String url) {
        DisplayImageOptions options = optionsBuilder.build();
        if (targetView instanceof ImageView) {
            final ImageView imageView = (ImageView) targetView;
            // The plain tag records the latest requested URL, which both the listener and
            // TagCheckingDisplayer compare against; tag_photo_unload is reset until this load
            // completes.
            imageView.setTag(url);
            imageView.setTag(R.id.tag_photo_unload, "null");
            ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    // Marks the image as loaded only if the view still asks for this URL; a later
                    // setImageUrl would have changed the tag.
                    if (imageView.getTag() != null) {
                        if (imageView.getTag().toString().equals(imageUri)) {
                            imageView.setTag(R.id.tag_photo_unload, imageUri);
                        }
                    } else {
                        // When the view has no tag at all, the finished bitmap is recycled instead
                        // of being kept.
                        if (loadedImage != null && !loadedImage.isRecycled()) {
                            loadedImage.recycle();
                        }
                    }
                }
            });
        }
    }

    public ImageBuilder forViewId(int id) {
        targetView = rootView.findViewById(id);

        // Each forViewId starts new options, so settings made for one view do not carry over to
        // the next.
        optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.
                cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .delayBeforeLoading(100)
        ;
        return this;
    }

    /**
     * Sets the text as spannable on a TextView; other view types are left unchanged.
     */
    public ImageBuilder setText4(CharSequence text) {
        if (targetView instanceof TextView) {
            ((TextView) targetView).setText(text, TextView.BufferType.SPANNABLE);
        } else if (targetView instanceof android.widget.EditText) {
            ((android.widget.EditText) targetView).setText(text, TextView.BufferType.SPANNABLE);
        }
        return this;
    }

    public ImageBuilder setImageUrl(String url) {

        // Wraps the 250 ms fade-in so the bitmap is drawn only while the view's tag still equals
        // this URL.
        optionsBuilder.displayer(new TagCheckingDisplayer(url, new FadeInBitmapDisplayer(250)));
        loadImage(url);
        return this;
    }


    public ImageBuilder setVisible(Boolean isVisible) {
        setViewVisibility(targetView, isVisible);
        return this;
    }

    private void setViewVisibility(View view, Boolean isVisible) {
        // A false value hides the view with GONE, so it also takes up no layout space.
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

}
