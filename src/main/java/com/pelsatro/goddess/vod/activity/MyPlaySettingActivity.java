/*
 * Shows the playback settings screen, with a decoder or screen-type row chosen by API level and
 * two switches for energy saving and starting at boot. onCreate inflates the layout and then runs
 * initViews, bindClickListeners and loadSwitchStates in that order, because each later step uses
 * fields the earlier ones fill. initViews finds the views and reads the stored boot flag and
 * labels, and every row click goes through onClick. Each choice is written back at once through
 * AppStorage or helperSharedPreferences, and the matching label is then redrawn from storage.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.exo.video.HsPlayerControlView;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.view.SwitchView;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;

public class MyPlaySettingActivity extends BaseActivity implements
        View.OnClickListener{
    private LinearLayout decoderLayout,energyLayout,startingLayout,screenTypeLayout;
    private SwitchView energySwitch,startingSwitch;
    /**
     * Holds the raw stored "energy" flag, which is the inverse of what the energy switch shows.
     */
    private boolean energyOn;//节能的状态
    private boolean startingOn;//开机启动的状态
    private TextView decoderText,screenText;

    /**
     * Lists decodeModeNames in a dialog and stores the clicked position i as the decode mode, so
     * the stored value is always a valid index into that same array.
     */
    private void showDecoderDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(MyPlaySettingActivity.this,
                R.layout.layout_dialog_item, R.id.text1, HsPlayerControlView.decodeModeNames);
        androidx.appcompat.app.AlertDialog dialog = new BurnDialog(MyPlaySettingActivity.this).setAdapterO(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppStorage.setDecodeHs(i);
                dialogInterface.dismiss();
                refreshDecoderText();
                refreshScreenText();
            }
        });
        // Lets back or outside taps close the dialog without storing anything.
        dialog.setCancelable(true);
    }

    /**
     * API 21 及以上只显示画面类型选项，否则只显示解码选项
     */
    private void updateOptionRowVisibility() {
        if (Build.VERSION.SDK_INT >= 21) {
            decoderLayout.setVisibility(View.GONE);
            screenTypeLayout.setVisibility(View.VISIBLE);
        } else {
            screenTypeLayout.setVisibility(View.GONE);
            decoderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置菜单的点击监听
     */
    private void bindClickListeners() {
        decoderLayout.setOnClickListener(this);
        energyLayout.setOnClickListener(this);
        startingLayout.setOnClickListener(this);
        screenTypeLayout.setOnClickListener(this);
    }

    /**
     * 获取渲染方式
     */
    private void refreshScreenText(){
        // The stored value is used directly as an array index, so it must lie within
        // screenTypeNames; values written by showScreenTypeDialog always do.
        int screenType = AppStorage.getScreenType();
        screenText.setText(HsPlayerControlView.screenTypeNames[screenType]);
    }

    /**
     * 获取控件的状态值
     */
    private void loadSwitchStates() {
        energyOn = helperSharedPreferences.getBoolean("energy",TVApplication.getInstance());
        Logger.log("节能的状态" +energyOn );
        // Stored false draws the switch on and stored true draws it off; onClick keeps the same
        // inverse mapping.
        if (energyOn == false){
            energySwitch.setSwitchStatus(true);
        }else{
            energySwitch.setSwitchStatus(false);
        }

        // startingOn must already have been read by initViews, since this method only mirrors it
        // onto the switch.
        if (startingOn == true){
            startingSwitch.setSwitchStatus(true);
        }else{
            startingSwitch.setSwitchStatus(false);
        }
    }

    private void initViews() {
        decoderLayout = findViewById(R.id.ll_decoder);
        energyLayout = findViewById(R.id.ll_energy);
        startingLayout = findViewById((R.id.ll_starting));
        screenTypeLayout = findViewById(R.id.ll_screen_type);
        energySwitch = findViewById(R.id.energy_switchview);
        startingSwitch = findViewById(R.id.starting_switchview);
        decoderText = findViewById(R.id.tv_decoder_state);
        screenText = findViewById(R.id.tv_screen_state);

        // Read here, before loadSwitchStates runs in onCreate, so the boot switch starts from the
        // stored value.
        startingOn =helperSharedPreferences.getBoolean("startup_open_close",TVApplication.getInstance());
        // refreshDecoderText also decides which option row is visible, so the layout is settled
        // before the listeners are bound.
        refreshDecoderText();
        refreshScreenText();

        //刷新背景
        ImageView bgImg = findViewById(R.id.iv_main_bg);
        loadBackground(null,bgImg);
    }

    /**
     * Works like the decoder dialog but over screenTypeNames, storing the chosen index as the
     * screen type and redrawing only the screen label.
     */
    private void showScreenTypeDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(MyPlaySettingActivity.this,
                R.layout.layout_dialog_item, R.id.text1, HsPlayerControlView.screenTypeNames);
        androidx.appcompat.app.AlertDialog dialog = new BurnDialog(MyPlaySettingActivity.this).setAdapterO(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppStorage.setScreenType(i);
                dialogInterface.dismiss();
                refreshScreenText();
            }
        });
        dialog.setCancelable(true);
    }

    private void refreshDecoderText() {
        int code = AppStorage.getDecodeHs();
        // The stored code must be a valid index into decodeModeNames, or this lookup throws.
        decoderText.setText(HsPlayerControlView.decodeModeNames[code]);
        // Row visibility is recomputed on every decoder refresh, although the result depends only
        // on the API level.
        updateOptionRowVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. Result codes 1 to 4 each put the returned "result" extra
        // plus " >" into the decoder label, and any other code leaves the label unchanged.
        if (requestCode == 1) {
            switch (resultCode){
                case 1:
                    String speed=data.getStringExtra("result");
                    decoderText.setText(speed + " >");
                    break;
                case 2:
                    String slowfast=data.getStringExtra("result");
                    decoderText.setText(slowfast + " >");
                    break;
                case 3:
                    String ori=data.getStringExtra("result");
                    decoderText.setText(ori + " >");
                    break;
                case 4:
                    String zoom=data.getStringExtra("result");
                    decoderText.setText(zoom + " >");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_energy:
                // The flag is re-read from storage rather than from the switch. For example,
                // stored true draws the switch on and then stores false, so the stored value stays
                // the inverse of the display.
                energyOn = helperSharedPreferences.getBoolean("energy",TVApplication.getInstance());
                Logger.log("节能的状态" +energyOn );
                if (energyOn == true){
                    energySwitch.setSwitchStatus(true);
                    helperSharedPreferences.putBoolean("energy",false,TVApplication.getInstance());
                }else{
                    energySwitch.setSwitchStatus(false);
                    helperSharedPreferences.putBoolean("energy",true,TVApplication.getInstance());
                }
                break;
            case R.id.ll_starting:
                // Unlike the energy toggle, this reads the switch itself. If the switch shows on,
                // it is turned off and false is stored; otherwise it is turned on and true is
                // stored, so switch and stored flag match.
                startingOn =startingSwitch.getSwitchStatus();
                Logger.log("开机启动的状态" +startingOn );
                if (startingOn == true){
                    startingSwitch.setSwitchStatus(false);
                    helperSharedPreferences.putBoolean("startup_open_close",false,TVApplication.getInstance());
                }else{
                    startingSwitch.setSwitchStatus(true);
                    helperSharedPreferences.putBoolean("startup_open_close",true,TVApplication.getInstance());
                }
                // Logs the value read back from storage, which confirms the write just made.
                Logger.log("开机启动的状态" + helperSharedPreferences.getBoolean("startup_open_close",TVApplication.getInstance()));
                break;
            case R.id.ll_screen_type:
                showScreenTypeDialog();
                break;
            case R.id.ll_decoder:
                showDecoderDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myplay_setting);
        initViews();
        bindClickListeners();
        loadSwitchStates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pauseAnalytics in onPause, so each resume is matched by a pause.
        TVApplication.resumeAnalytics(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.pauseAnalytics(this);
    }
}
