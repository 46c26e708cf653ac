/*
 * Shows a paged grid of movies for one movie group on a remote-driven TV screen, and opens the
 * player for a movie the user clicks. onCreate reads the group from the intent, builds the views
 * and listeners, then initPresenter starts loading: loadGatherNames asks the presenter for a time
 * response, and results come back through the RecommendView callbacks. showGatherNames leads to
 * loadRecommend, and showRecommend feeds refreshGrid. Page loading at the grid's bottom edge, the
 * page-number dialog and the "page/total" label all share currentPage, totalPages and the
 * adapter's items. A click stores selectedMovie and requests its info; showMovieInfo then builds a
 * History for the player activity.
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
import androidx.core.content.ContextCompat;

import app.vod.adapter.GridAdapter;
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
import com.pelsatro.ifunstv.R;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Love69MovieListActivityHs extends BaseActivity implements View.OnClickListener, RecommendView {

    /**
     * Holds only the movies of the most recently loaded page. refreshGrid hands this list to the
     * adapter, which accumulates the pages.
     */
    private List<Movie> movies = new ArrayList();
    /**
     * Filled by showGatherNames. Only the first entry's id and name are used, for requests and for
     * the total label.
     */
    private List<GatherName.TitleName> titleNames = new ArrayList();
    private TvRecyclerView gridView;
    private TvRecyclerView titleList;

    private int totalCount = 0;

    private AnimationDrawable progressDrawable;
    private GridAdapter gridAdapter;
    /**
     * Derived in showRecommend from the server count and pageSize. It starts at 1, so loadNextPage
     * does nothing until a first result has arrived.
     */
    private int totalPages = 1;
    private int gatherIndex = 0;
    /**
     * This is 1-based. It is captured when each request is issued, and the page dialog checks it
     * against the range 1..totalPages.
     */
    private int currentPage = 1;
    /**
     * This is the number of movies requested per page. It is also the divisor used to compute
     * totalPages.
     */
    private int pageSize = 40;
    private LinearLayout progressView;
    private ImageView progressImage;
    private TextView pageText;
    private TextView channelNameText;
    private VodMovieGroup movieGroup;
    private String groupName = null;
    private String gatherName = null;

    private FocusManager focusManager;
    private TextView totalText;
    private Context context;
    private AlertDialog pageDialog;
    private Movie selectedMovie;
    private boolean resetGrid;
    private boolean suppressFocus;
    private String appType = null;
    private RecommendPresenterImpl presenterImpl;
    private RecommendPresenter recommendPresenter;
    /**
     * Reported by isActive() and cleared in onDestroy.
     */
    private boolean isActive = true;
    private View arrowView;
    private int comboId = 0;


    public Love69MovieListActivityHs() {
        new WeakHandler(this);
    }

    /**
     * Builds a number-entry dialog. Because the listener cannot assign a local variable, it writes
     * the typed text into a one-element array, and the positive button reads it back.
     */
    private void showPageDialog() {
        final String[] inputPageNum = {null};
        pageDialog = new BurnDialog(context)
                .setEditTextView(TVApplication.getInstance().getString(R.string.prompt_page_number), R.layout.layout_dialog_number)
                .addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        inputPageNum[0] = s.toString();
                    }
                })
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If nothing has been typed, or the text is not an integer, the dialog
                        // simply stays open.
                        if (inputPageNum[0] == null) return;
                        int page;
                        try {
                            page = Integer.valueOf(inputPageNum[0]);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Out-of-range pages show a toast and keep the dialog open. For example,
                        // with totalPages 3, entering 0 or 4 is rejected and 2 is accepted.
                        if (page > totalPages || page < 1) {
                            ToastUtils.showToast(TVApplication.getInstance().getString(R.string.prompt_total_page_number));
                            return;
                        }
                        currentPage = page;


                        // Empties the grid before the jump, so the requested page's results are
                        // not appended after the old ones.
                        movies = new ArrayList<>();

                        if(gridAdapter !=null){
                            resetGrid = true;
                            gridAdapter.setItems(movies);
                            gridAdapter.notifyDataSetChanged();
                            // After two seconds, focus goes back to the grid's first item, giving
                            // the new page time to arrive.
                            gridView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gridView.requestFocus();
                                    gridView.setSelection(0);
                                    gridView.setSelectFirstVisiblePosition(true);
                                }
                            }, 2000);
                        }

                        showProgress();

                        pageDialog.dismiss();
                        // Dismisses the dialog before issuing the request for the newly set
                        // currentPage.
                        loadRecommend(gatherIndex);
                    }
                }).builded();
    }

    /**
     * The first call creates the adapter with the current page. Later calls append the new page's
     * movies, so the grid grows page by page; on page 1 it also forces a full redraw.
     */
    private void refreshGrid() {
        if (gridAdapter == null) {
            gridAdapter = new GridAdapter(TVApplication.getAppContext());
            gridAdapter.setItems(movies);
            gridView.setAdapter(gridAdapter);
        } else {
            if (currentPage == 1) {
                gridAdapter.appendItems(movies);
                gridAdapter.notifyDataSetChanged();
            } else {
                gridAdapter.appendItems(movies);
            }

        }
        updatePageInfo();
        hideProgress();
        // Focus is requested half a second later, so the grid has laid out the new items first.
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridView.requestFocus();
            }
        }, 500);
    }

    /**
     * Checks visibility first, so repeated calls while loading do not restart the animation.
     */
    private void showProgress() {
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
            if (progressDrawable != null) progressDrawable.start();
        }
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
        if (progressDrawable != null) progressDrawable.stop();
    }

    /**
     * The title list is hidden and made unfocusable, so D-pad navigation stays inside the movie
     * grid.
     */
    private void initListeners() {
        titleList.setVisibility(View.GONE);
        titleList.setFocusable(false);


        gridView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                // Enlarges the focus border around the selected item by 10% with square corners.
                scaleFocus(itemView, 1.1f, 0.0f);
                // Replaces the item's key listener each time it is selected, so that position is
                // captured for the right-key check.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // the last column opens the page dialog
                                    if (position % 5 == 4) {
                                        showPageDialog();
                                    }
                                    Logger.info("position % 5=" + (position % 5));
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    break;
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    break;
                            }
                        }
                        // Returning false lets the grid still handle every key normally, including
                        // right-key presses that open the dialog.
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, final int position) {
                Logger.log("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
                // Guards against a click on a position the adapter no longer has, such as right
                // after the grid is emptied for a page jump.
                if (gridAdapter.getItemCount() > position) {
                    Movie movie = (Movie) gridAdapter.getItem(position);
                    selectedMovie = movie;
                    requestMovieInfo(movie);
                }
            }
        });

        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                suppressFocus = false;
            }
        });


        gridView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                final int repeatcount = event.getRepeatCount();
                // Only the first press counts; held-down repeats at the edge are ignored, so
                // holding the key does not fire a burst of page loads.
                if (repeatcount == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            Logger.info("=============到上边缘==================");

                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            Logger.info("=============到下边缘==================");
                            // Reaching the bottom edge loads the next page, which refreshGrid then
                            // appends below the current items.
                            loadNextPage();

                            break;

                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;

                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                    }
                }
                // The edge event is always passed on, never consumed here.
                return false;
            }
        });

        arrowView.setOnClickListener(v -> {
            showPageDialog();
        });
    }

    /**
     * Creates the presenter implementation with a channel updater and this activity as its view.
     * Loading starts only when the intent supplied a movie group.
     */
    private void initPresenter() {
        presenterImpl = new RecommendPresenterImpl(ChannelUpdaterProvider.getUpdater(this.getApplicationContext()), this);
        if (movieGroup != null) {
            showProgress();
            loadGatherNames();
        }
    }

    private void initViews() {
        if (focusManager == null) {
            // The focus border style depends on the API level. Lollipop and later get a thinner
            // border (2) with a wider shadow (18), while older versions get a border of 4 and an
            // explicit shadow colour with width 16.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(1, 2);
                builder.shadowWidth(1, 18);
                focusManager = builder.build((ViewGroup) findViewById(R.id.relativeLayout));
            } else {
                ColorFocusBorder.ColorFocusBorderBuilder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(1, 4);
                builder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                builder.shadowWidth(1, 16);
                focusManager = builder.build((ViewGroup) findViewById(R.id.relativeLayout));
            }
        }


        gridView = findViewById(R.id.grid_image);
        gridView.setSpacingWithMargins(0, 40);
        gridView.addItemDecoration(new SpacesItemDecoration(40));
        pageText = findViewById(R.id.tv_page);

        titleList = findViewById(R.id.lv_right_title);

        progressView = findViewById(R.id.ll_progress_view);
        progressView.setVisibility(View.GONE);
        progressImage = findViewById(R.id.iv_progress);
        // Casts the image's background to an AnimationDrawable. showProgress and hideProgress
        // start and stop it only when it is non-null.
        progressDrawable = (AnimationDrawable) progressImage.getBackground();
        channelNameText = findViewById(R.id.tv_channel_name);
        channelNameText.setText(groupName);
        totalText = findViewById(R.id.tv_total);

        arrowView = findViewById(R.id.iv_right_arrow);

        ImageView imageView = findViewById(R.id.iv_main_bg);
        loadBackground("android.resource://" + getPackageName() + "/drawable/2131231059", imageView);
    }

    /**
     * Stops at the last page. For example, with currentPage 3 and totalPages 3, nothing is
     * requested; with currentPage 2, page 3 is loaded.
     */
    private void loadNextPage() {
        Logger.log("--==-=--==--==--==-=-=--=-=-==--==--=-=" + currentPage);
        if (currentPage >= totalPages) return;
        currentPage++;
        loadRecommend(gatherIndex);
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    /**
     * Holds the activity only through a WeakReference, so pending messages do not keep a destroyed
     * activity in memory.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<Love69MovieListActivityHs> activityRef;

        public WeakHandler(Love69MovieListActivityHs activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            Love69MovieListActivityHs activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // A message whose what is 3 clears the grid and reloads the current page. Any other
            // message is only passed to the superclass.
            if (message.what == 3) {
                if (activity.gridAdapter != null) {
                    activity.gridAdapter.clearItems();
                }
                activity.loadRecommend(activity.gatherIndex);
            }
            super.handleMessage(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movierecy);
        this.context = this;

        Intent intent = getIntent();
        if (intent != null) {
            // movieGroup is read without a null check and used right away for the group name and
            // the log line. This means the intent must carry a "movieGroup" extra.
            movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
            comboId = intent.getIntExtra("comboId",0);
            appType = intent.getStringExtra("appType");
            String country = LocaleUtils.getCountry();
            // The display name depends on the device country: CN uses getGroupName, TW, HK and MO
            // use getGroupNtw, and every other country uses getGroupNen.
            if ("CN".equals(country)) {
                groupName = movieGroup.getGroupName();
            } else if ("TW".equals(country)) {
                groupName = movieGroup.getGroupNtw();
            } else if ("HK".equals(country)) {
                groupName = movieGroup.getGroupNtw();
            } else if ("MO".equals(country)) {
                groupName = movieGroup.getGroupNtw();
            } else {
                groupName = movieGroup.getGroupNen();
            }
        }
        Logger.info("url:" + movieGroup.getStrings());
        // initViews must run first, because initListeners and initPresenter use the views it looks
        // up.
        initViews();
        initListeners();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isActive is cleared before cancelIfInactive runs, so the view already reports inactive
        // at that point.
        isActive = false;
        if (presenterImpl != null) {
            presenterImpl.cancelIfInactive();
        }
        // These extra steps apply only when the app's package name matches this value. They stop
        // the keep-alive and background services, then end the process three seconds later.
        if ("com.pelsatro.smart".equals(getPackageName())) {
            stopKeepAliveService();
            stopBackgroundService();
            finish();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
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
    protected void onPause() {
        super.onPause();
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
     * Every presenter request follows the same two steps: fetch a time response first, then issue
     * the real call with that DataResponse.
     */
    public void loadGatherNames() {
        recommendPresenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                recommendPresenter.loadGatherNames(dataResponse, movieGroup.getStrings(), comboId);
            }
        });
    }

    /**
     * For example, on page 2 of 3 with 85 movies, this shows "2/3" and "<name>(85)".
     */
    public void updatePageInfo() {
        pageText.setText(currentPage + "/" + totalPages);
        totalText.setText(gatherName + "(" + totalCount + ")");
    }

    /**
     * The argument is only logged, and the request always uses the first title's id. The page is
     * copied to a final local, so the request uses the page current at call time even if
     * currentPage changes before the time response arrives.
     */
    private void loadRecommend(int gridPosition) {
        Logger.info("position:" + gridPosition);
        final int page = currentPage;
        recommendPresenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                recommendPresenter.loadRecommend(dataResponse, titleNames.get(0).getId() + "", comboId, page, pageSize);
            }
        });

    }

    /**
     * Stores the titles and uses the first one's name for the total label. Calling get(0) assumes
     * the list is not empty.
     */
    @Override
    public void showGatherNames(GatherName gatherName) {
        titleNames = gatherName.getTitleNmaeList();
        this.gatherName = titleNames.get(0).getName();
        loadRecommend(0);
    }

    @Override
    public void showRecommend(RecMovie recMovie) {
        Logger.info("recMovie:");
        hideProgress();
        // Null or empty results leave the grid and page counts unchanged. Progress is hidden
        // before these checks, so the spinner stops either way.
        if (recMovie == null) return;
        if (recMovie.getMovies() == null) return;
        if (recMovie.getMovies().getMovieList().isEmpty()) return;
        totalCount = recMovie.getMovies().getCount();
        movies = recMovie.getMovies().getMovieList();

        // This rounds up to whole pages. For example, a count of 85 with pageSize 40 gives 85 / 40
        // + 1 = 3 pages, while 80 gives exactly 2.
        if (totalCount % pageSize != 0) {
            totalPages = totalCount / pageSize + 1;
        } else {
            totalPages = totalCount / pageSize;
        }
        refreshGrid();

    }

    /**
     * Relies on selectedMovie, which onItemClick set before requesting this info. Only the first
     * attribute's links become the playable sets.
     */
    @Override
    public void showMovieInfo(MovieInfo movieInfo) {
        if (movieInfo != null) {

            // With no attributes there is nothing to play, so the loading dialog is closed and no
            // player starts.
            if (movieInfo.getMovieAttrList().isEmpty()) {
                dismissLoadingDialog();
                return;
            }
            List<SingleSet> singleSets = movieInfo.getMovieAttrList().get(0).getLinks();

            // The history starts at duration 0 and figuer 0, together with the movie's name, id
            // and object.
            final History history = new History();
            history.setSingleSets(singleSets);
            history.setMovieName(selectedMovie.getName());
            history.setDuration(0);
            history.setFiguer(0);
            history.setId(selectedMovie.getId());
            history.setMovie(selectedMovie);

            startPlayer(history);
        }

    }


    /**
     * This is the only place recommendPresenter is assigned. Every request method assumes it has
     * been called and rejects a null presenter.
     */
    @Override
    public void setPresenter(RecommendPresenter presenter) {
        recommendPresenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Hides progress so the spinner stops on failure. The toast appears only when a message is
     * given.
     */
    @Override
    public void showError(String errorMsg) {
        hideProgress();
        if (errorMsg != null) ToastUtils.showToast(errorMsg);
    }

    private void requestMovieInfo(final Movie movie) {
        recommendPresenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse dataResponse) {
                recommendPresenter.loadMovieInfo(dataResponse, movie.getId() + "");
            }
        });

    }

    /**
     * Passes the history, a video_type of 1 and the appType received in this activity's own
     * intent.
     */
    private void startPlayer(History history) {
        Intent intent = new Intent(Love69MovieListActivityHs.this, IjkVideoPlayerActivity.class);
        intent.putExtra("history", history);
        intent.putExtra("video_type", 1);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Does nothing when no focus manager was built. The scale applies equally on both axes, with
     * the given corner radius.
     */
    protected void scaleFocus(View view, float scale, float corner) {
        if (focusManager != null) {
            focusManager.onFocus(view, FocusManager.FocusScale.create(scale, scale, corner));
        }
    }

    @Override
    public void onClick(View v) {

    }
}
