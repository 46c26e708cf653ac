/*
 * Connects a VoiceFragment to its inflated layout. The constructor looks up ten child views of
 * source by ID and assigns each to the matching package-visible field of the fragment. unbind
 * later sets those same fields to null and drops the fragment reference, so the views can be
 * released once the fragment's view is destroyed.
 */
package com.pelsatro.goddess.vod.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class VoiceFragment_ViewBinding implements Unbinder {
  private VoiceFragment fragment;

  /**
   * Each lookup fails with an exception naming the field if its ID is missing from source or the
   * view has a different type. The fragment is therefore never left partly bound without an error.
   */
  public VoiceFragment_ViewBinding(VoiceFragment fragment, View source) {
    this.fragment = fragment;

    fragment.tvSearchName = Utils.findRequiredViewAsType(source, R.id.tv_search_name, "field 'tvSearchName'", TextView.class);
    fragment.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    fragment.gridImage = Utils.findRequiredViewAsType(source, R.id.grid_image, "field 'gridImage'", TvRecyclerView.class);
    fragment.gridYoutube = Utils.findRequiredViewAsType(source, R.id.grid_youtube, "field 'gridYoutube'", TvRecyclerView.class);
    fragment.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    fragment.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
    fragment.llProgressView = Utils.findRequiredViewAsType(source, R.id.ll_progress_view, "field 'llProgressView'", LinearLayout.class);
    fragment.ivMainBg = Utils.findRequiredViewAsType(source, R.id.iv_main_bg, "field 'ivMainBg'", ImageView.class);
    fragment.llCenterView = Utils.findRequiredViewAsType(source, R.id.ll_center_view, "field 'llCenterView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VoiceFragment fragment = this.fragment;
    // A second unbind call fails here, because the fragment reference was cleared on the first
    // call.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    this.fragment = null;

    // Clears every field the constructor set, so later use of these views in the fragment sees
    // null.
    fragment.tvSearchName = null;
    fragment.tvResult = null;
    fragment.tvTitle = null;
    fragment.gridImage = null;
    fragment.gridYoutube = null;
    fragment.pbLoading = null;
    fragment.ivProgress = null;
    fragment.llProgressView = null;
    fragment.ivMainBg = null;
    fragment.llCenterView = null;
  }
}
