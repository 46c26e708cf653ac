/*
 * Hosts a VoiceFragment over the whole content area under the tag "svoice", feeding it the
 * "bundle" extra of the launching intent. A later intent replaces that bundle on the same fragment
 * and restarts it. The back key removes the fragment by tag and finishes the activity.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.vod.fragment.VoiceFragment;
import com.pelsatro.ifunstv.R;

import app.common.util.log.Logger;

public class VoiceSearchActivity extends BaseActivity {
    private VoiceFragment voiceFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search);
        // Created once per onCreate; onNewIntent reuses this same instance rather than adding a
        // new fragment.
        voiceFragment = new VoiceFragment();
        initFragment();
    }

    private void initFragment() {
        // The arguments may be null here if the intent has no "bundle" extra, unlike onNewIntent,
        // which returns early in that case.
        voiceFragment.setArguments(getIntent().getBundleExtra("bundle"));
        CommonUtils.addFragment(getSupportFragmentManager(),  voiceFragment, android.R.id.content, "svoice");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The fragment is removed by tag before finishing; the key is still passed to
                // super, and super's result is returned.
                removeVoiceFragment();
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent call below read the new extras.
        setIntent(intent);
        if (voiceFragment != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            Logger.info("bundle:"+ (bundle != null ? bundle.getString("searchKey") : null));
            // Without a bundle the fragment keeps its previous arguments and is not restarted.
            if (bundle == null) return;
            voiceFragment.setArguments(bundle);
            voiceFragment.start();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("onResume");
    }

    public void removeVoiceFragment(){
        Logger.info("关闭");
        CommonUtils.removeFragment(getSupportFragmentManager(), "svoice");
    }

}
