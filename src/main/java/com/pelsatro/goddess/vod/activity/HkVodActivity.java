/*
 * Shows a grid of Cantonese video-on-demand categories built from the VodGroup passed in the
 * launching intent, and opens a movie list for the tile the user clicks. onCreate reads the
 * extras, builds the focus border, finds the views, wires the TvRecyclerView listeners and creates
 * the presenter. Groups are loaded only if the network is available at that moment.
 * loadMovieGroups filters and decorates the intent's groups into movieGroups, and showMovieGroups
 * gives that same list to a new HkGridCompactAdapter, so a grid position indexes movieGroups
 * directly. The active flag, cleared in onDestroy, is what isActive reports to the presenter.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.movie.presenter.VodGroupPresenter;
import app.movie.presenter.VodGroupPresenterImpl;
import app.movie.presenter.VodGroupView;
import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.HkGridCompactAdapter;

import app.common.util.log.Logger;
import app.common.base.util.NetworkUtils;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.ifunstv.R;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class HkVodActivity extends BaseActivity implements VodGroupView, CustomAdapt {

    private TvRecyclerView recyclerView;
    /**
     * Holds only the groups whose sort value addMovieGroup recognises, in source order; it is also
     * the adapter's item list, which is why click positions index into it.
     */
    private List<VodMovieGroup> movieGroups = new ArrayList<>();

    //跟随 界面的销毁而销毁
    private boolean active = true;
    /**
     * Passed through unchanged to MovieListActivityHs; stays 0 when the intent has no comboId
     * extra.
     */
    private int comboId = 0;
    /**
     * The source of the category list; it is read once from the intent and never refreshed on this
     * screen.
     */
    private VodGroup vodGroup;

    private String appType;

    private VodGroupPresenterImpl presenter;

    /**
     * Built once by initFocusBorder before any view is created, and used by applyFocusScale to
     * highlight the selected tile.
     */
    private FocusManager focusBorder;
    /**
     * Does nothing until initFocusBorder has built focusBorder. Selected tiles use 1.1,
     * which grows them by 10%.
     */
    protected void applyFocusScale(View focusView, float scale) {
        if (this.focusBorder != null) {
            this.focusBorder.onFocus(focusView, FocusManager.FocusScale.of(scale, scale));
        }
    }

    /**
     * Creates focusBorder only on the first call. API 21 and later get an orange border of width 2
     * with an orange shadow of 18; older versions get a white border of width 4 with a tm-coloured
     * shadow of 16.
     */
    private void initFocusBorder() {
        if (this.focusBorder == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(this, R.color.orange_m));
                builder.borderWidth(1, 2.0f);
                builder.shadowColor(ContextCompat.getColor(this, R.color.orange));
                builder.shadowWidth(1, 18.0f);
                this.focusBorder = builder.build(this);
            } else {
                ColorFocusBorder.ColorFocusBorderBuilder builder2 = new FocusManager.Builder().asColor();
                builder2.borderColor(ContextCompat.getColor(this, R.color.white));
                builder2.borderWidth(1, 4.0f);
                builder2.shadowColor(ContextCompat.getColor(this, R.color.tm));
                builder2.shadowWidth(1, 16.0f);
                this.focusBorder = builder2.build(this);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkvod_activity);

        // Order matters: the extras must be read before the presenter step loads from vodGroup,
        // and initViews must find recyclerView before setupRecyclerView configures it.
        readIntentExtras();
        initFocusBorder();
        initViews();
        setupRecyclerView();
        initPresenter();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        UserBean userBean = (UserBean) intent.getSerializableExtra("userBean");
        AboutUs aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        PushBean pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        appType = intent.getStringExtra("appType");
        vodGroup = (VodGroup) intent.getSerializableExtra("vodGroup");
        comboId = intent.getIntExtra("comboId", 0);
    }

    private void setupRecyclerView() {
        recyclerView.setSpacingWithMargins(0, 10);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.setSelectFirstVisiblePosition(true);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                applyFocusScale(itemView, 1.1f);
            }
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The position stays valid only while movieGroups matches what the adapter was
                // given, since both share the same list.
                VodMovieGroup group = movieGroups.get(position);
                openMovieList(group);
            }
        });
    }

    /**
     * Forwards the clicked group along with comboId and appType, so the next screen keeps the same
     * context.
     */
    private void openMovieList(VodMovieGroup movieGroup) {
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before cancelIfInactive runs, so isActive() already returns false during that
        // call.
        active = false;
        if (this.presenter != null) {
            this.presenter.cancelIfInactive();
        }
    }

    private void initPresenter() {
        presenter = new VodGroupPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        // With no network at creation the grid stays empty; nothing on this screen retries the
        // load later.
        if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance()))
            loadMovieGroups();
    }



    private void loadMovieGroups() {
        // Clearing first stops a repeated call from duplicating tiles.
        if (movieGroups.size() >= 1)
            movieGroups.clear();

        // A null group list ends the load here, before any adapter is set, so the grid is left
        // without an adapter.
        if (vodGroup.getVodMovieGroupList() == null)return;
        // Each entry goes through addMovieGroup. For example, sorts 2, 7 and 11 give two tiles, of
        // types "2" and "5", and the entry with sort 7 is dropped.
        for (int i= 0;i<vodGroup.getVodMovieGroupList().size();i++){
            addMovieGroup(vodGroup.getVodMovieGroupList().get(i));

        }

        // Called from onCreate, this already runs on the main thread, so runOnUiThread executes
        // showMovieGroups at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMovieGroups();
            }
        });
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_vod_view);
        loadBackground(null, findViewById(R.id.iv_main_bg));

        TextView  title_name = findViewById(R.id.tv_view);
        // The title is fixed text and is not taken from vodGroup.
        title_name.setText("Cantonese VOD");
    }

    private void showMovieGroups() {
        // A new adapter is built on every call and replaces any earlier one.
        BaseRecyclerAdapter<VodMovieGroup> adapter = new HkGridCompactAdapter(TVApplication.getInstance(), recyclerView);
        adapter.setItems(movieGroups);
        recyclerView.setAdapter(adapter);
        // Focus is requested in a posted runnable, so it runs after the current main-thread work
        // that attached the adapter.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.requestFocus();
            }
        });
    }

    @Override
    public void setPresenter(VodGroupPresenter presenter) {
        // Only validates the argument: a null presenter throws NullPointerException, and a
        // non-null one is not stored, because the field is set in initPresenter.
        Preconditions.checkNotNull(presenter);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {

    }

    @Override
    public void showRecommend(RecMovie recMovie) {
        //ignore
    }

    @Override
    public void showError(String message) {
        //ignore
    }

    @Override
    public void hideLoading() {

    }


    /**
     * 添加分类
     */
    private void addMovieGroup(VodMovieGroup movieGroup) {
        Logger.info("getGroupSort:"+movieGroup.getGroupSort());
        // Only sorts 1, 2, 3, 4 and 11 are kept, each with its own tile image, icon and type
        // string. Sort 4 shows vod_cantonese_5, and sort 11 shows vod_cantonese_4 with type "5".
        // Every sort is logged, and any other sort is skipped.
        if (movieGroup.getGroupSort() == 1){
            movieGroup.setDrawableId(R.drawable.vod_cantonese__1);
            // setColorId receives an icon drawable resource here, not a colour.
            movieGroup.setColorId(R.drawable.icon_movies);
            movieGroup.setType("1");
            movieGroups.add(movieGroup);
        }else if (movieGroup.getGroupSort() == 2){

            movieGroup.setDrawableId(R.drawable.vod_cantonese_2);
            movieGroup.setColorId(R.drawable.icon_tv);
            movieGroup.setType("2");
            movieGroups.add(movieGroup);

        }else if (movieGroup.getGroupSort() == 3){

            movieGroup.setDrawableId(R.drawable.vod_cantonese_3);
            movieGroup.setColorId(R.drawable.icon_cant);
            movieGroup.setType("3");
            movieGroups.add(movieGroup);
        }else if (movieGroup.getGroupSort() == 4){

            movieGroup.setDrawableId(R.drawable.vod_cantonese_5);
            movieGroup.setColorId(R.drawable.icon_cartoon);
            movieGroup.setType("4");
            movieGroups.add(movieGroup);
        }else if (movieGroup.getGroupSort() == 11){

            movieGroup.setColorId(R.drawable.icon_cant);
            movieGroup.setDrawableId(R.drawable.vod_cantonese_4);
            movieGroup.setType("5");
            movieGroups.add(movieGroup);
        }

    }

    /**
     * 根据dp高度适配大小
     */
    @Override
    public float getSizeInDp() {
        // AutoSize treats the screen height as this many dp: 900 on tablets and 1000 otherwise.
        // For example, a 1080-pixel-tall non-tablet screen gets 1.08 px per dp.
        if (CommonUtils.isTablet(this)) {

            return 900;
        }
        return 1000;
    }

    /**
     * 返回true表示按照宽度进行适配，返回false表示按照高度进行适配
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    protected void onResume() {
        // Analytics resume here is paired with the pause in onPause.
        super.onResume();
        TVApplication.resumeAnalytics(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.pauseAnalytics(this);
    }

}
