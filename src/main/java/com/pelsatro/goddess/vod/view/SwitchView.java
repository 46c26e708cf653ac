/*
 * A Switch that takes neither clicks nor focus itself; setSwitchStatus and getSwitchStatus only
 * set and read its checked state.
 */
package com.pelsatro.goddess.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 只显示开关状态的开关，由所在的设置行处理点击
 */
public class SwitchView extends Switch {

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
    }

    public void setSwitchStatus(boolean on) {
        setChecked(on);
    }

    public boolean getSwitchStatus() {
        return isChecked();
    }
}
