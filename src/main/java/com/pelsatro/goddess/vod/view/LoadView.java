/*
 * Extends BaseView with a single callback that receives an ImageResponse.
 */
package com.pelsatro.goddess.vod.view;

import com.pelsatro.goddess.live.view.base.BaseView;
import com.pelsatro.goddess.publics.entity.ImageResponse;

public interface LoadView extends BaseView{

    void onConfigResult(ImageResponse imageResponse);

}
