/*
 * Binds PlaybackFragment's view fields: the constructor looks up each id in the inflated layout
 * and stores the typed view on the fragment, and unbind sets each of those fields back to null.
 */
package com.pelsatro.goddess.catchUpTV.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class PlaybackFragment_ViewBinding implements Unbinder {
  private PlaybackFragment target;

  public PlaybackFragment_ViewBinding(PlaybackFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
    target.rvChannel = Utils.findRequiredViewAsType(source, R.id.rv_channel, "field 'rvChannel'", TvRecyclerView.class);
    target.rvDate = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rvDate'", TvRecyclerView.class);
    target.rvProgram = Utils.findRequiredViewAsType(source, R.id.rv_program, "field 'rvProgram'", TvRecyclerView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tvDatetime'", TextView.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
    target.llRightView = Utils.findRequiredViewAsType(source, R.id.ll_right_view, "field 'llRightView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlaybackFragment target = this.target;
    // A second unbind throws, because target is cleared below before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppName = null;
    target.tvVersion = null;
    target.ivWifi = null;
    target.tvTime = null;
    target.topView = null;
    target.rvChannel = null;
    target.rvDate = null;
    target.rvProgram = null;
    target.ivBg = null;
    target.tvDatetime = null;
    target.tvChannelName = null;
    target.llRightView = null;
  }
}
