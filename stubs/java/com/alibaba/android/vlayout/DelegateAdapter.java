// Stand-in for vlayout's com.alibaba.android.vlayout.DelegateAdapter (com.alibaba.android:vlayout):
// the served vlayout is built on the old support library's RecyclerView, so only the nested adapter
// base the code extends is given here, on androidx.
package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

public class DelegateAdapter {

    /** Base of the adapters that a DelegateAdapter delegates to. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    }
}
