/*
 * Adapts the ViewHolder from app.vod.adapter to RecyclerView. create obtains one for a layout and
 * wraps it, using its convert view as the item view, and getBinding hands the wrapped object back
 * to binding code.
 */
package com.pelsatro.goddess.publics.data;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.vod.adapter.ViewHolder;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private ViewHolder binding;

    /**
     * Private, so holders are built only through create.
     */
    private ItemViewHolder(ViewHolder binding) {
        super(binding.getConvertView());
        this.binding = binding;
    }

    public static ItemViewHolder create(Context context, ViewGroup parent, int layoutId) {
        ViewHolder binding = ViewHolder.obtain(context, parent,  layoutId);
        return new ItemViewHolder(binding);
    }

    public ViewHolder getBinding() {
        return binding;
    }

}
