/*
 * Shows a two-entry side list, playback history and collected movies, and a grid with the entries
 * of the chosen one, from which an entry can be opened or deleted. Choosing a side-list entry, by
 * click, by selection or at startup from the "name" extra, replaces the histories and
 * collectMovies fields and builds a new HistoryGridAdapter over them. History arrives through a
 * subscription to the local store, while the collection is read at once. The adapter reads both
 * lists straight from the activity's fields, so code that swaps a list must call
 * notifyDataSetChanged or rebind the adapter. A long press opens a dialog that deletes the pressed
 * entry or clears its whole list, and a click opens MovieContentActivityHs.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.log.Logger;
import app.vod.adapter.HistoryTitleAdapter;
import app.storage.LocalDataStore;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.ImageBuilder;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import reactive.ResultSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryActivityHs extends BaseActivity {
    private TvRecyclerView titleList;
    private GridView gridView;
    private HistoryGridAdapter gridAdapter;
    private TextView titleView;
    private Dialog dialog;
    /**
     * Holds the activity itself; showDeleteDialog uses it to turn dimension resources into pixel
     * sizes.
     */
    private Context context;
    private List<Movie> categories;
    private List<History> histories;
    private List<Movie> collectMovies;
    /**
     * Read from the "appType" extra and passed on unchanged to MovieContentActivityHs by
     * openMovie.
     */
    private String appType;
    /**
     * A value of -1 means no side-list entry has been chosen yet; the grid's key listener returns
     * the selection to this position.
     */
    private int selectedTitlePosition = -1;
    /**
     * Updated only by gridSelectedListener and left at -1 until the grid first reports a
     * selection, so the key listener does nothing before then.
     */
    private int selectedGridPosition = -1;
    private HistoryTitleAdapter categoryAdapter = null;
    /**
     * The first onItemSelected call from the side list is skipped, because initTitleList has
     * already loaded the data for the starting entry.
     */
    private boolean skipFirstSelect = true;
    /**
     * Taken from the "name" extra; "collect" starts on the collection, while null starts on
     * history.
     */
    private String initialName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            appType = intent.getStringExtra("appType");
            initialName = intent.getStringExtra("name");
            Logger.debug("appType=" + appType);
        }
        // The order matters: bindListeners uses the views that initViews finds, and initData sets
        // the side-list adapter that the listeners read from.
        initViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses analytics while the screen is in the background; onResume starts it again.
        TVApplication.pauseAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.resumeAnalytics(this);
    }

    /**
     * Setting the field to null makes a second call do nothing and leaves the field free for the
     * next dialog that showDeleteDialog stores.
     */
    public void dismissDeleteDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private boolean isMovie(Object object) {
        if (object instanceof Movie) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for text such as "-24". It returns false for "0", for "12" and for anything
     * Integer.valueOf cannot parse, null included, since that throws NumberFormatException.
     */
    private boolean isNegativeNumber(String text) {
        try {
            return Integer.valueOf(text) < 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Reverses histories in place, so the grid shows history in the reverse of the order the store
     * gave. When the collection is chosen, histories is empty and nothing changes. A new adapter
     * is built on each call.
     */
    private void bindGridAdapter() {
        Collections.reverse(histories);//逆序排列
        gridAdapter = new HistoryGridAdapter();
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Each onNext replaces histories, turning null into an empty list, and rebinds the grid, so
     * every emission from the store rebuilds the adapter.
     */
    private void loadHistory() {
        LocalDataStore.getInstance(TVApplication.getInstance()).observeHistory()
                .subscribe(new ResultSubscriber<List<History>>() {
                    @Override
                    public void onNext(List<History> items) {
                        histories = items;
                        if (histories == null) histories = new ArrayList<>();
                        bindGridAdapter();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Shows histories followed by collectMovies in one grid. It reads both lists from the
     * activity's fields at every call instead of keeping its own copies.
     */
    private class HistoryGridAdapter extends BaseAdapter {
        /**
         * Picks the list by the item's class and removes the first element equal to it. An item
         * that is not in the list leaves the list unchanged, but the grid is redrawn in either
         * case.
         */
        public void removeItem(Object item) {
            if (isMovie(item)) {
                Movie movie = (Movie) item;
                collectMovies.remove(movie);
            } else {
                History history = (History) item;
                histories.remove(history);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count is the sum of both lists. When a field is swapped for an empty list the
            // grid shrinks, and at zero the GridView shows the empty view set in initViews.
            return histories.size() + collectMovies.size();
        }

        @Override
        public Object getItem(int i) {
            if (i < histories.size()) {
                return histories.get(i);
            }
            return collectMovies.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled cell is reused as it is. Every child view is set again below for each
            // position, so no shown value carries over from an earlier item.
            if (view == null) {
                view = LayoutInflater.from(TVApplication.getInstance()).inflate(R.layout.history_grid_item, null);
            }
            Object item = getItem(i);
            String path;
            boolean isNew;
            String score;
            CharSequence updateNumber = null;
            String movieName = "";
            if (isMovie(item)) {
                Movie movie = (Movie) item;
                // The picture URL is the configured picture API prefix with the movie's own path
                // appended.
                path = AppConfig.getConfig().getPicApi() + movie.getPicPath();

                String tvNumber = movie.getTvNumber();
                // "0" leaves the label empty and null shows nothing either. A negative value is a
                // total, e.g. "-24" shows a coloured 24 followed by series_all. Shorter than six
                // characters, e.g. "12", it reads as series_update, then 12, then series. Longer
                // text is shown as it is. A value that does not parse as an int is never treated
                // as a total.
                if (!"0".equals(tvNumber))
                    if (tvNumber != null && isNegativeNumber(tvNumber)) {
                        String numStr = "<font color=\"#CD853F\">" + Math.abs(Integer.valueOf(tvNumber)) + "</font>" + TVApplication.getAppResources().getString(R.string.series_all);
                        updateNumber = Html.fromHtml(numStr);
                    } else if (tvNumber != null && tvNumber.length() < 6) {
                        String numStr = TVApplication.getAppResources().getString(R.string.series_update) + "<font color=\"#CD853F\">" +
                                tvNumber + "</font>" + TVApplication.getAppResources().getString(R.string.series);
                        updateNumber = Html.fromHtml(numStr);
                    } else {
                        updateNumber = tvNumber;
                    }

                movieName = movie.getName();

                movie.getDateTime();

                score = movie.getGrade();
                isNew = movie.isNewest();
            } else {
                // For a history entry, the grade and the new badge come from its stored Movie.
                // Without one, the grade is empty, the badge is hidden and the picture URL is the
                // bare prefix.
                History history = (History) item;
                Movie movie = history.getMovie();
                String picUrl = "";
                if (movie == null) {
                    score = "";
                    isNew = false;
                } else {
                    picUrl = movie.getPicPath();
                    score = movie.getGrade();
                    isNew = movie.isNewest();
                }
                path = AppConfig.getConfig().getPicApi() + picUrl;
                String progress;
                // A zero duration would divide by zero, so it shows "0%" instead. Otherwise a
                // position of 300 in a duration of 1200 gives 25 percent.
                if (history.getDuration() == 0) {
                    progress = "0%";
                } else {
                    progress = (history.getCurrentPosition() * 100) / history.getDuration() + "%";
                }
                // With more than one set, getFiguer() plus one goes before the percentage: a value
                // of 2 shows see_at, then 3, a space and the percentage.
                if (history.getSingleSets().size() > 1) {
                    progress = getResources().getString(R.string.see_at) + (history.getFiguer() + 1) + " " + progress;
                } else {
                    progress = getResources().getString(R.string.see_at) + progress;
                }
                updateNumber = progress;
                movieName = history.getMovieName();
                history.getDateTime();
            }
            ImageBuilder builder = ImageBuilder.with(view);
            builder.forViewId(R.id.iv_image);
            builder.setLoadingImage(R.drawable.pic_load_start);
            // The same placeholder drawable stands in while the picture loads, when the path is
            // empty and when loading fails.
            builder.setEmptyImage(R.drawable.pic_load_start);
            builder.setErrorImage(R.drawable.pic_load_start);
            builder.setImageUrl(path);
            // Grade, new badge, update label and title follow, each value set right after
            // forViewId names its child view.
            builder.forViewId(R.id.tv_grade);
            builder.setText4(score);
            builder.forViewId(R.id.iv_new);
            builder.setVisible(isNew);
            builder.forViewId(R.id.tv_update_number);
            builder.setText4(updateNumber);
            builder.forViewId(R.id.tv_title);
            builder.setText4(movieName);
            return view;
        }
    }

    private void bindListeners() {
        titleList.setSpacingWithMargins(30, 0);
        // Click and selection on the side list run the same loading steps, so either one switches
        // the grid to the chosen category.
        titleList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                selectedTitlePosition = position;
                // Both lists are replaced with empty ones before the chosen category loads, so
                // entries from the category shown before are dropped.
                histories = new ArrayList<>();
                collectMovies = new ArrayList<>();
                Movie selectedMovie = (Movie) categoryAdapter.getItem(position);
                titleView.setText(selectedMovie.getName());
                // Type "1" is history, which fills in later through the subscription; type "2" is
                // the collection, which is read from the store and bound at once.
                if ("1".equals(selectedMovie.getType())) {
                    collectMovies.clear();
                    loadHistory();

                } else if ("2".equals(selectedMovie.getType())) {
                    histories.clear();
                    collectMovies.clear();
                    collectMovies = LocalDataStore.getInstance(TVApplication.getInstance()).loadMovieList();
                    // A null result from the store becomes an empty list, so getCount and getItem
                    // can always call size and get on it.
                    if (collectMovies == null) collectMovies = new ArrayList<>();
                    bindGridAdapter();
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (skipFirstSelect) {
                    skipFirstSelect = false;
                } else {
                    Logger.debug("titleOnItemSelectedListener position=" + position);
                    selectedTitlePosition = position;
                    histories = new ArrayList<>();
                    collectMovies = new ArrayList<>();
                    // Before initTitleList sets the adapter there is no category to read, so the
                    // call stops after the lists are reset.
                    if (categoryAdapter == null) return;
                    Movie selectedMovie = (Movie) categoryAdapter.getItem(position);
                    titleView.setText(selectedMovie.getName());
                    if ("1".equals(selectedMovie.getType())) {
                        collectMovies.clear();
                        loadHistory();

                    } else if ("2".equals(selectedMovie.getType())) {
                        histories.clear();
                        collectMovies.clear();
                        collectMovies = LocalDataStore.getInstance(TVApplication.getInstance()).loadMovieList();
                        if (collectMovies == null) collectMovies = new ArrayList<>();
                        bindGridAdapter();
                    }
                }
            }
        });
        gridView.setOnItemSelectedListener(gridSelectedListener);
        gridView.setOnItemLongClickListener(gridLongClickListener);
        gridView.setOnItemClickListener(gridClickListener);
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down of D-pad left is checked. Position 10 gives 10 % 5 == 0, so
                // focus moves to the side list, while position 11 does not.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Leaving the first grid column moves focus back to the title list
                    if (selectedGridPosition != -1 && selectedGridPosition % 5 == 0) {
                        // The side-list selection is posted, so it runs after the current key
                        // event has been handled.
                        titleList.post(new Runnable() {
                            @Override
                            public void run() {
                                titleList.setSelection(selectedTitlePosition);
                            }
                        });
                    }
                }
                // Returning false lets the GridView handle the key itself as well.
                return false;
            }
        });
    }

    private AdapterView.OnItemSelectedListener gridSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Records the focused cell for the D-pad left check in the grid's key listener.
            selectedGridPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Object item = parent.getAdapter().getItem(position);
            // Collection entries open as they are. A history entry is turned into a new Movie
            // built from its stored fields, including the page URL as the video URL.
            if (isMovie(item)) {
                Movie movie = (Movie) item;
                openMovie(movie);
            } else {
                History history = (History) item;
                Movie movie = new Movie();
                movie.setName(history.getMovieName());
                movie.setVideoUrl(history.getHtmlUrl());
                movie.setId(history.getId());
                // The picture path and EId are read from the entry's Movie when it has one.
                if (history.getMovie() != null) {
                    movie.setPicPath(history.getMovie().getPicPath());
                }
                movie.setHost(history.getHost());
                if (history.getMovie() != null) {
                    movie.setEId(history.getMovie().getEId());
                }
                openMovie(movie);
            }
        }
    };

    private AdapterView.OnItemLongClickListener gridLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final Object item = parent.getAdapter().getItem(position);
            String message = getResources().getString(R.string.delete_select);
            // The first button, labelled delete_select, deletes only the pressed entry. The
            // second, labelled delete_all, clears the whole list the entry belongs to. The dialog
            // title is left empty.
            showDeleteDialog("", message, View.VISIBLE,
                    getResources().getString(R.string.delete_all), View.VISIBLE, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteItem(item);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearHistory(item);
                        }
                    });
            // Returning true consumes the long press, so the click listener does not also open the
            // entry.
            return true;
        }
    };

    /**
     * A collection entry is removed from the store on the disk IO executor, and the grid is
     * updated back on the UI thread only after that removal returns. A history entry goes to the
     * store's asynchronous removal, and the grid drops it right away without waiting.
     */
    private void deleteItem(final Object item) {
        if (isMovie(item)) {
            final Movie movie = (Movie) item;
            TVApplication.getInstance().getAppExecutors().getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    LocalDataStore.getInstance(TVApplication.getInstance()).removeMovie(movie);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gridAdapter.removeItem(movie);
                            dismissDeleteDialog();
                        }
                    });
                }
            });
        } else {
            final History history = (History) item;
            LocalDataStore.getInstance(TVApplication.getInstance()).removeHistoryAsync(history);
            // Called from a dialog button on the UI thread, so runOnUiThread runs this at once
            // instead of queuing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gridAdapter.removeItem(history);
                    dismissDeleteDialog();
                }
            });
        }
    }

    /**
     * Only the list of the pressed entry's kind is cleared, both in the store and in the field.
     * The adapter reads the new empty field, so notifyDataSetChanged empties the grid.
     */
    private void clearHistory(Object item) {
        if (isMovie(item)) {
            LocalDataStore.getInstance(TVApplication.getInstance()).clearMovieList();
            collectMovies = new ArrayList<>();
            // The check covers the case where no grid adapter has been bound yet.
            if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
            dismissDeleteDialog();
        } else {
            LocalDataStore.getInstance(TVApplication.getInstance()).clearHistoryList();
            histories = new ArrayList<>();
            if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
            dismissDeleteDialog();
        }
    }

    private void openMovie(Movie item) {
        // Marks the launch as coming from history and passes the Movie and appType along as
        // extras.
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", item);
        intent.putExtra("activity", "history");
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void initData() {
        initTitleList();
    }

    private void initViews() {
        titleList = (TvRecyclerView) findViewById(R.id.rv_history_title);
        gridView = (GridView) findViewById(R.id.gv_history_image);
        titleView = (TextView) findViewById(R.id.tv_title);
        TextView deleteView = (TextView) findViewById(R.id.tv_delete);
        // The empty view must sit in the layout to be drawn; setEmptyView then only switches the
        // visibility of the view and the grid according to the adapter's count.
        View emptyView = View.inflate(this, R.layout.layout_history_empty, null);
        ((ViewGroup) gridView.getParent()).addView(emptyView);
        gridView.setEmptyView(emptyView);
        ImageView bgview = (ImageView) findViewById(R.id.iv_main_bg);
        loadBackground(null, bgview);
    }

    /**
     * Builds the two fixed categories, history with type "1" and the collection with type "2",
     * which match the types bindListeners checks.
     */
    private void initTitleList() {
        categories = new ArrayList<>();
        Movie movie = new Movie();
        movie.setName(getResources().getString(R.string.player_history));
        movie.setType("1");
        categories.add(movie);
        Movie movie2 = new Movie();
        movie2.setName(getResources().getString(R.string.my_collect));
        movie2.setType("2");
        categories.add(movie2);
        categoryAdapter = new HistoryTitleAdapter(TVApplication.getInstance());
        categoryAdapter.setItems(categories);
        titleList.setAdapter(categoryAdapter);
        // "collect" selects position 1 and null selects position 0. Any other non-null name
        // selects nothing here.
        if (initialName != null) {
            if (initialName.equals("collect")) {
                titleList.setSelection(1);
                // The selection is made again after 500 ms together with requestFocus, so the side
                // list ends up focused on that entry.
                titleList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleList.setSelection(1);
                        titleList.requestFocus();
                    }
                }, 500);
            }
        } else {
            titleList.setSelection(0);
            titleList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleList.setSelection(0);
                    titleList.requestFocus();
                }
            }, 500);
        }
        Logger.debug("-----设置进入列表时,默认加载左边列表的第一个数据------------");
        Logger.debug("titleOnItemSelectedListener position=0");
        selectedTitlePosition = 0;
        histories = new ArrayList<>();
        collectMovies = new ArrayList<>();
        // The entry at index 0 is the history category; its name and type are used only when
        // initialName is null.
        Movie selectedMovie = categoryAdapter.getItem(0);
        if (initialName != null) {
            if (initialName.equals("collect")) {
                histories.clear();
                collectMovies.clear();
                // The collection is read from the store and bound directly, and the title is taken
                // from the my_collect string.
                collectMovies = LocalDataStore.getInstance(TVApplication.getInstance()).loadMovieList();
                if (collectMovies == null) collectMovies = new ArrayList<>();
                bindGridAdapter();
                titleView.setText(getString(R.string.my_collect));
            }
        } else {
            titleView.setText(selectedMovie.getName());
            if ("1".equals(selectedMovie.getType())) {
                collectMovies.clear();
                loadHistory();
            }
        }
    }

    /**
     * The cancel text, visibility and click handler go to btn_delete, and video, deVisib and
     * deleteClick go to btn_delete_all. The dialog is kept in the dialog field.
     */
    public void showDeleteDialog(String titleString, String cancel, int cancelVisi, String video, int deVisib, View.OnClickListener
            cancelClick, View.OnClickListener deleteClick) {
        View deleteView = LayoutInflater.from(HistoryActivityHs.this)
                .inflate(R.layout.layout_history_dialog, null);

        android.app.AlertDialog.Builder build = new android.app.AlertDialog.Builder(HistoryActivityHs.this);
        // Kept in the field so dismissDeleteDialog can dismiss it after a delete.
        dialog = build.create();
        // setContentView comes after show, because an AlertDialog builds its own content when it
        // is first shown and would otherwise cover this view.
        dialog.show();
        dialog.setContentView(deleteView);
        dialog.setCancelable(true);

        //获取控件宽高
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window size comes from the w620 and w250 dimension resources, turned into pixels for
        // the current screen.
        params.width = dimenToPixels(context, R.dimen.w620);
        params.height = dimenToPixels(context, R.dimen.w250);
        dialog.getWindow().setAttributes(params);


        TextView title = (TextView) deleteView.findViewById(R.id.tv_play_title);
        Button cancelBtn = (Button) deleteView.findViewById(R.id.btn_delete);
        Button videoBtn = (Button) deleteView.findViewById(R.id.btn_delete_all);
        title.setText(titleString);
        Logger.debug("title=" + titleString);
        cancelBtn.setText(cancel);
        cancelBtn.setVisibility(cancelVisi);
        cancelBtn.setOnClickListener(cancelClick);
        videoBtn.setText(video);
        videoBtn.setVisibility(deVisib);
        videoBtn.setOnClickListener(deleteClick);
    }

    public int dimenToPixels(Context context, int dimenId) {
        // getDimension returns a float pixel size that is already scaled for the screen density.
        // The cast drops the fraction, so 310.7 becomes 310.
        return (int) context.getResources().getDimension(dimenId);
    }
}
