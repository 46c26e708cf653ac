// Stand-in for vlayout's com.alibaba.android.vlayout.LayoutHelper (com.alibaba.android:vlayout):
// the code only takes it as a constructor parameter, so it has no members here.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
