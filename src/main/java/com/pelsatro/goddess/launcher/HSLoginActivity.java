/*
 * Drives a TV app's launcher from startup to its main screen. It picks a login mode, app type and
 * branding from the package name and the launch intent, and it holds startup back until storage
 * permission, an unlock code or a declaration is settled. It then runs a chain of presenter calls
 * in this order: MAC address, device and version info, optional APK update, key exchange, the
 * about-us configuration, saved or typed login, user data, push messages, and finally the activity
 * chosen by appType. Each step first asks presenter.requestTime for a time response and passes it
 * into the next request. Results return through the LoginView callbacks, which move the progress
 * bar (10, 15 or 20, 40, 50, 60, 80, 90, 100) and choose the next call or show a form. Background
 * threads, marquee timing and the exit path reach the activity through the static mainHandler, and
 * the token in serverDatas must be set by onCheckVersionResult before any login, activation or
 * verify-image request reads it.
 */
package com.pelsatro.goddess.launcher;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;

import app.net.RxUtils;
import app.net.SubscriptionManager;
import app.net.UserApi;
import app.net.ValueHolder;
import app.channel.paging.MacAddressFetcher;
import app.channel.paging.PackageListHelper;
import live.presenter.ChannelRepository;
import app.tv.net.VerifyCodeFetcher;
import app.tv.net.VersionUtils;
import app.tv.ui.KeepAliveTask;
import app.tv.ui.UpdateProgressCallback;

