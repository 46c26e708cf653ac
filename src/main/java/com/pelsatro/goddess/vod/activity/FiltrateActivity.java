/*
 * Drives a TV-remote filter screen for browsing movies. The intent supplies the group, combo id
 * and app type, and the presenter is only used after `setPresenter` has stored it. `bindPresenter`
 * asks the presenter for filter options, and `showFiltrate` builds four option rows (area, genre,
 * year, sort) and then loads page 1. Pressing down on a row commits its highlighted option, hides
 * the row and moves focus to the next row, ending in the movie grid. Pressing up reverses one
 * step. The `filter` bean and the `selectedFilters` summary list hold shared state that every row
 * handler edits. Results come back through `showMovies`, which either replaces the grid or appends
 * to it depending on `page`.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.log.Logger;
import app.vod.adapter.BaseRecyclerAdapter;
import app.vod.adapter.FiltrateAdapter;
import app.vod.adapter.MovieGridAdapter;
import app.vod.adapter.YearAdapter;
import app.vod.adapter.YearItemAdapter;
import app.vod.adapter.YearListAdapter;
import app.movie.presenter.FiltrateListPresenter;
import app.movie.presenter.FiltrateListPresenterImpl;
import app.movie.presenter.FiltrateListView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FiltrateActivity extends BaseActivity implements FiltrateListView {

    /**
     * Summary row of chosen options; it is not focusable and its click handler does nothing.
     */
    private TvRecyclerView filterRecycler;
    private FiltrateAdapter filterAdapter = null;
    /**
     * Ordered summary of current choices. Index 0 is area, 1 is genre, 2 is year and 3 is sort.
     * Handlers remove the entry at their own index before the select method inserts the new one at
     * that index.
     */
    private List<FiltrateBean> selectedFilters = new ArrayList<>();
    private TvRecyclerView areaRecycler;
    private TvRecyclerView yearRecycler;
    private TvRecyclerView genreRecycler;
    private TvRecyclerView sortRecycler;
    private TvRecyclerView movieRecycler;
    private MovieGridAdapter movieAdapter = null;
    /**
     * Filled in `showFiltrate` with an "any" entry (id -1) at index 0, so click positions map
     * straight into this list.
     */
    private List<FiltrateBean> areaList = new ArrayList<>();
    private List<FiltrateBean> genreList = new ArrayList<>();
    /**
     * Holds only the latest page returned by `showMovies`, not the whole grid. `refreshMovieList`
     * either replaces the adapter items with it or appends it.
     */
    private List<Movie> movies = new ArrayList<>();
    /**
     * Reported through `isActive`; it is cleared in `onDestroy`.
     */
    private boolean active = true;
    private int comboId = 0;
    /**
     * Current page number, shared by `loadPage`, `loadNextPage` and `refreshMovieList`. Page 1
     * means the grid is replaced; higher pages are appended.
     */
    private int page = 1;
    private VodMovieGroup movieGroup = null;
    private String appType = null;
    /**
     * Search criteria sent with every page request. Each select method overwrites its own fields
     * and nulls the fields of the rows after it.
     */
    private FiltrateBean filter = new FiltrateBean();
    /**
     * Gates the grid's load-more callback. Selecting a sort option or a movie sets it to false.
     */
    private boolean canLoadMore = true;
    /**
     * Assigned only through `setPresenter`; `bindPresenter` and `loadPage` both depend on it being
     * set.
     */
    private FiltrateListPresenter presenter;
    /**
     * Built in `setupListeners` with this activity as its view. It is kept so that `onDestroy` can
     * call `cancelIfInactive` on it.
     */
    private FiltrateListPresenterImpl recPresenter;
    private Movie selectedMovie;
    private int gridPosition;

    private TextView hideButton;
    private LinearLayout filtrateView;
    private List<FiltrateBean> sortList;
    private List<FiltrateBean> yearList;


    /**
     * Builds three fixed sort options. Each sets exactly one of play count, release date or score
     * order to "DESC" and leaves the other two null, so `selectSortOrder` can copy all three
     * fields without clearing anything first.
     */
    private void initSortOptions() {

        sortList = new ArrayList<>();
        FiltrateBean sort = new FiltrateBean();
        sort.setId(1);
        sort.setName(getResources().getString(R.string.popular_sort));
        sort.setRelease_date_order(null);
        sort.setScore_order(null);
        sort.setPlay_num("DESC");
        sortList.add(sort);

        sort = new FiltrateBean();
        sort.setId(2);
        sort.setName(getResources().getString(R.string.time_sorting));
        sort.setRelease_date_order("DESC");
        sort.setScore_order(null);
        sort.setPlay_num(null);
        sortList.add(sort);

        sort = new FiltrateBean();
        sort.setId(3);
        sort.setName(getResources().getString(R.string.score_sorting));
        sort.setRelease_date_order(null);
        sort.setScore_order("DESC");
        sort.setPlay_num(null);
        sortList.add(sort);

        BaseRecyclerAdapter<FiltrateBean> adapter = new YearListAdapter(TVApplication.getInstance());
        adapter.setItems(sortList);
        sortRecycler.setAdapter(adapter);

    }

    /**
     * Builds the year row from six generated entries (i = 0 to 5), an "any year" entry inserted at
     * index 0 and three fixed date ranges appended at the end, giving 10 options in total.
     */
    private void initYearOptions() {
        yearList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            yearList.add(DateUtils.createYearFilter(i));
        }

        // With id -1 and a null start and end, selecting this entry removes any date range from
        // the request.
        FiltrateBean year = new FiltrateBean();
        year.setId(-1);
        year.setName(getResources().getString(R.string.any_year));
        year.setRelease_date_extent_start(null);
        year.setRelease_date_extent_end(null);
        yearList.add(0, year);

        // Fixed ranges use inclusive "yyyy-MM-dd" bounds that `selectYear` copies into the filter
        // unchanged.
        year = new FiltrateBean();
        year.setId(7);
        year.setName(getResources().getString(R.string.the_nineties));
        year.setRelease_date_extent_start("1990-01-01");
        year.setRelease_date_extent_end("1999-12-31");
        yearList.add(year);

        year = new FiltrateBean();
        year.setId(8);
        year.setName(getResources().getString(R.string.the_eighty));
        year.setRelease_date_extent_start("1980-01-01");
        year.setRelease_date_extent_end("1989-12-31");
        yearList.add(year);

        year = new FiltrateBean();
        year.setId(9);
        year.setName(getResources().getString(R.string.the_seventy));
        year.setRelease_date_extent_start("1950-01-01");
        year.setRelease_date_extent_end("1979-12-31");
        yearList.add(year);

        BaseRecyclerAdapter<FiltrateBean> adapter = new YearListAdapter(TVApplication.getInstance());
        adapter.setItems(yearList);
        yearRecycler.setAdapter(adapter);
    }

    /**
     * Lets the presenter ask whether this screen is still alive before it delivers results.
     */
    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Order matters. Views must be found before `setupListeners` configures them, and
     * `bindPresenter` relies on the presenter already being set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtrate);
        readIntentExtras();
        bindViews();
        setupListeners();
        bindPresenter();
    }

    /**
     * `active` is cleared before `cancelIfInactive` runs, so any `isActive` check made during that
     * call already reports false.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        if (recPresenter != null) {
            recPresenter.cancelIfInactive();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("onResume");
    }

    // 读取启动参数
    private void readIntentExtras() {
        // Without an intent or its extras, `movieGroup` and `appType` stay null and `comboId`
        // stays 0.
        Intent intent = getIntent();
        if (intent != null) {
            movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
            comboId = intent.getIntExtra("comboId", 0);
            appType = intent.getStringExtra("appType");
        }
    }

    /**
     * Wires the row-to-row navigation. Every row except area starts unfocusable and becomes
     * focusable only when navigation reaches it, so focus begins in the area row.
     */
    private void setupListeners() {

        // The presenter is created here, before `bindPresenter` runs in `onCreate`.
        recPresenter = new FiltrateListPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);

        // The grid gets 40 px spacing both from the margins and from the item decoration.
        movieRecycler.setSpacingWithMargins(0, 40);
        movieRecycler.addItemDecoration(new SpacesItemDecoration(40));
        filterRecycler.setSpacingWithMargins(0, 10);
        areaRecycler.setSpacingWithMargins(0, 10);
        genreRecycler.setSpacingWithMargins(0, 10);
        sortRecycler.setSpacingWithMargins(0, 10);
        filterRecycler.setFocusable(false);
        yearRecycler.setFocusable(false);
        genreRecycler.setFocusable(false);
        sortRecycler.setFocusable(false);
        movieRecycler.setFocusable(false);
        yearRecycler.setSpacingWithMargins(0, 10);


        // Clicks on the summary row are ignored; it only displays the choices.
        filterRecycler.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }

        });

        // A click commits the area at once and reloads page 1. For example, [area, genre, year,
        // sort] loses index 0 and `selectArea` reinserts the new area at index 0.
        areaRecycler.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                  if(selectedFilters.size()>=1){
                                  selectedFilters.remove(0);
                  }
                selectArea(areaList.get(position));
                loadPage(1);

            }

            // A key listener is attached to each item as it gains selection. `position` is
            // captured so that pressing down commits the item currently highlighted.
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        // 0是按下事件,1是抬起事件

                        if (event.getAction() == 0) {
                            // Only key-down events act here, so one press runs one step.
                            switch (keyCode) {
                                // Down hides the area row, hands focus to the genre row and
                                // commits the area without loading. Loading waits for a click or
                                // for pressing down from the sort row.
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    hideView(areaRecycler);

                                    genreRecycler.setFocusable(true);
                                    genreRecycler.requestFocus();
                                    if (selectedFilters.size() >= 1) {
                                        selectedFilters.remove(0);
                                    }
                                    selectArea(areaList.get(position));

                                    break;
                            }
                        }
                        // Returning false leaves the key to normal focus handling as well.
                        return false;
                    }
                });
            }
        });

        // Genre clicks replace index 1 and reload page 1. `selectGenre` also clears the year and
        // sort fields of `filter`.
        genreRecycler.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (selectedFilters.size() >= 2) {
                    selectedFilters.remove(1);
                }
                selectGenre(genreList.get(position));
                loadPage(1);

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        // 0是按下事件,1是抬起事件

                        if (event.getAction() == 0) {
                            switch (keyCode) {


                                // Down hides the genre row, passes focus to the year row and
                                // commits the genre at index 1 without loading.
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    hideView(genreRecycler);

                                    genreRecycler.setFocusable(false);
                                    yearRecycler.setFocusable(true);
                                    yearRecycler.requestFocus();

                                    if (selectedFilters.size() >= 2) {
                                        selectedFilters.remove(1);
                                    }
                                    selectGenre(genreList.get(position));

                                    break;
                                // Up shows the area row again. If at least two entries exist, it
                                // drops index 1 from the summary and nulls the filter's areas.
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    showView(areaRecycler);
                                    genreRecycler.setFocusable(false);
                                    if (selectedFilters.size() >= 2) {
                                        selectedFilters.remove(1);
                                        filter.setAreas(null);
                                    }
                                    refreshFilterList();
                                    break;


                            }
                        }
                        return false;
                    }
                });
            }
        });

        // Year clicks replace index 2 and reload page 1.
        yearRecycler.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                if (selectedFilters.size() >= 3) {
                    selectedFilters.remove(2);
                }
                selectYear(yearList.get(position));
                loadPage(1);

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        // 0是按下事件,1是抬起事件

                        if (event.getAction() == 0) {
                            switch (keyCode) {

                                // Down hides the year row, moves focus to the sort row and commits
                                // the year at index 2.
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    hideView(yearRecycler);

                                    yearRecycler.setFocusable(false);
                                    sortRecycler.requestFocus();
                                    sortRecycler.setFocusable(true);
                                    Logger.log("==============="+selectedFilters);
                                    if (selectedFilters.size() >= 3) {
                                        selectedFilters.remove(2);
                                    }
                                    Logger.log("==============="+selectedFilters);
                                    selectYear(yearList.get(position));
                                    break;
                                // Up shows the genre row again. If at least three entries exist,
                                // it drops index 2 and nulls the filter's genres.
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    showView(genreRecycler);

                                    yearRecycler.setFocusable(false);
                                    if (selectedFilters.size() >= 3) {
                                        selectedFilters.remove(2);
                                        filter.setGenres(null);
                                    }
                                    refreshFilterList();
                                    break;

                            }
                        }
                        return false;
                    }
                });
            }
        });

        // Sort clicks replace index 3 and reload page 1.
        sortRecycler.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (selectedFilters.size() >= 4) {
                    selectedFilters.remove(3);
                }
                selectSortOrder(sortList.get(position));
                loadPage(1);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                // Highlighting any sort item disables load-more until something sets the flag
                // again.
                canLoadMore = false;
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        // 0是按下事件,1是抬起事件

                        if (event.getAction() == 0) {
                            switch (keyCode) {
                                // Up shows the year row again. If four entries exist, it drops
                                // index 3 and nulls the filter's date range.
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    showView(yearRecycler);
                                    sortRecycler.setFocusable(false);

                                    if (selectedFilters.size() >= 4) {
                                        selectedFilters.remove(3);
                                        filter.setRelease_date_extent_start(null);
                                        filter.setRelease_date_extent_end(null);
                                    }
                                    refreshFilterList();

                                    break;

                                // Down is the only row step that also starts a search. It hides
                                // the sort row, commits the sort and loads page 1.
                                case KeyEvent.KEYCODE_DPAD_DOWN:

                                    hideView(sortRecycler);
                                    sortRecycler.setFocusable(false);
                                    // Focusing the grid is posted so it runs after this key event
                                    // finishes. It then selects the first cell.
                                    movieRecycler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            movieRecycler.requestFocus();
                                            movieRecycler.setFocusable(true);
                                            movieRecycler.setSelection(0);//焦点的起始位置
                                        }
                                    });

                                    if (selectedFilters.size() >= 4) {
                                        selectedFilters.remove(3);
                                    }
                                    selectSortOrder(sortList.get(position));
                                    loadPage(1);
                                    break;


                            }

                        }
                        return false;
                    }
                });


            }
        });

        // The guard covers clicks that arrive before any adapter has been created.
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                if (null == movieAdapter) {
                    return;
                }
                selectedMovie = movieAdapter.getItem(position);
                openMovieDetail();

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View view, int position) {
                // Highlighting a movie also disables load-more, leaving paging to the bottom-edge
                // key handler below.
                gridPosition = position;
                canLoadMore = false;
            }

        });

        movieRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {

                // A repeat count of 0 limits this to the first press, so holding the key does not
                // fire repeated page loads.
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        // Pressing down at the bottom edge always requests the next page, whatever
                        // `canLoadMore` holds.
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            Logger.log("=============到下边缘==================");

                            loadNextPage();
                            break;
                        // Pressing up at the top edge brings back the sort row and gives up the
                        // grid's focus.
                        case KeyEvent.KEYCODE_DPAD_UP:

                            showView(sortRecycler);
                            movieRecycler.setFocusable(false);
                            Logger.log("=============到上边缘==================");
                            break;
                    }
                }
                return false;
            }
        });

        // Load-more requests the next page only while `canLoadMore` is true. `showMovies` and
        // `showError` clear the loading indicator.
        movieRecycler.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                if (canLoadMore) {
                    movieRecycler.setLoadingMore(true);
                    loadNextPage();
                }
                // It returns true whether or not a load was started.
                return true;
            }
        });

        // Toggles the whole filter panel and switches the button label between its show and hide
        // strings.
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filtrateView.isShown()) {
                    hideView(filtrateView);
                    hideButton.setText(getResources().getString(R.string.filtrate_show));
                } else {
                    showView(filtrateView);
                    hideButton.setText(getResources().getString(R.string.filtrate_hide));
                }

            }
        });

    }


    private void bindViews() {
        // The background is loaded before the views are looked up; the remaining lookups only
        // cache references.
        loadBackground(null, findViewById(R.id.iv_main_bg));// 加载背景图
        filterRecycler = (TvRecyclerView) findViewById(R.id.rv_filtrate);

        yearRecycler = (TvRecyclerView) findViewById(R.id.rv_movie_year);
        areaRecycler = (TvRecyclerView) findViewById(R.id.rv_area);
        genreRecycler = (TvRecyclerView) findViewById(R.id.rv_genre);
        sortRecycler = (TvRecyclerView) findViewById(R.id.rv_movie_desc);

        movieRecycler = (TvRecyclerView) findViewById(R.id.grid_image);
        hideButton = (TextView) findViewById(R.id.tv_hide);
        filtrateView = (LinearLayout) findViewById(R.id.filtrate_view);
    }

    /**
     * Sets genres to a one-element array. The "any" entry (id -1) becomes {null} rather than a
     * null array. The year and sort fields are reset, so the rows after this one must be chosen
     * again.
     */
    private void selectGenre(FiltrateBean genre) {

        Integer id[] = {genre.getId() == -1 ? null : genre.getId()};
        filter.setGenres(id);
        filter.setRelease_date_extent_start(null);
        filter.setRelease_date_extent_end(null);
        filter.setPlay_num(null);
        filter.setRelease_date_order(null);
        filter.setScore_order(null);
        // With two or more entries, the genre is inserted at index 1. Otherwise it is appended,
        // which also lands at index 1 when only the area is present.
        if (selectedFilters.size() >= 2) {
            selectedFilters.add(1, genre);
        } else {
            selectedFilters.add(genre);
        }
        Logger.log("==========" + filter);
        refreshFilterList();

    }

    /**
     * Gets the time response first and passes it to `loadFiltrate`; the filter options then arrive
     * through `showFiltrate`.
     */
    private void bindPresenter() {
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse response) {
                presenter.loadFiltrate(response);
            }
        });
    }

    /**
     * Steps the page forward and reloads, for example from 1 to 2. Because `page` is not 1,
     * `refreshMovieList` will append the results.
     */
    private void loadNextPage() {
        Logger.log("------------------什么---" + page);
        page++;
        loadPage(page);
    }

    /**
     * Stores the page before the asynchronous request, because `refreshMovieList` reads `page`
     * when the results arrive.
     */
    private void loadPage(int mPage) {
        page = mPage;
        // Only a fresh first-page search shows the loading dialog; `showMovies` dismisses it.
        if (page == 1) {
            showLoadingDialog();
        }
        // The page is copied so that a later change to `page` cannot alter this pending request.
        final int requestPage = page;
        presenter.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse response) {
                // Every search sends the group's strings, the current filter, the combo id and a
                // page size of 24.
                presenter.searchByFiltrate(response, movieGroup.getStrings(), filter, comboId, requestPage, 24);
            }
        });
    }

    /**
     * Builds the summary adapter on first use; later calls reuse it with the same list and notify
     * it of the change.
     */
    private void refreshFilterList() {

        if (filterAdapter == null) {
            filterAdapter = new FiltrateAdapter(TVApplication.getInstance());
            filterAdapter.setItems(selectedFilters);
            filterRecycler.setAdapter(filterAdapter);
        } else {
            filterAdapter.setItems(selectedFilters);
            filterAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Copies all three order fields from the chosen option. The option is appended, which places
     * it at index 3 only after callers have removed the old entry.
     */
    private void selectSortOrder(FiltrateBean sort) {
        filter.setPlay_num(sort.getPlay_num());
        filter.setRelease_date_order(sort.getRelease_date_order());
        filter.setScore_order(sort.getScore_order());
        selectedFilters.add(sort);
        Logger.log("==========" + selectedFilters);
        refreshFilterList();

    }

    /**
     * Copies the date range, which may be null for "any year", and clears the sort fields.
     */
    private void selectYear(FiltrateBean year) {
        filter.setRelease_date_extent_start(year.getRelease_date_extent_start());
        filter.setRelease_date_extent_end(year.getRelease_date_extent_end());
        filter.setPlay_num(null);
        filter.setRelease_date_order(null);
        filter.setScore_order(null);

        // With three or more entries, the year is inserted at index 2. Otherwise it is appended.
        if (selectedFilters.size() >= 3) {
            selectedFilters.add(2, year);
        } else {
            selectedFilters.add(year);
        }
        Logger.log("==========" + selectedFilters);
        refreshFilterList();
    }

    /**
     * Sets areas from the option's id; the "any" entry (id -1) yields {null}. All later fields are
     * cleared so that genre, year and sort restart from empty.
     */
    private void selectArea(FiltrateBean area) {

        Integer id[] = {area.getId() == -1 ? null : area.getId()};
        filter.setAreas(id);
        filter.setGenres(null);
        filter.setRelease_date_extent_start(null);// 年份
        filter.setRelease_date_extent_end(null);
        filter.setPlay_num(null);// 排序
        filter.setRelease_date_order(null);
        filter.setScore_order(null);

        // With at least one entry, the area goes to the front. On an empty list it is appended as
        // the first entry.
        if (selectedFilters.size() >= 1) {
            selectedFilters.add(0, area);
        } else {
            selectedFilters.add(area);
        }
        Logger.log("==========" + selectedFilters);
        refreshFilterList();
    }

    /**
     * Opens the detail screen for the clicked movie and passes `appType` along.
     */
    private void openMovieDetail() {

        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", selectedMovie);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * The first call creates the adapter with the current page whatever `page` is. After that,
     * page 1 replaces the items and higher pages append them.
     */
    private void refreshMovieList() {
        if (movieAdapter == null) {
            movieAdapter = new MovieGridAdapter(TVApplication.getInstance());
            movieAdapter.setItems(movies);
            movieRecycler.setAdapter(movieAdapter);
        } else if (page == 1) {
            movieAdapter.setItems(movies);
            movieAdapter.notifyDataSetChanged();
        } else {
            movieAdapter.appendItems(movies);
        }
    }

    /**
     * Always clears the loading dialog and the load-more state before checking the response.
     */
    @Override
    public void showMovies(RecMovie recMovies) {
        dismissLoadingDialog();
        movieRecycler.setLoadingMore(false);
        // A response without a movie container leaves the grid unchanged.
        if (recMovies.getMovies() == null) {
            return;
        }
        // `movies` now holds this page only, which `refreshMovieList` either sets or appends.
        movies = recMovies.getMovies().getMovieList();
        if (movies == null || movies.size() == 0) {

            // An empty later page keeps the grid as it is, so scrolling past the end adds nothing.
            if (page > 1) {
                return;
            }

            if (movies == null) {
                movies = new ArrayList<>();
            }
            // An empty first page becomes a single placeholder entry with the "no data" text and
            // id 1.
            Movie movie = new Movie();
            movie.setPicPath("http://www.api.test/uploads/eku/video/2018-11-16/5bee75ac0572a.jpg");
            movie.setName(getResources().getString(R.string.prompt_not_data));
            movie.setId(1);
            movies.add(movie);
        }

        refreshMovieList();
    }

    /**
     * After the adapter is set, focus is posted to the area row so the row is laid out before it
     * takes focus.
     */
    private void showAreas(List<FiltrateBean> areaList) {

        BaseRecyclerAdapter<FiltrateBean> adapter = new YearAdapter(TVApplication.getInstance());
        adapter.setItems(areaList);
        areaRecycler.setAdapter(adapter);
        areaRecycler.post(new Runnable() {
            @Override
            public void run() {
                areaRecycler.requestFocus();
            }
        });

    }

    /**
     * Only sets the adapter; the genre row gets focus later through down-key navigation.
     */
    private void showGenres(List<FiltrateBean> genreList) {
        BaseRecyclerAdapter<FiltrateBean> adapter = new YearItemAdapter(TVApplication.getInstance());
        adapter.setItems(genreList);
        genreRecycler.setAdapter(adapter);
    }

    /**
     * 隐藏
     */

    private void hideView(View view) {
        // Only a visible view is faded. It is set to GONE when the animation ends, so until then
        // it still counts as VISIBLE.
        if (view.getVisibility() == View.VISIBLE) {

            AnimationUtils2 animation = new AnimationUtils2();
            animation.setListener(new AnimationUtils2.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    view.setVisibility(View.GONE);
                }
            });
            animation.fadeOut(view);
        }
    }

    /**
     * 显示
     */
    private void showView(View view) {
        // Acts only on GONE views. It makes the view visible, fades it in and gives it focus.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            AnimationUtils2 animation = new AnimationUtils2();
            animation.fadeIn(view);
            view.requestFocus();
            view.setFocusable(true);
        }
    }

    /**
     * Entry point once the options arrive. It prepends "any" entries (id -1) to the area and genre
     * lists, fills all four rows and shows one placeholder movie. It then selects the first option
     * of each row, which builds [any area, any type, any year, popular sort] from an empty
     * summary, and loads page 1.
     */
    @Override
    public void showFiltrate(Filtrate filtrate) {
        areaList = filtrate.getFiltrates().getAreaList();
        genreList = filtrate.getFiltrates().getGenreList();
        FiltrateBean area = new FiltrateBean();
        area.setId(-1);
        area.setName(getResources().getString(R.string.any_area));
        areaList.add(0, area);
        area = new FiltrateBean();
        area.setId(-1);
        area.setName(getResources().getString(R.string.any_type));
        genreList.add(0, area);
        showAreas(areaList);
        showGenres(genreList);
        initYearOptions();
        initSortOptions();
        Movie movie = new Movie();
        movie.setPicPath("http://www.api.test/uploads/eku/video/2018-11-16/5bee75ac0572a.jpg");
        movie.setName(getResources().getString(R.string.prompt_not_data));
        movie.setId(1);
        movies.add(movie);
        refreshMovieList();
        filter.setPlay_num("DESC");
        selectArea(areaList.get(0));
        selectGenre(genreList.get(0));
        selectYear(yearList.get(0));
        selectSortOrder(sortList.get(0));
        loadPage(1);
    }

    /**
     * A failure only stops the load-more indicator.
     */
    @Override
    public void showError(String msg) {
        movieRecycler.setLoadingMore(false);
    }

    /**
     * Stores the presenter that `bindPresenter` and `loadPage` call.
     */
    @Override
    public void setPresenter(FiltrateListPresenter presenter) {
        this.presenter = presenter;
    }


}
