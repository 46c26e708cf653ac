/*
 * Stores the Callback2<ImageResponse> given to its constructor in a field; findConfigData takes a
 * file path and a timestamp string.
 */
package com.pelsatro.goddess.vod.model;

import com.pelsatro.goddess.publics.data.ChannelCallbacks.Callback2;

import com.pelsatro.goddess.publics.entity.ImageResponse;

public class ConfigModelImpl {
    private Callback2<ImageResponse> singleLoadListener = null;

    //实例化的时候接收回调对象
    public ConfigModelImpl(Callback2<ImageResponse> singleLoadListener) {
        this.singleLoadListener = singleLoadListener;
    }

    public void findConfigData(String filePath, String timestamp) {
    }
}
