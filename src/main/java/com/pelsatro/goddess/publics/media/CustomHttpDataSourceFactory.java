/*
 * ExoPlayer HTTP source factory that builds a new DefaultHttpDataSource each time with a fixed
 * user agent, connect and read timeouts, and redirect policy. The base factory passes in its
 * default request properties, so headers set on the factory reach every source it creates. A
 * non-null listener is added to each source to receive its transfer events.
 */
package com.pelsatro.goddess.publics.media;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * HTTP 数据源工厂：每个数据源用同样的超时和跨协议重定向设置，带上工厂的默认请求头，并把传输回调给 listener
 */
public class CustomHttpDataSourceFactory extends HttpDataSource.BaseFactory {
    private final String userAgent;
    @Nullable
    private final TransferListener listener;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    public CustomHttpDataSourceFactory(String userAgent, @Nullable TransferListener listener, int connectTimeoutMillis,
                                       int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        // Both timeouts are in milliseconds; allowCrossProtocolRedirects lets a redirect switch
        // between http and https.
        DefaultHttpDataSource dataSource = new DefaultHttpDataSource(userAgent, connectTimeoutMillis, readTimeoutMillis,
                allowCrossProtocolRedirects, defaultRequestProperties);
        // With a null listener the source reports transfers to no listener from this factory.
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }
}
