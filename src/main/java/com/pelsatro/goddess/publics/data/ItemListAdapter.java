/*
 * Generic list adapter for vlayout's DelegateAdapter: it holds the items, reports inserts and
 * removals, and creates holders from a layout id the subclass chooses. Subclasses supply
 * getLayoutId and bindView, and onBindViewHolder passes each position's item to bindView.
 */
package com.pelsatro.goddess.publics.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends DelegateAdapter.Adapter<ItemViewHolder> {

    protected Context context;
    private List<T> items = new ArrayList<>();

    public ItemListAdapter(Context context) {
        this.context = context;
        LayoutInflater.from(context);
    }

    /**
     * Appends and notifies only the new range. For example, with 2 items held, adding 3 reports an
     * insert at position 2 with count 3.
     */
    public void addItems(List<T> list) {
        if (list == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Keeps the given reference without copying or notifying, so the caller must trigger a
     * refresh. Null is allowed: the count is then zero until addItems creates a new list.
     */
    public void setItems(List<T> list) {
        items = list;
    }

    /**
     * Positions at or past the end are ignored; a negative position reaches List.remove, which
     * throws.
     */
    public void removeItem(int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.create(context,parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        T item = getItem(position);
        bindView(holder, item, position);
    }

    /**
     * Ids equal positions, so they change when earlier items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null for positions past the end, so bindView can receive a null item.
     */
    public T getItem(int position) {
        return (items != null && position < items.size()) ? items.get(position) : null;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindView(ItemViewHolder holder, T item, int position);
}
