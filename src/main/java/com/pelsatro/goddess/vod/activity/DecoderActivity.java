/*
 * Shows a decoder picker with four tappable rows and returns the chosen one to the activity that
 * opened it. On creation it looks up the views, makes the rows the click targets and checks the
 * radio that matches the stored preferences. A tap writes the "decode" preference and, for the
 * three non-Android rows, "hardware_acceleration". It then puts the row's label text into the
 * launching intent as "result", sets a result code from 1 to 4 and finishes. The same two
 * preference keys are what the restore step reads back, so both sides must agree on their values.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;

public class DecoderActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout androidLayout;
    private LinearLayout selfLayout;
    private LinearLayout hardLayout;
    private LinearLayout fullLayout;
    private RadioButton androidRadio;
    private RadioButton selfRadio;
    private RadioButton hardRadio;
    private RadioButton fullRadio;
    private TextView androidText;
    private TextView selfText;
    private TextView hardText;
    private TextView fullText;
    /**
     * The intent that started this activity, reused as the carrier of the "result" extra handed
     * back through setResult.
     */
    private Intent intent;

    // Restores the checked decoder option from the saved preferences
    private void restoreCheckedDecoder() {
        // A stored 0 is treated as "nothing saved yet": the Android decoder (1) is written as the
        // default and read back, so a first launch shows the Android row checked.
        int decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        if (decode == 0) {
            helperSharedPreferences.put("decode", 1, TVApplication.getInstance());
            decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        }
        // Only 1 and 3 are recognised; any other stored value leaves every radio unchecked.
        if (decode == 1) {
            androidRadio.setChecked(true);
        } else if (decode == 3) {
            String hardwareAcceleration = helperSharedPreferences.getString("hardware_acceleration", TVApplication
                    .getInstance());
            Logger.log("acceleration=" + hardwareAcceleration);
            // An empty acceleration string gets the same first-run treatment, defaulting to "-1",
            // which the next check maps to the self row.
            if (hardwareAcceleration.equals("")) {
                helperSharedPreferences.put("hardware_acceleration", "-1", TVApplication.getInstance());
                hardwareAcceleration = helperSharedPreferences.getString("hardware_acceleration", TVApplication
                        .getInstance());
            }
            // Mapping of "hardware_acceleration" when decode is 3: "-1" checks self, "1" checks
            // hard, "2" checks full, and anything else checks nothing.
            if (hardwareAcceleration.equals("-1")) {
                selfRadio.setChecked(true);
            } else if (hardwareAcceleration.equals("1")) {
                hardRadio.setChecked(true);
            } else if (hardwareAcceleration.equals("2")) {
                fullRadio.setChecked(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoder);
        intent = getIntent();
        // Must run first, because the listener binding and the restore step both dereference the
        // view fields it fills.
        initViews();
        bindClickListeners();
        restoreCheckedDecoder();
    }

    private void bindClickListeners() {
        androidLayout.setOnClickListener(this);
        selfLayout.setOnClickListener(this);
        hardLayout.setOnClickListener(this);
        fullLayout.setOnClickListener(this);
    }

    private void initViews() {
        androidLayout = (LinearLayout) findViewById(R.id.ll_android);
        selfLayout = (LinearLayout) findViewById(R.id.ll_self);
        hardLayout = (LinearLayout) findViewById(R.id.ll_hard);
        fullLayout = (LinearLayout) findViewById(R.id.ll_full);
        androidRadio = (RadioButton) findViewById(R.id.rb_android);
        selfRadio = (RadioButton) findViewById(R.id.rb_self);
        hardRadio = (RadioButton) findViewById(R.id.rb_hard);
        fullRadio = (RadioButton) findViewById(R.id.rb_full);
        androidText = (TextView) findViewById(R.id.tv_decoder_android);
        selfText = (TextView) findViewById(R.id.tv_decoder_self);
        hardText = (TextView) findViewById(R.id.tv_decoder_hard);
        fullText = (TextView) findViewById(R.id.tv_decoder_full);
        // The radios are display-only, so taps land on the enclosing rows, which are the only
        // views given this listener.
        androidRadio.setEnabled(false);
        selfRadio.setEnabled(false);
        hardRadio.setEnabled(false);
        fullRadio.setEnabled(false);
        loadBackground(null, (ImageView) findViewById(R.id.iv_main_bg));

        // for smartgl
        if ("com.pelsatro.smartgl".equals(getPackageName())) {
            // In this package only the Android and self rows are offered, so the hard and full
            // choices cannot be picked from here.
            hardLayout.setVisibility(View.GONE);
            fullLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch persists the choice before finishing, so the next opening of this screen
        // restores it through restoreCheckedDecoder.
        switch (v.getId()) {
            case R.id.ll_android:
                helperSharedPreferences.put("decode", 1, TVApplication.getInstance());
                androidRadio.setChecked(true);
                selfRadio.setChecked(false);
                hardRadio.setChecked(false);
                fullRadio.setChecked(false);
                String androidResult = androidText.getText().toString();
                intent.putExtra("result", androidResult);
                // Result codes tell the caller which row was picked: 4 for Android, 1 for self, 2
                // for hard and 3 for full; the label text rides along as "result".
                setResult(4, intent);
                finish();
                break;
            case R.id.ll_self:
                helperSharedPreferences.put("decode", 3, TVApplication.getInstance());
                helperSharedPreferences.put("hardware_acceleration", "-1", TVApplication.getInstance());
                selfRadio.setChecked(true);
                hardRadio.setChecked(false);
                fullRadio.setChecked(false);
                String selfResult = selfText.getText().toString();
                intent.putExtra("result", selfResult);
                setResult(1, intent);
                finish();
                break;
            case R.id.ll_hard:
                // For example, tapping the hard row stores decode=3 and hardware_acceleration="1"
                // and returns code 2, and a later restore checks hardRadio.
                helperSharedPreferences.put("decode", 3, TVApplication.getInstance());
                helperSharedPreferences.put("hardware_acceleration", "1", TVApplication.getInstance());
                selfRadio.setChecked(false);
                hardRadio.setChecked(true);
                fullRadio.setChecked(false);
                String hardResult = hardText.getText().toString();
                intent.putExtra("result", hardResult);
                setResult(2, intent);
                finish();
                break;
            case R.id.ll_full:
                selfRadio.setChecked(false);
                hardRadio.setChecked(false);
                fullRadio.setChecked(true);
                // Here the radios are set before the preferences are written, unlike the other
                // branches; the stored values and the result are the same either way.
                helperSharedPreferences.put("decode", 3, TVApplication.getInstance());
                helperSharedPreferences.put("hardware_acceleration", "2", TVApplication.getInstance());
                String fullResult = fullText.getText().toString();
                intent.putExtra("result", fullResult);
                setResult(3, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics is paused and resumed in step with the activity lifecycle, with onResume
        // mirroring this call.
        TVApplication.pauseAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.resumeAnalytics(this);
    }
}
