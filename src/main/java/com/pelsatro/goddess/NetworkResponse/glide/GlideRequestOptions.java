package com.pelsatro.goddess.NetworkResponse.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Narrows the return type of each chaining method so calls stay typed as GlideRequestOptions. Each
 * cast holds only while the inherited method returns this object or a copy of its class.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

  @Override
  public GlideRequestOptions B() {
    super.B();
    return this;
  }

  @Override
  public GlideRequestOptions C() {
    return (GlideRequestOptions) super.C();
  }

  @Override
  public GlideRequestOptions D() {
    return (GlideRequestOptions) super.D();
  }

  @Override
  public GlideRequestOptions E() {
    return (GlideRequestOptions) super.E();
  }

  @Override
  public GlideRequestOptions c(Drawable drawable) {
    return (GlideRequestOptions) super.c(drawable);
  }

  @Override
  public GlideRequestOptions clone() {
    // Holds while the inherited clone keeps the runtime class. A plain RequestOptions copy would
    // fail the cast.
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public GlideRequestOptions b(boolean flag) {
    return (GlideRequestOptions) super.b(flag);
  }

  @Override
  public GlideRequestOptions c(int resourceId) {
    return (GlideRequestOptions) super.c(resourceId);
  }

  @Override
  public GlideRequestOptions b(Drawable drawable) {
    return (GlideRequestOptions) super.b(drawable);
  }

  @Override
  public GlideRequestOptions b(int resourceId) {
    return (GlideRequestOptions) super.b(resourceId);
  }

  @Override
  public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  @Override
  public GlideRequestOptions a(Drawable drawable) {
    return (GlideRequestOptions) super.a(drawable);
  }

  @Override
  public GlideRequestOptions a(int resourceId) {
    return (GlideRequestOptions) super.a(resourceId);
  }

  @Override
  public GlideRequestOptions a(boolean flag) {
    return (GlideRequestOptions) super.a(flag);
  }

  @Override
  public GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }

  @Override
  public GlideRequestOptions signature(Key key) {
    return (GlideRequestOptions) super.signature(key);
  }

  @Override
  public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  @Override
  public GlideRequestOptions decode(Class<?> decodeClass) {
    return (GlideRequestOptions) super.decode(decodeClass);
  }

  @Override
  public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (GlideRequestOptions) super.downsample(downsampleStrategy);
  }

  @Override
  public GlideRequestOptions a(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.a(transformation);
  }

  @Override
  public GlideRequestOptions apply(BaseRequestOptions<?> other) {
    // Settings from other are merged into this object, and the result must still be this subtype.
    return (GlideRequestOptions) super.apply(other);
  }

  @Override
  public GlideRequestOptions a() {
    return (GlideRequestOptions) super.a();
  }

}
