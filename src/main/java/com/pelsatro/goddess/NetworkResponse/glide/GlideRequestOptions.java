/*
 * RequestOptions subclass that re-declares the fluent option setters with its own return type, so
 * chains built on it stay GlideRequestOptions. Every override except lock delegates to the parent
 * and casts its result. GlideRequestManager.setRequestOptions turns plain options into this class
 * through apply.
 */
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

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

  @Override
  public GlideRequestOptions lock() {
    // Once locked, the parent throws IllegalStateException on later setter calls unless auto-clone
    // is on; this returns the same object rather than casting.
    super.lock();
    return this;
  }

  @Override
  public GlideRequestOptions optionalCenterCrop() {
    return (GlideRequestOptions) super.optionalCenterCrop();
  }

  @Override
  public GlideRequestOptions optionalCenterInside() {
    return (GlideRequestOptions) super.optionalCenterInside();
  }

  @Override
  public GlideRequestOptions optionalFitCenter() {
    return (GlideRequestOptions) super.optionalFitCenter();
  }

  @Override
  public GlideRequestOptions placeholder(Drawable drawable) {
    return (GlideRequestOptions) super.placeholder(drawable);
  }

  @Override
  public GlideRequestOptions clone() {
    // Object.clone keeps the runtime class, so the copy is a GlideRequestOptions and the cast
    // succeeds.
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public GlideRequestOptions skipMemoryCache(boolean flag) {
    return (GlideRequestOptions) super.skipMemoryCache(flag);
  }

  @Override
  public GlideRequestOptions placeholder(int resourceId) {
    return (GlideRequestOptions) super.placeholder(resourceId);
  }

  @Override
  public GlideRequestOptions fallback(Drawable drawable) {
    return (GlideRequestOptions) super.fallback(drawable);
  }

  @Override
  public GlideRequestOptions fallback(int resourceId) {
    return (GlideRequestOptions) super.fallback(resourceId);
  }

  @Override
  public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    // The parent rejects values outside 0 to 1; 0.25 asks for a quarter of the target size.
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    // Chooses which decoded or source data Glide keeps on disk for these options.
    return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  @Override
  public GlideRequestOptions error(Drawable drawable) {
    return (GlideRequestOptions) super.error(drawable);
  }

  @Override
  public GlideRequestOptions error(int resourceId) {
    return (GlideRequestOptions) super.error(resourceId);
  }

  @Override
  public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
    // With flag true only cached data is used, so uncached images fail rather than load from the
    // network.
    return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public GlideRequestOptions override(int width, int height) {
    // For example, override(100, 50) requests a 100 by 50 pixel result regardless of view size.
    return (GlideRequestOptions) super.override(width, height);
  }

  @Override
  public GlideRequestOptions signature(Key key) {
    return (GlideRequestOptions) super.signature(key);
  }

  @Override
  public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
    // The type parameter Y keeps the value matched to the option's declared type.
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
  public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.transform(transformation);
  }

  @Override
  public GlideRequestOptions apply(BaseRequestOptions<?> other) {
    // Copies over only the options that other has set; GlideRequestManager uses this to convert
    // plain RequestOptions.
    return (GlideRequestOptions) super.apply(other);
  }

  @Override
  public GlideRequestOptions autoClone() {
    // Later changes to these locked options go to a copy instead of throwing; the parent then
    // locks and returns this object.
    return (GlideRequestOptions) super.autoClone();
  }

}
