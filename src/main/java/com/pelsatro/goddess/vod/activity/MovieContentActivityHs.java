/*
 * Shows the detail screen for one Movie passed in the launching Intent under "movie". onCreate
 * finds the views, wires focus and key handling, and then asks the presenter for a time value and
 * the movie info. The result comes back through showMovieInfo, which fills the text fields, loads
 * the poster and stores the episode links in singleSets. When there is more than one link, the
 * episodes are split into pages of ten in playLists: the upper list picks a page and the lower
 * grid shows that page's episodes. Every play path builds a History and hands it to
 * IjkVideoPlayerActivity.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.SubscriptionManager;
import app.vod.adapter.NumberSetAdapter;
import app.vod.adapter.SetTitleAdapter;
import app.storage.LocalDataStore;
import app.movie.presenter.MovieInfoPresenter;
import app.movie.presenter.MovieInfoPresenterImpl;
import app.movie.presenter.MovieInfoView;
import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.PlayeList;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 为了展示电影页面
 */
public class MovieContentActivityHs extends BaseActivity implements View.OnClickListener, MovieInfoView {
    private MovieInfoPresenter presenter;
    // SET 的最终选择列表
    private List<SingleSet> singleSets = new ArrayList<>();
    // 基本的分集合集整数
    private List<PlayeList> playLists = null;
    /**
     * Rebuilt on every loadSetPage call as a slice of singleSets with at most ten entries,
     * covering the page currently picked.
     */
    private List<SingleSet> currentSets = null; // 当前的分页集
    /**
     * Written only in onItemSelected from the page list's adapter size, so it stays -1 until a
     * page first gains selection.
     */
    private int itemCount = -1; // 一共的分页数量
    private int selectedPosition; // 当前选择的分页
    private TextView titleView; // 标题
    private TextView gradeView; // 分数
    private View divider;
    private ImageView imageView; //图片
    private TextView yearView;  // 上映时间
    private TextView directorView; // 导演
    private TextView actorView; // 演员
    private TextView contentView; // 介绍
    private Button playerButton, collectButton, infoButton;
    private TvRecyclerView setsRecycler;  // 集合列表
    private Movie movie;

    private String fromActivity = null;
    /**
     * Cleared in onPause and reported by isActive; nothing in this class sets it back to true.
     */
    private boolean active = true;
    private TextView countryView; // 国家
    private TextView typeView; // 类目
    /**
     * Kept so that onDestroy can call cancelIfInactive on the same presenter instance that
     * initData created.
     */
    private MovieInfoPresenterImpl loader;
    private ImageView backgroundView;  // 背景
    private LinearLayout bottomLayout; // 放置DETAIL信息的当布局
    private TvRecyclerView numberGrid;
    /**
     * Created in buildPlayLists and reused by the MENU handler after it reverses the pages; stays
     * null when the movie has at most one link.
     */
    private NumberSetAdapter playListAdapter = null;
    /**
     * Replaced on every showSets call, so the episode grid's click positions are always relative
     * to the page shown.
     */
    private SetTitleAdapter singleSetAdapter = null;
    private Context context;

