/*
 * Base fragment that drives a simulated focus highlight through an optional FocusManager. In
 * debuggable builds it also hands each destroyed fragment to the application's reference watcher.
 * Subclasses must assign focusManager before calling scaleView; until then scaling does nothing.
 */
package com.pelsatro.goddess.publics.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.focus.FocusManager;

import java.util.Objects;

public class BaseFragment extends Fragment {
    protected FocusManager focusManager;

    /**
     * Applies the same factor to both axes, so 1.1f enlarges the view by ten percent in width and
     * height.
     */
    protected void scaleView(View fakeFocusView, float scale) {
        if (focusManager != null) {

          focusManager.focusOn(fakeFocusView,
                        FocusManager.FocusScale.of(scale, scale));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioManager audioManager = (AudioManager) Objects.requireNonNull(getActivity()).getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (TVApplication.isDebuggable(TVApplication.getInstance())) {
            TVApplication.getRefWatcher(getActivity()).watch(this);
        }
    }
}
