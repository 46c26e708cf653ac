/*
 * Holds the views of a player screen: fourteen package-private fields, each tagged with the layout
 * id it binds to. The fragment has no logic of its own. ConchFragment_ViewBinding assigns every
 * field from a source view and sets them back to null in unbind.
 */
package com.pelsatro.goddess.live.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelsatro.goddess.publics.activity.BaseFragment;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.publics.view.base.VoiceView;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.LabelView;
import com.huishi.auxc.view.MarqueeText;

/**
 * None of these fields is usable until a binding has been created against an inflated layout, and
 * all of them are null again after unbind.
 */
public class ConchFragment extends BaseFragment {
    /**
     * Fields are package-private, not private, because the binding class in this package assigns
     * them directly.
     */
    @BindView(R.id.player_view)
    PlayerExoView playerView;
    @BindView(R.id.fl_view)
    FrameLayout flView;
    @BindView(R.id.iv_new)
    LabelView ivNew;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;
    @BindView(R.id.tv_center_kb)
    TextView tvCenterKb;
    @BindView(R.id.ll_progress_view)
    LinearLayout llProgressView;
    @BindView(R.id.tv_number_key)
    TextView tvNumberKey;
    @BindView(R.id.tv_refresh_view)
    TextView tvRefreshView;
    @BindView(R.id.tv_upmessage)
    MarqueeText tvUpmessage;
    @BindView(R.id.showtop)
    LinearLayout showtop;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.voice_view)
    VoiceView voiceView;
    @BindView(R.id.rl_live_view)
    RelativeLayout rlLiveView;
}
