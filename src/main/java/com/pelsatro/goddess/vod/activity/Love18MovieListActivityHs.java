/*
 * Shows a two-pane TV screen for one movie group: a list of category titles on the left and a
 * paged grid of movies on the right. onCreate reads the group from the intent, builds the views,
 * wires the listeners and then starts loading: the group's title names are fetched, the first
 * title's first page follows, and further pages are appended as the grid scrolls or jumped to
 * through a page-number dialog. Every server call first asks the presenter for a time and sends
 * the real request from that callback; results come back through the RecommendView methods. The
 * flags titleChanged and pageReset decide whether a title selection reloads the grid, and a
 * Handler message debounces those reloads. Clicking a movie fetches its info and starts the player
 * with a History built from it.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.vod.adapter.CrCardAdapter;
import app.vod.adapter.TitleListAdapter;
import app.movie.presenter.RecommendPresenter;
import app.movie.presenter.RecommendPresenterImpl;
import app.movie.presenter.RecommendView;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.utils.LocaleUtils;
import com.pelsatro.goddess.publics.utils.SimpleTextWatcher;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements RecommendView so the presenter can call back with title names, movie pages, movie
 * info and errors; onClick from View.OnClickListener is left empty.
 */
public class Love18MovieListActivityHs extends BaseActivity implements View.OnClickListener, RecommendView {

    /**
     * Created in initPresenter and otherwise only used in onDestroy to cancel pending work; all
     * load calls go through the presenter field instead.
     */
    private RecommendPresenterImpl movieListPresenterImpl;
    private CrCardAdapter movieAdapter;
    private TitleListAdapter titleAdapter;
    /**
     * Filled only through setPresenter; loadMovieGroup, loadPage and playMovie dereference it, so
     * it must be set before any of them run.
     */
    private RecommendPresenter presenter;
    private TvRecyclerView movieGrid;
    /**
     * Holds the latest page returned by showRecommend, or an empty list after a page jump;
     * refreshMovieList hands it to the adapter.
     */
    private List<Movie> movies = new ArrayList<>();

    private View rightArrow;
    private TextView pageText;
    private TextView totalText;
    private TextView channelNameText;
    private List<GatherName.TitleName> titleNames = new ArrayList<>();
    private TvRecyclerView titleList;
    private Context context;
    private int totalCount = 0;
    /**
     * Starts at 1, so before the first result the page dialog accepts only page 1; showRecommend
     * recomputes it from totalCount and pageSize.
     */
    private int totalPages = 1;
    private ImageView progressImage;
    /**
     * The initial value 2 is what the handler and loadNextPage use until a title item is selected
     * or clicked, because showGatherNames loads index 0 without assigning this field.
     */
    private int selectedTitleIndex = 2;
    private int currentPage = 1;
    /**
     * Sent with every recommend request and used to derive totalPages.
     */
    private int pageSize = 40;
    private FocusManager focusBorder;
    private AlertDialog pageDialog;
    private Movie selectedMovie;
    private LinearLayout progressView;
    private AnimationDrawable progressAnimation;
    private String groupTitle = null;
    private VodMovieGroup movieGroup;
    /**
     * Set to true on every focus change of the title list; while true the handler clears the grid
     * before reloading.
     */
    private boolean titleListFocused = true;
    /**
     * Set by up/down keys on a title item and by showRecommend when no page jump is pending;
     * cleared by any grid focus change. Title selections only reload the grid while it is true.
     */
    private boolean titleChanged = false;
    /**
     * Set when the page dialog jumps to a page and cleared by up/down on a title; showRecommend
     * uses it to choose the next value of titleChanged.
     */
    private boolean pageReset = false;
    private String categoryName = null;
    private String appType = null;
    /**
     * Turned false in onDestroy and reported to the presenter through isActive.
     */
    private boolean active = true;
    /**
     * Read from the intent with default 0 and forwarded with every gather-name and recommend
     * request.
     */
    private int comboId = 0;

    /**
     * Message what 3 means reload the selected title's current page; title selection removes and
     * re-posts it to debounce.
     */
    private MovieHandler handler = new MovieHandler(this);

    /**
     * Static with a weak reference so delayed messages still queued do not keep a destroyed
     * activity reachable.
     */
    private static class MovieHandler extends Handler {

        private WeakReference<Love18MovieListActivityHs> activityRef = null;

        public MovieHandler(Love18MovieListActivityHs ac) {
            activityRef = new WeakReference(ac);
        }

