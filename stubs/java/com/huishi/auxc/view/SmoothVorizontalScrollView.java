// Stand-in for com.huishi.auxc.view.SmoothVorizontalScrollView (huishi helper library, not served):
// the vertical TV scroll view; callers only look it up.
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SmoothVorizontalScrollView extends ScrollView {

    public SmoothVorizontalScrollView(Context context) {
        super(context);
    }

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
