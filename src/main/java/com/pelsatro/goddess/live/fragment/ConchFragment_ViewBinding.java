/*
 * Binds each of ConchFragment's fourteen view fields to its layout id inside a given source view,
 * then clears them all on unbind. The binder keeps the fragment in target between the two calls. A
 * null target means the bindings are already cleared, so unbind works once per binding object.
 */
package com.pelsatro.goddess.live.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.publics.view.base.VoiceView;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.LabelView;
import com.huishi.auxc.view.MarqueeText;

public class ConchFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Its nulling is the only record that unbind has run.
     */
    private ConchFragment target;

    /**
     * Each lookup is required: an id missing from source, or a view of another class, makes the
     * constructor fail with an exception. The quoted field name is used in that exception's
     * message, so a half-bound fragment is never returned.
     */
    public ConchFragment_ViewBinding(ConchFragment target, View source) {
        this.target = target;

        target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerExoView.class);
        target.flView = Utils.findRequiredViewAsType(source, R.id.fl_view, "field 'flView'", FrameLayout.class);
        target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", LabelView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
        target.tvCenterKb = Utils.findRequiredViewAsType(source, R.id.tv_center_kb, "field 'tvCenterKb'", TextView.class);
        target.llProgressView = Utils.findRequiredViewAsType(source, R.id.ll_progress_view, "field 'llProgressView'", LinearLayout.class);
        target.tvNumberKey = Utils.findRequiredViewAsType(source, R.id.tv_number_key, "field 'tvNumberKey'", TextView.class);
        target.tvRefreshView = Utils.findRequiredViewAsType(source, R.id.tv_refresh_view, "field 'tvRefreshView'", TextView.class);
        target.tvUpmessage = Utils.findRequiredViewAsType(source, R.id.tv_upmessage, "field 'tvUpmessage'", MarqueeText.class);
        target.showtop = Utils.findRequiredViewAsType(source, R.id.showtop, "field 'showtop'", LinearLayout.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.voiceView = Utils.findRequiredViewAsType(source, R.id.voice_view, "field 'voiceView'", VoiceView.class);
        target.rlLiveView = Utils.findRequiredViewAsType(source, R.id.rl_live_view, "field 'rlLiveView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local first, so the fields below can still be cleared after
        // this.target is nulled to mark the binding spent.
        ConchFragment target = this.target;
        // A second unbind on the same binding object throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view lets the inflated hierarchy be freed while the fragment object itself
        // may live on.
        target.playerView = null;
        target.flView = null;
        target.ivNew = null;
        target.pbLoading = null;
        target.ivProgress = null;
        target.tvCenterKb = null;
        target.llProgressView = null;
        target.tvNumberKey = null;
        target.tvRefreshView = null;
        target.tvUpmessage = null;
        target.showtop = null;
        target.tvError = null;
        target.voiceView = null;
        target.rlLiveView = null;
    }
}
