/*
 * Connects a VoiceDialogFragment to its inflated view. The constructor finds the voice_view child
 * of source and stores it in the fragment's voiceView field. unbind clears that field and the
 * stored fragment, and throws IllegalStateException if it is called a second time.
 */
package com.pelsatro.goddess.vod.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsatro.goddess.publics.view.base.VoiceView;
import com.pelsatro.ifunstv.R;

public class VoiceDialogFragment_ViewBinding implements Unbinder {
  private VoiceDialogFragment fragment;

  public VoiceDialogFragment_ViewBinding(VoiceDialogFragment fragment, View source) {
    this.fragment = fragment;

    fragment.voiceView = Utils.findRequiredViewAsType(source, R.id.voice_view, "field 'voiceView'", VoiceView.class);
  }

  @Override
  public void unbind() {
    VoiceDialogFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    this.fragment = null;

    fragment.voiceView = null;
  }
}