    /**
     * Two-step load: the presenter first supplies a time response, and only inside that callback
     * is the movie info requested for the movie's EId.
     */
    private void fetchContent() {
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse iatTime) {
                presenter.loadMovieInfo(iatTime, "" + movie.getEId());
            }
        });
    }

    /**
     * Every key listener below returns false, so the default focus search still runs after its
     * custom handling.
     */
    private void bindListeners() {
        playerButton.requestFocus();
        playerButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        numberGrid.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Stores the position within the current page, not the absolute episode index; the
                // info button click removes this value again.
                helperSharedPreferences.putValue("RecordNumBer", Integer.valueOf(position), MovieContentActivityHs.this.context);
                // The position indexes the current page's adapter, but getFiguer holds the
                // absolute index set in fillMovieInfo. For example, the third tile on page "11-20"
                // has position 2 and figuer 12.
                SingleSet set = singleSetAdapter.getItem(position);
                Logger.debug("----集数--" + set.getTitle() + "," + set.getFiguer());
                History history = new History();
                history.setSingleSets(singleSets);
                history.setMovieName(movie.getName());
                // Unlike the play button, this always starts from a fresh History with duration 0
                // and the tapped episode's figuer, ignoring any stored history.
                history.setDuration(0);
                history.setFiguer(set.getFiguer());
                history.setId(movie.getId());
                history.setEId(movie.getEId());
                history.setMovie(movie);
                MovieContentActivityHs.this.startPlayer(history);
            }
        });

        setsRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int key, KeyEvent event) {
                // Only the first press counts, so holding a key does not repeat the action; 20 and
                // 19 are KeyEvent.KEYCODE_DPAD_DOWN and KEYCODE_DPAD_UP.
                if (event.getRepeatCount() == 0) {
                    switch (key) {
                        case 20:
                            Logger.debug("=============到下边缘==================");
                            break;
                        case 19:
                            // Posted so that the focus request runs after the current key dispatch
                            // has finished, moving focus from the page list up to the info button.
                            infoButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    infoButton.requestFocus();
                                }
                            });
                            Logger.debug("=============到上边缘==================");
                            break;
                    }
                }
                return false;
            }
        });
        setsRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A click marks the page as activated so it stays highlighted, then reloads the
                // episode grid for it.
                setsRecycler.setItemActivated(position);
                loadSetPage(position);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // 重新加载Detail列表
                selectedPosition = position;
                itemCount = parent.getItemCount();
                Logger.debug("-----------刷新-------" + position + ",=" + itemCount);
                // Selection alone, without a click, reloads the episode grid, so moving focus
                // along the page list switches pages immediately.
                loadSetPage(position);
            }
        });
        playerButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // 到头的情况，不用董
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Focus moves to the info button and the player button becomes
                            // non-focusable; the info button's LEFT handler makes it focusable
                            // again.
                            infoButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    infoButton.setFocusable(true);
                                    infoButton.requestFocus();
                                    MovieContentActivityHs.this.playerButton.setFocusable(false);
                                }
                            });
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (setsRecycler.isShown()) {
                                setsRecycler.requestFocus();
                                setsRecycler.setSelection(0);
                            }
                            // The intro text may take focus only while it is visible, so a hidden
                            // intro cannot trap focus.
                            if (contentView.isShown()) {
                                contentView.setFocusable(true);
                            } else {
                                contentView.setFocusable(false);
                            }
                            break;
                    }
                }
                return false;
            }
        });

        playerButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the player switches back to the intro panel; the info button's focus
                // listener does the reverse, so these two listeners keep only one of the two
                // panels shown.
                if (hasFocus && !contentView.isShown()) {
                    contentView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });

        collectButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // LEFT from the collect button jumps to the player only when the info
                            // button is hidden, which is the case for movies with at most one
                            // link.
                            if (!infoButton.isShown()) {
                                playerButton.setFocusable(true);
                                playerButton.requestFocus();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // DOWN enters the page list only while the episode panel is visible.
                            if (bottomLayout.isShown()) {
                                setsRecycler.requestFocus();
                                setsRecycler.setSelection(0);
                                if (contentView.isShown()) {
                                    contentView.setFocusable(true);
                                } else {
                                    contentView.setFocusable(false);
                                }
                            }
                            break;
                    }
                }
                return false;
            }
        });

        infoButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Restores the player's focusability, which a RIGHT press on the
                            // player cleared.
                            playerButton.setFocusable(true);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Posted so that the first page is selected after this DOWN press has
                            // been dispatched.
                            setsRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setsRecycler.setSelection(0);
                                }
                            });
                            break;
                    }
                }
                return false;
            }
        });

        infoButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && contentView.isShown()) {
                    // Focusing the info button reveals the episode panel in place of the intro.
                    contentView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The presenter is constructed with this view. fetchContent reads the presenter
        // field, which is assigned only through setPresenter.
        loader = new MovieInfoPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        // Content is fetched only when the Intent carried a movie; fillMovieInfo dismisses the
        // loading dialog shown here.
        if (movie != null) {
            showLoadingDialog();
            fetchContent();
        }
        // Focus is requested on the player again 500 ms later, on top of the request already made
        // in bindListeners.
        playerButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerButton.setFocusable(true);
                playerButton.requestFocus();
            }
        }, 500);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        gradeView = findViewById(R.id.tv_grade);
        imageView = findViewById(R.id.iv_image);
        // The poster stays hidden until loadPoster's Glide target receives a bitmap.
        imageView.setVisibility(View.GONE);
        yearView = findViewById(R.id.tv_movie_year);
        directorView = findViewById(R.id.tv_movie_direct);
        actorView = findViewById(R.id.tv_movie_actor);
        contentView = findViewById(R.id.tv_movie_content);
        playerButton = findViewById(R.id.btn_player);
        collectButton = findViewById(R.id.btn_collect);
        infoButton = (Button) findViewById(R.id.btn_info_button);
        setsRecycler = (TvRecyclerView) findViewById(R.id.rv_view);
        numberGrid = (TvRecyclerView) findViewById(R.id.grid_number);
        numberGrid.setSpacingWithMargins(0, 2);
        setsRecycler.setSpacingWithMargins(0, 2);
        divider = findViewById(R.id.view_hr);
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom_selections);
        // Lets a long introduction scroll inside its TextView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        countryView = findViewById(R.id.tv_movie_country);
        typeView = findViewById(R.id.tv_movie_type);
        backgroundView = (ImageView) findViewById(R.id.iv_main_bg);
        loadBackground(null, backgroundView);
        // The initial label reflects whether the store already holds this movie; onClick switches
        // the label on every later press.
        if (LocalDataStore.getInstance(TVApplication.getInstance()).isMovieSaved(movie)) {
            collectButton.setText(getResources().getString(R.string.cancel_collect));
        } else {
            collectButton.setText(getResources().getString(R.string.collect));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: movie must be read before initViews, which queries the store with it, and
        // the views must exist before bindListeners and initData use them.
        setContentView(R.layout.activity_movie_content);
        context = this;
        Intent intent = getIntent();
        movie = (Movie) intent.getSerializableExtra("movie");
        Content content = new Content();
        AppConfig.getConfig();
        String activity = this.getPackageName();
        if ("com.pelsatro.magie".equals(activity)) {
            fromActivity = intent.getStringExtra("activity");
            if ("history".equals(fromActivity)) {
            }
        }
        Logger.debug("--------------" + movie);
        initViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loader is assigned in initData, so it is null only if onCreate did not reach that point.
        if (loader != null) {
            loader.cancelIfInactive();
        }
        SubscriptionManager.getInstance().unsubscribeAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_player: {
                Logger.info("-=-==-=--==--==singleSetList:" + singleSets.size());
                // Captured at click time for the observer. When no episodes are loaded, no player
                // starts, but the panel switch below still runs.
                final List<SingleSet> sets = singleSets;
                if (sets.size() > 0) {
                    LocalDataStore
                            .getInstance(TVApplication.getInstance())
                            .observeHistoryById(movie.getEId())
                            .subscribe(new rx.Observer<History>() {

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onNext(History history) {
                                    // A stored history keeps its own figuer and duration; only the
                                    // episode list, the ids and the movie are refreshed before
                                    // playing.
                                    if (history != null) {
                                        Logger.debug("有历史播放---");
                                        history.setSingleSets(sets);
                                        history.setId(movie.getId());
                                        history.setEId(movie.getEId());
                                        history.setMovie(movie);
                                        startPlayer(history);
                                    } else {
                                        // Without a stored history, playback starts at episode
                                        // index 0 with duration 0.
                                        History history1 = new History();
                                        history1.setSingleSets(sets);
                                        history1.setMovieName(movie.getName());
                                        Logger.info("-=-==-=--==--==getMovieName:" + movie.getName());
                                        history1.setFiguer(0);
                                        history1.setDuration(0);
                                        history1.setId(movie.getId());
                                        history1.setEId(movie.getEId());
                                        history1.setMovie(movie);
                                        startPlayer(history1);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Without a readable history, playback starts from the beginning.
                                    Logger.debug("----history error---" + e);
                                    onNext(null);
                                }
                            });
                }
                // After a play press, the episode panel is closed and the intro is shown again.
                if (bottomLayout.isShown()) {
                    contentView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }

            }
            break;
            case R.id.btn_info_button: {
                // Switches to the episode panel and forgets the page position saved by an earlier
                // episode click.
                if (contentView.isShown()) {
                    contentView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    helperSharedPreferences.removeValue("RecordNumBer", context);
                }
            }
            break;
            case R.id.btn_collect: {
                // The date is stamped before the check, so a newly added entry carries the time of
                // this press.
                movie.setDateTime(DateUtils.getCurrentTime());
                boolean isCollect = LocalDataStore.getInstance(TVApplication.getInstance()).isMovieSaved(movie);
                if (isCollect) {
                    LocalDataStore.getInstance(TVApplication.getInstance()).removeMovie(movie);
                    // A movie whose id is 1 gets the follow labels instead of the collect labels.
                    if (movie.getId() == 1) {
                        collectButton.setText(getResources().getString(R.string.follow_videos));
                    } else {
                        collectButton.setText(getResources().getString(R.string.collect));
                    }
                } else {
                    LocalDataStore.getInstance(TVApplication.getInstance()).addOrUpdateMovie(movie);
                    if (movie.getId() == 1) {
                        collectButton.setText(getResources().getString(R.string.cancel_follow_videos));
                    } else {
                        collectButton.setText(getResources().getString(R.string.cancel_collect));
                    }
                }
            }
            break;
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // BACK closes the screen on key release and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // With zero or one page there is nothing to reorder, so MENU is consumed.
            if (playLists == null || playLists.size() <= 1) {
                return true;
            }
            // Both branches reverse the same list; only the stored flag differs, so the flag
            // always records the current order, and buildPlayLists reads it later. For example,
            // [1-10, 11-20, 21-23] becomes [21-23, 11-20, 1-10], and loadSetPage(0) then shows
            // episodes 21 to 23.
            if (LocalDataStore.getInstance(TVApplication.getInstance()).isDescending()) {
                Collections.reverse(playLists);
                LocalDataStore.getInstance(context).setDescending(false);
            } else {
                Collections.reverse(playLists);
                LocalDataStore.getInstance(context).setDescending(true);
            }
            if (playListAdapter != null) {
                playListAdapter.setItems(playLists);
                // The adapter is set again to rebind the reordered list, and the first page is
                // loaded in a posted runnable after that.
                setsRecycler.setAdapter(playListAdapter);
                setsRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadSetPage(0);
                        if (singleSetAdapter != null) {
                            singleSetAdapter.notifyDataSetChanged();
                        }

                    }
                });

            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.pauseAnalytics(this);
        // onResume does not reset this flag.
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.resumeAnalytics(this);
    }

    /**
     * Each page's count is the one-based number of its last episode and serves as the exclusive
     * end index into singleSets; the start index depends on whether this is the last page.
     */
    private void loadSetPage(int position) {
        currentSets = new ArrayList<>();
        PlayeList p = playLists.get(position);
        Logger.debug("------输出-----" + p + ",size=" + singleSets.size());
        int s = p.getCount();

        // A page that is not the last holds exactly ten episodes ending at count. For example,
        // count 20 takes indices 10 to 19.
        if (singleSets.size() > s) {
            int tot = s - 10;
            for (int i = tot; i < s; i++) {
                currentSets.add(singleSets.get(i));
            }
        } else {
            // The last page starts at the largest multiple of ten below the size, or at size minus
            // ten when the size is itself a multiple of ten. Size 23 gives 20 to 22, size 20 gives
            // 10 to 19, and size 7 gives 0 to 6.
            int tot = singleSets.size() % 10 == 0 ? (singleSets.size() - 10) : singleSets.size() > 10 ? singleSets.size() - singleSets.size() % 10 : 0;
            Logger.debug("-----tot---" + tot);
            for (int i = tot; i < s; i++) {
                currentSets.add(singleSets.get(i));
            }
        }
        // An empty slice leaves the previous episode grid in place.
        if (currentSets != null && !currentSets.isEmpty()) {
            showSets(currentSets);
        }
    }

    @SuppressLint("SetTextI18n")
    private void fillMovieInfo(MovieInfo movieInfo) {
        if (movieInfo != null) {
            if (movieInfo.getMovieAttrList().isEmpty()) {
                dismissLoadingDialog();
                return;
            }
            // Only the first attribute entry is used; the checks above return early when there is
            // none or when it has no details.
            MovieInfo.MovieAttr attr = movieInfo.getMovieAttrList().get(0);
            MovieInfo.Details details = attr.getDetails();
            if (details == null) {
                dismissLoadingDialog();
                return;
            }
            String names = details.getMediaNames().isEmpty() ? "" : details.getMediaNames().get(0).getText();
            titleView.setText(names);
            // A score of exactly 10 shows an empty grade; any other score is divided by 10 with
            // one decimal, so 85 shows "8.5".
            if (attr.getScore() == 10) {
                gradeView.setText("");
            } else {
                gradeView.setText(MovieContentActivityHs.formatScore(attr.getScore(), 10) + "");
            }
            yearView.setText(getResources().getString(R.string.date) + "：" + attr.getDatetime());
            String writers = "";
            // Names are joined, each followed by two spaces; an empty result is replaced by the
            // "unknown" string.
            for (int k = 0; k < details.getWriters().size(); k++) {
                writers = writers + details.getWriters().get(k).getText() + "  ";
            }
            writers = TextUtils.isEmpty(writers) ? getResources().getString(R.string.unknown) : writers;
            directorView.setText(getString(R.string.diract) + "：" + writers);
            String star = "";
            for (int l = 0; l < details.getStars().size(); l++) {
                star = star + details.getStars().get(l).getText() + "  ";
            }
            star = TextUtils.isEmpty(star) ? getResources().getString(R.string.unknown) : star;
            actorView.setText(getString(R.string.actor) + "：" + star);
            // Introduction, area and type each take only their first entry; an empty list leaves
            // just the label.
            String intro = details.getIntros().isEmpty() ? "" : details.getIntros().get(0).getText();
            contentView.setText(getString(R.string.introduction) + "：" + intro);
            String area = details.getAreas().isEmpty() ? "" : details.getAreas().get(0).getText();
            countryView.setText(getString(R.string.country) + "：" + area);
            String column = details.getColumns().isEmpty() ? "" : details.getColumns().get(0).getText();
            typeView.setText(getString(R.string.type) + "：" + column);
            contentView.setFocusable(false);
            // The poster URL is the configured picture API base followed by the movie's picture
            // path.
            loadPoster(AppConfig.getConfig().getPicApi() + movie.getPicPath());
            final List<SingleSet> links = attr.getLinks();
            Logger.debug(links);
            // singleSets becomes the same list object as links, so the figuer values written below
            // are visible through both.
            singleSets = links;
            if (links.size() > 1) {
                for (int i = 0; i < links.size(); i++) {
                    // Numbers the episodes from 0 as absolute indexes, which the episode grid
                    // click and the paging both rely on.
                    links.get(i).setFiguer(i);
                }
                Logger.debug(links);
                // runOnUiThread runs the block at once when already on the main thread and
                // otherwise posts it there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buildPlayLists(links);
                        showPlayControls();
                        infoButton.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // With at most one link, no pages are built and the info button is hidden, so the
                // episode panel cannot be reached and playLists stays as it was.
                showPlayControls();
                infoButton.setVisibility(View.GONE);
            }
        }
        // Reached on every path that does not return early, including a null movieInfo.
        dismissLoadingDialog();
    }

    /**
     * method desc：图片路径
     *
     * @param picPath 图片路径
     */
    private void loadPoster(String picPath) {
        Logger.debug(picPath);
        if (picPath == null) {
            return;
        }
        // The same drawable serves as placeholder, fallback and error image.
        RequestOptions options = new RequestOptions()
        .placeholder(R.drawable.pic_load_start)
        .fallback(R.drawable.pic_load_start)
        .error(R.drawable.pic_load_start);
        com.bumptech.glide.Glide.with(TVApplication.getInstance()).asBitmap().load(picPath).apply(options).into(
        new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(resource);
                androidx.palette.graphics.Palette.from(resource).generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(androidx.palette.graphics.Palette palette) {
                        palette.getDarkVibrantSwatch();
                    }
                });
            }
        });
    }

    /**
     * Divides the first argument by the second and formats the result with one decimal, so (85,
     * 10) gives "8.5".
     */
    public static String formatScore(int total, int score) {
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format((float) total / score);
    }

    private void showSets(List<SingleSet> sets) {
        Logger.debug("-------------------------------------" + sets.size());
        // A new adapter is created for each page instead of updating the old one.
        singleSetAdapter = new SetTitleAdapter(TVApplication.getInstance());
        singleSetAdapter.setItems(sets);
        numberGrid.setAdapter(singleSetAdapter);
    }

    private void showPlayControls() {
        playerButton.setVisibility(View.VISIBLE);
        // The collect button is hidden for the app type "hkecr" and shown for every other type.
        if ("hkecr".equals(AppStorage.getAppType())) {
            collectButton.setVisibility(View.GONE);
        } else {
            collectButton.setVisibility(View.VISIBLE);
        }
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
    }

    /**
     * method desc：启动IJK播放器
     */
    private void startPlayer(History history) {
        // The player receives the History and a video_type of 1.
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        intent.putExtra("history", history);
        intent.putExtra("video_type", 1);
        startActivity(intent);
    }

    @Override
    public void showMovieInfo(MovieInfo movieInfo) {
        fillMovieInfo(movieInfo);
    }

    @Override
    public void setPresenter(MovieInfoPresenter presenter) {
        // The only place the presenter field is assigned; fetchContent depends on this having
        // happened.
        this.presenter = presenter;
    }

    // 在获取到所有的集数的时候才去生成
    private void buildPlayLists(List<SingleSet> sets) {
        // playLists is replaced on every call, even when sets is empty, in which case it stays
        // empty and nothing else runs.
        playLists = new ArrayList<>();
        if (sets != null && !sets.isEmpty()) {
            // The page count is the ceiling of size divided by ten, and each page's count is its
            // last episode number. For example, 23 links give "1-10" (10), "11-20" (20) and
            // "21-23" (23).
            int size = sets.size() % 10 == 0 ? sets.size() / 10 : (sets.size() / 10 + 1);
            int starter, ender;
            starter = 1;
            ender = 0;
            for (int i = 1; i <= size; i++) {
                PlayeList playList = new PlayeList();
                ender = i == size ? sets.size() : ender + 10;
                playList.setSetion(starter + "-" + ender);
                playList.setCount(ender);
                starter = ender + 1;
                playLists.add(playList);
            }
            Logger.debug("==========" + playLists);
            // The stored descending order is applied, and the menu hint is shown, only when there
            // are at least two pages.
            if (playLists.size() >= 2) {
                if (LocalDataStore.getInstance(TVApplication.getInstance()).isDescending()) {
                    Collections.reverse(playLists); // 倒序
                }
                findViewById(R.id.tv_menu).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_menu).setVisibility(View.GONE);
            }
            playListAdapter = new NumberSetAdapter(TVApplication.getInstance());
            playListAdapter.setItems(playLists);
            setsRecycler.setAdapter(playListAdapter);
            // Shows the first page in the current order, which is the highest page when the order
            // is descending.
            loadSetPage(0);
        }
    }
}
