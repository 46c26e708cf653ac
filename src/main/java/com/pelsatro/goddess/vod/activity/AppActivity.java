/*
 * Lists the installed launchable apps, excluding system apps and this app, in a grid, and starts
 * the one that is clicked. onCreate runs initFocusBorder, which also finds the grid and loads the
 * background, then setupGridListeners, then setupGridSelector, which builds the app list and sets
 * the adapter. appList is shared by the adapter and onItemClick, so a grid position indexes it
 * directly. A delayed message makes the grid focusable and selects position 2, and each selected
 * item gets the focus border drawn around it.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.vod.adapter.ChannelListAdapter;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.entity.AppInfo;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.ifunstv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * description：应用列表
 */

public class AppActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Set to this in onCreate before initFocusBorder reads colors through it.
     */
    private Context context;
    /**
     * Filled by loadLaunchableApps in the same order the adapter shows, so onItemClick can use
     * grid positions as indexes.
     */
    private List<AppInfo> appList = null;
    private GridView gridView;
    private FocusManager focusBorder;

    private void setupGridListeners() {
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        // Created on the main thread in onCreate, so handleMessage runs on the main thread as
        // well.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                gridView.setFocusable(true);
                gridView.setFocusableInTouchMode(true);
                gridView.setSelection(2);
            }
        };
        // 0x000000bc is 188 ms; the message is handled after onCreate has also run
        // setupGridSelector, so the adapter is already set when position 2 is selected.
        handler.sendMessageDelayed(handler.obtainMessage(), 0x000000bc);
    }

    private void setupGridSelector() {
        bindGridAdapter();
        // A transparent selector hides the grid's default highlight, leaving focusBorder as the
        // only focus indicator.
        gridView.setSelector(new ColorDrawable(0));
    }

    /**
     * Builds the focus border only once. API 21+ gets a thinner border with a wider shadow. This
     * method also looks up gridView, so it must run before setupGridListeners.
     */
    private void initFocusBorder() {
        if (focusBorder == null) {
            // API 21 and above get a white 2-unit border with an 18-unit shadow; older versions
            // get a 4-unit border with a 16-unit shadow.
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.Builder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(this.context, R.color.white));
                builder.borderWidth(1, 2.0f);
                builder.shadowColor(ContextCompat.getColor(this.context, R.color.username));
                builder.shadowWidth(1, 18.0f);
                this.focusBorder = builder.build(this);
            } else {
                ColorFocusBorder.Builder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(this.context, R.color.white));
                builder.borderWidth(1, 4.0f);
                builder.shadowColor(ContextCompat.getColor(this.context, R.color.tm));
                builder.shadowWidth(1, 16.0f);
                this.focusBorder = builder.build(this);
            }
        }
        gridView = (GridView) findViewById(R.id.recyclerView);

        ImageView background = (ImageView) findViewById(R.id.iv_main_bg);

        loadBackground(null, background);
    }

    private List<AppInfo> loadLaunchableApps() {
        appList = new ArrayList<>();
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Every activity that handles MAIN with the LAUNCHER category is returned, so an app with
        // two launcher activities gives two grid entries.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);

        // Sorted by display label, so the grid appears in label order.
        Collections.sort(resolveInfos,
                new ResolveInfo.DisplayNameComparator(packageManager));
        if (appList != null) {
            appList.clear();
            for (ResolveInfo reInfo : resolveInfos) {
                String activityName = reInfo.activityInfo.name;
                String pkgName = reInfo.activityInfo.packageName;
                String appLabel = String.valueOf(reInfo.loadLabel(packageManager));
                Drawable icon = reInfo.loadIcon(packageManager);
                // Explicit component intent that starts this exact activity when the item is
                // clicked.
                Intent launchIntent = new Intent();
                launchIntent.setComponent(new ComponentName(pkgName,
                        activityName));
                try {
                    // If the package cannot be found, the exception is caught, its stack trace
                    // printed and the entry skipped.
                    PackageInfo pkgInfo = getApplicationContext().getPackageManager().getPackageInfo(pkgName, 0);
                    int flags = pkgInfo.applicationInfo.flags;
                    // only third-party apps other than this one
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) <= 0 && !pkgName.equals(TVApplication.getInstance().getPackageName())) {
                        AppInfo appinfo = new AppInfo();
                        appinfo.setName(appLabel);
                        appinfo.setPackageName(pkgName);
                        appinfo.setIcon(icon);
                        appinfo.setIntent(launchIntent);
                        // 添加应用信息
                        appList.add(appinfo);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        return appList;
    }

    private void bindGridAdapter() {
        gridView.setAdapter(new ChannelListAdapter(loadLaunchableApps()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        context = this;
        initFocusBorder();
        setupGridListeners();
        setupGridSelector();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on appList matching the adapter's order; see bindGridAdapter.
        startActivity(appList.get(position).getIntent());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            // A scale of 1.0 leaves the item its normal size, so selection shows only the border.
            scaleItem(view, 1.0f, 0.0f);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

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

    /**
     * Passes scaleX as both of the first two FocusScale.of arguments and scaleY as the third;
     * nothing is drawn before initFocusBorder has built focusBorder.
     */
    protected void scaleItem(View view, float scaleX, float scaleY) {
        if (this.focusBorder != null) {
            this.focusBorder.onFocus(view, FocusManager.FocusScale.of(scaleX, scaleX, scaleY));
        }
    }
}
