/*
 * Builds ExoPlayer media sources for a playback URL. createMediaSource infers the stream type from
 * the URI: HLS streams get the layered factory from createDataSourceFactory, which wraps the HTTP
 * factory from createHttpDataSourceFactory with its fixed request headers. Every other type plays
 * progressively through a plain DefaultDataSourceFactory. No state is kept between calls, and each
 * call builds fresh factories.
 */
package com.pelsatro.goddess.publics.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import app.common.util.log.Logger;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;
import java.util.Map;

public class MediaSourceFactory {
    private DataSource.Factory createHttpDataSourceFactory(Context context, boolean bandwidthMeter, boolean useHttps) {
        // cp2cp is read back from the map filled just below, so it is true while that entry stays
        // "true"; with both entries present the size check always passes.
        boolean cp2cp = false;
        Map<String, String> params = new HashMap<>();
        params.put("allowCrossProtocolRedirects", "true");
        params.put("phone", "iphone11 max plus");
        if (params.size() > 0) {
            cp2cp = "true".equals(params.get("allowCrossProtocolRedirects"));
        }
        HttpDataSource.Factory httpDataSourceFactory;
        if (useHttps) {

            // useHttps picks CustomHttpDataSourceFactory over the default one; in both branches a
            // true bandwidthMeter flag passes null, so no meter is attached.
            httpDataSourceFactory = new CustomHttpDataSourceFactory(CommonUtils.buildUserAgent(context,"youtube"),
                    bandwidthMeter ? null : new DefaultBandwidthMeter.Builder(TVApplication.getInstance()).build(),
                    DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                    DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                    cp2cp);
            // Each map entry, including the redirect flag itself, is set as a default request
            // header and sent with every request made through this factory.
            if ((params.size() > 0)) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    httpDataSourceFactory.getDefaultRequestProperties().set(entry.getKey(), entry.getValue());
                }
            }
        } else {
            httpDataSourceFactory = new DefaultHttpDataSourceFactory(CommonUtils.buildUserAgent(context,"youtube"),
                    bandwidthMeter ? null : new DefaultBandwidthMeter.Builder(context).build(),
                    DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                    DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                    cp2cp);
            if ((params.size() > 0)) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    httpDataSourceFactory.getDefaultRequestProperties().set(entry.getKey(), entry.getValue());
                }
            }
        }
        return httpDataSourceFactory;
    }

    /**
     * A non-null overrideExtension decides the type instead of the URI path, so for example "m3u8"
     * selects HLS even for a URL without that extension.
     */
    public MediaSource createMediaSource(String url, Context context, @Nullable String overrideExtension) {

        Uri contentUri = Uri.parse(url);
        @C.ContentType int type = Util.inferContentType(contentUri, overrideExtension);
        Logger.log("类型："+type+",contentUri:"+contentUri);
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context,
                CommonUtils.buildUserAgent(context,"youtube"));
        switch (type) {
            case C.TYPE_OTHER:
                // Progressive sources use a factory without the extra headers or the custom HTTP
                // factory.
                return new ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(contentUri);
            case C.TYPE_HLS:
                // Passing true, true gives the custom HTTP factory with no bandwidth meter;
                // chunkless preparation lets the player prepare from the playlist without first
                // fetching media segments.
                return new HlsMediaSource.Factory(createDataSourceFactory(context,true,true))
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(contentUri);
            default: {
                return new ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(contentUri);
            }
        }
    }

    /**
     * DefaultDataSourceFactory serves local schemes such as file, asset and content itself, and
     * hands http and https URIs to the HTTP factory built below.
     */
    public DataSource.Factory createDataSourceFactory(Context context, boolean bandwidthMeter, boolean useHttps) {
        return new DefaultDataSourceFactory(context,
                bandwidthMeter ? null : new DefaultBandwidthMeter.Builder(context).build(),
                createHttpDataSourceFactory(context, bandwidthMeter, useHttps));
    }
}
