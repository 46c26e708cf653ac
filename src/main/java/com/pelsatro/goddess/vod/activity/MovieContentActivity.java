/*
 * Shows a movie's detail page and episode picker, and starts playback. The movie arrives as a
 * serialized Intent extra. fetchContent downloads a "$$"-delimited text body from host plus the
 * movie's video URL. parseContent turns that body into the shared content object and its episode
 * list, then bindContentViews fills the views and shows the grid. Play, collect and info clicks,
 * and grid item clicks, read that shared content and movie state. Both play paths build or reuse a
 * History and pass it to startPlayer.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.palette.graphics.Palette;

import app.net.RxUtils;
import app.net.SubscriptionManager;
import app.net.ValueHolder;
import app.vod.adapter.SingleSetGridAdapter;
import app.storage.LocalDataStore;
import app.common.util.log.Logger;
import com.pelsatro.goddess.vod.utils.DateUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.servers.HttpRequester;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;

import rx.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 选集界面
 */
public class MovieContentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hidden in initViews and made visible only when loadPoster receives a bitmap.
     */
    private ImageView posterView;
    private ImageView backgroundView;
    private TextView titleText;
    private TextView gradeText;
    private TextView actorText;
    private TextView introText;
    private TextView typeText;
    private TextView yearText;
    private TextView countryText;
    private TextView directorText;
    private GridView numberGrid;
    private Button playButton;
    private Button collectButton;
    private Button infoButton;
    private View hrView;

    /**
     * Base URL from AppConfig, prefixed to the movie's video URL for the fetch and to the content
     * image path for posters and histories.
     */
    private String host;
    private Context context;
    private String appType;
    private Movie movie;
    private Content content;
    /**
     * Last position highlighted in the episode grid by D-pad navigation; clicks take their
     * position from the click callback instead.
     */
    private int selectedIndex;
    /**
     * Set by setupEpisodeGrid to 8 or 10, depending on the first episode's name length.
     */
    private int columnCount;

    /**
     * Stays null unless the app runs under the package name checked in onCreate.
     */
    private String sourceActivity = null;

    // -- 监听事件 --
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            selectedIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    /**
     * Clicking an episode saves its position under "RecordNumBer" and starts playback of that
     * episode from a fresh History.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 记录当期点倒数字
            helperSharedPreferences.putValue("RecordNumBer", position, context);

            // The adapter is the SingleSetGridAdapter built from content's episode list, so the
            // item is a SingleSet.
            SingleSet singleSet = (SingleSet) parent.getAdapter().getItem(position);
            History history = new History();
            history.setSingleSet(singleSet);
            history.setSingleSets(content.getSingleSets());
            history.setMovieName(content.getMovieName());
            history.setHtmlUrl(movie.getVideoUrl());
            history.setImageUrl(host + content.getMovieImage());
            history.setDuration(0);
            // By now bindContentViews has overwritten the movie id with 1 for multi-episode titles
            // or 0 otherwise, so that flag is what the History carries.
            history.setId(movie.getId());
            history.setHost(host);
            startPlayer(history);
        }
    };
    /**
     * Order matters: initViews must assign every view before bindListeners dereferences them, and
     * initData starts the fetch that later writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceStatte) {
        super.onCreate(savedInstanceStatte);
        setContentView(R.layout.activity_movielist_content);
        context = this;
        Intent intent = getIntent();
        // May be null; initData then skips the fetch, and the collect label keeps its layout text.
        movie = (Movie) intent.getSerializableExtra("movie");
        appType = intent.getStringExtra("appType");
        // Starts empty; parseContent fills it in place once the body arrives.
        content = new Content();
        host = AppConfig.vodHost;

        // Only this package reads the "activity" extra; the "history" branch currently does
        // nothing.
        if ("com.pelsatro.magie".equals(getPackageName())) {
            sourceActivity = intent.getStringExtra("activity");
            if("history".equals(sourceActivity)) {

            }
        }
        //初始化UI
        initViews();
        bindListeners();
        initData();
    }
    /**
     * Every key listener here returns false, so the framework's default focus movement still runs
     * after the listener's own handling.
     */
    private void bindListeners() {
        playButton.requestFocus();
        playButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        numberGrid.setOnItemSelectedListener(itemSelectedListener);
        numberGrid.setOnItemClickListener(itemClickListener);

        numberGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only key-down events act; left and right do nothing, and the grid only logs up
                // and down.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            Logger.debug("下一页");
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            Logger.debug("上一页");
                            break;
                    }
                }

                return false;
            }
        });

        playButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down from Play jumps to the first grid item when the grid is
                            // visible, and makes the intro focusable only while it is shown so it
                            // can be scrolled.
                            if(numberGrid.isShown()){
                                numberGrid.requestFocus();
                                numberGrid.setSelection(0);
                            }
                            if(introText.isShown()){
                                introText.setFocusable(true);
                            } else {
                                introText.setFocusable(false);

                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            break;
                    }
                }
                return false;
            }
        });
        collectButton.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Unlike the Play button, the intro's focusability is only adjusted
                            // when the grid is visible.
                            if(numberGrid.isShown()) {
                                numberGrid.requestFocus();
                                numberGrid.setSelection(0);
                                if(introText.isShown()){
                                    introText.setFocusable(true);
                                } else {
                                    introText.setFocusable(false);
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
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
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // No visibility check here, unlike the other buttons.
                            numberGrid.requestFocus();
                            numberGrid.setSelection(0);
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            break;
                    }
                }
                return false;
            }
        });
    }
    /**
     * The loading dialog and fetch start only when a movie was supplied; the delayed focus request
     * runs regardless.
     */
    private void  initData(){
        if(movie != null) {
            showLoadingDialog();
            fetchContent();
        }
        // Re-claims focus for Play 500 ms later, overriding any focus change made in between, such
        // as the dialog appearing.
        playButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                playButton.setFocusable(true);
                playButton.requestFocus();
            }
        }, 500);
    }
    private void fetchContent() {
        // getValue performs the HTTP fetch and setValue receives its body; RxUtils decides the
        // threads.
        RxUtils.runTask(new ValueHolder<String>() {
            @Override
            public String getValue() {
                return new HttpRequester().fetchBody(host + movie.getVideoUrl());
            }

            @Override
            public void setValue(String body) {
                // parseContent ignores a null body, so after a failure only the toast appears and
                // the views keep their initial contents.
                if (body == null) {
                    ToastUtils.showFormattedToast(getResources().getString(R.string.data_load_failed), 0);
                }
                parseContent(body);
            }
        });
    }
    private void initViews(){
        titleText = (TextView) findViewById(R.id.tv_title);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        posterView = (ImageView) findViewById(R.id.iv_image);
        posterView.setVisibility(View.GONE);
        yearText = (TextView) findViewById(R.id.tv_movie_year);
        directorText = (TextView) findViewById(R.id.tv_movie_direct);
        actorText = (TextView) findViewById(R.id.tv_movie_actor);
        introText = (TextView) findViewById(R.id.tv_movie_content);
        playButton = (Button) findViewById(R.id.btn_player);
        collectButton = (Button) findViewById(R.id.btn_collect);
        infoButton = (Button) findViewById(R.id.btn_info_button);
        numberGrid = (GridView) findViewById(R.id.grid_number);
        hrView = findViewById(R.id.view_hr);
        /** 添加滚动条 **/
        introText.setMovementMethod(ScrollingMovementMethod.getInstance());
        countryText = (TextView) findViewById(R.id.tv_movie_country);
        typeText = (TextView) findViewById(R.id.tv_movie_type);
        backgroundView = (ImageView) findViewById(R.id.iv_main_bg);
        // First poster load uses a URI inside the app package; a successful load reveals
        // posterView and tints the background as loadPoster describes.
        loadPoster("android.resource://" + getPackageName() + "/drawable://2131230992");
        //判断此视频是否已收藏 改变收藏按钮的文字
        if (movie == null) {
        } else if (LocalDataStore.getInstance(TVApplication.getInstance()).containsMovieByName(movie)) {
            if (movie.getId() == 1) {
                collectButton.setText(getResources().getString(R.string.cancel_follow_videos));
            } else {
                collectButton.setText(getResources().getString(R.string.cancel_collect));
            }
        } else {
            if (movie.getId() == 1) {
                collectButton.setText(getResources().getString(R.string.follow_videos));
            } else {
                collectButton.setText(getResources().getString(R.string.collect));
            }
        }
    }

    /**
     * The collect button is hidden when appType is "hkecr"; the divider is always shown.
     */
    private void showPlayButtons(){
        playButton.setVisibility(View.VISIBLE);
        if ("hkecr".equals(appType)) {
            collectButton.setVisibility(View.GONE);
        } else {
            collectButton.setVisibility(View.VISIBLE);
        }
        hrView.setVisibility(View.VISIBLE);
    }
    private void bindContentViews() {
        if (content != null) {
            titleText.setText(content.getMovieName());
            // A grade of exactly "10.0" is shown as blank; any other grade string is displayed as
            // is.
            if (content.getGrade().equals("10.0")) {
                gradeText.setText("");
            } else {
                ContextCompat.getColor(TVApplication.getInstance(), R.color.yellow);
                SpannableStringBuilder builder = new SpannableStringBuilder(content.getGrade());
                gradeText.setText(builder);
            }

            // Each detail line is the localized label, a full-width colon, then the trimmed field;
            // the intro is made unfocusable until a Down key enables it.
            yearText.setText(getString(R.string.date) + "：" + content.getDate().trim());
            directorText.setText(getString(R.string.diract) + "：" + content.getDiract().trim());
            actorText.setText(getString(R.string.actor) + "：" + content.getActor().trim());
            introText.setText(getString(R.string.introduction) + "：" + content.getContent().trim());
            countryText.setText(getString(R.string.country) + "：" + content.getCountry().trim());
            typeText.setText(getString(R.string.type) + "：" + content.getArea().trim());
            introText.setFocusable(false);
            loadPoster(host + content.getMovieImage());
            List<SingleSet> singleSets = content.getSingleSets();
            // More than one episode means a series: the grid is filled, the type becomes "3", the
            // id becomes 1 and the info button appears. For example, 12 episodes give id 1. One
            // episode or none gives type "2" and id 0. That id later selects the collect wording
            // and is copied into each History.
            if (singleSets.size() > 1) {
                setupEpisodeGrid(singleSets);
                showPlayButtons();
                movie.setType(3 + "");
                movie.setId(1);
                infoButton.setVisibility(View.VISIBLE);
            } else {
                movie.setId(0);
                movie.setType(2 + "");
                showPlayButtons();
                infoButton.setVisibility(View.GONE);
                }
        }
        dismissLoadingDialog();
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_player:
                // With no episodes, no playback starts. Otherwise the stored history for this
                // movie name is looked up asynchronously.
                final List<SingleSet> sets = content.getSingleSets();
                if (sets.size() > 0) {
                    LocalDataStore.getInstance(TVApplication.getInstance()).observeHistoryById(content.getMovieName()).subscribe(
                            new Observer<History>() {
                                @Override
                                public void onCompleted() {

                                }

                                // Falls back to the same path as having no history, so playback
                                // starts at the first episode.
                                @Override
                                public void onError(Throwable e) {
                                    // Without a readable history, playback starts from the beginning.
                                    onNext(null);
                                }

                                @Override
                                public void onNext(History history) {
                                    if (history != null) {
                                        // A saved history keeps its episode and position, but its
                                        // episode list is replaced with the freshly parsed one.
                                        history.setSingleSets(sets);
                                        startPlayer(history);
                                    } else {
                                        history = new History();
                                        history.setSingleSet(sets.get(0));
                                        history.setSingleSets(sets);
                                        history.setMovieName(content.getMovieName());
                                        Logger.info("-=-==-=--==--==getMovieName:"+content.getMovieName());
                                        history.setHtmlUrl(movie.getVideoUrl());
                                        history.setImageUrl(host + content.getMovieImage());
                                        history.setDuration(0);
                                        history.setId(movie.getId());
                                        history.setHost(host);
                                        startPlayer(history);
                                    }
                                }
                            }
                    );
                }
                // Runs right after the lookup is subscribed and swaps the grid back to the intro
                // text, the reverse of the info button.
                if (numberGrid.isShown()) {
                    introText.setVisibility(View.VISIBLE);
                    numberGrid.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_collect:
                // Timestamps the movie before toggling. A true result gets the "add" wording back
                // (collect or follow), and false gets the "cancel" wording.
                movie.setDateTime(DateUtils.getCurrentTime());
                //收藏或则取消收藏
                if (LocalDataStore.getInstance(TVApplication.getInstance()).toggleMovieFavorite(movie)) {
                    if (movie.getId() == 1) {
                        collectButton.setText(getResources().getString(R.string.follow_videos));
                    } else {
                        collectButton.setText(getResources().getString(R.string.collect));
                    }
                } else {
                    if (movie.getId() == 1) {
                        collectButton.setText(getResources().getString(R.string.cancel_follow_videos));
                    } else {
                        collectButton.setText(getResources().getString(R.string.cancel_collect));
                    }
                }
                break;
            case R.id.btn_info_button:
                // Only acts while the intro is visible. It swaps in the episode grid and clears
                // the saved "RecordNumBer" position.
                if (introText.isShown()) {
                    introText.setVisibility(View.GONE);
                    numberGrid.setVisibility(View.VISIBLE);
                    helperSharedPreferences.removeValue("RecordNumBer", context);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the subscriptions tracked by the shared SubscriptionManager when the screen
        // closes.
        SubscriptionManager.getInstance().unsubscribeAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key; other keys go to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The body is split on "$$". Fields 0 to 6 are name, image path, director, actor,
     * "country|area", date and grade. Field 7 is skipped, field 8 is the intro, and fields 9 up
     * to, but not including, the last one are episodes of the form "name!!url".
     */
    private void parseContent(String body) {
        if (body != null) {
            final String spliter = "\\$\\$";
            String[] movies = body.split(spliter);
            content.setMovieName(movies[0].trim());
            content.setMovieImage(movies[1].trim());
            content.setDiract(movies[2].trim());
            content.setActor(movies[3].trim());
            content.setArea(movies[4].trim());
            String str = movies[4].trim();
            // The area field is split on "|", with country first. For example, "US|Action" gives
            // country "US" and area "Action".
            if (str != null && !str.equals("")) {
                String[] strs = str.split("\\|");
                content.setArea(strs[1]);
                content.setCountry(strs[0]);
            }
            content.setDate(movies[5].trim());
            content.setGrade(movies[6].trim());
            content.setContent(movies[8].trim());
            List<SingleSet> singleSets = new ArrayList<SingleSet>();
            for (int i = 9; i < movies.length - 1; i++) {
                String[] index = movies[i].split("\\!\\!");
                String re = index[0];
                // Episodes with an empty name are skipped, but figure still comes from i, so
                // numbering keeps the gap.
                if (re.isEmpty()) {
                    continue;
                }
                SingleSet singleSet = new SingleSet();
                singleSet.setChannelName(index[0].trim());
                String url = index[1];
                Logger.debug(url);
                //获取最后一个/的位置
                int left = url.lastIndexOf("/");
                //获取具体的链接
                String socket = url.substring(6, left);
                // The last ".ts" is preferred; ".flv" is searched only when no ".ts" exists. Any
                // text after the extension is kept as flv1, and empty text becomes null.
                int flv = url.lastIndexOf(".ts");
                Logger.debug(flv);
                String flv1;
                if (flv == -1) {
                    flv = url.lastIndexOf(".flv");
                    flv1 = url.substring(flv + 4).trim();
                } else {
                    flv1 = url.substring(flv + 3).trim();
                }
                if (flv1 == null || flv1.equals("")) {
                    flv1 = null;
                }
                //获取最后的链接
                String url1 = url.substring(left + 1, flv);
                Logger.debug(socket);
                // The first episode field (index 9) gets figure 1, so figure is a 1-based position
                // in the body.
                int figure = i - 8;
                Logger.debug(figure);
                //先设置本集的名字或则数，再设置集的名字或则集的链接
                if (flv1 == null) {
                    singleSet.setChannelName(index[0].trim());
                } else {
                    // Text after the extension replaces the episode name only when it is longer
                    // than 5 characters. For example, "ep1.tsEpisode1" yields "Episode1", while
                    // "ep1.ts" keeps the name from before "!!".
                    if (flv1.length() > 5) {
                        singleSet.setChannelName(flv1);
                    } else {
                        singleSet.setChannelName(index[0].trim());
                    }
                }
                singleSet.setSocket(socket);
                singleSet.setFiguer(figure);
                singleSet.setChannelUrl(url1);
                singleSets.add(singleSet);
            }
            // The list is stored before binding, because bindContentViews and the click handlers
            // read it from content.
            content.setSingleSets(singleSets);
            bindContentViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeAnalytics in onResume so the analytics session follows the activity's
        // visibility.
        TVApplication.pauseAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.resumeAnalytics(this);
    }
    /**
     * A null URL is ignored. Otherwise Glide loads a bitmap using the application context. On
     * success the poster is shown, and Palette computes colors asynchronously, tinting the
     * background with the dark vibrant swatch. With no such swatch, the previous background stays.
     */
    private void loadPoster(String posterUrl) {
        Logger.debug(posterUrl);
        if (posterUrl == null) return;
        Glide.with(TVApplication.getInstance()).asBitmap().load(posterUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                posterView.setVisibility(View.VISIBLE);
                posterView.setImageBitmap(bitmap);

                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        Palette.Swatch swatch = palette.getDarkVibrantSwatch();
                        if (swatch != null) {
                            backgroundView.setBackgroundColor(swatch.getRgb());
                        }
                    }
                });
            }
        });
    }

    /**
     * 选集布局
     */
    private void setupEpisodeGrid(List<SingleSet> singleSets) {
        // Only called with more than one episode, so get(0) exists. A first name longer than 4
        // characters gives 8 columns, otherwise 10. For example, "Episode 1" gives 8 and "12"
        // gives 10.
        SingleSetGridAdapter adapter = new SingleSetGridAdapter(TVApplication.getInstance(), singleSets);

        String nameCount = singleSets.get(0).getChannelName();
        if (nameCount.length() > 4) {
            columnCount = 8;
        }else {
            columnCount = 10;
        }
        numberGrid.setNumColumns(columnCount);
        numberGrid.setAdapter(adapter);
    }

    private void startPlayer(History history){
      // The player receives the History, video_type 1 and the appType from this screen's own
      // Intent.
      Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
      intent.putExtra("history", history);
        intent.putExtra("video_type", 1);
        intent.putExtra("appType", appType);
      startActivity(intent);
    }
}
