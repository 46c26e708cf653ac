/*
 * Request manager whose builders and stored default options are this package's subclasses, so
 * typed chaining works from the first call. as is the single place builders are made, and
 * setRequestOptions converts any plain options before storing them.
 */
package com.pelsatro.goddess.NetworkResponse.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                               Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The parent sets up a bitmap builder obtained from as; the cast only narrows its declared
        // type.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        // Builds a drawable request and loads the string in one call.
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Builders are created here. The casts in asBitmap, asDrawable and load hold only while the
        // inherited methods build through as.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Options that already have the subclass type are stored unchanged; any other set is
        // copied into a new GlideRequestOptions through apply, so the stored options always have
        // the subclass type.
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }
}
