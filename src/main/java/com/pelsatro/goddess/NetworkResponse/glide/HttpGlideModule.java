/*
 * Glide setup module that sends URL image loads through an OkHttp client from HttpClientFactory.
 * It also makes one failure icon the default placeholder, fallback and error image for requests.
 */
package com.pelsatro.goddess.NetworkResponse.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.ifunstv.R;

import java.io.InputStream;

import app.net.HttpClientFactory;

public final class HttpGlideModule extends AppGlideModule {
  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    // replace removes Glide's existing GlideUrl-to-InputStream loaders, so URL loads go only
    // through this client.
    registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory( HttpClientFactory.createHttpClient() ));
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // These defaults apply to each request unless it sets its own placeholder, fallback or error
    // image.
    builder.setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_tv_icon_failed).fallback( R.drawable.ic_tv_icon_failed).error(R.drawable.ic_tv_icon_failed));
  }
}