        @Override
        public void handleMessage(Message msg) {
            Love18MovieListActivityHs activity = activityRef.get();
            // The activity may already have been collected; the message is then dropped.
            if (activity == null) {
                return;
            }
            // Only what 3 is acted on; other messages just reach the base class.
            if (msg.what == 3) {

                if (activity.titleListFocused) {
                    if (activity.movieAdapter != null) {
                        activity.movieAdapter.clearItems();
                    }
                }
                // Reads selectedTitleIndex at delivery time, so the last title selected within the
                // delay is the one loaded.
                activity.loadPage(activity.selectedTitleIndex);
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Called from the grid's load-more listener. The page is incremented before loadPage snapshots
     * it, e.g. after page 1 of a title the request asks for page 2 of 40 items, which
     * refreshMovieList appends.
     */
    private void loadNextPage() {
        Logger.debug("--==-=--==--==--==-=-=--=-=-==--==--=-=" + currentPage);
        currentPage += 1;
        loadPage(selectedTitleIndex);
    }

    private void showPageDialog() {
        // One-element array so the anonymous text watcher can store the latest entered text in a
        // final local the button handler reads.
        final String[] page = {null};
        pageDialog = new BurnDialog(context).setEditTextView(TVApplication.getAppResources().getString(com.pelsatro.ifunstv.R.string.prompt_page_number), com.pelsatro.ifunstv.R.layout.layout_dialog_number).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                page[0] = s.toString();
            }
        }).setPositiveButton(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View view) {
                                     if (page[0] == null || page[0].isEmpty()) {
                                         return;
                                     }
                                     int requestedPage = Integer.valueOf(page[0]);

                                     // Valid pages are 1 to totalPages; with totalCount 95 and
                                     // pageSize 40 there are 3 pages, so 0 or 4 shows a toast and
                                     // leaves the dialog open.
                                     if (requestedPage > totalPages || requestedPage < 1) {
                                         ToastUtils.showToast(TVApplication.getAppResources().getString(com.pelsatro.ifunstv.R.string.prompt_total_page_number));
                                         return;
                                     }
                                     currentPage = requestedPage;
                                     // The adapter gets an empty list so the grid shows nothing
                                     // until the requested page arrives; pageReset makes
                                     // showRecommend clear titleChanged afterwards.
                                     movies = new ArrayList<>();
                                     if (movieAdapter != null) {
                                         pageReset = true;
                                         movieAdapter.setItems(movies);
                                         movieAdapter.notifyDataSetChanged();
                                         // Runs 2000 ms later whether or not the page has arrived,
                                         // moving focus to the grid's first item.
                                         movieGrid.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 movieGrid.requestFocus();
                                                 movieGrid.setSelection(0);
                                                 movieGrid.setSelectFirstVisiblePosition(true);
                                             }
                                         }, 2000);

                                     }
                                     showProgress();
                                     pageDialog.dismiss();
                                     // loadPage snapshots the currentPage assigned above.
                                     loadPage(selectedTitleIndex);
                                 }
                             }
        ).builded();
    }

    /**
     * The first result creates the adapter; later page-1 results go into an adapter already
     * cleared by a title change and need a full refresh; later pages are appended only. Page
     * labels are updated and progress hidden in every case.
     */
    private void refreshMovieList() {
        if (movieAdapter == null) {
            movieAdapter = new CrCardAdapter(TVApplication.getInstance());
            movieAdapter.setItems(movies);
            movieGrid.setAdapter(movieAdapter);
        } else if (currentPage == 1) {
            // The adapter was cleared by the title select or click, so appending leaves only this
            // page's items.
            movieAdapter.appendItems(movies);

            movieAdapter.notifyDataSetChanged();
        } else {
            movieAdapter.appendItems(movies);
        }
        updatePageInfo();
        hideProgress();
    }

    private void refreshTitleList() {
        Logger.debug("--==-=--==--==--==-=-=--=-=-==--==--=-=");
        // A new adapter is built on each call, and the first title is selected 500 ms later; that
        // selection does not reload the grid unless titleChanged is already true.
        titleAdapter = new TitleListAdapter(TVApplication.getInstance());
        titleAdapter.setItems(titleNames);
        titleList.setAdapter(titleAdapter);
        titleList.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleList.setSelection(0);
            }
        }, 500);

    }

    private void showProgress() {
        // The animation is started only when the view was hidden, so repeated calls do not restart
        // it.
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
            if (progressAnimation != null) {
                progressAnimation.start();
            }
        }
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
        if (progressAnimation != null) {
            progressAnimation.stop();
        }
    }

    private void initListeners() {
        movieGrid.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                // The focused card gets a light background with dark three-line title text;
                // onItemPreSelected restores the other colours and two lines when focus leaves.
                CardView cardView = itemView.findViewById(com.pelsatro.ifunstv.R.id.item_card);
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, com.pelsatro.ifunstv.R.color.white_d));
                TextView textView = itemView.findViewById(com.pelsatro.ifunstv.R.id.tv_title);
                textView.setTextColor(ContextCompat.getColor(context, com.pelsatro.ifunstv.R.color.font_black));
                textView.setBackgroundColor(ContextCompat.getColor(context, com.pelsatro.ifunstv.R.color.white_d));
                textView.setLines(3);
                // Enlarges the focused card to 1.1 with the focus border drawn around it.
                applyFocusScale(itemView, 1.1f, 0);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // The checks assume three columns: positions 0, 3, 6 are leftmost,
                                // where LEFT makes the title list focusable again; positions with
                                // remainder 2, e.g. 5, are rightmost, where RIGHT opens the page
                                // dialog.
                                if (position % 3 == 0) {
                                    titleList.setFocusable(true);
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (position % 3 == 2) {
                                    showPageDialog();
                                }
                                Logger.info("position % 5=" + position % 3);
                            }
                        }

                        // Returning false lets the grid still handle the key and move focus.
                        return false;
                    }
                });
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

                CardView cardView = itemView.findViewById(com.pelsatro.ifunstv.R.id.item_card);
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, com.pelsatro.ifunstv.R.color.tm));
                TextView textView = itemView.findViewById(com.pelsatro.ifunstv.R.id.tv_title);
                textView.setTextColor(ContextCompat.getColor(context, com.pelsatro.ifunstv.R.color.font_secondary));
                textView.setBackgroundColor(ContextCompat.getColor(context, com.pelsatro.ifunstv.R.color.tm));
                textView.setLines(2);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Logger.debug("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");

                // Bounds check against the adapter; the chosen movie is kept so showMovieInfo can
                // fill the History.
                if (movieAdapter.getItemCount() > position) {
                    Movie movie = (Movie) movieAdapter.getItem(position);
                    selectedMovie = movie;
                    playMovie(movie);
                }
            }
        });
        movieGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change of the grid clears titleChanged, so focus returning to the
                // title list does not reload the grid until up or down is pressed there.
                titleChanged = false;
            }
        });
        titleList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                titleListFocused = true;
            }
        });
        //左侧列表
        titleList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                Logger.info("leftTitle 刷新了" + titleChanged);
                // Title items keep their size and only get the focus border.
                applyFocusScale(itemView, 1.0f, 0);

                // Up/down mark the next selection as a user title change; RIGHT makes the title
                // list unfocusable so focus passes to the grid.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                pageReset = false;
                                titleChanged = true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                pageReset = false;
                                titleChanged = true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                titleList.setFocusable(false);
                            }
                        }
                        return false;
                    }
                });

                // Selections not preceded by up/down, such as focus entering the list, leave the
                // grid unchanged.
                if (!titleChanged) {
                    return;
                } else {
                    if (movieAdapter != null) {
                        clearTotalText();
                        movieAdapter.clearItems();
                        movieAdapter.notifyDataSetChanged();
                    }

                }
                currentPage = 1;
                selectedTitleIndex = position;

                categoryName = titleNames.get(position).getName();
                showProgress();
                // Removing the pending message before re-posting it with 1500 ms means scrolling
                // quickly through titles loads only the final one.
                handler.removeMessages(3);

                handler.sendEmptyMessageDelayed(3, 1500);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, final int position) {

                Logger.info("++++++++++" + titleChanged);
                if (movieAdapter != null) {
                    clearTotalText();
                    movieAdapter.clearItems();
                    movieAdapter.notifyDataSetChanged();
                }
                currentPage = 1;
                selectedTitleIndex = position;

                categoryName = titleNames.get(position).getName();
                showProgress();
                handler.removeMessages(3);

                handler.sendEmptyMessageDelayed(3, 0);
            }
        });
        movieGrid.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // The loading state is cleared again by showRecommend or showError.
                movieGrid.setLoadingMore(true);
                loadNextPage();
                return true;
            }
        });
        rightArrow.setOnClickListener(v -> showPageDialog());
    }

    private void initPresenter() {

        // The presenter field used by loadMovieGroup must already be set through setPresenter;
        // without a movie group nothing is loaded.
        movieListPresenterImpl = new RecommendPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
        if (movieGroup != null) {
            showProgress();
            loadMovieGroup();
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    private void initViews() {
        if (focusBorder == null) {
            // Lollipop and later get a 2-unit border and 18-unit shadow with the default shadow
            // colour; older versions get a 4-unit border, an explicit shadow colour and a 16-unit
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                FocusManager.Builder builder = new FocusManager.Builder();
                ColorFocusBorder.ColorFocusBorderBuilder imp = builder.asColor();
                imp.borderColor(ContextCompat.getColor(context, com.pelsatro.ifunstv.R.color.white));
                imp.borderWidth(1, 2f);
                imp.shadowWidth(1, 18f);
                focusBorder = imp.build((ViewGroup) findViewById(com.pelsatro.ifunstv.R.id.relativeLayout));
            } else {
                FocusManager.Builder builder = new FocusManager.Builder();
                ColorFocusBorder.ColorFocusBorderBuilder imp = builder.asColor();
                imp.borderColor(ContextCompat.getColor(context, com.pelsatro.ifunstv.R.color.white));
                imp.borderWidth(1, 4f);
                imp.shadowColor(ContextCompat.getColor(context, com.pelsatro.ifunstv.R.color.tm));
                imp.shadowWidth(1, 16f);
                focusBorder = imp.build((ViewGroup) findViewById(com.pelsatro.ifunstv.R.id.relativeLayout));
            }
        }
        //recycler view
        movieGrid = (TvRecyclerView) findViewById(com.pelsatro.ifunstv.R.id.grid_image);

        movieGrid.setSpacingWithMargins(0, 30);
        movieGrid.addItemDecoration(new SpacesItemDecoration(10));

        pageText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_page);

        titleList = (TvRecyclerView) findViewById(com.pelsatro.ifunstv.R.id.lv_right_title);
        titleList.addItemDecoration(new SpacesItemDecoration(1));

        progressView = (LinearLayout) findViewById(com.pelsatro.ifunstv.R.id.ll_progress_view);
        progressView.setVisibility(View.GONE);
        progressImage = findViewById(com.pelsatro.ifunstv.R.id.iv_progress);
        // The progress image's background must be an AnimationDrawable for this cast to succeed.
        progressAnimation = (AnimationDrawable) progressImage.getBackground();

        channelNameText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_channel_name);
        channelNameText.setText(groupTitle);
        totalText = (TextView) findViewById(com.pelsatro.ifunstv.R.id.tv_total);

        rightArrow = (View) findViewById(com.pelsatro.ifunstv.R.id.iv_right_arrow);
        ImageView logo = (ImageView) findViewById(com.pelsatro.ifunstv.R.id.iv_main_bg);
        // The background is loaded from an android.resource URI built from the package name.
        String uri = "android.resource://" + getPackageName() + "/drawable/2131231059";
        loadBackground(uri, logo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelsatro.ifunstv.R.layout.activity_cr_movie_list);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            // The intent must carry movieGroup. The title comes from LocaleUtils.getCountry(): CN
            // uses getGroupName, TW, HK and MO use getGroupNtw, and any other country uses
            // getGroupNen.
            movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
            comboId = intent.getIntExtra("comboId", 0);
            appType = intent.getStringExtra("appType");
            String localCountry = LocaleUtils.getCountry();
            if ("CN".equals(localCountry)) {
                groupTitle = movieGroup.getGroupName();
            } else if ("TW".equals(localCountry)) {
                groupTitle = movieGroup.getGroupNtw();
            } else if ("HK".equals(localCountry)) {
                groupTitle = movieGroup.getGroupNtw();
            } else if ("MO".equals(localCountry)) {
                groupTitle = movieGroup.getGroupNtw();
            } else {
                groupTitle = movieGroup.getGroupNen();
            }
        }
        Logger.info("url:" + movieGroup.getStrings());
        // Views must exist before listeners are attached, and initPresenter may call showProgress,
        // which needs progressView.
        initViews();
        initListeners();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the view inactive and asks the presenter to cancel. Under the package name checked
        // below, the services are also stopped and the process exits 3 seconds later.
        active = false;
        if (movieListPresenterImpl != null) {
            movieListPresenterImpl.cancelIfInactive();
        }
        if ("com.pelsatro.smart".equals(this.getPackageName())) {
            stopKeepAliveService();
            stopBackgroundService();
            finish();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //退出程序
                    System.exit(0);
                }
            }, 3000);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics are paused and resumed with the activity's lifecycle.
        TVApplication.pauseAnalytics(this);
        Logger.info("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.resumeAnalytics(this);
        Logger.info("onResume");

    }

    /**
     * Requests a time, then loads the group's title names with comboId; the result arrives in
     * showGatherNames.
     */
    public void loadMovieGroup() {
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse time) {
                presenter.loadGatherNames(time, movieGroup.getStrings(),comboId);
            }
        });
    }

    /**
     * For page 2 of 3 in a category with 95 movies this shows 2/3 and the category name followed
     * by (95).
     */
    public void updatePageInfo() {
        pageText.setText(currentPage + "/" + totalPages);
        totalText.setText(categoryName + "(" + totalCount + ")");
    }

    /**
     * Positions past the loaded titles are ignored. currentPage is read when this is called.
     */
    private void loadPage(final int position) {
        Logger.info("position:" + position);
        if (position >= titleNames.size()) {
            return;
        }

        // Snapshots currentPage before the asynchronous call so later changes do not alter this
        // request; the title id is sent as a string.
        final int page = currentPage;
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse time) {
                presenter.loadRecommend(time, titleNames.get(position).getId()+"", comboId, page, pageSize);
            }
        });
    }

    public void clearTotalText() {

        totalText.setText("");
    }

    @Override
    public void showError(String s) {
        // Only the load-more state is cleared, so the grid can ask again; the progress view is
        // left as it is.
        movieGrid.setLoadingMore(false);
    }

    @Override
    public void showGatherNames(GatherName gatherNames) {
        // Replaces the title list and takes the first name as the category, so the list must not
        // be empty; page currentPage of index 0 is then loaded.
        titleNames = gatherNames.getTitleNmaeList();
        categoryName = titleNames.get(0).getName();
        refreshTitleList();
        loadPage(0);
    }

    @Override
    public void showRecommend(RecMovie recMovie) {
        Logger.info("recMovie:");
        // Progress and loading are cleared before the checks, so a null or empty response stops
        // the spinner but leaves the grid and counts unchanged.
        hideProgress();
        movieGrid.setLoadingMore(false);
        if (recMovie == null) {
            return;
        }
        if (recMovie.getMovies() == null) {
            return;
        }
        if (recMovie.getMovies().getMovieList().isEmpty()) {
            return;
        }
        totalCount = recMovie.getMovies().getCount();
        movies = recMovie.getMovies().getMovieList();

        // Rounds up: 95 movies at 40 per page gives 2 with remainder 15, so 3 pages; 80 gives
        // exactly 2.
        if ((totalCount % pageSize) != 0) {
            totalPages = totalCount / pageSize + 1;
        } else {
            totalPages = totalCount / pageSize;
        }
        refreshMovieList();
        // After a page jump titleChanged is cleared; otherwise it is set, so the next title
        // selection reloads the grid.
        if (pageReset) {
            titleChanged = false;
        } else {
            titleChanged = true;
        }
    }

    @Override
    public void showMovieInfo(MovieInfo movieInfo) {
        if (movieInfo != null) {
            // An empty attribute list only dismisses the loading dialog; otherwise the first
            // attribute's links become the playable sets.
            if (movieInfo.getMovieAttrList().isEmpty()) {
                dismissLoadingDialog();
                return;
            }
            MovieInfo.MovieAttr movieAttr = movieInfo.getMovieAttrList().get(0);
            List<SingleSet> singleSets = movieAttr.getLinks();
            History history = new History();
            history.setSingleSets(singleSets);
            history.setMovieName(selectedMovie.getName());
            // Duration and figuer start at 0 for this History.
            history.setDuration(0);
            history.setFiguer(0);
            history.setId(selectedMovie.getId());
            history.setMovie(selectedMovie);
            startPlayer(history);
        }
    }

    @Override
    public void setPresenter(RecommendPresenter presenter) {
        // checkNotNull throws NullPointerException on null, so a missing presenter fails here
        // rather than at the first load.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    private void playMovie(final Movie movie) {

        // Requests a time, then loads the movie's info by id as a string; the result arrives in
        // showMovieInfo.
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse time) {
                presenter.loadMovieInfo(time, movie.getId() + "");
            }
        });
    }

    private void startPlayer(History history) {
        // The player receives the History, video_type 1 and the appType from this activity's
        // intent.
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        intent.putExtra("history", history);
        intent.putExtra("video_type", 1);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    protected void applyFocusScale(View view, float scale, float str) {
        // Does nothing if initViews has not built focusBorder; the third argument is passed as the
        // third value of FocusScale.of.
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusManager.FocusScale.of(scale, scale, str));
        }
    }

}
