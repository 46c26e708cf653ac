/*
 * Lets a signed-in user redeem a recharge card. It shows the account name, checks the card number
 * and password lengths, sends them with UserApi.recharge and maps the reply to text in the error
 * label. The "sign" extra decides what leaving does: with 0, cancel exits the app and logout
 * returns result 2; otherwise cancel only finishes and logout calls logout(). The logout button's
 * visibility comes from the AboutUs settings. A successful recharge refreshes the user and
 * finishes with result -1, which is RESULT_OK.
 */
package com.pelsatro.goddess.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ErrorMapper;
import app.net.NetworkSubscriber;
import app.net.UserApi;
import app.common.util.log.Logger;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.activity.ExitAppActivity;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.ifunstv.R;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvUsername, tvError;
    private Button btnConfirm, btnCancel, btnLogout;
    private EditText etCardNumber, etPassword;

    /**
     * Read once from the "sign" extra, defaulting to 0. With zero, cancel exits the app and a
     * logout finishes with result 2 instead of calling logout().
     */
    private int sign;
    private User user;
    /**
     * Shares the name of its type. onCreate sets it before initView, which calls getLogoutBtn on
     * it.
     */
    private AboutUs AboutUs;


    /**
     * Reveals the label the first time it is used and overwrites any earlier text, so only the
     * latest message is shown.
     */
    private void showError(String errorText) {
        if (tvError.getVisibility() == View.GONE) {
            tvError.setVisibility(View.VISIBLE);
        }

        tvError.setText(errorText);
    }

    private void finishWithResult(int resultCode) {

        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Reloads the user in the background; when the UserBean is ready, the callback stores it in
     * TVApplication.
     */
    private void refreshUserInfo() {
        UserManager userManager = UserManager.getInstance();
        userManager.setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserReady(UserBean userBean) {
                TVApplication.setUserBean(userBean);
            }
        });
        userManager.loadUser();
    }

    private void hideError() {
        if (tvError.getVisibility() == View.VISIBLE) {
            tvError.setVisibility(View.GONE);
        }

    }

    private void bindEvent() {
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_reg_title);
        tvUsername = findViewById(R.id.tv_username);
        etCardNumber = findViewById(R.id.et_card_number);
        etPassword = findViewById(R.id.et_password);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        tvError = findViewById(R.id.tv_error);
        btnLogout = findViewById(R.id.btn_logout);

        // Only the two exact values change visibility; null or any other value leaves the button
        // as the layout defines it.
        if ("是".equals(AboutUs.getLogoutBtn())) {
            btnLogout.setVisibility(View.VISIBLE);
        } else if ("否".equals(AboutUs.getLogoutBtn())) {
            btnLogout.setVisibility(View.GONE);
        }
        if (sign == 0) {
            btnCancel.setText(getResources().getString(R.string.exit_app));
        }

        // Falls back to the user ID when the alias is null or empty. For example, alias "" and ID
        // "u1" display as the hint text followed by ":u1".
        if (user != null) {
            String alias = "";
            if (TextUtils.isEmpty(user.getAlias())) {
                alias = user.getUserID();
            } else {
                alias = user.getAlias();
            }
            tvUsername.setText(getResources().getString(R.string.alias_hint) + ":" + alias);
        }
    }

    private void exitApp() {
        Intent intent = new Intent(this, ExitAppActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so ExitAppActivity
        // starts alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_confirm:
                hideError();
                // Both inputs are trimmed, so spaces around them do not count toward the required
                // lengths.
                String account = etCardNumber.getText().toString().trim();
                String password = etPassword.getText().toString().trim();

                boolean isValid = isValidCardCredentials(account, password);

                // The request is sent only when both lengths match; otherwise
                // isValidCardCredentials has already shown the reason.
                if (isValid) {

                    sendRechargeBroadcast(account, password);

                }

                break;

            case R.id.btn_cancel:
                hideError();
                if (sign == 0) {
                    exitApp();
                } else {
                    finish();
                }

                break;

            case R.id.btn_logout:
                // The dialog cannot be cancelled, so it closes only through its two buttons;
                // confirm starts the delayed logout.
                new BurnDialog(this)
                        .setContentMessage(getResources().getString(R.string.login_out) + "?")
                        .setNegativeButton(R.string.cancel)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                logoutDelayed();
                            }
                        })
                        .build()
                        .setCancelable(false)
                        .show();
                break;
        }
    }

    /**
     * Unbinds the device without a callback, then leaves after 3000 ms on the button's handler. It
     * does not wait for the unbind reply.
     */
    private void logoutDelayed() {
        UserApi.unbindDevice(null);
        btnLogout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sign == 0) {
                    // Hands result code 2 back to the caller instead of logging out here.
                    finishWithResult(2);
                } else {
                    logout(RechargeActivity.this);
                }
            }
        }, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);
        Intent intent = getIntent();
        sign = intent.getIntExtra("sign", 0);
        this.AboutUs = TVApplication.getAboutUs();
        // Falls back to the stored user info when default storage has none. The user may still be
        // null, and then no name is shown.
        user = AppStorage.getDefaultInstance().getUser();
        if (user == null) {
            user = AppStorage.loadUserInfo();
        }
        initView();
        bindEvent();
    }

    @Override
    protected void onDestroy() {
        Logger.debug("onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed on key-down, so this screen is left only through its
            // buttons.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requires exactly 10 characters for the account and 8 for the password; the first failing
     * check shows its message and returns false. For example, a 9-character account fails before
     * the password is checked.
     */
    private boolean isValidCardCredentials(String account, String password) {
        Logger.debug(account.length());
        Logger.debug(password.length());

        if (account == null || account.length() != 10) {
            showError(TVApplication.getAppResources().getString(R.string.card_number_error));
            return false;
        }
        if (password == null || password.length() != 8) {
            showError(TVApplication.getAppResources().getString(R.string.card_number_password_error));

            return false;
        }

        return true;
    }

    private void sendRechargeBroadcast(String account, String password) {

        UserApi.recharge(account, password, new NetworkSubscriber<Parent>() {
            @Override
            public void handleError(ErrorMapper.ApiException e) {

                int code = e.code;
                Logger.debug("====状态码====" + code);

                // Request errors are shown only in debug builds; otherwise the label stays as
                // hideError left it.
                if (TVApplication.isDebug) {
                    showError(code + ":" + e.message);
                }
            }

            @Override
            public void onNext(Parent res) {
                handleRechargeResult(res);
            }
        });

    }


    /**
     * Does nothing for a null reply. Code 2000 means success: show the success text, refresh the
     * user and finish with -1.
     */
    public void handleRechargeResult(Parent parent) {
        if (parent != null) {
            if (parent.getCode() == 2000) {
                showError(TVApplication.getAppResources().getString(R.string.recharged_succeed));
                refreshUserInfo();
                finishWithResult(-1);
            } else if (parent.getDataCode().equals("1402")) {
                showError("1402 充值数据不存在");
            } else if (parent.getDataCode().equals("1403")) {
                showError("1403 充值数据与应用不匹配");
            } else if (parent.getDataCode().equals("1404")) {
                showError("1404 充值数据无效");
            } else if (parent.getDataCode().equals("1408")) {
                showError("1408 充值状态更新失败");
            } else {
                Logger.debug("充值失败" + parent.getDataCode());
                showError(parent.getDataCode() + " " + TVApplication.getAppResources().getString(R.string.recharged_failed));
            }
        }
    }


}
