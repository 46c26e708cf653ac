/*
 * Shows a full-width popup at the bottom of the screen with a grid of numbered episode buttons,
 * SingleSet entries first and NetworkInfo2 entries after them. The constructor loads the watched
 * marks saved under movieName, builds the grid, selects position figure and shows the popup at
 * once, so a Listener can only be attached after it is already visible. A click saves that
 * position's mark, forwards the item and its combined position to the Listener, then dismisses.
 * Key events on the grid drive a main-thread Handler that dismisses the popup five seconds after
 * the last key release.
 */
package com.pelsatro.goddess.vod.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.GridViewTV;

import java.util.ArrayList;
import java.util.List;

import app.common.util.log.Logger;

public class CjtvVideoPopWindow extends PopupWindow {
    private static final int HIDELIST = 1;
    private View view;
    private LinearLayout linearLayout;
    private GridViewTV mListView;
    private TextView total_num;
    private List<SingleSet> singleSets;
    private List<NetworkInfo2> forShowList;
    private Listener listener;
    private Context context;
    /**
     * Combined-list index that initData selects when the grid is first filled.
     */
    private int figure = 0;
    VideoAdapter videoAdapter;
    /**
     * Marks of the form "-0" + position, stored in shared preferences under movieName; each click
     * replaces this list and getView reads it to style the buttons.
     */
    List<String> NumRecord;
    private String movieName;
    /**
     * Bound to the main looper so the delayed HIDELIST message dismisses on the UI thread; any
     * other message is consumed and ignored.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HIDELIST) {
                dismiss();
            }
            return true;
        }
    });

    public interface Listener {
        /**
         * position is the index across both lists, so NetworkInfo2 items come after
         * singleSets.size() - 1.
         */
        void onItemClick(Object obj, int position);
    }

    public CjtvVideoPopWindow(Context context, View root, List<SingleSet> singleSets, List<NetworkInfo2> channelList, int figure, String movieName) {
        this.context = context;
        this.singleSets = singleSets;
        this.forShowList = channelList;
        this.figure = figure;

        this.movieName = movieName;

        // getView treats a null result as no marks, so nothing is styled as watched.
        NumRecord = (List<String>) helperSharedPreferences.readObject(movieName, TVApplication.getInstance());

        view = View.inflate(context, R.layout.cjtvlayout_video_popwidow, null);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // Starts the slide-in on the content view before it is attached; it moves from -300 px to
        // 0 over 500 ms.
        showView();
        // initViews must run first because initListeners and initData both use mListView.
        initViews();
        initListeners();
        initData();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(0));
        showAtLocation(root, Gravity.BOTTOM, 0, 0);
        update();
    }

    private void showView() {
        ObjectAnimator.ofFloat(view, "translationX", new float[]{-300.0f, 0.0f}).setDuration(500L).start();
    }

    private void hideView() {
        ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0f, -300.0f}).setDuration(500L).start();
    }

    private void initData() {
        videoAdapter = new VideoAdapter();
        mListView.setAdapter(videoAdapter);
        mListView.setSelection(figure);
    }

    private void initListeners() {


        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object singleSet = parent.getAdapter().getItem(position);
                Logger.debug("singleSet");
                if (singleSet != null) {
                    // Record the clicked episode so the grid marks it
                    String nums = "-0" + position;
                    // Read again from preferences so the saved list starts from what is stored
                    // now, not the copy loaded at construction.
                    NumRecord = (List<String>) helperSharedPreferences.readObject(movieName, TVApplication.getInstance());
                    Logger.info("-=-=-=--=-=-=-==-=-=-==-=-nums:"+nums);
                    if (NumRecord == null || "".equals(NumRecord)) {
                        NumRecord = new ArrayList<>();
                        NumRecord.add(nums);
                        Logger.info("-=-=-=--=-=-=-==-=-=-==-=-:" + NumRecord.toString());
                        helperSharedPreferences.saveObject(movieName, NumRecord, TVApplication.getInstance());
                    } else {
                        // indexOf keeps each mark once; a position already marked is not saved a
                        // second time.
                        int a = NumRecord.indexOf(nums);
                        if (a < 0) {
                            NumRecord.add(nums);
                            helperSharedPreferences.saveObject(movieName, NumRecord, TVApplication.getInstance());
                        }
                    }
                    // The Listener gets the item before the popup dismisses.
                    onItemClickListener(singleSet, position);
                }
            }
        });

        mListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // ACTION_DOWN clears every pending HIDELIST, so a held key keeps the popup open;
                // ACTION_UP starts a new 5000 ms countdown. No countdown exists until the first
                // key release.
                switch (keyEvent.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        mHandler.removeMessages(HIDELIST);
                        break;
                    case KeyEvent.ACTION_UP:
                        mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
                        break;
                }
                return false;
            }
        });
        // Keys reaching the content view also start a countdown on release; Back plays the
        // slide-out animation. Returning false leaves the event to other handlers.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideView();
                }
                return false;
            }
        });
    }

    private void initViews() {
        total_num = view.findViewById(R.id.total_num);
        mListView = view.findViewById(R.id.lv_movie_title);
        // Runs 300 ms later, after the constructor has finished and initData has set videoAdapter,
        // so getCount is safe here; for 20 episodes and no NetworkInfo2 items the label reads
        // "1-20".
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.requestFocus();
                mListView.setFocusable(true);
                mListView.setFocusableInTouchMode(true);
                total_num.setText("1" + "-" + videoAdapter.getCount());
            }
        }, 300);
    }

    private void onItemClickListener(Object singleSet, int position) {
        if (listener != null) {
            listener.onItemClick(singleSet, position);
        }
        dismiss();
    }

    /**
     * Positions below singleSets.size() map to singleSets; the rest map to forShowList at position
     * - singleSets.size().
     */
    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return singleSets.size() + forShowList.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < singleSets.size()) {
                return singleSets.get(position);
            } else if (forShowList.size() != 0) {
                return forShowList.get(position - singleSets.size());
            }
            // Returns the boxed Integer 0 when forShowList is empty and the position lies past
            // singleSets; that value is non-null, so the click handler still forwards it.
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.cjtvlayout_grid_number_item, null);
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Labels are 1-based: position 0 shows "1".
            viewHolder.textView.setText(position + 1 + "");
            // The dimension resolves to pixels, so the size is applied with COMPLEX_UNIT_PX rather
            // than as sp.
            int fontSize = (int) context.getResources().getDimension(
                    R.dimen.w20);
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            helperSharedPreferences.read(movieName, TVApplication.getInstance());
            // With no saved marks no color or background is set here, so the button keeps what its
            // layout defines.
            if (NumRecord != null) {
                Logger.info("-=-=-=--=-=-=-==-=-=-==-=-:" + NumRecord.toString());
                // Same key as the click handler builds: position 3 looks for "-03" and position 12
                // for "-012".
                String a = "-0" + position;
                int b = NumRecord.indexOf(a);
                if (b >= 0) {
                    viewHolder.textView
                            .setTextColor(context
                                    .getResources()
                                    .getColorStateList(
                                            R.drawable.cjtvmovie_sign_item_font));
                    viewHolder.textView
                            .setBackgroundResource(R.drawable.cjtvmovicont_sign_item_bg);
                } else {
                    viewHolder.textView
                            .setTextColor(context
                                    .getResources()
                                    .getColorStateList(
                                            R.drawable.cjtvmovie_item_font));
                    viewHolder.textView
                            .setBackgroundResource(R.drawable.cjtvmovicont_item_bg);
                }
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView textView;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
