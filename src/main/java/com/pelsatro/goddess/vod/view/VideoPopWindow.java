/*
 * Shows a full-height popup anchored to the left whose list holds the SingleSet items followed by
 * the NetworkInfo2 items. When a row is clicked, the popup reports it to the registered Listener
 * and then dismisses itself. The constructor does all the setup and shows the window immediately,
 * so a Listener set afterwards only receives later clicks. Key presses on the list drive an
 * auto-hide timer on a main-looper Handler: key down cancels the pending HIDELIST message, and key
 * up posts a new one 5 seconds out. When that message arrives, the window is dismissed if it is
 * still showing.
 */
package com.pelsatro.goddess.vod.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.MListView;

import java.util.List;

import app.common.util.log.Logger;

public class VideoPopWindow extends PopupWindow {
    private LinearLayout linearLayout;
    private MListView mListView;
    private Context context;
    private View view;
    private List<SingleSet> singleSets;
    private List<NetworkInfo2> forShowList;
    private Listener listener;
    /**
     * Combined-list index of the row to select first, applied through setSelection in initData.
     */
    private int figure = 0;
    private final Handler mHandler;
    private static final int HIDELIST = 1;

    public VideoPopWindow(Context context, View view, List<SingleSet> singleSets, List<NetworkInfo2> forShowList, int figure) {
        // Dismisses the popup when a delayed HIDELIST message arrives
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HIDELIST:
                        // A message that arrives after the window has already been dismissed, for
                        // example by a click, does nothing because of this check.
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
        this.view = View.inflate(context, R.layout.layout_video_popwidow, null);

        // The fields are set and the layout inflated before the four init steps, because each of
        // them reads view or the lists. initViews must also come before initListeners and
        // initData, since it is where mListView is assigned.
        this.view.setFocusable(true);
        this.view.setFocusableInTouchMode(true);
        showView();
        initViews();
        initListeners();
        initData();

        // The width depends only on whether there are NetworkInfo2 entries: 700 px when
        // forShowList has any, otherwise 312 px.
        if (forShowList != null && forShowList.size() > 0) {
            setWidth(700);
        } else {
            setWidth(312);
        }
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(this.view);
        ColorDrawable dw = new ColorDrawable( 0x00000000);
        this.setBackgroundDrawable(dw);
        // This view is the constructor parameter used as the anchor, not the inflated content,
        // because the parameter shadows the field here.
        showAtLocation(view, Gravity.LEFT, 0, 0);
        update();
    }

    /**
     * Binds the combined adapter and selects the row at figure, so the list opens at that
     * position.
     */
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
                // The item is a SingleSet or a NetworkInfo2, as mapped by VideoAdapter.getItem,
                // and position is the combined index rather than an index into either list.
                Object singleSet = parent.getAdapter().getItem(position);
                Logger.log("singleSet");
                if (singleSet != null) {
                    onItemClickListener(singleSet, position);
                }
            }
        });
        mListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Each key down removes every pending HIDELIST message and each key up posts a
                // fresh one, so the window hides 5 seconds after the last key release. Returning
                // false leaves the event to the list's own navigation.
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
                // starts the slide-out animation, and it returns false so the event is not
                // consumed.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideView();
                }
                return false;
            }
        });

    }

    /**
     * Slides the content 300 px to the left over 500 ms; the window itself is not dismissed here.
     */
    private void hideView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -300);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Notifies the listener, if one is set, before dismissing. Any pending HIDELIST message stays
     * queued and is later ignored by the isShowing check.
     */
    private void onItemClickListener(Object singleSet, int position) {
        if (listener != null) {
            listener.onItemClick(singleSet, position);
        }
        dismiss();


    }

    /**
     * Slides the content in from 300 px to the left to its resting place over 500 ms.
     */
    private void showView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -300, 0);
        animator.setDuration(500);
        animator.start();

    }

    /**
     * Focus is requested on the list so that key presses reach it and its key listener.
     */
    private void initViews() {
        this.mListView = view.findViewById(R.id.lv_movie_title);
        mListView.requestFocus();
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);
    }

    /**
     * Presents singleSets and forShowList as one list. getCount reads both sizes, so both lists
     * must be non-null.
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
                // Rows are centered horizontally only when there are no NetworkInfo2 entries.
                // Deciding this at inflation holds for recycled rows, because the field is
                // assigned only in the constructor.
                if (forShowList == null || forShowList.size() <= 0) {
                    RelativeLayout relativeLayout = convertView.findViewById(R.id.Rl_choose_item);
                    relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                viewHolder.textView = convertView.findViewById(R.id.tv_name);

                // Storing the holder as the tag lets a recycled convertView skip the findViewById
                // lookup.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            MListView mlistview = (MListView) parent;

            // While the list reports isOnMeasure, the row is returned without its text being set.
            if (mlistview.isOnMeasure)
                return convertView;
            Object obj = getItem(position);
            String title = null;
            if (obj instanceof SingleSet) {
                SingleSet singleSet = (SingleSet) obj;
                // Under package "com.pelsatro.mltv" the row shows getTitle(); in every other package
                // it shows getChannelName().
                if ("com.pelsatro.mltv".equals(TVApplication.getInstance().getPackageName())) {
                    title = singleSet.getTitle();
                } else {
                    title = singleSet.getChannelName();

                }
            } else if (obj instanceof NetworkInfo2) {
                NetworkInfo2 networkInfo = (NetworkInfo2) obj;
                // A NetworkInfo2 row shows its address and gateway joined by one space.
                title = networkInfo.getAddress() + " " + networkInfo.getGateway();
            }
            viewHolder.textView.setText(title);
            return convertView;
        }
    }


    /**
     * Caches the row's text view across recycling.
     */
    class ViewHolder {
        TextView textView;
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
