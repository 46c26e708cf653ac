/*
 * Shows one movie group as a paged grid of movies, with a vertical list of category titles beside
 * it, on a screen driven by remote-control keys. onCreate reads the group, combo id and app type
 * from the intent, builds the views, attaches the listeners and then starts loading. Each load
 * first asks the presenter for a time response; title names come back through showGatherNames and
 * each page of movies through showRecommend. currentPage, titleIndex, titleName and the grid
 * adapter are shared by the key listeners, the page dialog, the delayed handler message and these
 * callbacks, and each load reads them at call time. The first two titles are local entries that
 * open the search and filter screens instead of loading movies.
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

import app.movie.presenter.GatherPresenter;
import app.movie.presenter.GatherPresenterImpl;
import app.movie.presenter.GatherView;
import app.vod.adapter.MovieGridAdapter;
import app.vod.adapter.TitleSwitchAdapter;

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
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.ifunstv.R;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MovieListActivityHs extends BaseActivity  implements View.OnClickListener,GatherView {
	private LinearLayout progressLayout;
    private ImageView progressImage;
	private GatherPresenter moviePresenter;
	private TvRecyclerView movieGrid;
	private VodMovieGroup movieGroup;
	private TvRecyclerView rightTitleList;
	private TitleSwitchAdapter titleAdapter;
	private MovieGridAdapter movieAdapter;
	/**
	 * totalCount and totalPages hold the values from the last non-empty showRecommend result;
	 * pageSize is sent with every request and splits totalCount into pages.
	 */
	private int totalCount = 0;
	private int totalPages = 1;
	private int currentPage = 1;
	private int pageSize = 40;
	private TextView pageText;
	private TextView channelNameText;
	private TextView totalText;
	private View rightArrow;
	private FocusManager focusBorder;
	private AlertDialog pageDialog;
	private String channelName = null;
	private Context context;
	/**
	 * The handler clears the adapter before a reload only while this is true; the title list's
	 * focus listener sets it.
	 */
	private boolean allowTitleFocus = true;
	/**
	 * When true, selecting a category title reloads its movies. Up or down keys on a title and any
	 * result not caused by a page jump set it; focus changes on the grid and selecting the first
	 * two titles clear it.
	 */
	private boolean listRefreshing = false;
	private List<Movie> movies = new ArrayList<>();
	private List<GatherName.TitleName> titleNames = new ArrayList<>();
	private AnimationDrawable progressAnimation;
	private GatherPresenterImpl movieLoader;
	private WeakHandler handler = new WeakHandler(this);
	/**
	 * Set when the page dialog jumps to a page, so the result that follows leaves listRefreshing
	 * false.
	 */
	private boolean pageJump = false;
	private String titleName = null;
	private static final int MSG_REFRESH_LIST = 0x03;
	private String appType = null;
	private boolean activityActive = true;
	/**
	 * Starts at 2, the first server category after the search and filter entries that
	 * showGatherNames inserts at positions 0 and 1.
	 */
	private int titleIndex = 2;
	private int comboId =0;

	/**
	 * The page number is increased before the request, and loadTitleMovies copies it, so the
	 * request asks for the next page of the current title.
	 */
	private void loadNextPage() {
		Logger.debug("--==-=--==--==--==-=-=--=-=-==--==--=-="+currentPage);
		currentPage = currentPage + 1;
		loadTitleMovies(titleIndex);
	}

	//跳转指定的page
	private void showPageDialog() {
		// A one-element array lets the anonymous text watcher store the typed text where the
		// button listener can read it. Empty input does nothing. With totalPages 3, typing 5 shows
		// a toast, while typing 2 sets currentPage to 2, empties the grid and loads page 2.
		final String[] pageInput = {null};
		pageDialog = new BurnDialog(context)
				.setEditTextView(TVApplication.getAppResources().getString(R.string.prompt_page_number), R.layout.layout_dialog_number)
				.addTextChangedListener(new SimpleTextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						pageInput[0] = s.toString();
					}
				})
				.setPositiveButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pageInput[0] == null || pageInput[0].isEmpty()) {
							return;
						}
						int page = Integer.valueOf(pageInput[0]);
						if (page > totalPages || page < 1) {
							ToastUtils.showToast(TVApplication.getAppResources().getString(R.string.prompt_total_page_number));
						} else {
							currentPage = page;
							// The adapter gets an empty list so the old page disappears before the
							// new one arrives; two seconds later focus returns to the first cell.
							movies = new ArrayList<>();
							if (movieAdapter != null) {
								pageJump = true;
								movieAdapter.setItems(movies);
								movieAdapter.notifyDataSetChanged();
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
							loadTitleMovies(titleIndex);
						}
					}
				}).builded();
	}

	//刷新电影数据
	private void refreshMovies() {
		// The first result creates the adapter and attaches it to the grid. Later results are
		// appended, and page 1 also gets a full notifyDataSetChanged because a title switch
		// cleared the list before that page loaded.
		if (movieAdapter == null) {
			movieAdapter = new MovieGridAdapter(TVApplication.getInstance());
			movieAdapter.setItems(movies);
			movieGrid.setAdapter(movieAdapter);
		} else {
			if (currentPage == 1) {
				movieAdapter.appendItems(movies);
				movieAdapter.notifyDataSetChanged();
			} else {
				movieAdapter.appendItems(movies);
			}
		}
		updatePageLabel();
		hideProgress();
	}

	//刷新类型标题
	private void updateTitles() {
		Logger.debug("--==-=--==--==--==-=-=--=-=-==--==--=-=");
		// A new adapter is built each time the titles arrive. Selecting position 2 after 200 ms
		// puts the highlight on the first real category.
		titleAdapter = new TitleSwitchAdapter(TVApplication.getInstance());
		titleAdapter.setItems(titleNames);
		rightTitleList.setAdapter(titleAdapter);
		rightTitleList.postDelayed(new Runnable() {
			@Override
			public void run() {
				rightTitleList.setSelection(2);
			}
		},200);
	}

	private void showProgress() {
		// The overlay and its animation start only when the overlay is hidden, so repeated calls
		// do not restart the animation.
		if (progressLayout.getVisibility() == View.GONE) {
			progressLayout.setVisibility(View.VISIBLE);
			if (progressAnimation != null) {
				progressAnimation.start();
			}
		}
	}

	private void hideProgress() {
		progressLayout.setVisibility(View.GONE);
		if (null != progressAnimation) {
			progressAnimation.stop();
		}
	}

	//初始化控件
	private void initViews() {
		// The focus border is built only once, over the root relative layout. On API 21 and higher
		// it uses a thinner border, a wider shadow and a different shadow colour.
		if (focusBorder == null) {
			if (Build.VERSION.SDK_INT >= 21) {
				com.pelsatro.goddess.publics.focus.ColorFocusBorder.ColorFocusBorderBuilder borderBuilder = new FocusManager.Builder().asColor();
				borderBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
				borderBuilder.borderWidth(1, 2.0f);
				borderBuilder.shadowColor(ContextCompat.getColor(context, R.color.username));
				borderBuilder.shadowWidth(1, 18.0f);
				focusBorder = borderBuilder.build((ViewGroup) findViewById(R.id.relativeLayout));
			} else {
				com.pelsatro.goddess.publics.focus.ColorFocusBorder.ColorFocusBorderBuilder borderBuilder = new FocusManager.Builder().asColor();
				borderBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
				borderBuilder.borderWidth(1, 4.0f);
				borderBuilder.shadowColor(ContextCompat.getColor(context, R.color.tm));
				borderBuilder.shadowWidth(1, 16.0f);
				focusBorder = borderBuilder.build((ViewGroup) findViewById(R.id.relativeLayout));
			}
		}
		movieGrid = (TvRecyclerView) findViewById(R.id.grid_image);
		movieGrid.setSpacingWithMargins(0, 40);
		movieGrid.addItemDecoration(new SpacesItemDecoration(40));
		pageText = (TextView) findViewById(R.id.tv_page);
		rightTitleList = (TvRecyclerView) findViewById(R.id.lv_right_title);
		rightTitleList.addItemDecoration(new SpacesItemDecoration(1));
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress_view);
		progressLayout.setVisibility(View.GONE);
		progressImage = (ImageView) findViewById(R.id.iv_progress);
		progressAnimation = (AnimationDrawable) progressImage.getBackground();
		channelNameText = (TextView) findViewById(R.id.tv_channel_name);
		channelNameText.setText(channelName);
		totalText = (TextView) findViewById(R.id.tv_total);
		rightArrow = (View) findViewById(R.id.iv_right_arrow);
		ImageView bgMainImage = (ImageView) findViewById(R.id.iv_main_bg);
		// appType picks a fixed background drawable; any other value loads the background through
		// loadBackground.
		if("xingchen".equals(appType)){
			bgMainImage.setBackgroundResource(R.drawable.xingchen_background);
		}else if("yueyu".equals(appType)){
			bgMainImage.setBackgroundResource(R.drawable.yueyu_background);
		}else{
			loadBackground(null, bgMainImage);
		}
	}

	@Override
	public boolean isActive() {
		return activityActive;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_list);
		context = this;
		final Intent intent = getIntent();
		if (intent != null) {
			// The group name shown is chosen by country: CN uses getGroupName, TW, HK and MO use
			// getGroupNtw, and any other country uses getGroupNen.
			movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
			comboId = intent.getIntExtra("comboId",0);
			appType = intent.getStringExtra("appType");
			String lange = LocaleUtils.getCountry();
			if ("CN".equals(lange)){
				channelName = movieGroup.getGroupName();
			}else if ("TW".equals(lange)){
				channelName = movieGroup.getGroupNtw();
			}else if ("HK".equals(lange)){
				channelName = movieGroup.getGroupNtw();
			}else if ("MO".equals(lange)) {
				channelName = movieGroup.getGroupNtw();
			}else {
				channelName = movieGroup.getGroupNen();
			}

		}
		// initViews must run before bindListeners, because the listeners attach to the views it
		// looks up; initPresenter runs last because it shows the progress overlay and starts
		// loading.
		Logger.info("url:"+movieGroup.getStrings());
		initViews();
		bindListeners();
		initPresenter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once this is false, isActive reports the screen as gone; cancelIfInactive is then called
		// on the loader.
		activityActive = false;
		if (movieLoader != null) {
			movieLoader.cancelIfInactive();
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
		TVApplication.pauseAnalytics(this);
		Logger.info("onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TVApplication.resumeAnalytics(this);
		Logger.info("onResume");
	}

	private void bindListeners() {
		movieGrid.setOnItemListener(new SimpleOnItemListener() {
			@Override
			public void onItemClick(TvRecyclerView parent, View itemView, int position) {
				Logger.debug("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
				// The position is checked against the item count before it is used as an index.
				if (movieAdapter.getItemCount() > position) {
					Movie movie = (Movie) movieAdapter.getItem(position);
					openMovieDetail(movie);
				}

			}

			@Override
			public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
				// Each selected cell gets a key listener. position % 5 treats the grid as rows of
				// five: the leftmost column makes the title list focusable again, and the
				// rightmost column opens the page dialog. Returning false lets normal focus
				// movement continue.
				itemView.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
								if (position % 5 == 0) {
									rightTitleList.setFocusable(true);
								}
							} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
								if (position % 5 == 4) {
									showPageDialog();
								}
								Logger.info("position % 5=" + position % 5);
							}
						}
						return false;
					}
				});
			}
		});


		movieGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// The border and listRefreshing are left alone only when the grid loses focus to
				// the title list; every other focus change resets listRefreshing and shows or
				// hides the border.
				if (rightTitleList.hasFocus() && !b) {

				}else {
					listRefreshing = false;
					focusBorder.setVisible(b);
				}

			}
		});

		rightTitleList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// If the title list loses focus while the grid has focus, the border is hidden;
				// any other change allows the next handler reload to clear the adapter.
				if (movieGrid.hasFocus() && !b) {
					focusBorder.setVisible(b);
				} else {
					allowTitleFocus = true;
				}
			}
		});

		rightTitleList.setOnItemListener(new SimpleOnItemListener() {
			@Override
			public void onItemClick(TvRecyclerView parent, View itemView, int position) {
				Logger.info("++++++++++"+listRefreshing);
				// Position 0 opens search and position 1 opens filter. Any later position clears
				// the grid and reloads page 1 of that title at once, using a delay of 0.
				if (position == 0) {
					openSubActivity(SearchActivityHs.class);
				} else if (position == 1) {
					openSubActivity(FiltrateActivity.class);
				}else if (position > 1) {
					if (movieAdapter != null) {
						clearTotalText();
						movieAdapter.clearItems();
						movieAdapter.notifyDataSetChanged();
					}
					currentPage = 1;
					titleIndex = position;
					titleName = titleNames.get(position).getName();
					showProgress();
					handler.removeMessages(MSG_REFRESH_LIST);
					handler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 0);
				}
			}

			@Override
			public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
				Logger.info("leftTitle 刷新了"+listRefreshing);
				// The first two entries never trigger a reload. For the others, up and down keys
				// set listRefreshing, so the selection that follows reloads after 1500 ms.
				// Removing the pending message first means that scrolling quickly past several
				// titles loads only the last one. The right key makes the title list unfocusable
				// until the grid's left edge makes it focusable again.
				if (position<=1){
					listRefreshing = false;
				}else {
					itemView.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
									pageJump = false;
									listRefreshing = true;
								} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
									pageJump = false;
									listRefreshing = true;
								}else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
									rightTitleList.setFocusable(false);
								}
							}
							return false;
						}
					});

					if (listRefreshing){
						if (movieAdapter != null) {
							clearTotalText();
							movieAdapter.clearItems();
							movieAdapter.notifyDataSetChanged();
						}
						currentPage = 1;
						titleIndex = position;
						titleName = titleNames.get(position).getName();
						showProgress();
						handler.removeMessages(MSG_REFRESH_LIST);
						handler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 1500);
					}

				}
			}
		});


		movieGrid.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
			@Override
			public boolean onLoadMore() {
				// loadNextPage only queues the request, so the loading flag stays set until the
				// result or an error arrives.
				movieGrid.setLoadingMore(true);
				loadNextPage();
				return true;
			}

		});
		// The arrow opens the same page dialog as the right edge of the grid.
		rightArrow.setOnClickListener(v -> {
			showPageDialog();
		});
	}

	private void initPresenter() {
		// The loader receives this activity as its view. The loads use moviePresenter, and only
		// setPresenter assigns it, so it must be set before loadMovieGroup runs.
		movieLoader = new GatherPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
		if (movieGroup != null) {
			showProgress();
			loadMovieGroup();
		}
	}

	public void loadMovieGroup() {
		// The gather names are requested only after the time response arrives, together with the
		// group's strings and the combo id.
		moviePresenter.requestTime(new TimeListener() {
			@Override
			public void onTime(DataResponse response) {
				moviePresenter.loadGatherNames(response, movieGroup.getStrings(),comboId);
			}
		});
	}

	private void loadTitleMovies(final int index) {
		// The page is copied into a final local, so a later change to currentPage does not change
		// this request; the title id is read from titleNames when the time response arrives.
		final int page = currentPage;
		moviePresenter.requestTime(new TimeListener() {
			@Override
			public void onTime(DataResponse response) {
				moviePresenter.loadRecommend(response, ""+titleNames.get(index).getId(), comboId, page, pageSize);
			}
		});
	}

	public void updatePageLabel() {
		// For page 2 of 5 in a title with 180 movies, this shows "2/5" and "name(180)".
		pageText.setText(currentPage + "/" + totalPages);
		totalText.setText(titleName+"("+ totalCount+")");
	}

	/**
	 * Because the activity is held only through a weak reference, a pending delayed refresh does
	 * not keep a finished activity in memory; if it has been collected, the message is dropped.
	 */
	private static class WeakHandler extends Handler {

		private WeakReference<MovieListActivityHs> activityRef;

		public WeakHandler(MovieListActivityHs activity) {
			activityRef = new WeakReference<MovieListActivityHs>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MovieListActivityHs activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case MSG_REFRESH_LIST:			//刷新视频列表
					if (activity.allowTitleFocus && activity.movieAdapter != null) {
						activity.movieAdapter.clearItems();
					}
					activity.loadTitleMovies(activity.titleIndex);
					break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void showGatherNames(GatherName gatherNames) {
		// The two local entries, with ids -1 and -2, are inserted ahead of the server titles,
		// which moves the first server title to index 2. That title's name and first page are then
		// loaded.
		titleNames = gatherNames.getTitleNmaeList();
		GatherName.TitleName search = new GatherName.TitleName();
		search.setName(getResources().getString(R.string.search));
		search.setId(-1);
		titleNames.add(0, search);
		GatherName.TitleName filtrate = new GatherName.TitleName();
		filtrate.setName(getResources().getString(R.string.filtrate));
		filtrate.setId(-2);
		titleNames.add(1, filtrate);
		titleName = titleNames.get(2).getName();
		updateTitles();
		loadTitleMovies(2);
	}

	@Override
	public void showRecommend(RecMovie recMovie) {
		Logger.info("recMovie:");
		// The progress overlay and the load-more flag are cleared before the empty checks, so they
		// are reset even when a result adds nothing. An empty result keeps the previous items and
		// counts.
		hideProgress();
		movieGrid.setLoadingMore(false);
		if (recMovie==null){
			return;
		}
		if (recMovie.getMovies()==null){
			return;
		}
		if (recMovie.getMovies().getMovieList().isEmpty()) {
			return;
		}

		totalCount = recMovie.getMovies().getCount();
		movies = recMovie.getMovies().getMovieList();
		// Rounds the page count up: 85 movies give 85/40 = 2, and the remainder of 5 adds a third
		// page; 80 movies give exactly 2 pages.
		if (totalCount%pageSize!=0){
			totalPages = totalCount/pageSize+1;
		}else {
			totalPages = totalCount/pageSize;
		}
		refreshMovies();
		if (pageJump) {
			listRefreshing=false;
		}else {
			listRefreshing=true;
		}

	}

	@Override
	public void showError(String errMessage) {
		// Only the load-more flag is cleared; the grid items stay as they were.
		movieGrid.setLoadingMore(false);
	}

	public void clearTotalText() {
		totalText.setText("");
	}

	@Override
	public void setPresenter(GatherPresenter agentPresenter) {
		// A null presenter makes checkNotNull throw a NullPointerException.
		this.moviePresenter = Preconditions.checkNotNull(agentPresenter);
	}

	private void openSubActivity(Class activityClass) {
		Logger.info("-------appType-------"+appType);
		Intent intent = new Intent(this, activityClass);
		// The group name is passed under "type", together with the app type, group and combo id,
		// so the opened screen works on the same group.
		intent.putExtra("type", channelName);
		intent.putExtra("appType", appType);
		intent.putExtra("movieGroup", movieGroup);
		intent.putExtra("comboId",comboId);
		startActivity(intent);
	}

	private void openMovieDetail(Movie movie) {
		final Intent intent = new Intent(this, MovieContentActivityHs.class);
		intent.putExtra("movie", movie);
		// The detail screen receives the chosen movie and a video_type of 1.
		intent.putExtra("video_type", 1);
		startActivity(intent);
	}

}
