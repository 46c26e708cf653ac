/*
 * Shows a left-docked popup list of SingleSet entries followed by NetworkInfo2 entries, with the
 * row for figure selected. The constructor builds the list, installs the listeners and shows the
 * popup at once; it is 700 px wide when there are NetworkInfo2 entries and 312 px wide otherwise.
 * A click hands the item and its combined position to the Listener and dismisses. Key events on
 * the list drive a main-thread Handler that dismisses the popup five seconds after the last key
 * release, if it is still showing.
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

import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.MListView;

import java.util.List;

import app.common.util.log.Logger;

public class FunVideoPopWindow extends PopupWindow {
    private static final int HIDELIST = 1;
    private View view;
    private LinearLayout linearLayout;
    private MListView mListView;
    private List<SingleSet> singleSets;
    private List<NetworkInfo2> forShowList;
    private Listener listener;
    private Context context;
    private int figure = 0;
    /**
     * The isShowing check lets a late HIDELIST arrive after a click dismiss without calling
     * dismiss again.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HIDELIST && isShowing()) {
                dismiss();
            }
            return true;
        }
    });

    public interface Listener {
        void onItemClick(Object obj, int position);
    }

    public FunVideoPopWindow(Context context, View root, List<SingleSet> singleSets, List<NetworkInfo2> forShowList, int figure) {
        this.context = context;
        this.singleSets = singleSets;
        this.forShowList = forShowList;
        this.figure = figure;

        view = View.inflate(context, R.layout.fun_layout_video_popwidow, null);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // The slide-in runs from -300 px to 0 over 500 ms, starting before the view is attached.
        showView();
        initViews();
        initListeners();
        initData();
        // The wider popup leaves room for rows that show address and gateway text.
        if (forShowList != null && forShowList.size() > 0) {
            setWidth(700);
        } else {
            setWidth(312);
        }
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(0));
        // Gravity.LEFT with zero offsets pins the popup to the left edge; the height is
        // MATCH_PARENT.
        showAtLocation(root, Gravity.LEFT, 0, 0);
        update();
    }

    private void showView() {
        ObjectAnimator.ofFloat(view, "translationX", new float[]{-300f, 0f}).setDuration(500).start();
    }

    private void hideView() {
        ObjectAnimator.ofFloat(view, "translationX", new float[]{0f, -300f}).setDuration(500).start();
    }

    private void initData() {
        VideoAdapter videoAdapter = new VideoAdapter();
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
                    onItemClickListener(singleSet, position);
                }
            }
        });

        // ACTION_DOWN clears every pending HIDELIST, so a held key keeps the popup open; ACTION_UP
        // starts a new 5000 ms countdown. Nothing hides the popup until the first key release.
        mListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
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
        // Releases on the content view also start the countdown; Back triggers the slide-out.
        // Returning false passes the event on.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    mHandler.sendEmptyMessageDelayed(HIDELIST,5000);
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideView();
                }
                return false;
            }
        });
    }

    private void initViews() {
        mListView = view.findViewById(R.id.lv_movie_title);
        mListView.requestFocus();
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);
    }

    private void onItemClickListener(Object singleSet, int position) {
        if (listener != null) {
            listener.onItemClick(singleSet, position);
        }
        dismiss();
    }

    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return singleSets.size() + forShowList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions below singleSets.size() map to singleSets and the next forShowList.size()
            // positions map to forShowList; beyond both the boxed Integer 0 is returned.
            if (position < singleSets.size()) {
                return singleSets.get(position);
            } else if (position - singleSets.size() < forShowList.size()) {
                return forShowList.get(position - singleSets.size());
            }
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
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_choose_title_item, null);
                // Runs only when a row is inflated: with no NetworkInfo2 items the row content is
                // centered to fit the 312 px width.
                if (forShowList == null || forShowList.size() <= 0) {
                    RelativeLayout Rl_choose_item = convertView.findViewById(R.id.Rl_choose_item);
                    Rl_choose_item.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                viewHolder.textView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The parent must be an MListView; while it reports a measure pass the row is returned
            // without binding its text.
            MListView mListView2 = (MListView) parent;
            if (mListView2.isOnMeasure) {
                return convertView;
            }
            Object obj = getItem(position);
            // A value that is neither type leaves title null, and setText(null) shows empty text.
            String title = null;
            if (obj instanceof SingleSet) {
                title = ((SingleSet) obj).getChannelName();
            } else if (obj instanceof NetworkInfo2) {
                // Example: address "A" and gateway "B" give the row text "A B".
                title = ((NetworkInfo2) obj).getAddress() + " " + ((NetworkInfo2) obj).getGateway();
            }
            viewHolder.textView.setText(title);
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
