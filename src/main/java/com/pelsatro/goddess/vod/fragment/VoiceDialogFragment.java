/*
 * Declares a dialog fragment with a VoiceView field that its binding class fills from the
 * voice_view ID.
 */
package com.pelsatro.goddess.vod.fragment;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.pelsatro.goddess.publics.view.base.VoiceView;
import com.pelsatro.ifunstv.R;

public class VoiceDialogFragment extends DialogFragment {
    @BindView(R.id.voice_view)
    VoiceView voiceView;
}