import common.bean.AppInfo;
import app.common.util.CryptoUtil;
import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.Mlvod.activity.MlBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewLoveBackMainActivity;
import com.pelsatro.goddess.live.activity.GoodLiveActivity;
import com.pelsatro.goddess.live.activity.MLLiveActivity_vs;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.activity.YMLLiveActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Batch;
import com.pelsatro.goddess.live.bean.Bindpklist;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.IntentService.FeedbackIntentService;
import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.LoginPresenter;
import com.pelsatro.goddess.publics.callback.LoginPresenterImpl;
import com.pelsatro.goddess.publics.callback.LoginView;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.data.UsagePurpose;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.servers.UpdateChecker;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.goddess.publics.utils.CacheCleaner;
import com.pelsatro.goddess.publics.utils.CacheDirProvider;
import com.pelsatro.goddess.publics.utils.CustomProgressBar;
import com.pelsatro.goddess.publics.utils.GifImageView;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.base.EditTextWatcherLogin;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.vod.activity.AiTvActivity;
import com.pelsatro.goddess.vod.activity.Hke360Activityhs;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.JoyousActivity;
import com.pelsatro.goddess.vod.activity.Love18CRActivity;
import com.pelsatro.goddess.vod.activity.Love69CRActivity;
import com.pelsatro.goddess.vod.activity.MainActivityHs;
import com.pelsatro.goddess.vod.activity.MlTVActivity;
import com.pelsatro.goddess.vod.activity.SmartMainActivityHs;
import com.pelsatro.goddess.vod.activity.XingChenActivity;
import com.pelsatro.goddess.vod.activity.YueActivity;
import com.pelsatro.ifunstv.R;
import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.MarqueeText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HSLoginActivity extends BaseActivity implements LoginView, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Static so the static VersionCheckThread and VersionListThread can post to it; onCreate
     * replaces it with a MessageHandler that holds a weak reference to the newest instance, so
     * messages reach whichever activity was created last.
     */
    private static Handler mainHandler;
    /**
     * Installed package names loaded by showActivateForm when it opens device activation, and sent
     * with SPECIAL_PURPOSE activation; it stays null until that form has been shown once.
     */
    private JsonArray comboList;
    private Context context;
    private AboutUs aboutUs;
    private UserBean userBean;
    private View loadingView, launcherView, loginProgress, loginForm, activateForm, successForm;
    private LoginPresenter presenter;
    private EditText usernameInput, passwordInput, verifyInput, launcherPassword;
    private Button loginButton, signUpButton, nextButton, doneButton;
    private ImageView iconImage, launcherBg, verifyImage;
    private TextView errorText, titleText, progressText;
    private AppInfo versionInfo;
    /**
     * Created in startLoading; every exit path (onDestroy, double back, the batch-24 shutdown)
     * calls its cancelLogin and then nulls the field, so each path checks for null first.
     */
    private LoginPresenterImpl heartbeat = null;
    /**
     * voice comes from the launch intent; when present, onCreate shows the loading view instead of
     * the launcher and the value is forwarded to every launched activity. appType may be preset by
     * the intent and is settled by initAppConfig; installApp is forwarded unchanged by
     * launchActivity.
     */
    private String voice, deviceState = null, appType = null, appKey, installApp = null;
    private RelativeLayout progressLayout;
    private GifImageView gifView;
    /**
     * Defaults to GENERAL_PURPOSE and is switched by initLoginMode from the package name; it
     * decides which form appears first, which activation request is sent and how several server
     * error codes are handled.
     */
    private UsagePurpose loginMode = UsagePurpose.GENERAL_PURPOSE;
    private LinearLayout versionMacForm;
    /**
     * signUpMode records whether the activation form was opened for registration (true) or device
     * activation (false); logout comes from the intent and makes restoreSavedLogin prefill the
     * form instead of logging in; loginAllowed is cleared by branding that needs an unlock code or
     * declaration and blocks startLoading; permissionGranted remembers the storage grant so a
     * later unlock either loads or asks again.
     */
    private boolean signUpMode = true, logout, loginAllowed = true, permissionGranted = true;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; the initial 0 makes
     * the first press always show the hint.
     */
    private long lastBackTime = 0;
    private MarqueeText marqueeText;
    /**
     * Cleared when the activity is destroyed or exiting; download callbacks and channel loading
     * check it so they stop touching views after that.
     */
    private boolean active = true;
    private String alias = null;
    private int permissionStatus = 0;
    /**
     * needVersionCheck is set for packages with their own public key: version results then
     * download updates without asking and run one checkMlBoxVersion pass before the flag is
     * cleared. showProgressBar is turned off by retryAfterTokenError so a retry does not move the
     * bar back. dreamEdition marks three packages that turn the version check back on during a
     * token retry.
     */
    private boolean needVersionCheck = false, showProgressBar = true, dreamEdition = false;
    /**
     * Result of the version and device request. It holds the token that every later login,
     * activation, bind and verify-image call reads through getServerDatas, and it stays null until
     * onCheckVersionResult receives a non-null result.
     */
    private Datas serverDatas;
    private RoundCornerProgressBar roundProgress;
    /**
     * Holds whichever of the storage-permission or declaration dialogs is showing, so that its
     * button listener can dismiss it.
     */
    private AlertDialog pendingDialog;
    private CustomProgressBar progressBar;
    /**
     * Set only for packages that run their own version check; it is passed to checkVersion and
     * verifyToken and is otherwise null.
     */
    private String publicKey = null;
    private String appVersion;

    /**
     * Hides the error line only if it is visible, so it can be called before every button action.
     */
    private void hideErrorText() {
        if (errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here. The login mode and appType must be set before the views are branded, and
     * initViews must find errorText and the buttons before checkDeviceState and initListeners use
     * them. applyBranding may clear loginAllowed before checkPermissions reaches startLoading,
     * which then stops until the unlock code or the declaration is accepted. onCreate assigns
     * launcherBg before this runs because initViews calls it.
     */
    private void initLauncher() {
        initLoginMode();
        initAppConfig();
        initViews();
        checkDeviceState();
        applyBranding();
        placeholder();
        initListeners();
        checkPermissions();
    }

    /**
     * Maps package names to a mode by exact comparison. Most listed packages get SPECIAL_PURPOSE,
     * one gets MIXED_MODE and three also set dreamEdition; any other package keeps the
     * GENERAL_PURPOSE field default.
     */
    private void initLoginMode() {
        String GLOBAL_DISTRIBUTION = "com.pelsatro.global.box";
        if ("com.pelsatro.eyuebox".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("cy.love.mediabox".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.magie".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("cy.zzq.vnvip".equals(getPackageName())) {
            setLoginMode(UsagePurpose.MIXED_MODE);
        } else if ("com.pelsatro.brbox".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.sllbox".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.sodabox".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if (GLOBAL_DISTRIBUTION.equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.dreambox".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
            dreamEdition = true;
        } else if ("com.pelsatro.dreamlive".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
            dreamEdition = true;
        } else if ("com.pelsatro.dreamhk".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
            dreamEdition = true;
        } else if ("com.pelsatro.smart".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.gblive".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.gbmovie".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.gbseries".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.gbvariety".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.gbsprots".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.gbcartoon".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.rocbox".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.joyous".equals(getPackageName())) {
            setLoginMode(UsagePurpose.SPECIAL_PURPOSE);
        }
    }

    /**
     * The first chain gives packages that check their own versions an appType, public key, app key
     * and the version string that checkMlBoxVersion sends, replacing any type that came from the
     * intent. Other packages keep the intent's type or, when that is null, get a fallback below.
     */
    private void initAppConfig() {
        if ("com.pelsatro.mltv".equals(getPackageName())) {
            needVersionCheck = true;
            appType = "mlvideo";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "APP_KEY_PLACEHOLDER_A";
            appVersion = "3.1.1";
        } else if ("com.oneyue.cooL".equals(getPackageName())) {
            needVersionCheck = true;
            appType = "cooltv";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "APP_KEY_PLACEHOLDER_A";
            appVersion = "3.1.1";
        } else if ("com.oneyue.ml".equals(getPackageName())) {
            needVersionCheck = true;
            appType = "mltv";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "APP_KEY_PLACEHOLDER_A";
            appVersion = "3.1.1";
        } else if ("com.oneyue.ts".equals(getPackageName())) {
            needVersionCheck = true;
            appType = "tstv";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "APP_KEY_PLACEHOLDER_A";
            appVersion = "3.1.1";
        } else if ("com.cjtv.app".equals(getPackageName())) {
            needVersionCheck = true;
            appType = getString(R.string.strKey);
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "APP_KEY_PLACEHOLDER_A";
            appVersion = "3.1.1";
            Logger.debug("--cjtv--" + appType);
        } else if ("com.oneyue.firetv".equals(getPackageName())) {
            needVersionCheck = true;
            appType = "firetv";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appKey = "APP_KEY_PLACEHOLDER_A";
            appVersion = "3.1.1";
        } else if ("com.pelsatro.dreamlive".equals(getPackageName())) {
            needVersionCheck = true;
            appType = "dreamlive";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyRGTNrFDVqR4zulhfdzTDsDfEm18lBDhucHWgNwnEc7lJoZooe85AdtQTBlo8msm3ltNt0KPc4XgTNDJVAK6cHthgtOIwzZ9jzS3qybbYrBiAh03dIurIQeLZm0+mJknn6qaQK7c3ogu5b7DkOwl54gysQLxKXfmH4V57f0NJLxu1HYX6rsBNXaQqaFL3MiY7xlHzcYhuiOyC7fZD/qz627nWwBahkm4C8Mty+9Ga4+/2f+Q853DdKHqhfSmAerm919FXyDe8g5CfN54TZINpwzepxn+ulxrh5o9hYfqu+hdZaOXcl6ebu36vU4UW0hn0UZrGaXALe0WRvY3VGurxwIDAQAB";
            appKey = "APP_KEY_PLACEHOLDER_B";
            appVersion = "3.2.2";
        } else if ("com.pelsatro.dreamhk".equals(getPackageName())) {
            needVersionCheck = true;
            appType = "dreamhk";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyRGTNrFDVqR4zulhfdzTDsDfEm18lBDhucHWgNwnEc7lJoZooe85AdtQTBlo8msm3ltNt0KPc4XgTNDJVAK6cHthgtOIwzZ9jzS3qybbYrBiAh03dIurIQeLZm0+mJknn6qaQK7c3ogu5b7DkOwl54gysQLxKXfmH4V57f0NJLxu1HYX6rsBNXaQqaFL3MiY7xlHzcYhuiOyC7fZD/qz627nWwBahkm4C8Mty+9Ga4+/2f+Q853DdKHqhfSmAerm919FXyDe8g5CfN54TZINpwzepxn+ulxrh5o9hYfqu+hdZaOXcl6ebu36vU4UW0hn0UZrGaXALe0WRvY3VGurxwIDAQAB";
            appKey = "APP_KEY_PLACEHOLDER_B";
            appVersion = "3.2.2";
        } else if ("com.pelsatro.dreambox".equals(getPackageName())) {
            needVersionCheck = true;
            appType = "dreamvod";
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyRGTNrFDVqR4zulhfdzTDsDfEm18lBDhucHWgNwnEc7lJoZooe85AdtQTBlo8msm3ltNt0KPc4XgTNDJVAK6cHthgtOIwzZ9jzS3qybbYrBiAh03dIurIQeLZm0+mJknn6qaQK7c3ogu5b7DkOwl54gysQLxKXfmH4V57f0NJLxu1HYX6rsBNXaQqaFL3MiY7xlHzcYhuiOyC7fZD/qz627nWwBahkm4C8Mty+9Ga4+/2f+Q853DdKHqhfSmAerm919FXyDe8g5CfN54TZINpwzepxn+ulxrh5o9hYfqu+hdZaOXcl6ebu36vU4UW0hn0UZrGaXALe0WRvY3VGurxwIDAQAB";
            appKey = "APP_KEY_PLACEHOLDER_B";
            appVersion = "3.2.2";
        }
        // configType is the value AppStorage.setDataApp stores. It follows appType, except that
        // the global distribution package always stores global, and it keeps the channel default
        // when no type was found. Example: intent type love on an unlisted package gives appType
        // love and data app love; no intent type on the same package gives channel for both.
        String configType = "channel";
        if (appType == null) {
            if ("com.pelsatro.sllbox".equals(getPackageName())) {
                appType = "box";
            } else if ("com.pelsatro.global.box".equals(getPackageName())) {
                appType = "global";
                configType = "global";
            } else {
                appType = "channel";
            }
        } else if ("com.pelsatro.global.box".equals(getPackageName())) {
            configType = "global";
        } else {
            configType = appType;
        }
        // Both values are stored so code outside this activity reads the same type. applyBranding
        // and showAppActivity later call appType.equals, which relies on appType never being null
        // after this point.
        AppStorage.setAppType(appType);
        AppStorage.setDataApp(configType);
    }

    /**
     * The login button starts disabled and unfocusable. The EditTextWatcherLogin instances are
     * given the fields and buttons they govern, and showLoginForm enables the button directly when
     * both prefilled fields are long enough.
     */
    private void initListeners() {
        loginButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        verifyImage.setOnClickListener(this);
        loginButton.setOnFocusChangeListener(this);
        usernameInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        verifyInput.setOnFocusChangeListener(this);
        verifyImage.setFocusable(true);
        loginButton.setEnabled(false);
        loginButton.setFocusable(false);
        usernameInput.addTextChangedListener(new EditTextWatcherLogin(usernameInput, passwordInput, loginButton));
        passwordInput.addTextChangedListener(new EditTextWatcherLogin(passwordInput, loginButton));
        verifyInput.addTextChangedListener(new EditTextWatcherLogin(verifyInput, nextButton));
        hideKeyboard(launcherPassword);
        // Unlock watcher for branding that hides the normal flow behind launcherPassword. Each
        // edit compares the whole text with a code chosen by appType and, on an exact match, hands
        // over to handleVerifyMatch.
        launcherPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.debug(s);
                // unlock code entered on the launcher screen depends on the app type
                String img_passwrod = "3690";
                if ("hkecr".equals(appType)) {
                } else if ("love".equals(appType)) {
                    img_passwrod = "12580";
                } else if ("sllbox".equals(appType)) {
                } else if ("banana".equals(appType)) {
                    img_passwrod = "2580";
                } else if ("globalwy".equals(appType)) {
                    img_passwrod = "2929";
                } else {
                    img_passwrod = "1258";
                }
                if (img_passwrod.equals(s.toString())) {
                    handleVerifyMatch();

                }
            }
        });
    }

    /**
     * Entry point of the network chain. It returns at once while an unlock or declaration is
     * pending. Otherwise it prepares the cache directory, creates the heartbeat presenter and
     * reads the local version info that fetchMacAddress later displays, then starts the update
     * threads, the server time sync and the MAC lookup together.
     */
    private void startLoading() {
        if (!loginAllowed) {
            return;
        }
        CacheDirProvider.getAppCacheDir(HSLoginActivity.this, true);
        heartbeat = new LoginPresenterImpl(this);
        versionInfo = VersionUtils.getVersionInfo();
        if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())) {
            checkUpdateUrls();
            presenter.syncServerTime();
            fetchMacAddress();
        } else {
            new NoticeDialog(context)
                    .setMessage(R.string.network_error_tips)
                    .setNegativeButton(R.string.cancel)
                    .setPositiveButton(R.string.setting_btn_text, new NoticeDialog.DialogListener() {
                        @Override
                        public void onClick(View view, Dialog dialog) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).setCancelable(false).show();
        }
    }

    /**
     * A stored configuration value of error shows a fixed code in the error line without stopping
     * startup; a null value means nothing was stored and is ignored.
     */
    private void checkDeviceState() {
        deviceState = AppStorage.loadConf();
        if (deviceState == null) {

        } else if (deviceState.equals("error")) {
            showErrorText("X0-ZBSZB-BS-CLXKF");
        }
    }

    /**
     * launcherBg was found in onCreate, so it is only made visible here. The custom bar is set to
     * a 0 to 100 scale, the scale every setCurProgress step in this class uses.
     */
    private void initViews() {
        usernameInput = (EditText) findViewById(R.id.et_username);
        passwordInput = (EditText) findViewById(R.id.et_password);
        verifyInput = (EditText) findViewById(R.id.et_verify);
        if (!launcherBg.isShown()) {
            launcherBg.setVisibility(View.VISIBLE);
        }
        loginButton = (Button) findViewById(R.id.btn_login);
        signUpButton = (Button) findViewById(R.id.btn_sign_up);
        nextButton = (Button) findViewById(R.id.btn_next);
        doneButton = (Button) findViewById(R.id.btn_done);
        verifyImage = (ImageView) findViewById(R.id.iv_verify);
        errorText = (TextView) findViewById(R.id.tv_error);
        loginProgress = findViewById(R.id.login_progress);
        loginForm = findViewById(R.id.login_form);
        activateForm = findViewById(R.id.activate_form);
        successForm = findViewById(R.id.success_form);
        marqueeText = (MarqueeText) findViewById(R.id.tv_upmessage);
        launcherPassword = (EditText) findViewById(R.id.et_launcher_password);
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        iconImage.setVisibility(View.VISIBLE);
        versionMacForm = (LinearLayout) findViewById(R.id.version_mac_form_view);
        titleText = (TextView) findViewById(R.id.tv_title);
        progressBar = (CustomProgressBar) findViewById(R.id.cpb_progressbar);
        progressBar.setMaxProgress(100);
        progressBar.setProgressColor(Color.parseColor("#706e6b"));
        progressBar.setVisibility(View.VISIBLE);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        roundProgress = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
    }

    private void startVersionCheckThread() {
        new VersionCheckThread().start();
    }

    /**
     * Called when no usable saved login exists. General mode shows the login form with the sign-up
     * button, while special and mixed modes open device activation instead.
     */
    private void showDefaultForm() {
        switch (loginMode) {
            case GENERAL_PURPOSE:
                showLoginForm(true);
                break;
            case SPECIAL_PURPOSE:
            case MIXED_MODE:
                showActivateForm(false);
                break;
            default:
                showLoginForm(true);
        }
    }

    /**
     * Runs in two passes. A package-name chain sets the icon, background and layout tweaks. Then,
     * for any appType other than channel, an appType chain can override those same views. Several
     * branches set loginAllowed to false and show launcherPassword or a declaration, which keeps
     * startLoading from running until the user unlocks or agrees.
     */
    private void applyBranding() {
        if ("com.pelsatro.eight".equals(TVApplication.getInstance().getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.sllbox".equals(getPackageName()) || "com.pelsatro.sll".equals(getPackageName())) {
            iconImage.setVisibility(View.VISIBLE);
            if ("com.pelsatro.sll".equals(getPackageName()))
                iconImage.setVisibility(View.GONE);
            if ("canada".equals(appType)) {
                iconImage.setVisibility(View.VISIBLE);
                launcherBg.setBackgroundResource(R.drawable.ic_hke_canada);
                iconImage.setImageResource(R.drawable.ic_canada);
            } else if ("sllbox".equals(appType) || "love360Plus".equals(appType) || "hkecr".equals(appType)) {
                iconImage.setVisibility(View.GONE);
                loginAllowed = false;
                launcherBg.setBackgroundResource(R.drawable.car360_ic_bg);
                launcherPassword.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } else if ("com.pelsatro.aitv".equals(getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.dream".equals(TVApplication.getInstance().getPackageName())) {
            iconImage.setVisibility(View.GONE);
            // Moves the progress bar up by a dimension resource by changing its bottom margin and
            // reapplying the params.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            int bottomMargin = (int) getResources().getDimension(R.dimen.h120);
            params.bottomMargin = bottomMargin;
            progressBar.setLayoutParams(params);
        } else if ("com.pelsatro.dreambox".equals(getPackageName()) || "com.pelsatro.dreamlive".equals(getPackageName()) || "com.pelsatro.dreamhk".equals(getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.beidi".equals(TVApplication.getInstance().getPackageName())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.h400);
            params.height = (int) getResources().getDimension(R.dimen.h400);
        } else if ("com.pelsatro.ifunstv".equals(TVApplication.getInstance().getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            iconImage.setVisibility(View.GONE);
            versionMacForm.setGravity(Gravity.TOP | Gravity.RIGHT);
            progressBar.setProgressColor(Color.parseColor("#FFFFFF"));
            if ("magievideo".equals(appType)) {
                if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
                    launcherBg.setBackgroundResource(R.drawable.magievod_start_bg);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                    params.bottomMargin = 50;
                    progressBar.setLayoutParams(params);
                }
            } else if ("magielive".equals(appType)) {
                launcherBg.setBackgroundResource(R.drawable.ic_start_bg);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                params.bottomMargin = 50;
                progressBar.setLayoutParams(params);
            } else if ("magiebacklook".equals(appType)) {
                launcherBg.setBackgroundResource(R.drawable.magie_backlook_start_bg);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                params.bottomMargin = 50;
                progressBar.setLayoutParams(params);
            }
            // The declaration is shown until AppStorage records acceptance for this appType;
            // showDeclarationDialog saves that acceptance on agree, so the dialog appears once per
            // type.
            if (!AppStorage.isMagicMatch(appType, TVApplication.getInstance())) {
                loginAllowed = false;
                showDeclarationDialog(appType, "免责内容");
            }
        } else if ("com.pelsatro.tying".equals(TVApplication.getInstance().getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.itv".equals(TVApplication.getInstance().getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.mltv".equals(TVApplication.getInstance().getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.oneyue.cooL".equals(TVApplication.getInstance().getPackageName())) {
            iconImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            int bottomMargin = (int) getResources().getDimension(R.dimen.h140);
            params.bottomMargin = bottomMargin;
            progressBar.setLayoutParams(params);
        } else if ("com.oneyue.ml".equals(getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.oneyue.ts".equals(getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.oneyue.firetv".equals(getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.cjtv.app".equals(getPackageName())) {
            launcherBg.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.com_cjtv_app));
        } else if ("com.pelsatro.alltv".equals(getPackageName())) {

        } else if ("com.pelsatro.soda".equals(getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.sodabox".equals(getPackageName())) {
            iconImage.setVisibility(View.GONE);
            if ("banana".equals(appType)) {
                launcherBg.setBackgroundResource(R.drawable.ic_rztv_bg);
                launcherPassword.setVisibility(View.VISIBLE);
                loginAllowed = false;
            }
        } else if ("com.pelsatro.itv".equals(getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.tv".equals(getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.wifipad.crm".equals(getPackageName())) {
            iconImage.setVisibility(View.GONE);
        } else if ("com.pelsatro.beetv".equals(getPackageName())) {

        } else if ("com.pelsatro.smart".equals(getPackageName())) {
            progressBar.setProgressColor(Color.parseColor("#165eb3"));
            progressBar.setVisibility(View.GONE);
            if ("gblive".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_live_tv);
                titleText.setText(getResources().getString(R.string.tv_live));
            } else if ("gbmovie".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_movie_focus);
                titleText.setText(getResources().getString(R.string.vod_movie));
            } else if ("gbseries".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_tv_drama_focus);
                titleText.setText(getResources().getString(R.string.vod_tv_drama));
            } else if ("gbvariety".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_documentry_focus);
                titleText.setText(getResources().getString(R.string.vod_variety));
            } else if ("gbsprots".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_sprots_focus);
                titleText.setText(getResources().getString(R.string.vod_sports));
            } else if ("gbcartoon".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_cartoon_focus);
                titleText.setText(getResources().getString(R.string.vod_children));
            }
        } else if ("com.pelsatro.joyous".equals(getPackageName())) {
            iconImage.setVisibility(View.GONE);
        }
        // appType is never null here because initAppConfig fills in a fallback, so equals is
        // called on it directly.
        if (!appType.equals("channel")) {
            if ("ymlive".equals(appType)) {
                iconImage.setVisibility(View.GONE);
                launcherBg.setBackgroundResource(R.drawable.ym_bg);
            } else if ("vntv".equals(appType)) {
                iconImage.setImageResource(R.drawable.vntv_launcher);
                launcherBg.setBackgroundResource(R.drawable.ic_vn_bg);
            } else if ("rztv".equals(appType)) {
                // rztv, love, love69plus and globalwy lock startup behind launcherPassword like
                // the package branches above; globalwy also hides the version and MAC line.
                loginAllowed = false;
                iconImage.setVisibility(View.GONE);
                launcherBg.setBackgroundResource(R.drawable.ic_rztv_bg);
                launcherPassword.setVisibility(View.VISIBLE);
            } else if ("korean".equals(appType)) {
                iconImage.setImageResource(R.drawable.korean_launcher);
                launcherBg.setBackgroundResource(R.drawable.ic_korean_bg);
            } else if ("japan".equals(appType)) {
                iconImage.setImageResource(R.drawable.japan_launcher);
                launcherBg.setBackgroundResource(R.drawable.ic_japan_bg);
            } else if ("goodtv".equals(appType)) {
                iconImage.setVisibility(View.GONE);
                launcherBg.setBackgroundResource(R.drawable.ic_goodtv_bg);
            } else if ("favback".equals(appType)) {
                iconImage.setVisibility(View.GONE);
                launcherBg.setBackgroundResource(R.drawable.loveback_start);
            } else if ("xingchen".equals(appType)) {
                iconImage.setVisibility(View.GONE);
                launcherBg.setBackgroundResource(R.drawable.xingchen_start);
            } else if ("yueyu".equals(appType)) {
                iconImage.setVisibility(View.GONE);
                launcherBg.setBackgroundResource(R.drawable.yueyu_start);
            } else if ("twtv".equals(appType)) {
                iconImage.setImageResource(R.drawable.twtv_launcher);
                launcherBg.setBackgroundResource(R.drawable.ic_vn_bg);
            } else if ("malaysia".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_malaysia);
                launcherBg.setBackgroundResource(R.drawable.ic_fun_malaysia);
            } else if ("funhongkong".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_funhongkong);
                launcherBg.setBackgroundResource(R.drawable.ic_funhongkong_bg);
            } else if ("funcanada".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_funcanada);
                launcherBg.setBackgroundResource(R.drawable.ic_funcanada_bg);
            } else if ("love".equals(appType)) {
                loginAllowed = false;
                iconImage.setVisibility(View.GONE);
                launcherBg.setBackgroundResource(R.drawable.love_bg);
                launcherPassword.setVisibility(View.VISIBLE);
            } else if ("love69plus".equals(appType)) {
                loginAllowed = false;
                progressBar.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
                launcherBg.setBackgroundResource(R.drawable.love_bg);
                launcherPassword.setVisibility(View.VISIBLE);
            } else if ("brtv".equals(appType)) {
                iconImage.setVisibility(View.GONE);
                launcherBg.setBackgroundResource(R.drawable.ic_brtv_start);
            } else if ("brvod".equals(appType)) {
                iconImage.setVisibility(View.GONE);
                launcherBg.setBackgroundResource(R.drawable.ic_brvod_start);
            } else if ("globalwy".equals(appType)) {
                iconImage.setVisibility(View.GONE);
                launcherBg.setBackgroundResource(R.drawable.ic_global_wy_bg);
                loginAllowed = false;
                progressBar.setVisibility(View.GONE);
                launcherPassword.setVisibility(View.VISIBLE);
                versionMacForm.setVisibility(View.GONE);
            } else if ("globallive".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_global_live);
            } else if ("globalhk".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_global_back);
            } else if ("global".equals(appType)) {
                iconImage.setImageResource(R.drawable.ic_global_vod);
            }
        }
    }

    /**
     * Used by one package. The intro GIF plays first, and initLauncher runs only when its fade-out
     * ends, so nothing network-related starts during the animation. launcherBg is shown at the
     * finish so it sits behind the fading GIF.
     */
    private void playIntroGif() {
        gifView = (GifImageView) findViewById(R.id.gif_view);
        gifView.setVisibility(View.VISIBLE);
        gifView.loadGif(R.drawable.alltv, new GifImageView.PlaybackListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                launcherBg.setVisibility(View.VISIBLE);
                AnimationUtils2 animation = new AnimationUtils2();
                animation.fadeOut(gifView);
                animation.setListener(new AnimationUtils2.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        gifView.setVisibility(View.GONE);
                        initLauncher();
                    }
                });
            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    /**
     * Called once aboutUs is known, and again after the success form or a bind. The user is read
     * from the AppStorage instance, falling back to loadUserInfo, whose result is saved back so
     * the next read finds it. With logout set it only prefills the form. Otherwise a complete
     * saved pair logs in at once, and a missing password or user falls back to showDefaultForm.
     */
    private void restoreSavedLogin() {
        User savedUser = AppStorage.getInstance(context).getUser();
        if (savedUser == null) {
            savedUser = AppStorage.loadUserInfo();
            if (savedUser != null) {
                saveUser(savedUser.getUserID(), savedUser.getPassword(), savedUser.getAlias());
            }
        }
        Logger.debug("----------" + savedUser);
        if (savedUser == null) {
            usernameInput.setText(aboutUs.getUserHead());
            showDefaultForm();
        } else {
            String savedUserId = savedUser.getUserID();
            String savedPassword = savedUser.getPassword();
            alias = savedUser.getAlias();

            // After an explicit logout the alias is preferred over the ID in the username field
            // and the password is cleared, so the user must type it again.
            if (logout) {
                if (savedUserId != null && savedPassword != null) {
                    usernameInput.setText(alias != null ? alias : savedUserId);
                    passwordInput.setText("");
                }
                showLoginForm(true);
            } else {
                if (savedUserId != null && savedPassword != null) {
                    // Auto-login. requestLogin starts the network request, and the fields are
                    // filled so that a failure which shows the login form leaves the values in
                    // place.
                    requestLogin(savedUserId, savedPassword);
                    usernameInput.setText(savedUserId);
                    passwordInput.setText(savedPassword);
                } else if (savedUserId != null) {
                    usernameInput.setText(savedUserId);
                    showDefaultForm();
                } else {
                    usernameInput.setText(aboutUs.getUserHead());
                    showDefaultForm();
                }
            }
        }
    }

    /**
     * Unlock path: hides the code field and allows loading again. If storage permission was
     * refused earlier, checkPermissions asks again instead of loading directly.
     */
    private void handleVerifyMatch() {
        launcherPassword.setVisibility(View.GONE);
        loginAllowed = true;
        if (permissionGranted) {
            startLoading();
        } else {
            checkPermissions();
        }
    }

    /**
     * Offered when the account has no combo and the server configuration answers no for
     * registration. Logging in as a new user unbinds the device, stores the typed username with a
     * null password so restoreSavedLogin will not auto-login, and shows the login form; exit ends
     * the process.
     */
    private void showNewUserDialog() {
        new BurnDialog(context).setText(R.string.system_notification).setContentMessage(aboutUs.getRegisterText())
                .setPositiveButton(R.string.login_new_user, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UserApi.unbindDevice(null);
                        saveUser(usernameInput.getText().toString(), null, alias);
                        passwordInput.setText("");
                        hideErrorText();
                        showLoginForm(false);
                    }
                }).setNegativeButton(R.string.exit_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(0);
            }
        }).buildWind();
    }

    /**
     * Restarts from the device-info request after error 6002. Dream editions go back through the
     * version check, and showProgressBar is turned off so requestDeviceInfo, requestRsaKey and
     * queryToken leave the bar where it is.
     */
    private void retryAfterTokenError() {
        if (dreamEdition) {
            needVersionCheck = true;
        }
        showProgressBar = false;
        requestDeviceInfo();
    }

    /**
     * Below API 19 startup stops with an error. SPECIAL_PURPOSE packages without their own version
     * check skip the permission step and load at once. On API 23 and later a denied status (-1,
     * PERMISSION_DENIED) first shows an explanation dialog, and a granted status (0) still issues
     * requestPermissions, so on those versions loading always starts from
     * onRequestPermissionsResult; older versions load directly.
     */
    private void checkPermissions() {
        if (19 > Build.VERSION.SDK_INT) {
            showErrorText("解析文件包时出现问题");
            return;
        } else {
            if (!needVersionCheck) {
                UsagePurpose loginMode = getLoginMode();
                if (loginMode == UsagePurpose.SPECIAL_PURPOSE) {
                    startLoading();
                    return;
                }
            }
            permissionStatus = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Treated as false until the request result arrives; handleVerifyMatch and the
                // declaration dialog read it to decide between loading and asking again.
                permissionGranted = false;
                Logger.debug("--------checkSelfPermissionww111-----:" + permissionStatus);
                if ("-1".equals(String.valueOf(permissionStatus))) {
                    pendingDialog = new BurnDialog(context).setContentMessage(getResources().getString(R.string.from_accessibility),
                            R.layout.layout_accessibility).setAccessButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("--------checkSelfPermissionww111-----:" + permissionStatus);
                            pendingDialog.dismiss();
                            ActivityCompat.requestPermissions(HSLoginActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    }).buildWind();
                } else if ("0".equals(String.valueOf(permissionStatus))) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            } else {
                startLoading();
            }
        }
    }

    /**
     * Sends a broadcast with a fixed key on the update receiver action, then shows the renewal
     * notice and exits after its delay; it is called when five or fewer days remain.
     */
    private void sendFuntvBroadcast() {
        Logger.info("-------------发送广播funtv");
        final Intent intent = new Intent();
        intent.putExtra("strkey", "funtv");
        intent.setAction("com.pelsatro.main.update.receiver");
        sendBroadcast(intent);
        showRenewalAndExit();
    }

    /**
     * The renewal text stays on screen for 3000 ms. The exit is posted through progressBar, so it
     * runs on the UI thread after that delay whatever the user does.
     */
    private void showRenewalAndExit() {
        BurnDialog dialog = new BurnDialog(context);
        dialog.setContentMessage(aboutUs.getRenewal()).buildWind();
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug("这要搞事");
                System.exit(0);
            }
        }, 3000);
    }

    /**
     * Returns to the bare launcher with the progress bar visible; used when the success form's
     * Done button restarts the saved-login flow.
     */
    private void hideAllForms() {
        successForm.setVisibility(View.GONE);
        loginProgress.setVisibility(View.GONE);
        loginForm.setVisibility(View.GONE);
        activateForm.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses what happens when a user has no combo, using the server's register-button value. The
     * yes value and any unknown value show the recharge dialog, the no value offers a new-user
     * login, and the third known value shows the renewal notice and exits.
     */
    private void handleNoCombo() {
        if ("是".equals(aboutUs.getRegisterBtn())) {
            showRechargeDialog();
        } else if ("否".equals(aboutUs.getRegisterBtn())) {
            showNewUserDialog();
        } else if ("闪退".equals(aboutUs.getRegisterBtn())) {
            showRenewalAndExit();
        } else {
            showRechargeDialog();
        }
    }

    /**
     * First step of the chain (progress 10). A null, empty or error MAC shows the MAC error dialog
     * and stops the chain. A valid MAC is displayed, the version line is filled and
     * requestDeviceInfo is started.
     */
    private void fetchMacAddress() {
        progressBar.setCurProgress(10);
        MacAddressFetcher fetcher = new MacAddressFetcher();
        fetcher.setListener(new MacAddressFetcher.MacListener() {
            @Override
            public void onMacResult(String mac) {
                if (mac == null || mac.equals("")) {
                    showMacError();
                } else if (mac.equals("error")) {
                    showMacError();
                } else {
                    Logger.debug("mac:" + mac);
                    onMacReady(mac);
                    TextView textView = (TextView) findViewById(R.id.tv_mac);
                    // Display form: colons are removed and the text upper-cased, so
                    // aa:bb:cc:11:22:33 becomes AABBCC112233.
                    textView.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
                    textView = (TextView) findViewById(R.id.tv_version);
                    textView.setText("V" + versionInfo.getVersionName());
                    requestDeviceInfo();
                }
            }
        });
        // The listener is set before either load starts, so a result delivered straight away is
        // not missed.
        fetcher.loadMac();
        fetcher.fetchDeviceInfoWhenWifiReady();
    }

    /**
     * Two packages skip recharge and go straight to the renewal notice and exit. Otherwise
     * recharging opens RechargeActivity with request code 1, whose result onActivityResult uses to
     * reload user data or log out.
     */
    private void showRechargeDialog() {
        if ("com.pelsatro.mainfunbox".equals(getPackageName()) || "cy.love.mediabox".equals(getPackageName())) {
            showRenewalAndExit();
        } else {
            NoticeDialog dialog = new NoticeDialog(context);
            dialog.setTitle(R.string.system_notification).setMessage(aboutUs.getRenewal())
                    .setPositiveButton(R.string.recharge_user, new NoticeDialog.DialogListener() {
                        @Override
                        public void onClick(View view, Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(HSLoginActivity.this, RechargeActivity.class);
                            intent.putExtra("sign", 0);
                            startActivityForResult(intent, 1);
                        }
                    }).setNegativeButton(R.string.exit_app, new NoticeDialog.DialogListener() {
                @Override
                public void onClick(View view, Dialog dialog) {
                    dialog.dismiss();
                    System.exit(0);
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * Starts the player with video type 0 and the voice extra, then finishes so that back does not
     * return to the launcher.
     */
    private void startVoicePlayer() {
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        intent.putExtra("video_type", 0);
        intent.putExtra("voice", voice);
        startActivity(intent);
        HSLoginActivity.this.finish();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Only request code 1 from RechargeActivity is handled. RESULT_OK reloads user data from step
     * 80; result code 2 sets logout and restarts from device info, which ends in restoreSavedLogin
     * showing the login form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("---------onActivityResult-------" + requestCode + "," + resultCode);
        if (resultCode == RESULT_OK && requestCode == 1) {
            fetchUserData();
        } else if (resultCode == 2 && requestCode == 1) {
            hideErrorText();
            logout = true;
            requestDeviceInfo();
        }
    }

    /**
     * Branch order matters because the cases overlap: a forced update wins, then app plus RSA
     * update, then RSA update alone, then app update alone, then a plain token. A branch that does
     * not return still falls through to the data-code check below, so an error code is shown even
     * after a branch has run. A null result stops the chain with a connection error.
     */
    @Override
    public void onCheckVersionResult(Datas datas) {
        Logger.debug("到这里" + datas);
        if (datas == null) {
            Logger.debug("检查版本失败");
            showErrorText(getResources().getString(R.string.connecting_fail));
        } else {
            // Stored first so that every later token read sees this result, including reads on the
            // dialog path.
            setServerDatas(datas);
            // A forced update starts the download for every package and skips the other branches,
            // though the data-code check below still runs.
            if (datas.getApptype() != null && datas.getApptype().equals("App_Forced_Update") && datas.getAppurl() != null) {
                Logger.debug("表示Code为4030 应用强制更新");
                new ApkDownloadThread(datas.getAppurl()).start();
            } else if (datas.getApptype() != null && datas.getAppver() != null && datas.getAppurl() != null && datas.getRsaUpdate() != null && datas.getToken() != null && datas.getAgreed() != null) {
                Logger.debug("情况4:有应用更新、有RSA更新、认证通过");
                // Packages with their own version check download at once; others are asked first,
                // and declining continues to requestRsaKey.
                if (needVersionCheck) {
                    new ApkDownloadThread(datas.getAppurl()).start();
                    return;
                } else {
                    showForcedUpdateDialog(datas);
                }
            } else if (datas.getRsaUpdate() != null && datas.getToken() != null && datas.getAgreed() != null) {
                // For packages with their own check, the flag is cleared before checkMlBoxVersion
                // so that a later pass through this method takes requestRsaKey instead of checking
                // again.
                if (needVersionCheck) {
                    needVersionCheck = false;
                    checkMlBoxVersion();
                    return;
                }
                requestRsaKey(datas);
            } else if (datas.getApptype() != null && datas.getAppver() != null && datas.getAppurl() != null && datas.getToken() != null && datas.getAgreed() != null) {
                Logger.debug("情况2:有应用更新、无RSA更新、认证通过");
                if (needVersionCheck) {
                    new ApkDownloadThread(datas.getAppurl()).start();
                    return;
                } else {
                    showForcedUpdateDialog(datas);
                }
            } else if (datas.getToken() != null && datas.getAgreed() != null) {
                Logger.debug("情况1:无应用更新、无RSA更新、认证通过");
                if (needVersionCheck) {
                    needVersionCheck = false;
                    checkMlBoxVersion();
                    return;
                }
                requestRsaKey(datas);
            }
            // Known codes get a fixed description; any other code is shown as it is.
            if (datas.getDataCode() != null) {
                if (datas.getDataCode().equals("1006")) {
                    showErrorText("1006 找不到当前版本的RSA（当前版本没有RSA）");
                } else if (datas.getDataCode().equals("1002")) {
                    showErrorText("1002 找不到匹配应用");
                } else if (datas.getDataCode().equals("1003")) {
                    showErrorText("1003 匹配的应用无效");
                } else if (datas.getDataCode().equals("1004")) {
                    showErrorText("1004 找不到匹配版本");
                } else if (datas.getDataCode().equals("1005")) {
                    showErrorText("1005 匹配的版本无效");
                } else if (datas.getDataCode().equals("1007")) {
                    showErrorText("1007 无法设置临时存储");
                } else if (datas.getDataCode().equals("1008")) {
                    showErrorText("1008 设置存储数据错误");
                } else if (datas.getDataCode().equals("1009")) {
                    showErrorText("1009 数据签名校验失败");
                } else {
                    showErrorText(datas.getDataCode());
                }
            }
        }
    }

    /**
     * iv_verify fetches a new verify image with the stored token; btn_done clears logout and
     * reruns restoreSavedLogin so the newly saved account logs in.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                hideErrorText();
                attemptLogin();
                break;
            case R.id.btn_next:
                hideErrorText();
                attemptActivation();
                break;
            case R.id.btn_sign_up:
                hideErrorText();
                showActivateForm(true);
                break;
            case R.id.btn_done:
                hideErrorText();
                hideAllForms();
                logout = false;
                restoreSavedLogin();
                break;
            case R.id.iv_verify:
                hideErrorText();
                requestVerifyCode(getServerDatas().getToken());
                break;
        }
    }

    /**
     * MessageHandler and launcherBg are set up before initLauncher because later steps post to
     * mainHandler and initViews reads launcherBg. A voice extra shows the loading view instead of
     * the launcher, and one package plays an intro GIF that calls initLauncher when it is done.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_login);
        context = this;
        mainHandler = new MessageHandler(this);
        launcherBg = (ImageView) findViewById(R.id.iv_launcher_bg);
        launcherView = findViewById(R.id.rl_launcher_view);
        loadingView = findViewById(R.id.ll_movie_loading);
        Intent intent = getIntent();
        // The intent's type is only a starting value; initAppConfig replaces it for packages with
        // their own version check, or fills in a fallback when it is null.
        appType = intent.getStringExtra("type");
        logout = intent.getBooleanExtra("logout", false);
        voice = intent.getStringExtra("voice");
        if (voice != null) {
            launcherView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            initLauncher();

        } else {
            loadingView.setVisibility(View.INVISIBLE);
            launcherView.setVisibility(View.VISIBLE);
            if ("com.pelsatro.alltv".equals(getPackageName())) {
                playIntroGif();
            } else {
                initLauncher();
            }
        }
    }

    /**
     * Clearing active stops pending download progress and channel loads from touching views. The
     * heartbeat is cancelled, the marquee and exit messages are removed, and all subscriptions are
     * dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        if (heartbeat != null) {
            heartbeat.cancelLogin();
            heartbeat = null;
        }
        mainHandler.removeMessages(0x10011);
        mainHandler.removeMessages(0x10012);
        mainHandler.removeMessages(0x10013);
        SubscriptionManager.getInstance().unsubscribeAll();
    }

    /**
     * A focused text field moves its cursor to the end so remote-control typing appends; the login
     * button gets its focused background.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (hasFocus) {
                    view.requestFocus();
                    view.setBackgroundResource(R.drawable.btn_login_selector);
                }
                break;
            case R.id.et_password:
                if (hasFocus) {
                    passwordInput.setSelection(passwordInput.getText().length());
                }
                break;
            case R.id.et_username:
                if (hasFocus) {
                    usernameInput.setSelection(usernameInput.getText().length());
                }
                break;
        }
    }

    /**
     * Back is routed to handleBackPress and is not passed to super, so the platform's default back
     * handling that would close the activity is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * Leaves a landscape lock in place; any other requested orientation is reset to unspecified.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.onActivityResumed(this);
    }

    /**
     * Hook called with each valid MAC before it is displayed; it is empty here.
     */
    public void onMacReady(String mac) {
    }

    @Override
    public void showError(String error) {
        Logger.debug("出错了..." + error);
        showErrorText(error);
    }

    /**
     * Resets the username to the server's account prefix and empties the password; used after
     * errors that invalidate the saved account.
     */
    private void clearLoginFields() {
        Logger.debug("清理登录框---");
        usernameInput.setText(aboutUs.getUserHead());
        passwordInput.setText("");
    }

    /**
     * Without a valid MAC the chain cannot continue, so both choices end the process: clearing
     * local data wipes app data and then exits, and cancel exits directly.
     */
    private void showMacError() {
        showErrorText("...mac error");
        new BurnDialog(context).setText(R.string.system_notification).setContentMessage(R.string.mac_error_hint)
                .setPositiveButton(R.string.to_clear_local, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        clearCache(true);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                }).buildWind();
    }

    /**
     * Two presses within 2000 ms exit. Example: with lastBackTime 0, a press at 10000 shows the
     * hint and stores 10000; a press at 11500 differs by 1500 and exits. The exit stops the
     * heartbeat and the services first, then posts 0x10013 so that System.exit runs from the
     * handler.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastUtils.showToastWithDuration(getResources().getString(R.string.exit_apps), 0);
            lastBackTime = System.currentTimeMillis();
        } else {
            active = false;
            if (heartbeat != null) {
                heartbeat.cancelLogin();
                heartbeat = null;
            }
            stopKeepAliveService();
            stopBackgroundService();
            mainHandler.sendEmptyMessage(0x10013);
        }
    }

    /**
     * Step 50, after key exchange: fetches the about-us configuration with the stored token; the
     * result arrives in onAboutUsResult.
     */
    private void queryToken() {
        if (showProgressBar) {
            progressBar.setCurProgress(50);
        }
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                presenter.fetchAboutUs(dataResponse, getServerDatas().getToken());

            }
        });
    }

    /**
     * Sends the app key, public key and version string set by initAppConfig for a second version
     * check.
     */
    private void checkMlBoxVersion() {
        Logger.debug("检查MlBox版本");
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                presenter.checkVersion(dataResponse, appKey, publicKey, appVersion);
            }
        });
    }

    /**
     * Step 15 for packages with their own version check and 20 otherwise, skipped on retries.
     * Fetches version and device info; the result drives onCheckVersionResult.
     */
    private void requestDeviceInfo() {
        if (showProgressBar) {
            if (needVersionCheck) {
                progressBar.setCurProgress(15);
            } else {
                progressBar.setCurProgress(20);
            }
        }
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                presenter.fetchVersion(dataResponse);
            }
        });
    }

    /**
     * Fills the bar and fetches push messages; onPushResult then opens the main activity.
     */
    private void finishLoading() {
        progressBar.setCurProgress(100);
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                presenter.fetchPush(dataResponse);
            }
        });
    }

    /**
     * Step 80. UserManager loads the user and the callback passes it to handleLoginResult; the
     * callback is set before loadUser so the result has a receiver.
     */
    private void fetchUserData() {
        progressBar.setCurProgress(80);
        UserManager mUserManager = UserManager.getInstance();
        mUserManager.setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserReady(final UserBean user) {
                HSLoginActivity.this.handleLoginResult(user);
            }
        });
        mUserManager.loadUser();
    }

    private void startFeedbackService() {
        Intent i = new Intent(this, FeedbackIntentService.class);
        startService(i);
    }

    /**
     * Used for code 4060: the returned data code is sent as a user ID to fetchParent along with
     * the stored token.
     */
    private void retryWithCode(String code) {
        submitUserId(code);
    }

    private void fetchVersionList(String url) {
        new VersionListThread(url).start();
    }

    /**
     * At least 6 characters: length 6 passes, length 5 fails.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 5;
    }

    /**
     * At least 3 characters: length 3 passes, length 2 fails.
     */
    private boolean isUsernameValid(String username) {
        return username.length() > 2;
    }

    /**
     * IDs with any letter must contain the server's account prefix; purely numeric IDs always
     * pass, and so does any ID when no prefix is configured. Example with prefix AB: AB123 passes,
     * XY123 fails, 12345 passes.
     */
    private boolean checkUsernameHead(String identifier) {
        if (aboutUs.getUserHead() == null) {
            return true;
        }
        if (CommonUtils.containsLetters(identifier)) {
            return identifier.contains(aboutUs.getUserHead());
        }
        return true;
    }

    private void submitUserId(final String userId) {
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                presenter.fetchParent(dataResponse, userId, getServerDatas().getToken());

            }
        });
    }

    /**
     * Makes the line visible only if it was gone, then replaces its text, so the latest error is
     * the one shown.
     */
    private void showErrorText(String message) {
        if (errorText.getVisibility() == View.GONE) {
            errorText.setVisibility(View.VISIBLE);
        }
        errorText.setText(message);
    }

    /**
     * Four packages also fetch a version list from their own address, which reaches
     * checkVersionList through message 0x20014; every package starts the single version-check
     * thread.
     */
    private void checkUpdateUrls() {
        String FUNTV_DISTR = "com.pelsatro.mainfunbox";
        String HK_DISTR = "com.pelsatro.sllbox";
        String EYUE_DISTR = "com.pelsatro.eyuebox";
        String SODATV_DISTR = "com.pelsatro.sodabox";

        if (FUNTV_DISTR.equals(getPackageName())) {
            fetchVersionList("http://update-a.example/zm/funtv.xml");
        } else if (HK_DISTR.equals(getPackageName())) {
            fetchVersionList("http://update-b.example/zm/hk.xml");
        } else if (EYUE_DISTR.equals(getPackageName())) {
            fetchVersionList("http://update-c.example/zm/y.xml");
        } else if (SODATV_DISTR.equals(getPackageName())) {
            fetchVersionList("http://update-d.example/zm/ed.xml");
        }
        startVersionCheckThread();
    }

    /**
     * Checks run in order and each failure overwrites focusView, so a password error takes focus
     * over username errors. Valid input hides the form behind the progress view, saves the
     * username as its own alias and requests login. onActivateResult also calls this to log in
     * after a general activation.
     */
    private void attemptLogin() {
        usernameInput.setError(null);
        passwordInput.setError(null);
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        boolean hasError = false;
        View focusView = null;
        if (TextUtils.isEmpty(username)) {
            usernameInput.setError(getString(R.string.error_field_required));
            focusView = usernameInput;
            hasError = true;
        }
        if (!checkUsernameHead(username)) {
            usernameInput.setError(getString(R.string.error_incorrect_username_id));
            focusView = usernameInput;
            hasError = true;
        }
        if (!TextUtils.isEmpty(username) && !isUsernameValid(username)) {
            usernameInput.setError(getString(R.string.error_incorrect_username));
            focusView = usernameInput;
            hasError = true;
        }
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            passwordInput.setError(getString(R.string.error_invalid_password));
            focusView = passwordInput;
            hasError = true;
        }
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.error_field_required));
            focusView = passwordInput;
            hasError = true;
        }
        if (hasError) {
            focusView.requestFocus();
        } else {
            animateView(true, loginForm);
            saveUser(username, password, username);
            requestLogin(username, password);
        }
    }

    /**
     * Only the verify code is checked first. In register mode it goes to presenter.login.
     * Otherwise the login mode picks the request: general mode also needs username and password
     * and goes back to the login form if either is missing, special mode sends the installed
     * package list with the flag false, and mixed mode sends no list with the flag true.
     */
    private void attemptActivation() {
        final String verifyCode = verifyInput.getText().toString();
        final String username = usernameInput.getText().toString();
        final String password = passwordInput.getText().toString();
        boolean hasError = false;
        View focusView = null;
        if (TextUtils.isEmpty(verifyCode)) {
            verifyInput.setError(getString(R.string.error_field_required));
            focusView = verifyInput;
            hasError = true;
        }
        if (hasError) {
            focusView.requestFocus();
        } else {
            animateView(true, activateForm);
            if (signUpMode) {
                presenter.requestTime(new TimeListener() {
                    @Override
                    public void onTime(DataResponse dataResponse) {
                        presenter.login(dataResponse, getServerDatas().getToken(), verifyCode);

                    }
                });
            } else {
                switch (loginMode) {
                    case GENERAL_PURPOSE:
                        if (TextUtils.isEmpty(username)) {
                            usernameInput.setError(getString(R.string.error_field_required));
                            focusView = usernameInput;
                            hasError = true;
                        }
                        if (TextUtils.isEmpty(password)) {
                            passwordInput.setError(getString(R.string.error_field_required));
                            focusView = passwordInput;
                            hasError = true;
                        }
                        if (hasError) {
                            // The activation form has already been hidden by animateView, so the
                            // login form is brought back to show where the field error is.
                            showLoginForm(false);
                            focusView.requestFocus();
                        } else {
                            presenter.requestTime(new TimeListener() {
                                @Override
                                public void onTime(DataResponse dataResponse) {
                                    presenter.activateDevice(dataResponse, getServerDatas().getToken(),
                                            username, password, verifyCode);

                                }
                            });
                        }
                        break;
                    case SPECIAL_PURPOSE:
                        Logger.debug("-------------专用激活--------------------------------");
                        presenter.requestTime(new TimeListener() {
                            @Override
                            public void onTime(DataResponse dataResponse) {
                                presenter.activate(dataResponse, getServerDatas().getToken(),
                                        verifyCode, comboList, false);

                            }
                        });

                        break;
                    case MIXED_MODE:
                        presenter.requestTime(new TimeListener() {
                            @Override
                            public void onTime(DataResponse dataResponse) {
                                presenter.activate(dataResponse, getServerDatas().getToken(),
                                        verifyCode, null, true);

                            }
                        });
                        break;
                    default:
                        showErrorText("程序出了点问题");
                }
            }
        }
    }

    public UsagePurpose getLoginMode() {
        return loginMode;
    }

    public Datas getServerDatas() {
        return serverDatas;
    }

    /**
     * Compares integer version codes for the home package entry. A zero local code stops the
     * check, and a higher remote code starts an APK download. Example: local 30 and remote 31
     * downloads; remote 30 does nothing.
     */
    private void checkVersionUpdate(AppInfo info) {
        if (info == null) {
            return;
        }
        int oldVername = VersionUtils.getVersionCode(info.getPackageName());
        Logger.debug("oldVername+" + oldVername);
        if (oldVername == 0) {
            return;
        }
        int newVername = Integer.valueOf(info.getVersionCode());
        Logger.debug("newVername=" + newVername + ",oldVername+" + oldVername);
        if (newVername > oldVername) {
            new ApkDownloadThread(info.getApkUrl()).start();
        }
    }

    /**
     * Step 60. The bar update is posted to the UI thread, so it runs there whichever thread calls
     * this; the result arrives in onLoginResult.
     */
    private void requestLogin(final String userId, final String userPass) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setCurProgress(60);
            }
        });
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                presenter.fetchParentDetail(dataResponse, getServerDatas().getToken(), userId, userPass);
            }
        });

    }

    /**
     * Step 40. A fresh 24-character random string is written to shared preferences under comm_str
     * before verifyToken is requested with the server data and public key; the answer comes back
     * in onKeyExchangeResult.
     */
    private void requestRsaKey(final Datas data) {
        if (showProgressBar) {
            progressBar.setCurProgress(40);
        }
        String comm_str = CryptoUtil.randomString(24);
        Logger.debug("getAgreed=" + data.getAgreed());
        helperSharedPreferences.a("comm_str", comm_str, TVApplication.getInstance());
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                presenter.verifyToken(dataResponse, data, publicKey);

            }
        });
    }

    /**
     * mode true means registration and false means device activation, and the title follows it.
     * Device activation loads the installed package names into comboList. A new verify image is
     * requested each time, which needs serverDatas to be set.
     */
    private void showActivateForm(boolean mode) {
        signUpMode = mode;
        animateView(false, activateForm);
        loginForm.setVisibility(View.GONE);
        successForm.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        launcherView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        verifyInput.requestFocus();
        verifyInput.setText("");
        TextView activateTitle = (TextView) findViewById(R.id.tv_activate_title);
        activateTitle.setText(getResources().getString(mode ? R.string.register : R.string.activate_device));
        if (!mode) {
            comboList = new PackageListHelper().loadPackageNames(TVApplication.getInstance());
        }
        requestVerifyCode(getServerDatas().getToken());
    }

    /**
     * The server's register-button value overrides the caller's choice: yes forces the sign-up
     * button on, and no forces it off. Special mode prefills the alias and a fixed default
     * password.
     */
    private void showLoginForm(boolean showSignUpButton) {
        animateView(false, loginForm);
        activateForm.setVisibility(View.GONE);
        successForm.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        launcherView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        if ("是".equals(aboutUs.getRegisterBtn())) {
            showSignUpButton = true;
        } else if ("否".equals(aboutUs.getRegisterBtn())) {
            showSignUpButton = false;
        }
        signUpButton.setVisibility(showSignUpButton ? View.VISIBLE : View.GONE);
        if (loginMode == UsagePurpose.SPECIAL_PURPOSE) {
            usernameInput.setText(alias);
            passwordInput.setText("123456");
        }
        // With both fields at least 6 characters, the login button is enabled and focused.
        // Otherwise focus goes to the username field after layout, through post, with the cursor
        // at the end.
        if (usernameInput.getText().length() >= 6 && passwordInput.getText().length() >= 6) {
            loginButton.requestFocus();
            loginButton.setEnabled(true);
            loginButton.setFocusable(true);
        } else {
            usernameInput.post(() -> {
                usernameInput.requestFocus();
                usernameInput.setFocusable(true);
                usernameInput.setSelection(usernameInput.length());
            });
        }
    }

    /**
     * Returns early when the home package or the list is missing or empty. Entries for the home
     * package compare version codes, and entries for one named package compare version names; each
     * matching entry can start its own download.
     */
    private void checkVersionList(ArrayList<AppInfo> versions) {
        String packageName = PackageListHelper.getHomePackageName(TVApplication.getInstance());
        Logger.debug("packageName=" + packageName + ",versions+" + versions);
        if (packageName == null) {
            return;
        }
        if (versions == null) {
            return;
        }
        if (versions.isEmpty()) {
            return;
        }
        for (int i = 0; i < versions.size(); i++) {
            AppInfo info = versions.get(i);
            if (packageName.equals(info.getPackageName())) {
                checkVersionUpdate(info);
            } else if ("com.pelsatro.mainfunbox".equals(info.getPackageName())) {
                checkVersionNumber(info);
            }
        }
    }

    /**
     * Download starts the APK thread and ends the chain here; cancel continues with requestRsaKey
     * using the same data.
     */
    private void showForcedUpdateDialog(final Datas datas) {
        new BurnDialog(context).setText(R.string.updatebut).setContentMessage(datas.getRemark())
                .setPositiveButton(R.string.downloading, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ApkDownloadThread(datas.getAppurl()).start();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestRsaKey(datas);
            }
        }).buildWind();
    }

    /**
     * Versions are compared as integers. The local name has its dots removed, so 3.1.1 becomes
     * 311, and the remote name is parsed after stripVersionPrefix. A remote value of 312 starts a
     * download; 311 or less does nothing. A null entry or missing local info returns early.
     */
    private void checkVersionNumber(AppInfo info) {
        if (info == null) {
            return;
        }
        AppInfo localInfo = VersionUtils.getVersionInfo();
        if (localInfo == null) {
            return;
        }
        int newVername = Integer.valueOf(CommonUtils.stripVersionPrefix(info.getVersionName()));
        int oldVername = Integer.valueOf(localInfo.getVersionName().replace(".", ""));
        Logger.debug("newVername=" + newVername + ",oldVername+" + oldVername);
        if (newVername > oldVername) {
            new ApkDownloadThread(info.getApkUrl()).start();
        }
    }

    /**
     * Agreeing saves the acceptance for this type, sets loginAllowed again and continues like an
     * unlock; cancelling exits the process.
     */
    private void showDeclarationDialog(final String magicType, String content) {
        Logger.info("appType:" + magicType);
        pendingDialog = new BurnDialog(context, R.style.AppTheme)
                .setContentMessage(content, R.layout.declaration_layout)
                .setMagieAgreeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pendingDialog.dismiss();
                        AppStorage.saveMagic(magicType, TVApplication.getInstance());
                        loginAllowed = true;
                        if (permissionGranted) {
                            startLoading();
                        } else {
                            checkPermissions();
                        }
                    }
                }).setMagieCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pendingDialog.dismiss();
                        System.exit(0);
                    }
                }).buildWind();
    }

    /**
     * Loads channels for at most one combo, because the first eligible entry ends the loop with
     * break. Names with a dash are split, and the part after the first dash must equal appType or
     * live. Dashless names are used directly, except on two packages, which skip them. Example
     * with appType mltv: a-vod is skipped, b-live is loaded and the loop stops.
     */
    private void loadCombos(UserBean bean) {
        for (UserDataBean data : bean.getUserData()) {
            if ("com.pelsatro.sllbox".equals(getPackageName()) && !data.getComboName().contains("-")) {
                Logger.debug("跳出套餐循环继续下次循环..................");
                continue;
            }
            if (data.getComboName().contains("-")) {
                Logger.debug("进入套餐" + data.getComboName());
                String[] parts = data.getComboName().split("-", -1);
                if (parts[1].equals(appType)) {
                    Logger.debug("进入套餐" + data.getComboName());
                    loadLiveChannels(data);
                } else {
                    if (!parts[1].equals("live")) {
                        continue;
                    }
                    Logger.debug("进入套餐" + data.getComboName());
                    loadLiveChannels(data);
                }
            } else {
                if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
                    continue;
                }
                loadLiveChannels(data);
            }
            break;
        }
    }

    /**
     * Receives the loaded user (step 80). A null bean shows a network error. For one package,
     * batch 24 with hkecr ends the activity, and batch 32 with no user data stops without a
     * message. Code 2000 with combos fetches pushes, loads channels and starts the heartbeat and
     * keep-alive service; a user with no combos goes to handleNoCombo.
     */
    public void handleLoginResult(UserBean bean) {
        if (bean == null) {
            showErrorText(getResources().getString(R.string.network_error_tips));
            return;
        }
        setUserBean(bean);
        TVApplication.setUserBean(bean);
        Logger.debug("直接不显示" + appType);
        if ("com.pelsatro.sll".equals(getPackageName()) && bean.getBatch() != null) {
            Batch batch = bean.getBatch();
            if ("hkecr".equals(appType) && batch.getId() == 24) {
                launcherBg.setVisibility(View.GONE);
                launcherPassword.setVisibility(View.GONE);
                showErrorText("Error:系统环境错误");
                // The activity finishes after 2000 ms so the error stays visible for a moment; the
                // heartbeat is cancelled first, as on the other exit paths.
                launcherPassword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        active = false;
                        if (heartbeat != null) {
                            heartbeat.cancelLogin();
                            heartbeat = null;
                        }
                        finish();
                    }
                }, 2000);
                return;
            }
            Logger.debug("直接不显示" + batch.getId());
            if (batch.getId() == 32) {
                if (bean.getUserData().isEmpty()) {
                    return;
                }
                if (bean.getUserData().size() == 0) {
                    return;
                }
            }
        }
        // Only code 2000 continues. Other codes are reported only for 1301 to 1303, and 1303 also
        // goes to handleNoCombo.
        if (bean.getCode().equals("2000")) {
            progressBar.setCurProgress(90);
            Logger.debug("-------------获取成功" + bean);
            // For one package, an account with five or fewer days left is told to renew and the
            // app exits; a null user-data list counts as 0 days. Example: 3 days triggers it, 6
            // does not.
            if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
                String userDay;
                if (bean.getUserData() != null) {
                    userDay = ((UserDataBean) bean.getUserData().get(0)).getUserDay();
                } else {
                    userDay = "0";
                }
                Logger.debug("----funtv天数---" + userDay);
                if (!TextUtils.isEmpty(userDay) && CommonUtils.isNumeric(userDay)
                        && 5 >= Integer.parseInt(userDay)) {
                    sendFuntvBroadcast();
                    return;
                }
            }
            // An empty combo list stops here, before pushes, the heartbeat or the services start.
            if (bean.getUserData().size() == 0) {
                progressBar.setVisibility(View.GONE);
                handleNoCombo();
                return;
            }
            Logger.debug("-------开启心跳------");
            finishLoading();
            loadCombos(bean);
            startHeartbeat();
            KeepAliveTask.sendUserDay();
            startService(new Intent(this, KeepIntentService.class));
        } else if (bean.getDataCode() != null) {
            if (bean.getDataCode().equals("1301")) {
                Logger.debug("用户数据获取错误");
                showErrorText("1301 用户数据获取错误");
            } else if (bean.getDataCode().equals("1302")) {
                Logger.debug("设备令牌错误");
                showErrorText("1302 设备令牌错误");
            } else if (bean.getDataCode().equals("1303")) {
                showErrorText("1303 用户没有套餐数据");
                progressBar.setVisibility(View.GONE);
                handleNoCombo();
            }
        }
    }

    /**
     * Code 4060 is checked before the data-code strings and retries with the data code as a user
     * ID. A result without a data code always counts as a failure, so code 2000 only means success
     * when a data code is present but unmatched; success then fetches user data on the UI thread.
     */
    @Override
    public void onLoginResult(Parent parent) {
        if (parent == null) {
            showErrorText(TVApplication.getContext().getString(R.string.login_failed));
            return;
        }
        if (parent.getDataCode() != null) {
            if (parent.getCode() == 4060) {
                showErrorText("4060 请稍候...");
                retryWithCode(parent.getDataCode());
            } else if (parent.getDataCode().equals("6008")) {
                showErrorText("6008 当前用户无权限绑定当前设备");
                clearLoginFields();
                // Special-mode users get the login form with the sign-up button requested off,
                // though the server configuration may still override that in showLoginForm.
                if (loginMode == UsagePurpose.SPECIAL_PURPOSE) {
                    showLoginForm(false);
                } else {
                    showLoginForm(true);
                }
            } else if (parent.getDataCode().equals("6005")) {
                showErrorText("6005 用户受限");
                new BurnDialog(context).setText(R.string.system_notification)
                        .setContentMessage(aboutUs.getRestrictedProfiles())
                        .setPositiveButton(R.string.exit_app, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                System.exit(0);
                            }
                        }).buildWind();
            } else if (parent.getDataCode().equals("6015")) {
                showErrorText("6015 设备认证失败，请联系销售商");
            } else if (parent.getDataCode().equals("6001")) {
                showErrorText("6001 操作权限错误");
            } else if (parent.getDataCode().equals("6002")) {
                showErrorText("6002 通信令牌错误");
                retryAfterTokenError();
            } else if (parent.getDataCode().equals("6003")) {
                showErrorText("6003 MAC校验失败");
            } else if (parent.getDataCode().equals("6004")) {
                showErrorText("6004 请输入验证码完成登录");
                switch (loginMode) {
                    case GENERAL_PURPOSE:
                        showActivateForm(false);
                        break;
                    case SPECIAL_PURPOSE:
                        showActivateForm(false);
                        break;
                    case MIXED_MODE:
                        showActivateForm(false);
                        break;
                    default:
                        showLoginForm(true);
                        break;
                }
            } else if (parent.getDataCode().equals("6006")) {
                showErrorText("6006 用户密码错误");
                // In special mode the credentials come from activation, so a wrong password sends
                // the user back to device activation with the fields cleared.
                if (loginMode == UsagePurpose.SPECIAL_PURPOSE) {
                    clearLoginFields();
                    showActivateForm(false);
                } else {
                    showLoginForm(true);
                }
            } else if (parent.getDataCode().equals("6007")) {
                showErrorText("6007 当前用户登陆数超出");
            } else if (parent.getDataCode().equals("6008")) {
                showErrorText("6008 当前设备绑定mac信息不正确");
                clearLoginFields();
                if (loginMode == UsagePurpose.SPECIAL_PURPOSE) {
                    showLoginForm(false);
                } else {
                    showLoginForm(true);
                }
            } else if (parent.getDataCode().equals("6009")) {
                showErrorText("6009 当前设备与应用不匹配");
            } else if (parent.getDataCode().equals("6010")) {
                showErrorText("6010 当前设备无登陆权限");
            } else if (parent.getDataCode().equals("6011")) {
                showErrorText("6011 当前设备无效");
            } else if (parent.getDataCode().equals("6012")) {
                showErrorText("6012 设置存储数据错误");
            } else if (parent.getDataCode().equals("6013")) {
                showErrorText("6013 当前登陆应用与用户支持应用不匹配");
            } else if (parent.getDataCode().equals("9016")) {
                if (loginMode == UsagePurpose.SPECIAL_PURPOSE) {
                    showErrorText("9016 请联系代理商");
                } else {
                    showErrorText("9016 登录失败,设备已存在");
                }
            } else if (parent.getCode() == 2000) {
                Logger.debug("登陆成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fetchUserData();
                    }
                });
            } else {
                showErrorText(TVApplication.getContext().getString(R.string.login_failed));
                if (loginMode == UsagePurpose.SPECIAL_PURPOSE) {
                    showLoginForm(false);
                } else {
                    showLoginForm(true);
                }
            }
        } else {
            showErrorText(TVApplication.getContext().getString(R.string.login_failed));
            Logger.debug("登陆失败" + parent.getDataCode());
            if (loginMode == UsagePurpose.SPECIAL_PURPOSE) {
                showLoginForm(false);
            } else {
                showLoginForm(true);
            }
        }
    }

    /**
     * The time response's data is paired with the given token to fetch the image; both are passed
     * on unchanged.
     */
    public void requestVerifyCode(final String token) {
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                loadVerifyImage(token, dataResponse.getData());
            }
        });
    }

    /**
     * Shows the new account, preferring the alias over the ID, plus the first bound package's ID
     * and day count when one exists; an entry without a package ID hides both lines. The activated
     * flag only changes the title.
     */
    private void showSuccessForm(User user, boolean activated) {
        animateView(false, successForm);
        loginForm.setVisibility(View.GONE);
        activateForm.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        doneButton.requestFocus();
        if (activated) {
            ((TextView) findViewById(R.id.tv_success_title))
                    .setText(getResources().getString(R.string.error_activate_success));
        }
        ((TextView) findViewById(R.id.tv_alias))
                .setText(TextUtils.isEmpty(user.getAlias()) ? user.getUserID() : user.getAlias());
        ((TextView) findViewById(R.id.tv_password)).setText(user.getPassword());
        List bindpklist = user.getBindpklist();
        if (bindpklist != null && bindpklist.size() != 0) {
            if (((Bindpklist) bindpklist.get(0)).getPkid() == null) {
                findViewById(R.id.tv_comboName).setVisibility(View.GONE);
                findViewById(R.id.tv_combo_time).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.tv_comboName))
                        .setText(((Bindpklist) bindpklist.get(0)).getPkid());
                ((TextView) findViewById(R.id.tv_combo_time))
                        .setText(((Bindpklist) bindpklist.get(0)).getPknum() + "天");
            }
        }
    }

    /**
     * showProgress true hides the given form and shows loginProgress; false does the reverse.
     * Visibility is set before the alpha fade starts and again when it ends. Below API 13 the
     * visibilities are simply swapped.
     */
    @TargetApi(13)
    private void animateView(final boolean showProgress, final View view) {
        if (Build.VERSION.SDK_INT >= 13) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            view.setVisibility(showProgress ? View.GONE : View.VISIBLE);
            view.animate().setDuration(shortAnimTime).alpha(showProgress ? 0.0F : 1.0F).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(showProgress ? View.GONE : View.VISIBLE);
                }
            });
            loginProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            loginProgress.animate().setDuration(shortAnimTime).alpha(showProgress ? 1.0F : 0.0F).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loginProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            loginProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            view.setVisibility(showProgress ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Rejects a null presenter at once; every network step calls presenter, so it must be set
     * before startLoading runs.
     */
    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * A non-null RSA update stops the chain here after logging; otherwise the token is used to
     * query the about-us configuration.
     */
    @Override
    public void onKeyExchangeResult(Datas datas) {
        Logger.debug("密钥协商处理");
        if (datas == null) {
            showErrorText(getResources().getString(R.string.connecting_fail));
            return;
        }
        if (datas.getRsaUpdate() != null) {
            Logger.debug("开始调用更新公钥");
            return;
        }
        Logger.debug(datas.getCode() + "," + datas.getDataCode());
        queryToken();
    }

    /**
     * Hands the text to the handler, which shows it and hides it two minutes later.
     */
    private void buildMarqueeMessage(MsgTypeBean bean) {
        Logger.debug("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 0x10011;
        message.obj = bean.getMsg();
        mainHandler.sendMessage(message);
    }

    /**
     * One package substitutes a local configuration holding only the contact and about texts. The
     * configuration is stored here and on the application before restoreSavedLogin runs on the UI
     * thread, because the form code reads aboutUs for the account prefix and the register-button
     * value.
     */
    @Override
    public void onAboutUsResult(AboutUs info) {
        if ("com.pelsatro.demo".equals(getPackageName())) {
            info = new AboutUs();
            info.setContactUs("联系天坑");
            info.setAboutUs("关于天坑");
        }
        if (info == null) {
            showErrorText("还没有配置信息");
            return;
        }
        setAboutUs(info);
        TVApplication.setAboutUs(aboutUs);
        Logger.debug(info.getContactUs());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                restoreSavedLogin();
            }
        });
    }

    public void setServerDatas(Datas serverDatas) {
        this.serverDatas = serverDatas;
    }

    public void setAboutUs(AboutUs aboutUs) {
        this.aboutUs = aboutUs;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * An empty data code means success: the account is saved and shown on the success form. A
     * wrong verify code (1103) refreshes the image and reopens registration, while 1107 and 1106
     * return to the login form.
     */
    @Override
    public void onRegisterResult(User user) {
        if (user == null) {
            return;
        }
        Logger.debug(user.getDataCode());
        if (!TextUtils.isEmpty(user.getDataCode())) {
            if (user.getDataCode().equals("1107")) {
                if ("_CURRENT_".equals(user.getMsg())) {
                    showErrorText("该设备已经被本机注册了，请联系销售商找回账号密码");
                } else {
                    showErrorText("该设备已经被注册了，请联系销售商");
                }
                showLoginForm(false);
            } else if (user.getDataCode().equals("1101")) {
                showErrorText("1101 操作权限错误");
            } else if (user.getDataCode().equals("1102")) {
                showErrorText("1102 通信令牌错误");
            } else if (user.getDataCode().equals("1103")) {
                showErrorText("验证码错误");
                requestVerifyCode(getServerDatas().getToken());
                showActivateForm(true);
            } else if (user.getDataCode().equals("1104")) {
                showErrorText("1104 MAC校验失败");
            } else if (user.getDataCode().equals("1105")) {
                showErrorText("1105 获取批次信息错误");
            } else if (user.getDataCode().equals("1106")) {
                showErrorText("1106 当前设备无注册权限");
                showLoginForm(false);
            } else if (user.getDataCode().equals("1108")) {
                showErrorText(TVApplication.getContext().getString(R.string.alias_length_hint));
            } else if (user.getDataCode().equals("1109")) {
                showErrorText("1109 别名已经被使用");
            }
        } else {
            saveUser(user.getUserID(), user.getPassword(), user.getAlias());
            showSuccessForm(user, false);
        }
    }

    /**
     * On 2000 the returned account is saved; special mode logs in with it at once, and other modes
     * show the success form. The handling of 9004 depends on the mode, and in mixed mode it turns
     * into registration.
     */
    @Override
    public void onActivateUserResult(ActivateUser user) {
        if (user == null) {
            showErrorText(getResources().getString(R.string.error_activate_failed));
            return;
        }
        Logger.debug(user.getCode());
        if (user.getDataCode() != null) {
            if (user.getDataCode().equals("9001")) {
                showErrorText("9001 操作权限错误（RSA不是最新）");
            } else if (user.getDataCode().equals("9002")) {
                showErrorText("9002 通信令牌错误（comm_token）");
            } else if (user.getDataCode().equals("9003")) {
                showErrorText(" 9003 MAC校验失败");
            } else if (user.getDataCode().equals("9004")) {
                switch (loginMode) {
                    case SPECIAL_PURPOSE:
                        showErrorText("9004 设备校验失败");
                        break;
                    case MIXED_MODE:
                        showErrorText("9004 设备校验通过请注册");
                        showActivateForm(true);
                        break;
                    default:
                        showErrorText("9004 设备校验失败");
                        showLoginForm(true);
                        break;
                }
            } else if (user.getDataCode().equals("9005")) {
                showErrorText("9005 获取设备批次失败");
            } else if (user.getDataCode().equals("9006")) {
                showErrorText("9006 当前设备无校验权限");
            } else if (user.getDataCode().equals("9007")) {
                showErrorText("9007 当前设备与应用不匹配");
            } else if (user.getDataCode().equals("9008")) {
                showErrorText("9008 预应用数据与当前应用不匹配");
            } else if (user.getDataCode().equals("9009")) {
                showErrorText("9009 创建设备错误");
            } else if (user.getDataCode().equals("9010")) {
                showErrorText("9010 验证码错误");
                requestVerifyCode(getServerDatas().getToken());
                showActivateForm(true);
            } else if (user.getDataCode().equals("9011")) {
                showErrorText("9011 Rand池错误");
            } else if (user.getDataCode().equals("9012")) {
                showErrorText("9012 参数表错误");
            } else if (user.getDataCode().equals("9013")) {
                showErrorText("9013 环境异常");
            } else if (user.getDataCode().equals("9015")) {
                showErrorText("9015 设备信息不符合");
            } else if (user.getDataCode().equals("9016")) {
                showErrorText("9016 请联系代理商");
            } else {
                showErrorText(user.getDataCode() + " "
                        + TVApplication.getContext().getString(R.string.error_activate_failed));
                showActivateForm(false);
            }
        } else {
            if (user.getCode().equals("2000")) {
                User newUser = new User();
                newUser.setUserID(user.getUser().getUserName());
                newUser.setAlias(user.getUser().getName());
                newUser.setPassword(user.getUser().getPssword());
                Logger.debug("id=" + newUser.getUserID() + ",Alias=" + newUser.getAlias());
                saveUser(newUser.getUserID(), newUser.getPassword(), newUser.getAlias());
                if (loginMode == UsagePurpose.SPECIAL_PURPOSE) {
                    requestLogin(newUser.getUserID(), newUser.getPassword());
                    return;
                }
                showSuccessForm(newUser, true);
                return;
            }
            if (user.getCode().equals("4040")) {
                showErrorText("4040 设备校验失败");
                clearLoginFields();
                if (loginMode == UsagePurpose.SPECIAL_PURPOSE) {
                    return;
                }
                showLoginForm(true);
            }
        }
    }

    /**
     * Result of general-mode activation. On 2000, attemptLogin reads the username and password
     * still in the fields. The code-4040 check sits inside the data-code chain, so a 4040 result
     * with data code 9016 takes the 4040 path.
     */
    @Override
    public void onActivateResult(ActivateBean bean) {
        if (bean == null) {
            showErrorText(getResources().getString(R.string.error_activate_failed));
            return;
        }
        Logger.debug("普通激活：" + bean.getDataCode());
        if (bean.getDataCode() != null) {
            if (bean.getDataCode().equals("9001")) {
                showErrorText("9001操作权限错误（RSA不是最新）");
            } else if (bean.getDataCode().equals("9002")) {
                showErrorText("9002通信令牌错误（comm_token）");
            } else if (bean.getDataCode().equals("9003")) {
                showErrorText(" 9003MAC校验失败");
            } else if (bean.getDataCode().equals("9004")) {
                showErrorText("9004 设备校验失败");
                clearLoginFields();
                showLoginForm(true);
            } else if (bean.getDataCode().equals("9005")) {
                showErrorText("9005获取设备批次失败");
            } else if (bean.getDataCode().equals("9006")) {
                showErrorText("9006当前设备无校验权限");
            } else if (bean.getDataCode().equals("9007")) {
                showErrorText("9007当前设备与应用不匹配");
            } else if (bean.getDataCode().equals("9008")) {
                showErrorText("9008预应用数据与当前应用不匹配");
            } else if (bean.getDataCode().equals("9009")) {
                showErrorText("9009创建设备错误");
            } else if (bean.getDataCode().equals("9010")) {
                showErrorText("9010验证码错误");
                requestVerifyCode(getServerDatas().getToken());
                showActivateForm(false);
            } else if (bean.getDataCode().equals("9014")) {
                showErrorText("9014账号或设备已经存在");
            } else if (bean.getCode().equals("4040")) {
                showErrorText(bean.getDataCode());
                clearLoginFields();
                showLoginForm(true);
            } else if (bean.getDataCode().equals("9016")) {
                showErrorText("9016 设备已被使用");
            } else {
                showErrorText(bean.getDataCode());
                showLoginForm(true);
            }
        } else {
            if (bean.getCode().equals("2000")) {
                attemptLogin();
                return;
            }
            if (bean.getCode().equals("4040")) {
                showErrorText("4040 设备校验失败" + bean.getDataCode());
                clearLoginFields();
                showLoginForm(true);
            }
        }
    }

    /**
     * Type-1 messages feed the marquee before launch; the feedback service starts and
     * showAppActivity opens the main screen with the stored userBean.
     */
    @Override
    public void onPushResult(PushBean bean) {
        if (bean == null) {
            showErrorText(getResources().getString(R.string.network_error_tips));
            return;
        }
        if (bean.getCode() == 2000) {
            Logger.debug(bean.toString());
            List msglits = bean.getMsglits();
            if (!msglits.isEmpty()) {
                for (MsgTypeBean msgType : (List<MsgTypeBean>) msglits) {
                    Logger.debug("msglits:" + msglits.toString());
                    handleMessageType(msgType);
                }
            }
            startFeedbackService();
            Logger.debug("进入首页");
            showAppActivity(userBean, bean);
        } else {
            Logger.debug("处理推送失败:" + bean.getCode());
            showErrorText("网络出了点问题，请稍候再试" + bean.getCode());
        }
    }

    /**
     * Only combo type 0 loads channels. The combo ID is stored globally before the time request,
     * and the group load is skipped if the activity has stopped by the time the response arrives.
     */
    private void loadLiveChannels(UserDataBean data) {
        Logger.debug("加载直播");
        if (data.getComboType() == 0) {
            final int comboId = data.getComboId();
            TVApplication.setComboId(comboId);
            final ChannelRepository repository = ChannelRepository.getInstance();
            repository.requestTime(new TimeListener() {
                @Override
                public void onTime(DataResponse dataResponse) {
                    if (active) {
                        repository.loadConchGroup(dataResponse, comboId);
                    }
                }
            });
        }
    }

    /**
     * Success clears logout and reruns restoreSavedLogin so the bound account logs in; a failure
     * with no data code shows nothing.
     */
    @Override
    public void onBindResult(Parent parent) {
        if (parent == null) {
            showErrorText(getResources().getString(R.string.network_error_tips));
            showLoginForm(false);
            return;
        }
        if (parent.getCode() == 2000) {
            Logger.debug("绑定成功!");
            showErrorText(TVApplication.getContext().getString(R.string.login_success));
            logout = false;
            restoreSavedLogin();
            return;
        }
        if (parent.getDataCode() == null) {
            return;
        }
        if (parent.getDataCode().equals("7001")) {
            showErrorText("7001 操作权限错误");
        } else if (parent.getDataCode().equals("7002")) {
            showErrorText("7002 通信令牌错误");
        } else if (parent.getDataCode().equals("7003")) {
            showErrorText("7003 绑定令牌错误");
        } else if (parent.getDataCode().equals("7004")) {
            showErrorText("7004 设备令牌错误");
        } else if (parent.getDataCode().equals("7005")) {
            showErrorText("7005 获取设备批次错误1");
        } else if (parent.getDataCode().equals("7006")) {
            showErrorText("7006 设备状态无效(录入信息无效)");
        } else if (parent.getDataCode().equals("7007")) {
            showErrorText("7007 获取设备批次失败");
        } else if (parent.getDataCode().equals("7008")) {
            showErrorText("7008 设备批次与应用信息不匹配");
        } else if (parent.getDataCode().equals("7009")) {
            showErrorText("7009 当前设备无绑定权限");
        } else if (parent.getDataCode().equals("7010")) {
            showErrorText("7010 设备绑定数不足");
        } else if (parent.getDataCode().equals("7011")) {
            showErrorText("7011 找不到可用的批次");
        } else if (parent.getDataCode().equals("7012")) {
            showErrorText("7012当前绑定设备已被使用");
        } else if (parent.getCode() == 5100) {
            showErrorText("5100 您的设备已被占用，请联系销售商");
        }
    }

    /**
     * Only type 1 messages are acted on, by going to the marquee; null and other types are
     * ignored.
     */
    private void handleMessageType(MsgTypeBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getType() == 1) {
            buildMarqueeMessage(bean);
        }
    }

    /**
     * Only request code 0 belongs to this activity, and the first result, for read storage,
     * decides the outcome. Any refusal shows a dialog whose only button exits.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                permissionGranted = true;
                startLoading();
            } else {
                permissionGranted = false;
                Logger.info("-=-=-=--=-=-=-=-=-=-=-===:没授权");
                new BurnDialog(context).setText(R.string.system_notification)
                        .setContentMessage("启动应用必须获取存储权限!")
                        .setPositiveButton(R.string.exit_app, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                System.exit(0);
                            }
                        }).buildWind();
            }
        }
    }

    /**
     * The background task clears app data (true) or cache (false), then counts from 0 to 100 with
     * 30 ms sleeps, about 3030 ms in total, before the result dismisses the dialog and exits. The
     * returned value is 101 because the loop variable ends one past 100.
     */
    private void clearCache(final boolean clearAll) {
        final AlertDialog dialog = new BurnDialog(context).setText(R.string.clean_cache)
                .setContentMessage(R.string.please_wait).build().show();
        new AsyncTask<String, Integer, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                if (clearAll) {
                    CacheCleaner.clearAppData(TVApplication.getInstance());
                } else {
                    CacheCleaner.clearAppCache(TVApplication.getInstance());
                }
                int i;
                for (i = 0; i <= 100; i++) {
                    publishProgress(i);
                    try {
                        Thread.sleep(30L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return i;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                dialog.dismiss();
                System.exit(0);
            }
        }.execute(new String[0]);
    }

    /**
     * getValue fetches the image bytes and, on failure, reports the message as a stat event and
     * returns an empty array; setValue decodes only non-empty data. The Handler is created inside
     * setValue, so it posts to the looper of the thread that calls setValue.
     */
    private void loadVerifyImage(final String verifyKey, final String verifyToken) {
        ValueHolder<byte[]> valueHolder = new ValueHolder<byte[]>() {
            @Override
            public byte[] getValue() {
                VerifyCodeFetcher getCodeThread = new VerifyCodeFetcher();
                byte[] str = null;
                try {
                    str = getCodeThread.fetchVerifyCode(verifyKey, verifyToken);
                    Logger.debug("str:" + str);
                    return str;
                } catch (Exception e) {
                    TVApplication.getInstance().onStatEventWithLabel("-1", "-1", e.getMessage());
                }
                return new byte[0];
            }

            @Override
            public void setValue(byte[] value) {
                if (value.length > 0) {
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(value, 0, value.length);
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            verifyImage.setImageBitmap(bitmap);
                            verifyInput.requestFocus();
                        }
                    });
                }
            }
        };
        RxUtils.runTask(valueHolder);
    }

    /**
     * Non-channel types map directly to an activity class, and canada uses the player; a few types
     * have empty branches and start nothing. The channel type is split by the appType string
     * resource: vod chooses by package name with MainActivityHs as the fallback, and live starts
     * the player.
     */
    private void showAppActivity(UserBean userBean, PushBean mPushBean) {
        Logger.debug("===appType==" + appType);
        if (!appType.equals("channel")) {
            if ("vntv".equals(appType)) {
                launchActivity(userBean, mPushBean, MLLiveActivity_vs.class);
            } else if ("ymlive".equals(appType)) {
                launchActivity(userBean, mPushBean, YMLLiveActivity.class);
            } else if ("rztv".equals(appType)) {
                launchActivity(userBean, mPushBean, MLLiveActivity_vs.class);
            } else if ("korean".equals(appType)) {
                launchActivity(userBean, mPushBean, MLLiveActivity_vs.class);
            } else if ("japan".equals(appType)) {
                launchActivity(userBean, mPushBean, MLLiveActivity_vs.class);
            } else if ("goodtv".equals(appType)) {
                launchActivity(userBean, mPushBean, GoodLiveActivity.class);
            } else if ("favback".equals(appType)) {
                launchActivity(userBean, mPushBean, NewLoveBackMainActivity.class);
            } else if ("xingchen".equals(appType)) {
                launchActivity(userBean, mPushBean, XingChenActivity.class);
            } else if ("yueyu".equals(appType)) {
                launchActivity(userBean, mPushBean, YueActivity.class);
            } else if ("twtv".equals(appType)) {
                launchActivity(userBean, mPushBean, MLLiveActivity_vs.class);
            } else if ("love".equals(appType)) {
                launchActivity(userBean, mPushBean, Love69CRActivity.class);
            } else if ("love69plus".equals(appType)) {
                launchActivity(userBean, mPushBean, Love18CRActivity.class);
            } else if ("malaysia".equals(appType)) {
                launchActivity(userBean, mPushBean, MLLiveActivity_vs.class);
            } else if ("funcanada".equals(appType)) {
                launchActivity(userBean, mPushBean, MLLiveActivity_vs.class);
            } else if ("funhongkong".equals(appType)) {
                launchActivity(userBean, mPushBean, MLLiveActivity_vs.class);
            } else if ("magievideo".equals(appType) || "magielive".equals(appType)) {
            } else if ("magiebacklook".equals(appType)) {
                launchActivity(userBean, mPushBean, ConchPlayBackMainActivity.class);
            } else if ("cooltv".equals(appType)) {
                Logger.debug("com_pelsatro_cooltv 版本");
                launchActivity(userBean, mPushBean, MlTVActivity.class);
            } else if ("mltv".equals(appType)) {
                Logger.debug("com_pelsatro_mltv 版本");
                launchActivity(userBean, mPushBean, MlTVActivity.class);
            } else if ("tstv".equals(appType)) {
                Logger.debug("com_pelsatro_ts 版本");
                launchActivity(userBean, mPushBean, MlTVActivity.class);
            } else if ("firetv".equals(appType)) {
                Logger.debug("com_pelsatro_firetv 版本");
                launchActivity(userBean, mPushBean, MlTVActivity.class);
            } else if ("mlvideo".equals(appType)) {
                Logger.debug("mlvideo 版本");
                launchActivity(userBean, mPushBean, MainActivityHs.class);
            } else if ("hkecr".equals(appType)) {
                Logger.debug("hke360cr 版本");
                launchActivity(userBean, mPushBean, Love18CRActivity.class);
            } else if ("sllbox".equals(appType)) {
                Logger.debug("sllboxcr 版本");
                launchActivity(userBean, mPushBean, Love18CRActivity.class);
            } else if ("love360Plus".equals(appType)) {
                Logger.debug("hke360cr 版本");
                launchActivity(userBean, mPushBean, Love18CRActivity.class);
            } else if ("canada".equals(appType)) {
                startVoicePlayer();
            } else if ("box".equals(appType)) {
                launchActivity(userBean, mPushBean, Hke360Activityhs.class);
            } else if ("brtv".equals(appType)) {
                launchActivity(userBean, mPushBean, GoodLiveActivity.class);
            } else if ("global".equals(appType)) {
                launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
            } else if ("globallive".equals(appType)) {
                launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
            } else if ("globalhk".equals(appType)) {
                launchActivity(userBean, mPushBean, MlBackMainActivity.class);
            } else if ("globalwy".equals(appType)) {
                launchActivity(userBean, mPushBean, Love18CRActivity.class);
            } else if ("gblive".equals(appType)) {
                launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
            } else if ("gbmovie".equals(appType)) {
                launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
            } else if ("gbseries".equals(appType)) {
                launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
            } else if ("gbvariety".equals(appType)) {
                launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
            } else if ("gbsprots".equals(appType)) {
                launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
            } else if ("gbcartoon".equals(appType)) {
                launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
            } else if ("dreamlive".equals(appType)) {
                launchActivity(userBean, mPushBean, MLLiveActivity_vs.class);
            } else if ("dreamhk".equals(appType)) {
                launchActivity(userBean, mPushBean, ConchPlayBackMainActivity.class);
            } else if ("dreamvod".equals(appType)) {
                launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
            } else if ("banana".equals(appType)) {
            }
        } else {
            if ("vod".equals(getResources().getString(R.string.appType))) {
                if ("com.pelsatro.sll".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, Hke360Activityhs.class);
                } else if ("com.pelsatro.sllbox".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, Hke360Activityhs.class);
                } else if ("com.pelsatro.aitv".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, AiTvActivity.class);
                } else if ("cy.zzq.vnvip".equals(getPackageName())) {
                } else if ("com.pelsatro.smart".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
                } else if ("com.pelsatro.smartgl".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
                } else if ("com.pelsatro.global.mobile".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, SmartMainActivityHs.class);
                } else if ("com.pelsatro.beetv".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, MainActivityHs.class);
                } else if ("com.pelsatro.eyuebox".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, MainActivityHs.class);
                } else if ("com.brpad.crm".equals(getPackageName())) {
                } else if ("com.pelsatro.joyous".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, JoyousActivity.class);
                } else if ("com.pelsatro.sodabox".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, MlTVActivity.class);
                } else if ("com.pelsatro.soda".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, MlTVActivity.class);
                } else if ("com.pelsatro.rocbox".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, MlTVActivity.class);
                } else if ("com.pelsatro.ifunstv".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, MlTVActivity.class);
                } else if ("com.pelsatro.gotop".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, MlTVActivity.class);
                } else if ("com.pelsatro.utv".equals(getPackageName())) {
                    launchActivity(userBean, mPushBean, JoyousActivity.class);
                } else {
                    launchActivity(userBean, mPushBean, MainActivityHs.class);
                }
            } else if ("live".equals(getResources().getString(R.string.appType))) {
                Logger.debug("=================LiveActivity===============");
                startVoicePlayer();
            }
        }
    }

    /**
     * Passes the account, configuration, push data, installApp, appType and voice as extras, then
     * finishes the launcher so it is not left on the back stack.
     */
    private void launchActivity(UserBean userBean, PushBean mPushBean, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", mPushBean);
        intent.putExtra("installApp", installApp);
        intent.putExtra("appType", appType);
        intent.putExtra("voice", voice);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Replaces the stored user; a null password keeps restoreSavedLogin from auto-logging in.
     */
    private void saveUser(String username, String userPass, String alias) {
        Logger.debug("user:" + username + ",alias:" + alias);
        User user = new User();
        user.setUserID(username);
        user.setPassword(userPass);
        user.setAlias(alias);
        AppStorage.getInstance(context).saveUser(user);
    }

    public void setLoginMode(UsagePurpose loginMode) {
        this.loginMode = loginMode;
    }

    private void placeholder() {

    }

    /**
     * Runs off the UI thread. One package always fetches the version entry, while others fetch it
     * only when checkServerTime returns false. The entry, which may be null, is posted as 0x20015,
     * and the handler ignores null.
     */
    private static class VersionCheckThread extends Thread {
        @Override
        public void run() {
            UpdateChecker mUpdateChecker = new UpdateChecker();
            if ("com.pelsatro.mainfunbox".equals(TVApplication.getInstance().getPackageName())) {
                AppInfo info = mUpdateChecker.fetchUpdate("version");
                Message message = new Message();
                message.what = 0x20015;
                message.obj = info;
                mainHandler.sendMessage(message);
            } else {
                boolean timfine = mUpdateChecker.checkServerTime(null);
                if (!timfine) {
                    AppInfo info = mUpdateChecker.fetchUpdate("version");
                    Message message = new Message();
                    message.what = 0x20015;
                    message.obj = info;
                    mainHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Fetches the list from the given address and posts it as 0x20014, both as obj and in a
     * bundle; the handler reads the bundle copy. A null list posts nothing.
     */
    private static class VersionListThread extends Thread {
        private String url;

        public VersionListThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            UpdateChecker mUpdateChecker = new UpdateChecker();
            ArrayList<AppInfo> listVersions = mUpdateChecker.fetchAppList("funtv", url);
            if (listVersions == null) {
                return;
            }
            Message message = new Message();
            message.what = 0x20014;
            message.obj = listVersions;
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", listVersions);
            message.setData(bundle);
            mainHandler.sendMessage(message);
        }
    }

    /**
     * Receives download events from UpdateProgressCallback and moves UI work onto the UI thread;
     * progress and failures are dropped once active is false.
     */
    private class DownloadCallback implements UpdateDownloadView {
        @Override
        public void showProgress(final long total, final long done) {
            Logger.debug(total);
            if (active) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.VISIBLE);
                        roundProgress.setMax(total);
                        roundProgress.setProgress(done);
                        // The percentage uses integer math: 2,500,000 of 10,000,000 bytes gives
                        // 25%.
                        progressText.setText(getResources().getString(R.string.new_version) + done * 100 / total + "%");
                    }
                });
            } else {
                Logger.info("=======没有界面=====:");
            }
        }

        @Override
        public void showUpdateInfo(final String appurl) {
            new ApkDownloadThread(appurl).start();
        }

        /**
         * Opens the system installer for Apk.apk in the files directory. From API 24 a file URI
         * cannot be handed to another app, so a FileProvider URI with read permission granted is
         * used; its authority is the package name plus .fileProvider and must match the manifest's
         * provider.
         */
        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        progressLayout.setVisibility(View.GONE);
                    } else {
                        Logger.info("=======没有界面=====:");
                    }
                    File appFile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Logger.info("============:" + appFile.toString());
                    Intent intentU = new Intent(Intent.ACTION_VIEW);
                    Uri contentUri = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        intentU.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", appFile);
                        Logger.debug("contentUri:" + contentUri);
                        intentU.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intentU.setDataAndType(Uri.fromFile(appFile), "application/vnd.android.package-archive");
                    }
                    startActivity(intentU);
                }
            });
        }

        @Override
        public void onFailure(String errMsg) {
            if (!active) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorText("...下载出错了");
                }
            });
        }

        /**
         * Error details reach the screen only in debug builds; otherwise they are only logged.
         */
        @Override
        public void onError(String errMsg) {
            Logger.debug(errMsg);
            if (!active) {
                return;
            }
            if (TVApplication.isDebug) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorText(errMsg);
                    }
                });
            }
        }

        @Override
        public void onException(Exception e) {
            Logger.debug(e.toString());
            if (!active) {
                return;
            }
            if (TVApplication.isDebug) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorText(e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Runs the download on its own thread with a fresh DownloadCallback, so each start runs a
     * separate download.
     */
    private class ApkDownloadThread extends Thread {
        private String url;

        public ApkDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            UpdateProgressCallback callback = new UpdateProgressCallback(context, new DownloadCallback());
            callback.startDownload(url);
        }
    }

    /**
     * Holds the activity weakly so pending messages do not keep a closed activity in memory; once
     * the reference is cleared, messages are dropped.
     */
    public static class MessageHandler extends Handler {
        private final WeakReference<HSLoginActivity> activityRef;

        public MessageHandler(HSLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HSLoginActivity mainActivity = activityRef.get();
            if (mainActivity == null) {
                Logger.debug("----------view------" + mainActivity);
                return;
            }
            // 0x20014 carries a version list, 0x20015 a single version entry, 0x10011 marquee text
            // to show, 0x10012 hides the marquee, and 0x10013 exits the process.
            switch (msg.what) {
                case 0x20014:
                    if (msg.getData() == null) {
                        return;
                    }
                    ArrayList<AppInfo> versions = (ArrayList<AppInfo>) msg.getData().getSerializable("list");
                    Logger.debug("获取成功" + versions);
                    mainActivity.checkVersionList(versions);
                    break;
                case 0x20015:
                    Logger.debug("地址不存在");
                    Object obj = msg.obj;
                    if (obj == null) {
                        return;
                    }
                    AppInfo appInfo = null;
                    if (obj instanceof AppInfo) {
                        appInfo = (AppInfo) obj;
                    }
                    mainActivity.checkVersionNumber(appInfo);
                    break;
                case 0x10011:
                    Logger.debug("----------开始跑马灯------" + msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    mainActivity.marqueeText.setVisibility(View.VISIBLE);
                    mainActivity.marqueeText.setText(msg.obj.toString());
                    mainHandler.removeMessages(0x10012);
                    // Any earlier hide is cancelled, so each new text stays for a full 120000 ms
                    // (two minutes).
                    mainHandler.sendEmptyMessageDelayed(0x10012, 1000 * 2 * 60);
                    break;
                case 0x10012:
                    mainActivity.marqueeText.setVisibility(View.INVISIBLE);
                    mainHandler.removeMessages(0x10012);
                    break;
                case 0x10013:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
