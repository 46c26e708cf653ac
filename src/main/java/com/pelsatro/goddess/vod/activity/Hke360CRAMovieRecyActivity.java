/*
 * Shows one channel's movies as a paged grid for remote-control navigation, and opens the player
 * for a clicked movie. onCreate builds the list url from the Home extra, sets up views and
 * listeners, then posts message 2 so the main-looper handler resets the counters and calls
 * fetchPage. fetchPage downloads the page on a background AsyncTask, splits it on "$$", reads the
 * page counts, and hands the fields to parseMovieList, which posts message 1 back to the handler
 * to create or extend the adapter. Load-more and page-jump dialogs rewrite the number after "/p/"
 * in url and fetch again. A click fetches the detail page, parses its episodes, and starts the
 * player with a History. url, currentPage, totalPages, totalMovies and movies are shared between
 * both threads.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.net.RxUtils;
import app.net.ValueHolder;
import app.common.util.log.Logger;
import app.vod.adapter.GridAdapter;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.utils.SimpleTextWatcher;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.servers.HttpRequester;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the search label and its own key listener.
 */
public class Hke360CRAMovieRecyActivity extends BaseActivity implements View.OnKeyListener,View.OnClickListener{
    private List<Movie> pages = new ArrayList<Movie>();
    /**
     * Holds only the most recently parsed page; parseMovieList replaces it, and handler message 1
     * either binds it to a new adapter or appends it.
     */
    private List<Movie> movies = new ArrayList<Movie>();
    private GridAdapter adapter;
    private Home home;
    /**
     * Set from the count field of a list page, or, when that field is absent, from the field count
     * minus one; showPageInfo displays it.
     */
    public int totalMovies = 0;
    // 大页号
    public int lastPage = -1;
    // 小页数
    public int totalPages = 1;
    // 小页号
    private int currentPage = 1;
    private Boolean lastPageReached = false;
    private Context context;
    private int selectedIndex = -1;
    /**
     * Tags every fetch: handler message 1 applies a list only when its arg1 equals this value, so
     * a response from an earlier title is dropped.
     */
    private int titlePosition = -1;
    private TvRecyclerView movieGrid;
    private TextView pageText;

    private TvRecyclerView rightTitleList;

    private Movie currentMovie;
    private String channelName = null;
    /**
     * Current list-page address; page changes splice a new number after its "/p/" segment, and the
     * home-marker field of a response can replace it.
     */
    private String url = null;
    private View selectedView;
    private TextView channelNameText;
    private LinearLayout progressView;
    private AnimationDrawable progressAnimation;
    private ImageView progressImage;
    private Content content;
    /**
     * When false, the next title click in selectionListener only sets it back to true and loads
     * nothing; resetToFirstPage and onKey clear it.
     */
    private boolean autoLoad = true;
    private String titleText = "";
    private TextView totalText;
    /**
     * When either this or lockLoad is true, a matching message 1 still hides the progress view but
     * leaves the grid unchanged.
     */
    private boolean skipLoad = false;
    private boolean lockLoad = false;
    private FocusManager focusBorder;
    private TextView searchText;
    private AlertDialog dialog;
    /**
     * False makes the next message 1 create a fresh adapter; true makes it append to the existing
     * one.
     */
    private boolean adapterReady;
    private boolean pageLoading;
    private boolean loadMorePending;
    private boolean itemClicked;
    private String appType = null;

