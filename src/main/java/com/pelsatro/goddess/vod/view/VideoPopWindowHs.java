/*
 * Shows a popup covering the right half of the screen whose MGridView lists the SingleSet items
 * followed by the NetworkInfo2 items. When a cell is clicked, the popup reports it to the
 * registered Listener and then dismisses itself. The constructor inflates, animates, wires and
 * fills the content before sizing and showing the window, so no separate show call is needed. Key
 * presses on the grid run a 5-second auto-hide through a main-looper Handler: key down cancels the
 * pending HIDELIST message, key up posts a new one, and its arrival dismisses the window if it is
 * still showing. Cells whose titles are longer than six characters switch to a fixed 26 sp text
 * size.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.MGridView;

import java.util.List;

import app.common.util.log.Logger;

public class VideoPopWindowHs extends PopupWindow {
    private LinearLayout linearLayout;
    private MGridView mListView;
    private Context context;
    private View view;
    private List<SingleSet> singleSets;
    private List<NetworkInfo2> forShowList;
    private Listener listener;
    /**
     * Combined-list index of the cell to select first, applied through setSelection in initData.
     */
    private int figure = 0;
    private final Handler mHandler;
    private static final int HIDELIST = 1;

    public VideoPopWindowHs(Context context, View view, List<SingleSet> singleSets, List<NetworkInfo2> forShowList, int figure) {
        // Dismisses the popup when a delayed HIDELIST message arrives
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HIDELIST:
                        // This check makes a message that arrives after a click has already
                        // dismissed the window do nothing.
                        if (isShowing()) {
                            dismiss();

                        }
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

        this.context = context;
        this.singleSets = singleSets;
        this.forShowList = forShowList;
        this.figure = figure;
        this.view = View.inflate(context, R.layout.layout_video_popwidow_hs, null);

        // Inflating and assigning the fields first is required, because showView animates view and
        // the init steps read mListView and the lists. initViews assigns mListView, so it must
        // come before initListeners and initData.
        this.view.setFocusable(true);
        this.view.setFocusableInTouchMode(true);
        showView();
        initViews();
        initListeners();
        initData();

        // Integer division halves the screen width. Example: a 1920 px display gives a width of
        // 960, and showing at x = 960 with NO_GRAVITY places the window over the right half.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int width = (int) (screenWidth / 2);
        setWidth(width);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);

        setContentView(this.view);
        ColorDrawable dw = new ColorDrawable( 0x00000000);
        this.setBackgroundDrawable(dw);
        // The anchor here is the constructor parameter, not the inflated content, because the
        // parameter shadows the field.
        showAtLocation(view, Gravity.NO_GRAVITY, width, 0);
        update();
    }

    private void initData() {
        VideoAdapter adapter = new VideoAdapter();
        mListView.setAdapter(adapter);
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
                // The item is a SingleSet or a NetworkInfo2 from VideoAdapter.getItem, and
                // position is the combined index.
                Object singleSet = parent.getAdapter().getItem(position);
                Logger.log("singleSet");
                if (singleSet != null) {
                    onItemClickListener(singleSet, position);
                    // The click handler itself cancels the pending auto-hide and dismisses the
                    // window, because onItemClickListener only notifies.
                    mHandler.removeMessages(HIDELIST);
                    dismiss();
                }
            }
        });
        mListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key down removes every pending HIDELIST message and key up posts a new one, so
                // the window hides 5 seconds after the last key release. Returning false keeps the
                // grid's own navigation working.
                switch (event.getAction()) {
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

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The root view also schedules the auto-hide on key up. On the back key it only
                // starts the slide-out animation without dismissing, and it returns false so the
                // event continues.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                        mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Logger.log("=======hideView========");
                    hideView();
                }
                return false;
            }
        });

    }

    /**
     * Slides the content 300 px to the left over 500 ms without closing the window.
     */
    private void hideView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -300);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Only forwards to the listener, if one is set; the dismiss happens in the click handler that
     * calls this.
     */
    private void onItemClickListener(Object singleSet, int position) {
        if (listener != null) {
            listener.onItemClick(singleSet, position);
        }

    }

    /**
     * Runs the AnimationUtils2 entrance animations on the inflated content before it is set on the
     * window.
     */
    private void showView() {
        AnimationUtils2 animationUtils = new AnimationUtils2();
        animationUtils.slideInFromLeft(view, 300);
        animationUtils.fadeIn(view);

    }

    private void initViews() {
        this.mListView = view.findViewById(R.id.lv_movie_title);
        linearLayout = view.findViewById(R.id.ll_view);
        // Focus is requested on the grid so that key presses reach it and its key listener.
        mListView.requestFocus();
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);
    }

    /**
     * Presents singleSets and forShowList as one sequence. getCount reads both sizes, so both
     * lists must be non-null.
     */
    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return singleSets.size() + forShowList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions cover singleSets first, then forShowList. The
            // Integer 0 is returned when the position is beyond both.
            if (position < singleSets.size()) {
                return singleSets.get(position);
            } else if (position - singleSets.size() < forShowList.size()) {
                // Example: with 3 SingleSets and 2 NetworkInfo2 items, position 4 gives 4 - 3 = 1
                // and returns forShowList.get(1).
                return forShowList.get(position - singleSets.size());
            } else {
                return 0;
            }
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
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_choose_title_item, null);
                // Cells are centered horizontally only when there are no NetworkInfo2 entries,
                // decided once at inflation.
                if (forShowList == null || forShowList.size() <= 0) {
                    RelativeLayout relativeLayout = convertView.findViewById(R.id.Rl_choose_item);
                    relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                viewHolder.textView = convertView.findViewById(R.id.tv_name);
                // The inflated size is saved in pixels so that recycled cells can be reset to it
                // later.
                viewHolder.defaultTextSize = viewHolder.textView.getTextSize();

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            MGridView mlistview = (MGridView) parent;

            // While the grid reports isOnMeasure, the cell is returned without its title or text
            // size being set.
            if (mlistview.isOnMeasure)
                return convertView;
            Object obj = getItem(position);
            String title = null;
            if (obj instanceof SingleSet) {
                SingleSet singleSet = (SingleSet) obj;
                // Cells always show getTitle, whatever the application package is.
                title = singleSet.getTitle();
            } else if (obj instanceof NetworkInfo2) {
                NetworkInfo2 networkInfo = (NetworkInfo2) obj;
                title = networkInfo.getAddress() + " " + networkInfo.getGateway();
            }
            // A recycled cell may still carry 26 sp from an earlier long title, so the short-title
            // branch restores the saved pixel size. Example: a 10-character title gets 26 sp, and
            // a 4-character title gets the inflated size.
            if (title.length() > 6) {
                viewHolder.textView.setTextSize(26);
            } else {
                viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize);
            }
            viewHolder.textView.setText(title);
            return convertView;
        }
    }


    class ViewHolder {
        TextView textView;
        /**
         * Text size read at inflation, in pixels, and reapplied with COMPLEX_UNIT_PX for titles of
         * six characters or fewer.
         */
        float defaultTextSize;
    }

    /**
     * Receives the clicked item, a SingleSet or a NetworkInfo2, together with its combined
     * position.
     */
    public interface Listener {
        void onItemClick(Object singleSet, int position);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
