/*
 * Binds LiveFragment's player view and container frame from a source view by id, and clears both
 * on unbind. Either lookup fails if its id is missing or holds another view class. A second unbind
 * throws, because target is nulled the first time.
 */
package com.pelsatro.goddess.live.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.ifunstv.R;

public class LiveFragment_ViewBinding implements Unbinder {
    private LiveFragment target;

    public LiveFragment_ViewBinding(LiveFragment target, View source) {
        this.target = target;

        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mPlayerView'", PlayerExoView.class);
        target.flLiveView = Utils.findRequiredViewAsType(source, R.id.fl_live_view, "field 'flLiveView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerView = null;
        target.flLiveView = null;
    }
}
