// Stand-in for com.huishi.auxc.view.LabelView (huishi helper library, not served): the corner
// label image on a poster; callers only show or hide it.
package com.huishi.auxc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LabelView extends ImageView {

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
