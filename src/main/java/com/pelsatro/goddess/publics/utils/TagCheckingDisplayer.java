/*
 * Forwards a loaded bitmap to the wrapped displayer only while the target view's tag still equals
 * the URL it was made for. This keeps a reused view from showing an image meant for an earlier
 * request.
 */
package com.pelsatro.goddess.publics.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Passes the bitmap on only while the view's tag still equals the expected tag.
 */
public class TagCheckingDisplayer implements BitmapDisplayer {

    private String tag;
    private BitmapDisplayer displayer;

    public TagCheckingDisplayer(String tag, BitmapDisplayer displayer) {
        this.tag = tag;
        this.displayer = displayer;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedForm) {
        // The wrapped view's tag is set to the requested URL in ImageBuilder, so an unequal tag
        // means a newer request took over the view.
        if (imageAware.getWrappedView().getTag().equals(tag)) {
            displayer.display(bitmap, imageAware, loadedForm);
        }
    }
}
