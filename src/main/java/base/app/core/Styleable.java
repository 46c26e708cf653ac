package base.app.core;

import com.pelsatro.ifunstv.R;

/**
 * 自定义控件的属性集合
 */
public final class Styleable {
    /** 下标：0 autoPlay，1 keepLastFrame，2 source，3 loopCount */
    public static final int[] GifImageView = R.styleable.GifImageView;
}
