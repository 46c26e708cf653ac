/*
 * Shows the about text carried in the intent's "aboutUs" extra over the shared background, and
 * pauses and resumes analytics along with the activity. onCreate must set the content view before
 * showAboutText runs, because that method looks up views in it.
 */
package com.pelsatro.goddess.vod.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.ifunstv.R;

import app.common.util.log.Logger;

public class AboutUsActivity extends BaseActivity {

    private AboutUs aboutUs;

    private void showAboutText() {
        ImageView background = (ImageView) findViewById(R.id.iv_main_bg);
        loadBackground(null, background);
        TextView aboutUsTextView = (TextView) findViewById(R.id.tv_about);

        // If the extra is missing, or its text is null or empty, the TextView keeps the text from
        // the layout.
        if (aboutUs != null) {
            String unRealityAbout = aboutUs.getAboutUs();
            Logger.log(unRealityAbout);
            if (unRealityAbout != null && !"".equals(unRealityAbout)) {
                // "#" marks a line break in the server text
                String realityAbout = unRealityAbout.replace("#", "\n");
                aboutUsTextView.setText(realityAbout);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        // Null when the intent carries no "aboutUs" extra; showAboutText handles that case.
        aboutUs = (AboutUs) getIntent().getSerializableExtra("aboutUs");
        showAboutText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.pauseAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.resumeAnalytics(this);
    }
}
