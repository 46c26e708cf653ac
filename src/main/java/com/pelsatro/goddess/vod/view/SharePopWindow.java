/*
 * Builds a 600-pixel-wide, full-height popup and shows it at once against the right edge of the
 * given parent view, displaying the supplied text. The constructor inflates the layout, looks up
 * its views and fills in the text before it sets the window's size, content and position, so
 * callers need not call any show method. The window does not take focus, and it reacts to touches
 * outside it.
 */
package com.pelsatro.goddess.vod.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsatro.ifunstv.R;

public class SharePopWindow extends PopupWindow
{
    private View mParent;
    private RadioGroup.LayoutParams mLayoutParams;
    private TextView contentTextView;
    private LinearLayout mRootLayout, popLinearLayout;
    private PopupWindow mPopupWindow;
    private String content = null;

    public SharePopWindow(Context mContext, View parent, String content)
    {
        this.mParent = parent;
        this.content = content;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootLayout = (LinearLayout) mInflater.inflate(R.layout.layout_popupwindow, null);
        // initView must run before data, because data writes into contentTextView and initView is
        // where that field is assigned.
        initView();

        data(this.content);

        setWidth(600);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(true);
        setContentView(mRootLayout);
        showAtLocation(mParent, Gravity.RIGHT, 0, 0);
        update();
    }

    private void data(String content)
    {
        // A null content leaves the text view as inflated. Otherwise every exact "<br
        // />&nbsp;\t<br />" run is removed before display.
        if (content != null)
        {
            content= content.replace("<br />&nbsp;\t<br />", "");
            contentTextView.setText(content);
        }
    }

    private void initView()
    {
        popLinearLayout = mRootLayout.findViewById(R.id.ll_popupwindow);
        contentTextView = mRootLayout.findViewById(R.id.tv_info_pop);
    }
}
