/*
 * Shows voice search results on a TV screen. Once the view exists, it reads the search key from
 * the arguments, starts a loading animation, and either loads a popular list or searches by the
 * key. Both loads first ask the view model for a time response, then subscribe to a movie request.
 * A result fills a focusable grid through showResults; an error hides the spinner and closes the
 * activity after two seconds. Selecting a grid item enlarges it and, after a 300 ms debounce,
 * loads a blurred backdrop from its picture path; clicking it opens the detail activity.
 * onDestroyView cancels subscriptions and queued handler tasks before releasing the bound views.
 */
package com.pelsatro.goddess.vod.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import app.net.ErrorMapper;
import app.net.NetworkSubscriber;
import app.net.SubscriptionManager;
import app.vod.adapter.SearchResultAdapter;
import app.vod.viewmodel.VodFilterViewModel;
import app.common.util.log.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseFragment;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusManager;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VoiceFragment extends BaseFragment {
    private View rootView;
    private Unbinder unbinder;
    private Context context;
    // 全局搜索key
    private String searchKey;

    /**
     * Channel index read in initViews, sent with every movie request and passed to the detail
     * activity.
     */
    private int comboId = 0;
    private VodFilterViewModel viewModel;
    /**
     * Created lazily by the first showResults call and reused afterwards, so it stays null until a
     * response arrives.
     */
    private SearchResultAdapter adapter = null;

    @BindView(R.id.tv_search_name)
    TextView tvSearchName;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.grid_image)
    TvRecyclerView gridImage;
    @BindView(R.id.grid_youtube)
    TvRecyclerView gridYoutube;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;
    @BindView(R.id.ll_progress_view)
    LinearLayout llProgressView;
    @BindView(R.id.iv_main_bg)
    ImageView ivMainBg;
    @BindView(R.id.ll_center_view)
    LinearLayout llCenterView;

    // 当前页数
    private int page = 1;

    /**
     * Latest list shown in the grid; each response replaces it, and an empty list hides the title.
     */
    private List<Movie> movies;

    // 加载动画
    private AnimationDrawable loadingAnimation;

    // 背景加载延迟Runnable
    private Handler handler;
    /**
     * The single queued backdrop load; each new selection removes the previous one before posting
     * its own.
     */
    private Runnable pendingBackgroundTask;
    /**
     * Plain color drawable used by Glide as placeholder, fallback and error image, built in
     * initViews.
     */
    private Drawable defaultBackground;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_voice_search, container, false);
        // The returned Unbinder is released in onDestroyView, after which every bound view field
        // is null.
        unbinder = ButterKnife.bind(this, rootView);
        viewModel = ViewModelProviders.of(this).get(VodFilterViewModel.class);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels in-flight requests so their onNext or handleError cannot touch views after they
        // are unbound below.
        SubscriptionManager.getInstance().unsubscribeAll();

        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
            pendingBackgroundTask = null;
        }
        // Drops a queued delayed finish, which would otherwise run after the fragment detaches.
        handler.removeCallbacksAndMessages(null);
        // Runs last so no queued runnable or subscriber still holds references to the views being
        // cleared.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context and handler must be set before initViews and start, which read the color
        // resources and post delayed tasks through them.
        context = getContext();
        handler = new Handler();
        initViews();
        setupListeners();
        start();
    }

    /**
     * 读取热门影视
     */
    private void loadPopularMovies() {
        // The time response is passed into the movie request, so the request is only built once
        // the time call succeeds.
        viewModel.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse data) {
                FiltrateBean typeBean = new FiltrateBean();
                typeBean.setId(1);
                typeBean.setName(getResources().getString(R.string.popular_sort));
                typeBean.setRelease_date_order(null);
                typeBean.setScore_order(null);
                // Sorting is by play count descending, with the release-date and score orders left
                // null so they are not applied.
                typeBean.setPlay_num("DESC");

                // Always requests page 1 with up to 40 items, independent of the page field.
                rx.Subscription subscription = viewModel.loadFilteredMovies(data, new String[0], typeBean, comboId, 1, 40)
                        .subscribe(new NetworkSubscriber<RecMovie>() {
                            @Override
                            public void onNext(RecMovie recMovie) {
                                Logger.debug("Are you ok!");
                                showMovies(recMovie);
                            }

                            @Override
                            public void handleError(ErrorMapper.ApiException error) {
                                Logger.error("error");
                                hideProgress();
                                finishActivityDelayed();
                            }
                        });
                // Registered under the key "cancel" so unsubscribeAll in onDestroyView can stop
                // it.
                SubscriptionManager.getInstance().addSubscription("cancel", subscription);
            }
        });
    }

    /**
     * 加载"搜索"影视
     */
    private void loadSearchMovies() {
        viewModel.requestTime(new TimeListener() {
            @Override
            public void onTime(DataResponse data) {
                // Unlike the popular list, this uses the page field and a page size of 20.
                rx.Subscription subscription = viewModel
                        .loadRecMovies(data, new String[0], searchKey, comboId, page, 20)
                        .subscribe(new NetworkSubscriber<RecMovie>() {
                            @Override
                            public void onNext(RecMovie recMovie) {
                                Logger.debug("Are you ok!");
                                showMovies(recMovie);
                            }

                            @Override
                            public void handleError(ErrorMapper.ApiException error) {
                                Logger.error("error");
                                hideProgress();
                                finishActivityDelayed();
                            }
                        });
                SubscriptionManager.getInstance().addSubscription("cancel", subscription);
            }
        });
    }

    /**
     * 焦点监听
     */
    public void setupListeners() {
        // Keeps D-pad focus off the second grid so navigation stays on gridImage.
        gridYoutube.setFocusable(false);
        gridImage.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Movie movie = (Movie) adapter.getItem(position);
                openMovieDetail(movie);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, @NonNull View itemView, int position) {
                // Each selection enlarges the item by 10 percent before the backdrop is queued.
                scaleView(itemView, 1.1f);
                Movie movie = (Movie) adapter.getItem(position);
                if (movie.getPicPath() != null) {
                    // The picture URL is the configured picture API base followed by the movie's
                    // path. Items without a path leave the current backdrop unchanged.
                    loadBackgroundDelayed(URI.create(AppConfig.getConfig().getPicApi() + movie.getPicPath()));
                }
            }
        });
    }

    /**
     * 开始普通文字搜索
     */
    public void startSearch() {
        // Reads the "searchKey" argument that the caller must supply when creating this fragment.
        searchKey = getArguments().getString("searchKey");
        tvSearchName.setText(searchKey);

        showProgress();
        // When isVoiceVodCommand accepts the key, the popular list is shown instead of a keyword
        // search.
        if (CommonUtils.isVoiceVodCommand(Objects.requireNonNull(getActivity()), searchKey)) {
            loadPopularMovies();
        } else {
            loadSearchMovies();
        }
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // The focus border is built only once, even if this method runs again, and is drawn around
        // llCenterView.
        if (focusManager == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.Builder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.tm));
                builder.borderWidth(1, 1.0f);
                builder.shadowColor(ContextCompat.getColor(context, R.color.white));
                builder.shadowWidth(1, 8.0f);
                focusManager = builder.build(getActivity(), llCenterView);
            } else {
                ColorFocusBorder.Builder builder = new FocusManager.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.tm));
                builder.borderWidth(1, 1.0f);
                builder.shadowColor(ContextCompat.getColor(context, R.color.white));
                builder.shadowWidth(1, 8.0f);
                focusManager = builder.build(getActivity(), llCenterView);
            }
        }

        // The center panel stays hidden until showResults makes it visible.
        defaultBackground = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.default_background));
        llCenterView.setVisibility(View.GONE);
        comboId = TVApplication.getCurrentChannelIndex();

        // The ImageView's background must be an AnimationDrawable, or this cast throws. It must
        // also be assigned before hideProgress, which stops it.
        loadingAnimation = (AnimationDrawable) ivProgress.getBackground();
        hideProgress();

        // Sets item spacing: 40 for the result grid and 30 for the second grid.
        gridImage.setSpacingWithMargins(0, 40);
        gridYoutube.setSpacingWithMargins(0, 30);

        tvTitle.setText(TVApplication.getAppResources().getString(R.string.app_360box));
    }

    /**
     * 启动语音搜索
     */
    public void start() {
        Logger.debug("------------start");
        startSearch();
    }

    /**
     * 显示影视数据
     *
     * @param recommends 电影数据
     */
    private void showMovies(RecMovie recommends) {
        // Every path ends in hideProgress. Each empty case (null response, null movies, or a
        // zero-size list) shows the panel with an empty list and no title.
        movies = new ArrayList<>();
        if (recommends == null) {
            movies = new ArrayList<>();
            showResults();
            hideProgress();
            return;
        }
        if (recommends.getMovies() == null) {
            movies = new ArrayList<>();
            showResults();
            hideProgress();
            return;
        }

        if (recommends.getMovies().getMovieList().size() == 0) {
            movies = new ArrayList<>();
            showResults();
            hideProgress();
            return;
        }
        recommends.getMovies().getCount();
        // A non-empty list reaches the first branch below. For example, 12 movies on page 1 are
        // shown and the spinner stops.
        movies = recommends.getMovies().getMovieList();
        if (movies != null && 0 < movies.size()) {
            showResults();
            hideProgress();
            return;
        } else if (page > 1) {
            hideProgress();
            return;
        } else {
            showResults();
            hideProgress();
        }
    }

    /**
     * 显示在指定GirdView
     */
    private void showResults() {
        Logger.debug("-----------1-------------------");
        llCenterView.setVisibility(View.VISIBLE);
        // The title is shown only when there is at least one movie.
        if (movies.isEmpty()) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new SearchResultAdapter(TVApplication.getInstance(), null);
            adapter.setItems(movies);
        } else {
            adapter.setItems(movies);
            adapter.notifyDataSetChanged();
            // On page 1 the list replaces the adapter's items. Later pages are appended with
            // addItems.
            if (page == 1) {
                adapter.setItems(movies);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addItems(movies);
            }
        }
        gridImage.setAdapter(adapter);
        // Posted so focus is requested after the new adapter has been attached and laid out, then
        // the grid is marked focusable.
        gridImage.post(new Runnable() {
            @Override
            public void run() {
                gridImage.requestFocus();
                gridImage.setFocusable(true);
            }
        });
    }

    private void hideProgress() {
        llProgressView.setVisibility(View.INVISIBLE);
        loadingAnimation.stop();
    }

    /**
     * 延迟关闭页面
     */
    private void finishActivityDelayed() {
        // After 2000 ms the host activity is finished. onDestroyView removes this task if the view
        // is torn down first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull(getActivity()).finish();
            }
        }, 2000);
    }

    /**
     * 显示加载中
     */
    private void showProgress() {
        llProgressView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    private void loadBackgroundDelayed(URI imageUri) {
        // Debounce: moving from item A to item B within 300 ms removes A's task, so only B's
        // backdrop is loaded.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }
        pendingBackgroundTask = new Runnable() {
            @Override
            public void run() {
                // imageUri is captured from the parameter, so the URI from the latest selection is
                // the one loaded.
                if (imageUri != null) {
                    loadBackgroundImage(imageUri.toString());
                }
            }
        };
        handler.postDelayed(pendingBackgroundTask, 300);
    }

    private void loadBackgroundImage(String imageUrl) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultBackground)
                .fallback(defaultBackground)
                .error(defaultBackground);

        // Loading with the application instance ties the request to the application rather than
        // this fragment. The image is blurred with radius 14 and sampling 3.
        Glide.with(TVApplication.getInstance())
                .load(imageUrl)
                .apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(14, 3)))
                .into(ivMainBg);

        // Removes this task from the queue if it is still posted.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }
    }

    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent();
        // The detail activity receives the movie, app type, a fixed video_type of 1 and the
        // current comboId.
        intent.setClass(Objects.requireNonNull(getActivity()), MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", AppStorage.getAppType());
        intent.putExtra("video_type", 1);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }
}
