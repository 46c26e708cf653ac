/*
 * Runs a movie search screen driven by a remote-friendly on-screen keyboard, typed text or voice
 * input. Every change to the search field goes through SearchTextWatcher, which posts a delayed
 * message to the main-thread handler; the handler resets paging and calls searchMovies.
 * searchMovies asks the presenter for a time response first and then runs the VOD search, and the
 * presenter reports back through showSearchResults or showError. Those callbacks replace movieList
 * and call refreshMovieGrid. The fields pageIndex, searchKey, movieList and comboId are shared by
 * the input, paging and result paths.
 */
package com.pelsatro.goddess.vod.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.vod.adapter.FiltrateGridAdapter;
import app.movie.presenter.SearchPresenter;
import app.movie.presenter.SearchView;
import app.movie.presenter.SearchPresenterImpl;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.data.ChannelUpdaterProvider;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.utils.PermissionChecker;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.ifunstv.R;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivityHs extends BaseActivity implements OnClickListener,SearchView {
	/**
	 * Created in onCreate before initViews and initListeners, so it is ready when the voice button
	 * is clicked.
	 */
	private PermissionChecker permissionHelper;
	private TvRecyclerView movieGrid;
	private EditText searchInput;
	private Button btnClear,btnBackClear;
	private View btnGoogle;
	private TextView resultCountText,searchNameText;
	private AnimationDrawable progressAnimation;
	private Button btnA,btnB,btnC,btnD,btnE,btnF,btnG,btnH,btnI,btnJ,btnK,btnL,btnM,btnN,btnO,btnP,btnQ,btnR,btnS,btnT,btnU,
				btnV,btnW,btnX,btnY,btnZ,btnOne,btnTwo,btnThree,btnFour,btnFive,btnSix,btnSeven,btnEight,btnNine,btnZero;
	/**
	 * Holds only the most recent page of results; refreshMovieGrid decides whether it replaces the
	 * adapter contents or is appended to them.
	 */
	private List<Movie> movieList = new ArrayList<Movie>();
	private LinearLayout progressView;
	/**
	 * Search results are paged starting at 1. A new search key resets it to 1, and each load-more
	 * request increments it before the request is sent.
	 */
	private int pageIndex = 1;
	private int totalCount = 0;
	private String searchKey = null;
	private FiltrateGridAdapter movieAdapter = null ;
	private ImageView backgroundImage;
	/**
	 * Runs on the main looper so handleMessage can update views directly; it carries the debounced
	 * search messages with what == 1.
	 */
	private final Handler handler;
	private VodMovieGroup movieGroup;
	/**
	 * Set to false in onDestroy and reported through isActive.
	 */
	private boolean active = true;
	private SearchPresenter presenter;
	private SearchPresenterImpl presenterImpl;
	private TextView voiceTextView;
	/**
	 * Channel index read from TVApplication in initViews; it is passed both to the search request
	 * and to the detail screen.
	 */
	private int comboId = 0;
	
	public SearchActivityHs() {
		// Only what == 1 triggers a search. A null or empty text is ignored, so clearing the field
		// never sends a request from here.
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					Logger.debug(msg.obj);
					if(null != msg.obj && !msg.obj.toString().equals("")){					
						// A new key always restarts at page 1. Without this, a search typed after
						// scrolling would request a later page and be appended to the old results.
						pageIndex=1;
						// The keyboard inserts upper-case letters, so the key is lower-cased
						// before it is shown and searched; for example, "AB1" becomes "ab1".
						searchKey = msg.obj.toString().toLowerCase();
						searchNameText.setText(searchKey);		
						searchMovies(searchKey);
					}
				}					
				return true;
			}
		});
	}
	
	/**
	 * Voice search only goes ahead when the check in onClick finds none of these missing, and both
	 * are requested together with request code 0.
	 */
	static final String[] REQUIRED_PERMISSIONS = new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS };
	
	private void requestRecordPermission(){	
		Logger.debug("开始申请权限");
    	// Re-checks only RECORD_AUDIO. When that is already granted, voice input starts even if
    	// MODIFY_AUDIO_SETTINGS was the missing one.
    	if (permissionHelper.isPermissionMissing(Manifest.permission.RECORD_AUDIO)) {    		
			requestPermissions(getRequiredPermissions());
		} else {    		
			Logger.debug("已获取权限");
			startVoiceRecognition();
		}
    }
	
	private void startVoiceRecognition() {
	    try {    	
		    Intent intent = new Intent();
		    intent.setAction("android.speech.action.RECOGNIZE_SPEECH");
		    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.prompt_start_voice));
		    // Request code 1234 must match the check in onActivityResult, or the spoken text would
		    // be dropped.
		    startActivityForResult(intent, 1234);
	    } catch (Exception e) {
	        e.printStackTrace();
	        ToastUtils.showToast("找不到语音设备");
	    }
	   
	}
	
	private String[] getRequiredPermissions() {	    
	    return REQUIRED_PERMISSIONS;	 
	}
	
	/**
	 * Ends both the spinner and the grid's load-more state; every result and error path calls it,
	 * so the grid can ask for the next page again.
	 */
	private void hideProgress() {
		progressView.setVisibility(View.INVISIBLE);
		progressAnimation.stop();
		movieGrid.setLoadingMore(false);
	}
	
	private void initListeners(){
		// Gives the presenter this activity as its view. The presenter field used by loadMovies is
		// filled in separately through setPresenter.
		presenterImpl=new SearchPresenterImpl(ChannelUpdaterProvider.getUpdater(getApplicationContext()), this);
		// Registered before the setText call at the end of this method, so an initial key passed
		// in the intent also goes through the debounced search.
		searchInput.addTextChangedListener(new SearchTextWatcher());
		btnClear.setOnClickListener(this);
		btnBackClear.setOnClickListener(this);
		btnGoogle.setOnClickListener(this);
		btnA.setOnClickListener(this);
		btnB.setOnClickListener(this);
		btnC.setOnClickListener(this);
		btnD.setOnClickListener(this);
		btnE.setOnClickListener(this);
		btnF.setOnClickListener(this);
		btnG.setOnClickListener(this);
		btnH.setOnClickListener(this);
		btnI.setOnClickListener(this);
		btnJ.setOnClickListener(this);
		btnK.setOnClickListener(this);
		btnL.setOnClickListener(this);
		btnM.setOnClickListener(this);
		btnN.setOnClickListener(this);
		btnO.setOnClickListener(this);
		btnP.setOnClickListener(this);
		btnQ.setOnClickListener(this);
		btnR.setOnClickListener(this);
		btnS.setOnClickListener(this);
		btnT.setOnClickListener(this);
		btnU.setOnClickListener(this);
		btnV.setOnClickListener(this);
		btnW.setOnClickListener(this);
		btnX.setOnClickListener(this);
		btnY.setOnClickListener(this);
		btnZ.setOnClickListener(this);
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		btnFour.setOnClickListener(this);
		btnFive.setOnClickListener(this);
		btnSix.setOnClickListener(this);
		btnSeven.setOnClickListener(this);
		btnEight.setOnClickListener(this);
		btnNine.setOnClickListener(this);
		btnZero.setOnClickListener(this);
		//输入框按向下键时焦点移到语音搜索按钮
		searchInput.setOnKeyListener(new OnKeyListener(){
			  @Override
			  public boolean onKey(View v, int keyCode, KeyEvent event) {
			   /*| 处理向右按键 | */
			   if(event.getAction() == KeyEvent.ACTION_DOWN){
				   if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				    if(movieList.size() > 0){
				     return false;
				    }else{
				    	return false;
				    }
				   }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					   // Posting defers the focus change until after the current key event has
					   // been handled.
					   btnGoogle.post(new Runnable() {
						  @Override
						  public void run() {
						   btnGoogle.setFocusable(true);
						   btnGoogle.requestFocus();
						  }
						 });
				   }
			   }
			   return false;
			  }
			 });
		//监听左侧键移动焦点到右侧
		btnF.setOnKeyListener(new OnKeyListener(){
			  @Override
			  public boolean onKey(View v, int keyCode, KeyEvent event) {
			   /*| 处理向右按键 | */
			   if(event.getAction() == KeyEvent.ACTION_DOWN){
				   if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				    if(movieList.size() > 0){
				     return false;
				    }else{
				    	return false;
				    }
				   }
			   }
			   return false;
			  }
			 });
		//监听左侧键移动焦点到右侧
		btnL.setOnKeyListener(new OnKeyListener(){
			  @Override
			  public boolean onKey(View v, int keyCode, KeyEvent event) {
			   /*| 处理向右按键 | */
			   if(event.getAction() == KeyEvent.ACTION_DOWN){
				   if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				    if(movieList.size() > 0){
				     return false;
				    }else{
				    	return false;
				    }
				   }
			   }
			   return false;
			  }
			 });
		//监听左侧键移动焦点到右侧
		btnR.setOnKeyListener(new OnKeyListener(){
			  @Override
			  public boolean onKey(View v, int keyCode, KeyEvent event) {
			   /*| 处理向右按键 | */
			   if(event.getAction() == KeyEvent.ACTION_DOWN){
				   if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				    if(movieList.size() > 0){
				     return false;
				    }else{
				    	return false;
				    }
				   }
			   }
			   return false;
			  }
			 });
		//监听左侧键移动焦点到右侧
		btnX.setOnKeyListener(new OnKeyListener(){
			  @Override
			  public boolean onKey(View v, int keyCode, KeyEvent event) {
			   /*| 处理向右按键 | */
			   if(event.getAction() == KeyEvent.ACTION_DOWN){
				   if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				    if(movieList.size() > 0){
				     return false;
				    }else{
				    	return false;
				    }
				   }
			   }
			   return false;
			  }
			 });
		//监听左侧键移动焦点到右侧
		btnFour.setOnKeyListener(new OnKeyListener(){
			  @Override
			  public boolean onKey(View v, int keyCode, KeyEvent event) {
			   /*| 处理向右按键 | */
			   if(event.getAction() == KeyEvent.ACTION_DOWN){
				   if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				    if(movieList.size() > 0){
				     return false;
				    }else{
				    	return false;
				    }
				   }
			   }
			   return false;
			  }
			 });
		//监听左侧键移动焦点到右侧
		btnZero.setOnKeyListener(new OnKeyListener(){
			  @Override
			  public boolean onKey(View v, int keyCode, KeyEvent event) {
			   /*| 处理向右按键 | */
			   if(event.getAction() == KeyEvent.ACTION_DOWN){
				   if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				    if(movieList.size() > 0){
				     return false;
				    }else{
				    	return false;
				    }
				   }
			   }
			   return false;
			  }
			 });
		movieGrid.setOnItemListener(new SimpleOnItemListener() {

			@Override
			public void onItemSelected(TvRecyclerView parent, View itemView, int position) {}

			@Override
			public void onItemClick(TvRecyclerView parent, View itemView, int position) {
				// The adapter position maps straight to a Movie from the pages loaded so far; the
				// detail screen receives the whole Movie object plus comboId.
				Movie movie = (Movie) movieAdapter.getItem(position);
				Logger.info("---url = "+movie.getVideoUrl());
				Intent intent=new Intent();
				intent.setClass(SearchActivityHs.this, MovieContentActivityHs.class);
				intent.putExtra("movie", movie);
				intent.putExtra("comboId", comboId);
				startActivity(intent);
			}
		});
		movieGrid.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
			@Override
			public boolean onLoadMore() {
				// loadNextPage only starts an asynchronous request, so the loading flag is cleared
				// in hideProgress once results or an error arrive.
				movieGrid.setLoadingMore(true);
				loadNextPage();
				return true;
			}
		});
		// Starts a search when the intent carried a searchKey. A null key gives an empty field,
		// which only clears the results.
		searchInput.setText(searchKey);
	}
	
	private void initViews(){
		// Reads the launch extras: movieGroup narrows the search to its category strings, and
		// searchKey pre-fills the field.
		Intent intent = getIntent();
		intent.getStringExtra("appType");
		movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
		searchKey = intent.getStringExtra("searchKey");
		comboId=TVApplication.getCurrentChannelIndex();
		Logger.debug("comboId=="+comboId);
		movieGrid = (TvRecyclerView) findViewById(R.id.grid_image);		
		searchInput = (EditText) findViewById(R.id.et_content);
		btnClear = (Button) findViewById(R.id.btn_clear);
		btnBackClear = (Button) findViewById(R.id.btn_back_clear);
		resultCountText = (TextView) findViewById(R.id.tv_result);
		searchNameText = (TextView) findViewById(R.id.tv_search_name);
		progressView = (LinearLayout) findViewById(R.id.ll_progress_view);
		progressAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.iv_progress)).getBackground();
		// Runs after movieGrid and the progress views are looked up, because hideProgress touches
		// all three; moving it earlier would throw a NullPointerException.
		hideProgress();
		btnGoogle = findViewById(R.id.btn_google);
		btnA = (Button) findViewById(R.id.btn_a);
		btnB = (Button) findViewById(R.id.btn_b);
		btnC = (Button) findViewById(R.id.btn_c);
		btnD = (Button) findViewById(R.id.btn_d);
		btnE = (Button) findViewById(R.id.btn_e);
		btnF = (Button) findViewById(R.id.btn_f);
		btnG = (Button) findViewById(R.id.btn_g);
		btnH = (Button) findViewById(R.id.btn_h);
		btnI = (Button) findViewById(R.id.btn_i);
		btnJ = (Button) findViewById(R.id.btn_j);
		btnK = (Button) findViewById(R.id.btn_k);
		btnL = (Button) findViewById(R.id.btn_l);
		btnM = (Button) findViewById(R.id.btn_m);
		btnN = (Button) findViewById(R.id.btn_n);
		btnO = (Button) findViewById(R.id.btn_o);
		btnP = (Button) findViewById(R.id.btn_p);
		btnQ = (Button) findViewById(R.id.btn_q);
		btnR = (Button) findViewById(R.id.btn_r);
		btnS = (Button) findViewById(R.id.btn_s);
		btnT = (Button) findViewById(R.id.btn_t);
		btnU = (Button) findViewById(R.id.btn_u);
		btnV = (Button) findViewById(R.id.btn_v);
		btnW = (Button) findViewById(R.id.btn_w);
		btnX = (Button) findViewById(R.id.btn_x);
		btnY = (Button) findViewById(R.id.btn_y);
		btnZ = (Button) findViewById(R.id.btn_z);
		btnOne = (Button) findViewById(R.id.btn_one);
		btnTwo = (Button) findViewById(R.id.btn_two);
		btnThree = (Button) findViewById(R.id.btn_three);
		btnFour = (Button) findViewById(R.id.btn_four);
		btnFive = (Button) findViewById(R.id.btn_five);
		btnSix = (Button) findViewById(R.id.btn_six);
		btnSeven = (Button) findViewById(R.id.btn_seven);
		btnEight = (Button) findViewById(R.id.btn_eight);
		btnNine = (Button) findViewById(R.id.btn_nine);
		btnZero = (Button) findViewById(R.id.btn_zero);		
		backgroundImage=(ImageView)findViewById(R.id.iv_main_bg);
		voiceTextView=findViewById(R.id.tv_voice_text);
		// A null first argument is passed as is to the BaseActivity helper that loads the
		// background image.
		loadBackground(null, backgroundImage);
		voiceTextView.setVisibility(View.GONE);
	}
	/**
	 * Uses the current searchKey, so paging keeps going on the last debounced key even if the
	 * field has been edited since.
	 */
	private void loadNextPage() {
		pageIndex++;		
		searchMovies(searchKey);
	}
	/**
	 * The spacing is set again on every refresh. The first call creates the adapter with the
	 * current list. After that, page 1 replaces all items, and any later page is appended, so page
	 * 2 with 20 movies grows a 20-item grid to 40.
	 */
	private void refreshMovieGrid() {
		movieGrid.setSpacingWithMargins(20, 30);
		if (movieAdapter == null) {
			movieAdapter = new FiltrateGridAdapter(TVApplication.getInstance(), null);
			movieAdapter.setItems(movieList);
			movieGrid.setAdapter(movieAdapter);
		} else {
			if (pageIndex == 1) {
				movieAdapter.setItems(movieList);
				movieAdapter.notifyDataSetChanged();
			} else {
				movieAdapter.addItems(movieList);
			}
		}
	}
	
	private void showProgress() {
		Logger.debug("为什么只有一次");
		progressView.setVisibility(View.VISIBLE);
		progressAnimation.start();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean isActive() {		
		return active;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Ignores a cancelled recognizer. Writing the first match into the field triggers the text
	    // watcher, which starts the debounced search.
	    if (requestCode == 1234 && resultCode == RESULT_OK) {
	         List<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	         String text = thingsYouSaid.get(0);
	         if(text!=null){
	        	 Logger.debug("语音搜索结果:"+thingsYouSaid);
	        	 searchNameText.setText(text);
	        	 searchInput.setText(text);
	         }else{
	        	 Logger.debug("没有搜索结果");
	        	 searchInput.setText("");
	         }
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear: // 清除输入
			// Clearing the field also fires the watcher's empty branch, so the results are reset
			// there as well as here.
			pageIndex = 1;
			searchInput.setText("");
			resultCountText.setText("");
			searchNameText.setText("");
			movieList = new ArrayList<Movie>();
			refreshMovieGrid();
			break;
		case R.id.btn_back_clear: // 回退一个键时删掉一个
			// Does nothing on an empty field, so the empty-result reset below runs only when a
			// character was actually removed.
			if (searchInput.getText().length() < 1)
				return;
			deleteChar(searchInput);
			// Removing the last character empties the list and count at once, without waiting for
			// the handler.
			if (searchInput.getText().length() == 0){
				resultCountText.setText("");
				searchNameText.setText("");
				movieList = new ArrayList<Movie>();
				refreshMovieGrid();
			}
			break;
		case R.id.btn_a: // 输入A
			insertText(searchInput, "A");
			break;
		case R.id.btn_b: // 输入B
			insertText(searchInput, "B");
			break;
		case R.id.btn_c: // 输入C
			insertText(searchInput, "C");
			break;
		case R.id.btn_d: // 输入D
			insertText(searchInput, "D");
			break;
		case R.id.btn_e: // 输入E
			insertText(searchInput, "E");
			break;
		case R.id.btn_f: // 输入F
			insertText(searchInput, "F");
			break;
		case R.id.btn_g: // 输入G
			insertText(searchInput, "G");
			break;
		case R.id.btn_h: // 输入H
			insertText(searchInput, "H");
			break;
		case R.id.btn_i: // 输入I
			insertText(searchInput, "I");
			break;
		case R.id.btn_j: // 输入J
			insertText(searchInput, "J");
			break;
		case R.id.btn_k: // 输入K
			insertText(searchInput, "K");
			break;
		case R.id.btn_l: // 输入L
			insertText(searchInput, "L");
			break;
		case R.id.btn_m: // 输入M
			insertText(searchInput, "M");
			break;
		case R.id.btn_n: // 输入N
			insertText(searchInput, "N");
			break;
		case R.id.btn_o: // 输入O
			insertText(searchInput, "O");
			break;
		case R.id.btn_p: // 输入P
			insertText(searchInput, "P");
			break;
		case R.id.btn_q: // 输入Q
			insertText(searchInput, "Q");
			break;
		case R.id.btn_r: // 输入R
			insertText(searchInput, "R");
			break;
		case R.id.btn_s: // 输入S
			insertText(searchInput, "S");
			break;
		case R.id.btn_t: // 输入T
			insertText(searchInput, "T");
			break;
		case R.id.btn_u: // 输入U
			insertText(searchInput, "U");
			break;
		case R.id.btn_v: // 输入V
			insertText(searchInput, "V");
			break;
		case R.id.btn_w: // 输入W
			insertText(searchInput, "W");
			break;
		case R.id.btn_x: // 输入X
			insertText(searchInput, "X");
			break;
		case R.id.btn_y: // 输入Y
			insertText(searchInput, "Y");
			break;
		case R.id.btn_z: // 输入Z
			insertText(searchInput, "Z");
			break;
		case R.id.btn_one: // 输入1
			insertText(searchInput, "1");
			break;
		case R.id.btn_two: // 输入2
			insertText(searchInput, "2");
			break;
		case R.id.btn_three: // 输入3
			insertText(searchInput, "3");
			break;
		case R.id.btn_four: // 输入4
			insertText(searchInput, "4");
			break;
		case R.id.btn_five: // 输入5
			insertText(searchInput, "5");
			break;
		case R.id.btn_six: // 输入6
			insertText(searchInput, "6");
			break;
		case R.id.btn_seven: // 输入7
			insertText(searchInput, "7");
			break;
		case R.id.btn_eight: // 输入8
			insertText(searchInput, "8");
			break;
		case R.id.btn_nine: // 输入9
			insertText(searchInput, "9");
			break;
		case R.id.btn_zero: // 输入0
			insertText(searchInput, "0");
			break;
		case R.id.btn_google: // 语音搜索
			// Without a recognition service the button only shows a toast, and no permission
			// dialog is shown.
			if (!SpeechRecognizer.isRecognitionAvailable(this)) {
			    ToastUtils.showToast("请安装Google语音服务！");
			    return;
			}
			// Either permission being missing sends the flow through requestRecordPermission;
			// voice input then starts there or in onRequestPermissionsResult.
			if (permissionHelper.isAnyPermissionMissing(REQUIRED_PERMISSIONS)) {    		
				requestRecordPermission();
			} else {    		
				startVoiceRecognition();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_search_hs);
		// Must exist before initListeners, since the click handler for the voice button uses it.
		permissionHelper = new PermissionChecker(this);
		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared before the presenter is destroyed, so a callback can see through isActive that
		// the screen is going away.
		active = false;
		if (null != presenterImpl)
			presenterImpl.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TVApplication.pauseAnalytics(this);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
			Logger.debug("已获取权限"+isAllGranted(grantResults));
		    // Request code 0 matches requestPermissions below. A denial only logs, so the user has
		    // to press the voice button again.
		    if (requestCode == 0 && isAllGranted(grantResults)) {   		         
		        Logger.debug("已获取权限");
		        startVoiceRecognition();
		    } else {
		    	Logger.debug("去申请权限");
		    }
	}

	@Override
	protected void onResume() {
		super.onResume();
		TVApplication.resumeAnalytics(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.debug("点击屏幕");
		return super.onTouchEvent(event);
	}
	
	@Override
	public void showError(String msg) {
		// Any failure shows a count of zero and an empty grid. Because movieList is replaced with
		// an empty list, a failure on page 1 clears the grid.
		resultCountText.setText("0"+"条");
		movieList = new ArrayList<Movie>();
		refreshMovieGrid();
		hideProgress();			
	}
	/**
	 * The spinner is shown before the request starts; a null movieGroup searches with an empty
	 * category array.
	 */
	private void searchMovies(String key){
		showProgress();
		if(movieGroup==null){
			loadMovies(new String[0], key);
		}else{
			loadMovies(movieGroup.getStrings(), key);		
		}
	}

	@Override
	public void showSearchResults(RecMovie movie) {
		Logger.debug("=================搜索=="+movie);
		// A null response, a null movie block and an empty movie list are each handled the same
		// way: count zero, an empty list and a hidden spinner.
		if(movie==null){
			resultCountText.setText("0"+"条");
			movieList = new ArrayList<Movie>();
			refreshMovieGrid();
			hideProgress();	
			return;
		}
		if(movie.getMovies()==null){
			resultCountText.setText("0"+"条");
			movieList = new ArrayList<Movie>();
			refreshMovieGrid();
			hideProgress();	
			return;
		}
		if(movie.getMovies().getMovieList().size()==0){
			resultCountText.setText("0"+"条");
			movieList = new ArrayList<Movie>();
			refreshMovieGrid();
			hideProgress();	
			return;
		}
		// The count shown is the total reported by the server, not the size of this page.
		totalCount = movie.getMovies().getCount();					
		resultCountText.setText(totalCount+"条");
		movieList = movie.getMovies().getMovieList();
		// && binds tighter than ||, so this reads as (a non-empty list) or (page 1 or lower).
		if (movieList != null && movieList.size() != 0 || pageIndex <= 1) {				
			refreshMovieGrid();			
			hideProgress();		
		} else{
			hideProgress();
		}
	}

	@Override
	protected void searchAndPlay(String text) {		
		// Setting the text feeds the same watcher path as typing, so the search is debounced in
		// the same way.
		searchInput.setText(text);
	}
	
	private void requestPermissions(String... permissions) {
		// Always uses request code 0, the code onRequestPermissionsResult checks for.
		ActivityCompat.requestPermissions(SearchActivityHs.this, permissions, 0);
	}

	private class SearchTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			Logger.debug("输入的值="+s);
			if(searchInput.getText().length() > 0){				
				Logger.debug(s);
				
				Message msg = Message.obtain();
				// Stores the Editable itself, so when the message runs, toString reads whatever
				// the field holds at that moment.
				msg.obj = s;
				msg.what = 1;
				// 只保留最新的一次输入，延迟一秒后再搜索
				handler.removeMessages(1);
				handler.sendMessageDelayed(msg, 1000);
			}else if(searchInput.getText().length() == 0){
				resultCountText.setText("");
				movieList = new ArrayList<Movie>();
				refreshMovieGrid();
			}
		}
	}
	
	/**
	 * For example, {GRANTED, DENIED} returns true, and an empty array returns false.
	 */
	private boolean isAllGranted(int[] grantResults) {
		// 只检查第一个权限的授权结果
		return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * This needs setPresenter to have been called, because presenter is used directly. The time
	 * response is fetched first and passed into searchVod together with the categories, key,
	 * comboId, the current pageIndex and a page size of 20.
	 */
	private void loadMovies(String[] categories, String key) {
		presenter.requestTime(new TimeListener() {

			@Override
			public void onTime(DataResponse data) {
				// pageIndex is read when the time response arrives, not when the request was made.
				presenter.searchVod(data,categories, key,comboId,
						pageIndex, 20);
			}
		});
	}

	@Override
	public void setPresenter(SearchPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Keyboard simulation
	 */
	private void insertText(EditText editText,String value) {
		// Inserts at the cursor rather than at the end, so the remote keyboard follows any cursor
		// moves inside the field.
		Editable editable = editText.getText();
		int start = getCursorPosition(editText);
		editable.insert(start, value);
	}
	private void deleteChar(EditText editText) {
		Editable editable = editText.getText();
		int end = getCursorPosition(editText);
		int start = end - 1;
		// With the cursor at position 0 there is no character before it, so nothing is deleted;
		// otherwise the character just before the cursor is removed.
		if (start >= 0) {
			editable.delete(start, end);
		}
	}
	private int getCursorPosition(EditText editText) {
		// Uses the selection start, so with a selected range, inserts and deletes act at its left
		// edge.
		return editText.getSelectionStart();
	}
}
