/*
 * Shows the VOD groups carried in the intent's "vodGroup" extra as a grid in a TvRecyclerView, and
 * opens MovieListActivityHs for the clicked group. onCreate reads the extras, builds the focus
 * border, binds the views and configures the list, then creates the presenter. When the network is
 * available, it filters the groups through classifyGroup and runs showMovieGroups on the UI
 * thread. movieGroups is shared by the adapter and the click handler, so a position indexes it
 * directly. Through CustomAdapt the layout is sized against screen height, as 900 dp on tablets
 * and 1000 dp otherwise.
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
import app.vod.adapter.HkGridAdapter;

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

public class CNVodActivity extends BaseActivity implements VodGroupView, CustomAdapt {

  private FocusManager focusBorder;
  private TvRecyclerView recyclerView;
  private VodGroupPresenterImpl presenter;
  /**
   * Holds only the groups accepted by classifyGroup, in the order of the incoming list.
   */
  private List<VodMovieGroup> movieGroups = new ArrayList<>();
  private VodGroup vodGroup;
  /**
   * Returned by isActive; turns false in onDestroy.
   */
  private boolean active = true;
  /**
   * appType and comboId are passed on unchanged to MovieListActivityHs; comboId is 0 when the
   * extra is absent.
   */
  private String appType;
  private int comboId = 0;

  private void initFocusBorder() {
    if (focusBorder == null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ColorFocusBorder.Builder builder = new FocusManager.Builder().asColor();
        builder.borderColor(ContextCompat.getColor(this, R.color.orange_m));
        builder.borderWidth(1, 2.0f);
        builder.shadowColor(ContextCompat.getColor(this, R.color.orange));
        builder.shadowWidth(1, 18.0f);
        this.focusBorder = builder.build(this);
      } else {
        ColorFocusBorder.Builder builder = new FocusManager.Builder().asColor();
        builder.borderColor(ContextCompat.getColor(this, R.color.white));
        builder.borderWidth(1, 4.0f);
        builder.shadowColor(ContextCompat.getColor(this, R.color.tm));
        builder.shadowWidth(1, 16.0f);
        this.focusBorder = builder.build(this);
      }
    }
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    UserBean userBean = (UserBean) intent.getSerializableExtra("userBean");
    AboutUs aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
    PushBean pushBean = (PushBean) intent.getSerializableExtra("pushBean");
    appType = intent.getStringExtra("appType");
    // loadMovieGroups calls methods on this without a null check, so the extra must be present
    // whenever the network is available at startup.
    vodGroup = (VodGroup) intent.getSerializableExtra("vodGroup");
    comboId = intent.getIntExtra("comboId", 0);
  }

  private void setupRecyclerView() {
    recyclerView.setSpacingWithMargins(0, 10);
    recyclerView.addItemDecoration(new SpacesItemDecoration(10));
    // When the list gains focus, the first visible item is selected.
    recyclerView.setSelectFirstVisiblePosition(true);
    recyclerView.setOnItemListener(new SimpleOnItemListener() {
      @Override
      public void onItemClick(TvRecyclerView parent, View itemView, int position) {
        // position indexes movieGroups, the same list given to the adapter in showMovieGroups.
        VodMovieGroup vodMovieGroup = movieGroups.get(position);
        openMovieList(vodMovieGroup);
      }

      @Override
      public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        // The selected item is drawn 10% larger inside the focus border.
        scaleItem(itemView, 1.1f);
      }
    });
  }

  private void initPresenter() {
    presenter = new VodGroupPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
    // Without a network nothing is loaded, and no adapter is ever set on the list.
    if (NetworkUtils.isNetworkAvailable(TVApplication.getInstance())){
      loadMovieGroups();
    }
  }

  private void loadMovieGroups() {
    // Clearing first keeps a repeated load from adding the same groups twice.
    if(movieGroups.size()>=1){
      movieGroups.clear();
    }
    // A null group list leaves movieGroups empty and skips showMovieGroups, so no adapter is set.
    if(vodGroup.getVodMovieGroupList()==null){
      return;
    }
    for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
      classifyGroup(vodGroup.getVodMovieGroupList().get(i));
    }
    // Called from onCreate on the UI thread, where runOnUiThread runs the action at once.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showMovieGroups();
      }
    });
  }

  private void bindViews() {
    recyclerView = findViewById(R.id.rv_vod_view);
    View background = findViewById(R.id.iv_main_bg);
    loadBackground(null, background);
    TextView vodTextView = findViewById(R.id.tv_view);
    // Fixed heading text, not a string resource.
    vodTextView.setText("Mandarin VOD");
  }

  private void showMovieGroups() {
    // A new adapter is built on every call and replaces any previous one.
    BaseRecyclerAdapter<VodMovieGroup> adapter = new HkGridAdapter(TVApplication.getInstance(), recyclerView);
    adapter.setItems(movieGroups);
    recyclerView.setAdapter(adapter);

    // Posting defers the focus request until the current work on the UI thread finishes, after the
    // new adapter has been attached.
    recyclerView.post(new Runnable() {
      @Override
      public void run() {
        recyclerView.requestFocus();
      }
    });
  }

  @Override
  public void showVodGroup(VodGroup vodGroup) {

  }

  @Override
  public void showRecommend(RecMovie recMovie) {

  }

  /**
   * Combined with isBaseOnWidth returning false, the screen height is treated as 900 dp on tablets
   * and 1000 dp on other devices.
   */
  @Override
  public float getSizeInDp() {
    if(CommonUtils.isTablet(this)) {
      return 900;
    }else{
      return 1000;
    }
  }

  @Override
  public boolean isBaseOnWidth() {
    return false;
  }

  @Override
  public boolean isActive() {
    return active;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hkvod_activity);
    readIntentExtras();
    initFocusBorder();
    bindViews();
    setupRecyclerView();
    initPresenter();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // active is cleared before cancelIfInactive, so isActive already returns false when the
    // presenter is asked to cancel.
    active = false;
    if (presenter != null) {
      presenter.cancelIfInactive();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    TVApplication.pauseAnalytics(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    TVApplication.resumeAnalytics(this);
  }

  private void openMovieList(VodMovieGroup vodMovieGroup) {
    Intent intent = new Intent(CNVodActivity.this, MovieListActivityHs.class);
    intent.putExtra("movieGroup",vodMovieGroup);
    intent.putExtra("comboId",comboId);
    intent.putExtra("appType", appType);
    startActivity(intent);
  }

  protected void scaleItem(View view, float scale) {
    if (this.focusBorder != null) {
      this.focusBorder.onFocus(view, FocusManager.FocusScale.of(scale, scale));
    }
  }

  // Assigns artwork and type to the known group sorts; other groups are skipped
  private void classifyGroup(VodMovieGroup vodMovieGroup) {
    Logger.log("getGroupSort:"+vodMovieGroup.getGroupSort());
    // Sort numbers map to types out of numeric order: 5 gives "1", 6 gives "2", 7 gives "3", 10
    // gives "4", 9 gives "5" and 8 gives "6"; sorts 9 and 10 get a color id of 0.
    if (vodMovieGroup.getGroupSort() == 5) {
      vodMovieGroup.setDrawableId(R.drawable.vod_mandarin_1);
      vodMovieGroup.setColorId(R.drawable.icon_movies);
      vodMovieGroup.setType("1");
      movieGroups.add(vodMovieGroup);
    } else if (vodMovieGroup.getGroupSort() == 6) {
      vodMovieGroup.setDrawableId(R.drawable.vod_mandarin_2);
      vodMovieGroup.setColorId(R.drawable.icon_tv);
      vodMovieGroup.setType("2");
      movieGroups.add(vodMovieGroup);
    } else if (vodMovieGroup.getGroupSort() == 7) {
      vodMovieGroup.setDrawableId(R.drawable.vod_mandarin_3);
      vodMovieGroup.setColorId(R.drawable.icon_cant);
      vodMovieGroup.setType("3");
      movieGroups.add(vodMovieGroup);
    } else if (vodMovieGroup.getGroupSort() == 10) {
      vodMovieGroup.setColorId(0);
      vodMovieGroup.setDrawableId(R.drawable.vod_cantonese_3);
      vodMovieGroup.setType("4");
      movieGroups.add(vodMovieGroup);
    } else if (vodMovieGroup.getGroupSort() == 9) {
      vodMovieGroup.setDrawableId(R.drawable.vod_mandarin_4);
      vodMovieGroup.setColorId(0);
      vodMovieGroup.setType("5");
      movieGroups.add(vodMovieGroup);
    } else if (vodMovieGroup.getGroupSort() == 8) {
      vodMovieGroup.setDrawableId(R.drawable.vod_poster_06);
      vodMovieGroup.setColorId(R.drawable.icon_cartoon);
      vodMovieGroup.setType("6");
      movieGroups.add(vodMovieGroup);
    }
  }
  @Override
  public void setPresenter(VodGroupPresenter presenter) {
    // The argument is only checked for null; the presenter field is assigned in initPresenter.
    Preconditions.checkNotNull(presenter);
  }

  @Override
  public void showError(String error) {

  }

  @Override
  public void hideLoading() {
  }
}
