/*
 * Shows the signed-in user's alias or ID and their remaining service time, with a pay button that
 * opens RechargeActivity. refreshUserInfo fills the screen once from cached user data during
 * onCreate. After a successful recharge, onActivityResult asks UserManager to reload and updates
 * only the time text through a callback.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.common.util.log.Logger;

import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.ifunstv.R;

public class InfoActivity extends BaseActivity {
    private TextView numberView;
    private TextView dayView;
    private Button payButton;



    /**
     * Registers the callback before calling loadUser, so the result reaches this screen. A null
     * user or an empty data list leaves the text unchanged, and the pay button's visibility is not
     * touched.
     */
    private void reloadUserTime() {
        UserManager userManager = UserManager.getInstance();
        userManager.setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserReady(UserBean userBean) {
                if (userBean == null) {
                    return;
                }
                if (userBean.getUserData() == null || userBean.getUserData().isEmpty()) {
                    return;
                }
                // Only the first entry is read.
                UserDataBean data = userBean.getUserData().get(0);
                String value = data.getUserTime();


                if (!TextUtils.isEmpty(value)) {
                    if (CommonUtils.isNumeric(value)) {
                        // Numeric values get the days-remaining suffix, so "30" becomes "30"
                        // followed by that string; any other text is shown as is.
                        dayView.setText(value + getResources().getString(R.string.days_remaining));
                    } else {
                        dayView.setText(value);
                    }
                }

            }
        });
        userManager.loadUser();
    }

    private void setupPayButton() {

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoActivity.this, RechargeActivity.class);
                intent.putExtra("sign", 1);
                // Request code 1 is the value onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void initViews() {
        numberView = findViewById(R.id.tv_number_id);
        dayView = findViewById(R.id.tv_daynumber);
        payButton = findViewById(R.id.btn_pay);
        loadBackground(null, findViewById(R.id.iv_main_bg));

        // Runs only after all three views are found, because it writes into them.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        UserBean user = UserManager.getInstance().getUser();
        // Without a loaded user the views keep their layout defaults.
        if (user == null)return;
        User aUser = AppStorage.getDefaultInstance().getUser();
        // Falls back to the stored user info when the default storage instance holds no user.
        if (aUser == null) {
            aUser = AppStorage.loadUserInfo();
        }
        // The alias is preferred; the user ID shows only when the alias is null.
        numberView.setText(aUser.getAlias() == null ? aUser.getUserID() : aUser.getAlias());

        String value = "";
        if (user.getUserData() != null) {
            // Reads only the first entry of the user data list.
            UserDataBean data = user.getUserData().get(0);
            value = data.getUserTime();
        }

        // An empty or missing time hides the pay button; any time value shows it.
        if (TextUtils.isEmpty(value)) {
            dayView.setText(value);
            payButton.setVisibility(View.GONE);
        } else {
            if (CommonUtils.isNumeric(value)) {
                dayView.setText(value + getResources().getString(R.string.days_remaining));
            } else {
                dayView.setText(value);
            }

            payButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("---------onActivityResult-------" + requestCode + "," + resultCode);
        // Only a successful result for request 1 refreshes the time.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                reloadUserTime();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Intent intent = getIntent();
        initViews();
        setupPayButton();
        onLayoutReady();
    }
    private void onLayoutReady() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.resumeAnalytics(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.pauseAnalytics(this);
    }

}
