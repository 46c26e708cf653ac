/*
 * Shows a popup over the right half of the screen listing SingleSet entries followed by
 * ProgramSlot entries, with the row for figure selected. Its width is half the display width and
 * its x offset equals that width, so it begins at the horizontal middle of the screen. A click
 * passes the item and its combined position to the Listener, cancels the pending auto-hide and
 * dismisses. Key events on the list drive a main-thread Handler that dismisses the popup five
 * seconds after the last key release.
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

import app.model.back.ProgramSlot;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.entity.NetworkInfo2;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.view.MListView;

import java.util.List;

public class NewVideoPopWindow extends PopupWindow {
    private static final int HIDELIST = 1;
    private View view;
    private LinearLayout linearLayout;
    private MListView mListView;
    private List<SingleSet> singleSets;
    /**
     * ProgramSlot rows that follow the SingleSet rows in the list.
     */
    private List<ProgramSlot> backData;
    private Listener listener;
    private Context context;
    private int figure = 0;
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
        void onItemClick(Object obj, int position);
    }

    public NewVideoPopWindow(Context context, View root, List<SingleSet> singleSets, List<ProgramSlot> programSlots, int figure) {
        this.context = context;
        this.singleSets = singleSets;
        this.backData = programSlots;
        this.figure = figure;

        view = View.inflate(context, R.layout.layout_video_popwidow, null);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        showView();
        initViews();
        initListeners();
        initData();
        // Example: on a 1920 px wide display the popup is 960 px wide and placed at x = 960, so it
        // fills the right half.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        setWidth(width / 2);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(0));
        // NO_GRAVITY makes the x and y values absolute offsets within the window of root.
        showAtLocation(root, Gravity.NO_GRAVITY, width / 2, 0);
        update();
    }

    private void showView() {
        // Slides in from +300 px, the right side, to 0 over 500 ms; hideView moves it toward -300
        // px instead.
        ObjectAnimator.ofFloat(view, "translationX", new float[]{300f, 0f}).setDuration(500).start();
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
                // The Listener is called first; the pending HIDELIST is then removed so it cannot
                // fire after this dismiss.
                if (singleSet != null) {
                    onItemClickListener(singleSet, position);
                    mHandler.removeMessages(HIDELIST);
                    dismiss();
                }
            }
        });

        mListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // ACTION_DOWN clears every pending HIDELIST, so a held key keeps the popup open;
                // ACTION_UP starts a new 5000 ms countdown.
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
        mListView = view.findViewById(R.id.lv_movie_title);
        mListView.requestFocus();
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);
    }

    /**
     * Only notifies the Listener; the dismiss happens in the click handler.
     */
    private void onItemClickListener(Object singleSet, int position) {
        if (listener != null) {
            listener.onItemClick(singleSet, position);
        }
    }

    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return singleSets.size() + backData.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions below singleSets.size() map to singleSets and the next backData.size()
            // positions map to backData; beyond both the boxed Integer 0 is returned.
            if (position < singleSets.size()) {
                return singleSets.get(position);
            } else if (position - singleSets.size() < backData.size()) {
                return backData.get(position - singleSets.size());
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
                // Runs only when a row is inflated: with no ProgramSlot items the row content is
                // centered.
                if (backData == null || backData.size() <= 0) {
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
            String title = null;
            if (obj instanceof SingleSet) {
                title = ((SingleSet) obj).getChannelName();
            } else if (obj instanceof ProgramSlot) {
                ProgramSlot item = (ProgramSlot) obj;
                // The title is the label DateUtils.formatWeekdayLabel builds from the slot's
                // start, then a space and the slot name.
                title = DateUtils.formatWeekdayLabel(item.getStart()) + " " + item.getName();
            } else if (obj instanceof NetworkInfo2) {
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
