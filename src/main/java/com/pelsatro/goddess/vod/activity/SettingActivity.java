/*
 * Shows a settings screen of five focusable tiles on a TV-style layout. initViews builds the focus
 * border, looks up the tiles and sets which tiles are visible from the current user and the
 * AboutUs extra. bindTileListeners then makes this activity the click and focus listener of every
 * tile, and after one second gives first focus to the play-settings tile. Clicks open other
 * screens or the system settings; the sign-out tile asks for confirmation, unbinds the device and
 * logs out after a delay. Every focus gain goes through animateFocus to the shared focusBorder.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.net.UserApi;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.ifunstv.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Built once in initViews and never reset; it stays null only until then, which animateFocus
     * checks.
     */
    private FocusManager focusBorder; // 焦点
    private Context context;
    private RelativeLayout settingView, memberView, aboutView,outView;
    private RelativeLayout systemView;
    private FrameLayout memberFrame;

    /**
     * Read from the launching intent in onCreate; initViews dereferences it to decide the register
     * and logout tile visibility.
     */
    private AboutUs aboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        aboutUs = (AboutUs) getIntent().getSerializableExtra("aboutUs");
        // Must run before bindTileListeners, which attaches listeners to the views this call
        // looks up.
        initViews();
        bindTileListeners();
    }

    private void bindTileListeners() {

        settingView.setOnClickListener(this);
        memberView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        systemView.setOnClickListener(this);
        outView.setOnClickListener(this);

        settingView.setOnFocusChangeListener(this);
        memberView.setOnFocusChangeListener(this);
        aboutView.setOnFocusChangeListener(this);
        systemView.setOnFocusChangeListener(this);
        outView.setOnFocusChangeListener(this);

        // The focus request waits 1000 ms on the tile's own queue. animateFocus is also called
        // directly, so the border is drawn even when requestFocus causes no focus change and
        // onFocusChange is not called.
        settingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                settingView.setFocusable(true);
                settingView.requestFocus();
                animateFocus(settingView, 1.0f, 0.0f);
            }
        }, 1000L);
    }


    private void initViews() {
        if (focusBorder == null) {
            // Both branches build the same kind of border with a white edge. Lollipop and later
            // get a width of 2.0 and a shadow of 18.0 in the username colour, while older versions
            // get 4.0 and 16.0 in the tm colour; the first argument 1 is the same in both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(this.context, R.color.white));
                builder.borderWidth(1, 2.0f);
                builder.shadowColor(ContextCompat.getColor(this.context, R.color.username));
                builder.shadowWidth(1, 18.0f);
                focusBorder = builder.build(SettingActivity.this);
            } else {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(this.context, R.color.white));
                builder.borderWidth(1, 4.0f);
                builder.shadowColor(ContextCompat.getColor(this.context, R.color.tm));
                builder.shadowWidth(1, 16.0f);
                focusBorder = builder.build(SettingActivity.this);
            }
        }
        settingView = (RelativeLayout) findViewById(R.id.fl_setting_view);
        memberView = (RelativeLayout) findViewById(R.id.rl_member_view);
        aboutView = (RelativeLayout) findViewById(R.id.fl_about_view);
        memberFrame = (FrameLayout) findViewById(R.id.fl_member_view);
        systemView = (RelativeLayout) findViewById(R.id.fl_system_view);

        outView = (RelativeLayout) findViewById(R.id.fl_out_view);


        // With no user the method returns here, so memberFrame and the logout tile keep their
        // layout visibility and the background is never loaded.
        UserBean user = UserManager.getInstance().getUser();
        if(user == null) return;
        // The member time is read from the first UserDataBean when the list is non-null and
        // non-empty, otherwise "" is used. For example, a user with an empty userData list yields
        // "", which hides memberFrame.
        if (TextUtils.isEmpty(user.getUserData()!= null && !user.getUserData().isEmpty() ? ((UserDataBean) user.getUserData().get(0)).getUserTime():"")) {
            memberFrame.setVisibility(View.GONE);
        } else {
            // When a member time exists, memberFrame is still hidden for the three package names
            // listed and shown for any other package.
            if ("com.pelsatro.sllbox".equals(getPackageName())) {
                memberFrame.setVisibility(View.GONE);
            } else if ("com.pelsatro.sodabox".equals(getPackageName())) {
                memberFrame.setVisibility(View.GONE);
            } else if ("com.pelsatro.global.box".equals(getPackageName())) {
                memberFrame.setVisibility(View.GONE);
            }  else {
                memberFrame.setVisibility(View.VISIBLE);
            }
        }
        // The register flag overrides the choice above: "是" shows memberFrame, "否" hides it, and
        // any other value, null included, keeps the earlier result.
        if ("是".equals(aboutUs.getRegisterBtn())) {
            memberFrame.setVisibility(View.VISIBLE);
        } else if ("否".equals(aboutUs.getRegisterBtn())) {
            memberFrame.setVisibility(View.GONE);
        }

        // The logout tile has no earlier decision, so a flag other than "是" or "否" leaves it as
        // the layout declares.
        if ("是".equals(aboutUs.getLogoutBtn())) {
            findViewById(R.id.fl_logout_view).setVisibility(View.VISIBLE);
        } else if ("否".equals(aboutUs.getLogoutBtn())) {
            findViewById(R.id.fl_logout_view).setVisibility(View.GONE);
        }

        loadBackground(null, (ImageView) findViewById(R.id.iv_main_bg));
    }

    private void openAbout() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        // Forwards the extra exactly as this activity received it, not the aboutUs field.
        intent.putExtra("aboutUs", getIntent().getSerializableExtra("aboutUs"));
        startActivity(intent);
    }

    private void openInfo() {
        Intent intent = new Intent(this, InfoActivity.class);
        startActivity(intent);
    }

    private void openMyPlaySettings() {
        Intent intent = new Intent(this, MyPlaySettingActivity.class);
        startActivity(intent);
    }

    /**
     * logout runs after a fixed 3000 ms delay posted on outView's queue; nothing here waits on or
     * checks the result of unbindDevice.
     */
    private void performLogout() {
        UserApi.unbindDevice(null);
        outView.postDelayed(new Runnable() {
            @Override
            public void run() {
                logout(SettingActivity.this);
            }
        },3000);
    }

    // 点击事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_about_view:
                openAbout();
                break;

            case R.id.fl_out_view:
                // Only the confirm button leads to performLogout, after dismissing the dialog;
                // cancel is given just a label here. The dialog is made non-cancelable after
                // build().
                new BurnDialog(this.context)
                        .setContentMessage(getResources().getString(R.string.login_out) + "?")
                        .setNegativeButton(R.string.cancel)
                        .setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        performLogout();
                                    }
                                })
                        .build()
                        .setCancelable(false)
                        .show();
                break;
            case R.id.fl_setting_view:
                 openMyPlaySettings();
                break;
            case R.id.fl_system_view:
                // Opens the device's own settings screen through the standard ACTION_SETTINGS
                // intent.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
            case R.id.rl_member_view:
                 openInfo();
                break;
        }
    }

    // 焦点变化时
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every tile reacts the same way: gaining focus moves the border onto it with a scale of
        // 1.0 and alpha 0.0. Losing focus does nothing here.
        switch (v.getId()) {
            case R.id.fl_about_view:
                if (hasFocus)
                    animateFocus(v, 1.0f, 0.0f);
                break;
            case R.id.fl_out_view:
                if (hasFocus) {
                    animateFocus(v, 1.0f, 0.0f);
                }
                break;
            case R.id.fl_setting_view:
                if (hasFocus)
                    animateFocus(v, 1.0f, 0.0f);
                break;
            case R.id.fl_system_view:
                if (hasFocus)
                    animateFocus(v, 1.0f, 0.0f);
                break;
            case R.id.rl_member_view:
                if (hasFocus)
                    animateFocus(v, 1.0f, 0.0f);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeAnalytics in onResume.
        TVApplication.pauseAnalytics(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.resumeAnalytics(this);
    }

    /**
     * Passes scale for both axes. It is a no-op while focusBorder is null.
     */
    protected void animateFocus(View v, float scale, float alpha) {
        if (focusBorder != null) {
            focusBorder.onFocus(v, FocusManager.FocusScale.create(scale, scale, alpha));
        }
    }

}