    /**
     * Acts only while the view is GONE, so repeated calls do not restart an animation that is
     * already running.
     */
    private void showProgress() {
        // 显示进度条
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
            if (progressAnimation != null) {
                progressAnimation.start();
            }
        }
    }

    /**
     * url is null only when there was no launching Intent; the reset goes through handler message
     * 2 so it runs on the main looper.
     */
    private void loadInitialPage() {
        if (url != null) {
            showProgress();
            handler.sendEmptyMessage(2);
        }
    }



    /**
     * Builds the focus border once, with a thinner border and wider shadow on Lollipop and later,
     * hides the left panel, gives the movie panel side margins, and picks the background from
     * appType.
     */
    private void initViews() {
        // 初始化焦点边框
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.ColorFocusBorderBuilder ffb = new FocusManager.Builder().asColor();
                ffb.borderColor(ContextCompat.getColor(context, R.color.white));
                ffb.borderWidth(1, 2.0f);
                ffb.shadowColor(ContextCompat.getColor(context, R.color.username));
                ffb.shadowWidth(1, 18.0f);
                focusBorder = ffb
                        .build((ViewGroup) findViewById(R.id.relativeLayout));
            } else {
                ColorFocusBorder.ColorFocusBorderBuilder ffb = new FocusManager.Builder().asColor();
                ffb.borderColor(ContextCompat.getColor(context, R.color.white));
                ffb.borderWidth(1, 4.0f);
                ffb.shadowColor(ContextCompat.getColor(context, R.color.tm));
                ffb.shadowWidth(1, 16.0f);
                focusBorder = ffb
                        .build((ViewGroup) findViewById(R.id.relativeLayout));
            }
        }

        // 初始化电影网格
        movieGrid = (TvRecyclerView) findViewById(R.id.grid_image);
        movieGrid.setSelectedItemAtCentered(true);
        movieGrid.setSpacingWithMargins(0, 40);
        movieGrid.addItemDecoration(new SpacesItemDecoration(40));

        // 初始化页码显示
        pageText = (TextView) findViewById(R.id.tv_page);

        // 初始化右侧标题列表
        rightTitleList = (TvRecyclerView) findViewById(R.id.lv_right_title);
        rightTitleList.setSpacingWithMargins(20, 0);

        // 获取左右布局
        RelativeLayout left_layout = (RelativeLayout) findViewById(R.id.rl_view);
        left_layout.setVisibility(View.GONE);
        RelativeLayout right_layout = (RelativeLayout) findViewById(R.id.rl_movie_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) right_layout.getLayoutParams();
        params.leftMargin = (int) getResources().getDimension(R.dimen.w150);
        params.rightMargin = (int) getResources().getDimension(R.dimen.w150);
        // 初始化进度条
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        progressView = (LinearLayout) findViewById(R.id.ll_progress_view);
        progressView.setVisibility(View.GONE);
        progressImage = (ImageView) findViewById(R.id.iv_progress);
        // The iv_progress background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        progressAnimation = (AnimationDrawable) progressImage.getBackground();

        // 初始化频道名称文本
        channelNameText = (TextView) findViewById(R.id.tv_channel_name);
        channelNameText.setText(channelName);//频道名称

        searchText = (TextView) findViewById(R.id.tv_name);
        searchText.setOnClickListener(this);

        totalText = (TextView) findViewById(R.id.tv_total);

        ImageView iv_main_bg = (ImageView) findViewById(R.id.iv_main_bg);
        // Only the three listed appType values select a fixed drawable; any other value, null
        // included, falls to loadBackground.
        if("xingchen".equals(appType)){
            iv_main_bg.setBackgroundResource(R.drawable.xingchen_background);
        }else if("yueyu".equals(appType)){
            iv_main_bg.setBackgroundResource(R.drawable.yueyu_background);
        }else if("love".equals(appType)){
            iv_main_bg.setBackgroundResource(R.drawable.love_bg);
        }else{
            loadBackground(null, iv_main_bg);
        }



    }
    /**
     * Has an empty body; loadNextPage calls it each time it advances the page.
     */
    public void onNextPage() {

    }
    /**
     * At the last page nothing is fetched. Otherwise it increments currentPage, shows progress,
     * rewrites url, and fetches with the current titlePosition, so the result passes the tag check
     * in message 1.
     */
    private void loadNextPage() {
        Logger.info("currentMiniPage" + currentPage + ",movies="
                + movies.size());

        if (currentPage == totalPages) {
            if (lastPageReached) {// 终极末页,不需要刷新

                lastPageReached = true;
            }
        } else {

            lastPageReached = false;
            currentPage++;
            onNextPage();
            showProgress();
            // (currentPage-1)/1+1 equals currentPage; for example, url ".../p/3.html" with
            // currentPage moving from 3 to 4 becomes ".../p/4.html". url must already contain
            // "/p/" for the number to land in that segment.
            url=url.substring(0, url.indexOf("/p/")+3)+((currentPage-1)/1+1)+".html";
            Logger.info("hostChannel="+url);
            fetchPage(titlePosition);
        }

    }

    /**
     * Runs from handler message 2. It clears the counters and sets titlePosition to 1, so the
     * message 1 posted by this fetch carries arg1 1 and is applied. It fetches url exactly as it
     * is, without rewriting it to page 1.
     */
    private void resetToFirstPage() {
        Logger.debug("--==-=--==--==--==-=-=--=-=-==--==--=-=");
        autoLoad = false;
        totalPages = 1;
        currentPage = 1;
        lastPage = -1;
        totalMovies = 0;
        titlePosition = 1;
        fetchPage(titlePosition);
    }

    @Override
    public void onClick(View view) {
        // Only the search label is registered with this listener; it opens SearchActivityHs,
        // passing the channel name as "type".
        if (view.getId() == R.id.tv_name) {
            Intent intent = new Intent(Hke360CRAMovieRecyActivity.this, SearchActivityHs.class);
            intent.putExtra("type", channelName);
            startActivity(intent);
        }
    }

    /**
     * The order matters: url, channelName and appType must be set before initViews reads them, and
     * loadInitialPage needs the listeners already attached to movieGrid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        setContentView(R.layout.activity_movierecy);

        // 初始化上下文
        context = Hke360CRAMovieRecyActivity.this;

        // 获取 Intent 数据
        Intent intent = getIntent();
        if (intent != null) {
            home = (Home) intent.getSerializableExtra("home");
            // Requires a "home" extra; without one, getName is called on null and throws.
            channelName = home.getName();
            url = AppConfig.vodHost+home.getUrl();
            appType = intent.getStringExtra("appType");

        }

        // 初始化内容对象
        content = new Content();
        Logger.info("url:" + url);
        // 初始化视图
        initViews();

        // 设置监听器
        setupListeners();

        // 加载初始页面
        loadInitialPage();
    }
    /**
     * Reacts only to a DPAD_DOWN press on the search label. With the grid shown and titlePosition
     * 0, it clears autoLoad. It then makes the label unfocusable. Returning false lets default key
     * handling continue.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        if (v.getId() == R.id.tv_name && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            if(movieGrid.isShown()&&titlePosition==0){//搜索焦点在影片的位置
                autoLoad = false;
            }
            searchText.setFocusable(false);
            searchText.setFocusableInTouchMode(false);
        }
        return false;
    }

    /**
     * 两次按键间隔过短时直接消费该按键
     */
    private long lastKeyTime = 0;
    /**
     * Key presses arriving within this many milliseconds of the last accepted one are swallowed.
     */
    private static final long KEY_DELAY = 120L;
    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyEvent) {
        long currentTime = System.currentTimeMillis();
        // lastKeyTime moves only for accepted keys. For example, a key at 1000 ms is accepted, one
        // at 1080 ms is swallowed (80 < 120), and one at 1130 ms is accepted because it is
        // measured against 1000.
        if (currentTime - lastKeyTime < KEY_DELAY) {
            return true;
        }
        boolean handled = super.onKeyDown(keycode, keyEvent);
        lastKeyTime = currentTime;
        return handled;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeAnalytics in onResume, so analytics stop whenever the screen is not in
        // front.
        TVApplication.pauseAnalytics(Hke360CRAMovieRecyActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.resumeAnalytics(Hke360CRAMovieRecyActivity.this);
    }


    /**
     * Unlike showProgress, it runs unconditionally, so message 4 and message 1 can both call it
     * safely even when the view is already hidden.
     */
    private void hideProgress() {
        progressView.setVisibility(View.GONE);
        if (progressAnimation != null) {
            progressAnimation.stop();
        }
    }

    private void setupListeners() {
        // 延时选中第一个条目
        movieGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                movieGrid.setSelection(0);
                movieGrid.setSelectFirstVisiblePosition(true);
            }
        }, 2000);
        movieGrid.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener(){

            @Override
            public boolean onInBorderKeyEvent(int direction, int keycode, KeyEvent event) {
                // Only the first press of a held key acts. The right edge opens the page-number
                // dialog; the left edge is consumed so focus stays in the grid; every other case
                // returns false.
                if(event.getRepeatCount()==0){
                    if(keycode==KeyEvent.KEYCODE_DPAD_RIGHT){
                        Logger.info("=============到右边缘==================");
                        //到最右边缘弹出页码输入框
                        final String[] inputText = {null};
                        dialog = new BurnDialog(context).setEditTextView("請輸入頁碼",R.layout.layout_dialog_number).addTextChangedListener(new SimpleTextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                inputText[0] = s.toString();
                            }
                        }).setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Empty input leaves the dialog open and changes nothing.
                                if (inputText[0] == null || inputText[0].isEmpty()) {
                                    return;
                                }
                                // The text must parse as an int; Integer.valueOf throws
                                // NumberFormatException otherwise.
                                int requestedPage = Integer.valueOf(inputText[0]);

                                // For example, with totalPages 12, entering 13 shows a toast and
                                // keeps the dialog open, while entering 7 loads page 7.
                                if (requestedPage > totalPages) {
                                    ToastUtils.showToast("不能大於總頁數");
                                    return;
                                } else {
                                    currentPage = requestedPage;
                                    // The grid is emptied but adapterReady stays true, so message
                                    // 1 appends the requested page to the now-empty list.
                                    movies = new ArrayList<>();
                                    if(adapter!=null){
                                        adapter.setItems(movies);
                                        movieGrid.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                movieGrid.setSelection(0);
                                                movieGrid.setSelectFirstVisiblePosition(true);
                                            }
                                        },2000);
                                    }

                                    showProgress();

                                    dialog.dismiss();
                                    // Only the number after "/p/" changes; for example,
                                    // ".../p/2.html" with input 7 becomes ".../p/7.html".
                                    url=url.substring(0, url.indexOf("/p/")+3)+currentPage+".html";
                                    Logger.info("hostChannel="+url);
                                    fetchPage(titlePosition);

                                }
                            }
                        }).builded();


                    }else if(keycode==KeyEvent.KEYCODE_DPAD_LEFT){
                        Logger.info("=============到左边缘==================");
                        return true;
                    }
                }
                return false;
            }

        });
        movieGrid.setOnItemListener(new SimpleOnItemListener(){
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The page shown is the one stamped on the movie by parseMovieList, so it follows
                // the selected item rather than the last page fetched.
                applyFocusScale(itemView, 1.1f, 0);
                Movie  movie = (Movie) adapter.getItem(position);
                showPageInfo(movie.getPage());
            }
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Logger.debug("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
                Movie movie = (Movie) adapter.getItem(position);
                // For the channel whose Home id is 1, every clicked movie gets id 1, which
                // startPlayer then copies into the History.
                if(home.getId() == 1){
                    movie.setId(1);
                }
                loadMovieDetail(movie);//加载电影详细信息
            }
        });
        // Returns true in every case. When currentPage equals totalPages, message 5 is still
        // posted, and loadNextPage then stops without fetching; only a currentPage above
        // totalPages is skipped here.
        movieGrid.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                movieGrid.setLoadingMore(true);
                Logger.info("这里onLoadMore");
                if (currentPage > totalPages) return true;
                handler.sendEmptyMessage(5);
                loadMorePending = true;
                movieGrid.setLoadingMore(false);
                return true;
            }
        });
        movieGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the grid loses focus to the title list, the border's visibility is left
                // unchanged; otherwise it follows the grid's focus.
                if(rightTitleList.hasFocus() && !hasFocus){
                    //rightTitleList获取焦点后，movieGrid不获取焦点时，不显示焦点框

                }else {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });


    }

    /**
     * position is carried through to message 1 as arg1, so the handler can tell whether the
     * response still belongs to the current title.
     */
    private void fetchPage(final int position) {

        runAsync(new Runnable() {
            @Override
            public void run() {
                HttpRequester hc = new HttpRequester();
                Logger.info(url);
                String data = hc.fetchBody(url);
                // A failed fetch posts message 4, which only hides the progress view; the grid
                // keeps its previous items.
                if (data==null){
                    ToastUtils.showToastWithDuration(getResources().getString(R.string.data_load_failed),0);
                    handler.sendEmptyMessage(4);
                }else if(data!=null){
                    String[] fields = data.split("\\$\\$");
                    if (fields.length == 0) {
                        ToastUtils.showToastWithDuration(getResources().getString(R.string.data_load_failed),0);
                        handler.sendEmptyMessage(4);
                    }else {
                        Logger.info(fields);
                        for (int i = 0; i < fields.length; i++) {
                            String field = fields[i];
                            Logger.info(field);
                            if (field.contains("最后一页")) {
                                // The page number sits between the "/p/" and ".html" of the link;
                                // for example, ".../p/57.html" gives lastPage 57.
                                String temp = field.substring(field.indexOf("/p/")+3,field.indexOf(".html"));
                                lastPage = Integer.parseInt(temp);
                                System.out.println("lastBigPage = " + lastPage);
                            } else if (field.contains("下一页")) {

                            } else if (field.contains("部影片")) {
                                String temp = field.substring(field.indexOf("共")+1,field.indexOf("部影片"));
                                totalMovies = Integer.parseInt(temp);
                                // Ten movies per page, rounded up: 95 movies gives 95/10+1 = 10
                                // pages, while 90 gives 90/10 = 9.
                                if(totalMovies%10 !=0 ){
                                    totalPages=totalMovies/10+1;
                                }else{
                                    totalPages=totalMovies/10;
                                }
                                System.out.println("totalMiniPage = " + totalPages);
                            } else if (field.contains("首页")) {
                                // Later page changes splice their number into this new url, taken
                                // from "/?s=" to the end of the field.
                                url = AppConfig.vodHost + field.substring(field.indexOf("/?s="), field.length());
                            }

                        }
                        // With no count field, every field but one counts as a movie; for example,
                        // 21 fields give 20. totalPages is not changed in this case.
                        if (totalMovies == 0) {
                            totalMovies = fields.length - 1;
                        }
                        parseMovieList(fields, position);
                    }
                }
            }
        });
    }

    /**
     * For example, page 3 of 10 reads "第3页  共10页"; the total label shows the clicked title's name
     * followed by totalMovies in parentheses.
     */
    public void showPageInfo(int currentPage) {
        pageText.setVisibility(View.VISIBLE);
        pageText.setText("第"+currentPage+"页"+"  "+"共"+totalPages+"页");
        totalText.setText(titleText + "(" + totalMovies + ")");

    }

    /**
     * Reads positional "$$" fields: 0 name, 1 image, 2 director, 3 actors, 4 "country|area", 5
     * date, 6 grade, 8 description. Field 7 is skipped. Each field from 9 up to, but not
     * including, the last is an episode written as "name!!url".
     */
    private void parseMovieDetail(String data) {
        if (data != null) {
            String[] fields = data.split("\\$\\$");
            content.setMovieName(fields[0].trim());
            content.setMovieImage(fields[1].trim());
            content.setDiract(fields[2].trim());
            content.setActor(fields[3].trim());
            content.setArea(fields[4].trim());
            String area = fields[4].trim();
            if (area != null && !area.equals("")) {
                // A non-empty area must contain "|" with text on both sides, because temp[1] is
                // read; the part before it becomes the country.
                String[] temp = area.split("\\|");
                content.setArea(temp[1]);
                content.setCountry(temp[0]);

            }
            content.setDate(fields[5].trim());
            content.setGrade(fields[6].trim());
            content.setContent(fields[8].trim());

            List<SingleSet> sets = new ArrayList<SingleSet>();
            for (int i = 9; i < fields.length - 1; i++) {
                String f = fields[i];
                String[] temp = f.split("\\!\\!");

                if (temp[0].isEmpty()) {
                } else {
                    SingleSet s = new SingleSet();
                    s.setChannelName(temp[0].trim());
                    String url = temp[1];
                    Logger.info(url);
                    int lastLabel = url.lastIndexOf("/");
                    // Worked example: for "123456host/dir/v1.ts", the last '/' is at 14, so socket
                    // is "host/dir", videoUrl is "v1" (15 up to ".ts" at 17), and streamName,
                    // taken after ".ts", is empty and so becomes null.
                    String socket = url.substring(6, lastLabel);
                    int mp4 = url.lastIndexOf(".ts");
                    Logger.info(mp4);
                    String streamName = null;
                    // Without ".ts", the position of ".flv" bounds the video name instead, and the
                    // text after its four characters becomes streamName.
                    if (mp4 == -1) {
                        mp4 = url.lastIndexOf(".flv");
                        streamName = url.substring(mp4 + 4).trim();
                    } else {
                        streamName = url.substring(mp4 + 3).trim();
                    }
                    if (streamName == null || streamName.equals("")) {
                        streamName = null;
                    }
                    String videoUrl = url.substring(lastLabel + 1, mp4);
                    Logger.info(socket);
                    Logger.info(i - 8);
                    // Only a trailing stream name longer than five characters replaces the episode
                    // label; otherwise the "!!" name stays.
                    if (streamName == null) {
                        s.setChannelName(temp[0].trim());
                    } else if (streamName.length() > 5) {
                        s.setChannelName(streamName);
                    } else {
                        s.setChannelName(temp[0].trim());
                    }
                    Logger.info("videoUrl:" + videoUrl);
                    Logger.info("socket:" + socket);
                    s.setSocket(socket);
                    // The episode number is i - 8, so the first episode field, index 9, is
                    // numbered 1.
                    s.setFiguer(i - 8);
                    s.setChannelUrl(videoUrl);
                    sets.add(s);
                }

            }
            content.setSingleSets(sets);
            // When no episode could be built, a toast is shown and the player is not started.
            if (sets.isEmpty()) {
                ToastUtils.showToastWithDuration(getResources().getString(R.string.data_load_failed), 0);
            } else {
                startPlayer(sets);
            }

        }

    }

    /**
     * Only fields containing "detail" become movies. Each one is stamped with currentPage, and the
     * list goes back to the main looper as message 1 tagged with position.
     */
    private void parseMovieList(String[] fields, int position) {
        movies = new ArrayList<Movie>();
        for (int i = 0; i < fields.length; i++) {
            String temp = fields[i];
            if (temp.contains("detail")) {// 节目信息,取出项目名/缩略图/视频地址
                Movie movie = new Movie();
                // The name is the text before the first '/'. The image url runs from that '/'
                // through the last "jpg", or else the last "JPG", and stays null when neither
                // occurs.
                String movieName = temp.substring(0, temp.indexOf("/")).trim();
                String imageUrl = null;
                if (temp.contains("jpg")) {
                    imageUrl = AppConfig.vodHost + temp.substring(temp.indexOf("/"), temp.lastIndexOf("jpg") + 3);
                } else if (temp.contains("JPG")) {
                    imageUrl = AppConfig.vodHost + temp.substring(temp.indexOf("/"), temp.lastIndexOf("JPG") + 3);
                }

                // The detail link runs from the last "/?s=" through the last "html";
                // loadMovieDetail later prefixes it with the host.
                String nextUrl = temp.substring(temp.lastIndexOf("/?s="), temp.lastIndexOf("html") + 4);
                String title= temp.substring(temp.indexOf("html") + 4,temp.length()).trim();

                // Any text after the first "html" holds extra info: the part before its last "//"
                // becomes the grade, and whatever follows the last "//" in the whole field becomes
                // tvNumber. Non-empty text must contain "//".
                if(!title.equals("")) {
                    String inf = title.substring(0, title.lastIndexOf("//"));
                    title = temp.substring(temp.lastIndexOf("//") + 2, temp.length()).trim();

                    movie.setGrade(inf);
                    movie.setTvNumber(title);
                }
                Logger.debug("=============:" + imageUrl);
                movie.setName(movieName);
                movie.setImageUrl(imageUrl);
                movie.setVideoUrl(nextUrl);
                movie.setPage(currentPage);
                movies.add(movie);
            }
        }
        // Posted to the main-looper handler, so the adapter is only touched on the UI thread.
        Message msg = new Message();
        msg.arg1 = position;
        msg.what = 1;
        handler.sendMessage(msg);

    }

    private void loadMovieDetail(Movie movie) {
        // Kept so startPlayer can read the clicked movie's link and id once the detail arrives.
        currentMovie = movie;
        RxUtils.runTask(new ValueHolder<String>() {

            @Override
            public String getValue() {
                HttpRequester hc = new HttpRequester();

                String data = hc.fetchBody(AppConfig.vodHost + movie.getVideoUrl());

                return data;
            }

            @Override
            public void setValue(String value) {
                // A null body shows a toast; parseMovieDetail then does nothing, because it checks
                // for null itself.
                if (value == null) {
                    ToastUtils.showToastWithDuration(getResources().getString(
                            R.string.data_load_failed), 0);
                }

                parseMovieDetail(value);
            }

        });
    }

    /**
     * Starts playback at the first episode while passing the whole list, with duration 0 and the
     * host-prefixed poster; video_type 1 and appType go to IjkVideoPlayerActivity as extras.
     */
    private void startPlayer(List<SingleSet> set) {
        History h = new History();
        h.setSingleSet(set.get(0));
        h.setSingleSets(set);
        h.setMovieName(content.getMovieName());
        Logger.debug("-=-==-=--==--==getMovieName:"+content.getMovieName());
        h.setHtmlUrl(currentMovie.getVideoUrl());
        h.setImageUrl(AppConfig.vodHost+content.getMovieImage());
        h.setDuration(0);
        h.setId(currentMovie.getId());
        h.setHost(AppConfig.vodHost);

        Intent intent = new Intent(Hke360CRAMovieRecyActivity.this, IjkVideoPlayerActivity.class);
        intent.putExtra("history", h);
        intent.putExtra("video_type", 1);//影视
        intent.putExtra("appType", appType);
        startActivity(intent);


    }

    /**
     * Runs the work off the UI thread with AsyncTask.execute, which uses the default serial
     * executor, so list fetches run one after another.
     */
    private void runAsync(final Runnable runnable) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                runnable.run();
                return null;
            }
        }.execute();
    }

    /**
     * Runs on the main looper. Code 1 applies a parsed list, 2 resets to the first page, 3
     * refetches for a newly chosen title, 4 hides the progress view, and 5 loads the next page.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 电影列表数据加载完成
                    pageLoading = false;
                    loadMorePending = false;
                    Logger.debug("---------------============msg.arg1:" + msg.arg1);
                    Logger.debug("---------------============titlePosition:" + titlePosition);
                    // A mismatched arg1 drops the response without hiding the progress view; the
                    // fetch for the current title does that.
                    if (msg.arg1 == titlePosition) {
                        Logger.debug("---------------============");
                        if (!skipLoad) {
                            if (!lockLoad) {
                                Logger.debug("---------------============");
                                if (!adapterReady) {
                                    Logger.debug("---------------============");
                                    // The adapter is built with the application instance as its
                                    // context, and it replaces any earlier adapter on the grid.
                                    adapter = new GridAdapter(TVApplication.getInstance());
                                    adapter.setItems(movies);//进行绑定数据
                                    movieGrid.setAdapter(adapter);
                                    adapterReady = true;
                                } else {
                                    if (adapter != null) {
                                        adapter.appendItems(movies);//进行append数据
                                        // appendItems alone is followed by notifyDataSetChanged
                                        // only on API 21 and below, or when the package name
                                        // equals the one checked.
                                        if (Build.VERSION.SDK_INT <= 21) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        if("com.pelsatro.magie".equals(getPackageName())){
                                            Logger.info("魔术版本,强制刷新");
                                            adapter.notifyDataSetChanged();
                                        }

                                    }
                                }


                            } else {
                                Logger.debug("---------------============");
                            }

                        } else {
                            Logger.debug("---------------============");
                        }

                        onPageLoaded();
                        hideProgress();
                    }
                    break;


                case 2: // 加载首页
                    resetToFirstPage();
                    break;

                // Resets the counters but keeps titlePosition, so the response matches the title
                // that was just clicked.
                case 3: // 切换电影列表
                    totalPages = 1;
                    currentPage = 1;
                    lastPage = -1;
                    totalMovies = 0;
                    fetchPage(titlePosition);
                    break;

                case 4:
                    hideProgress();
                    break;

                case 5: // 加载下一页
                    Logger.info("这里RIGHTBUTTON");
                    loadNextPage();
                    break;

            }
            return true;
        }
    });
    /**
     * Does nothing until initViews has built the border; the same scale applies to both axes.
     */
    protected void applyFocusScale(final View view, final float scale, final float offset) {
        if (focusBorder != null) {
            focusBorder.onFocus(view,
                    FocusManager.FocusScale.of(scale, scale, offset));
        }
    }

    /**
     * Position 0 opens search. Any other position selects a Home, stores it as the current title,
     * and, when autoLoad is set, clears adapterReady so the new title replaces the grid.
     */
    private AdapterView.OnItemClickListener selectionListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(position == 0) {
                Intent intent = new Intent(Hke360CRAMovieRecyActivity.this, SearchActivityHs.class);
                intent.putExtra("type", channelName);
                startActivity(intent);
            } else if(position != 0) {
                itemClicked = true;
                Home home = (Home) parent.getAdapter().getItem(position);
                titlePosition = position;
                selectedView = view;
                titleText = home.getName();
                if (home != null) {
                    if (autoLoad) {
                        String fullUrl = AppConfig.vodHost+home.getUrl();
                        // The page link is everything before "order/addtime" plus "p/1.html"; for
                        // example, ".../list/order/addtime/x" becomes ".../list/p/1.html". The url
                        // must contain "order/addtime".
                        String order=fullUrl.substring(0, fullUrl.indexOf("order/addtime"));
                        url=order+"p/1.html";
                        pageText.setVisibility(View.GONE);
                        adapterReady = false;
                        showProgress();
                        // Removing pending code-3 messages first means quick successive clicks
                        // leave only one title switch queued.
                        handler.removeMessages(3);
                        handler.sendEmptyMessageDelayed(3, 0);
                    } else {
                        autoLoad = true;
                    }
                }
            }
        }

    };

}
