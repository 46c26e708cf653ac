/*
 * Same base as BaseItemAdapter but built on ItemViewHolder, with appendItems for adding pages of
 * data to the end of the list and notifying only the inserted range.
 */
package app.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    protected Context context;

    private List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        LayoutInflater.from(context);
    }

    public abstract void bindItem(ItemViewHolder helper, T item, int position);

    public abstract int getItemLayout(int viewType);

    /**
     * @param items items to append
     */
    public void appendItems(List<T> items) {
        // Null input is ignored; an empty list still calls notifyItemRangeInserted with a count of
        // zero.
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // The insert starts at the old size: with 20 items held and 10 appended, rows 20 to 29 are
        // reported as inserted.
        int positionStart = this.items.size();
        // Adds to whatever list is held, which after setItems is the caller's own list, so that
        // list must support addAll.
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void clearItems() {
        // Clears in place without notifying; refreshing the view is up to the caller.
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<T> items) {
        // Stores the reference as given, without notifying.
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.create(context, parent, getItemLayout(viewType));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder helper, int position) {
        bindItem(helper, getItem(position), position);
    }

    public T getItem(int position) {
        if (items == null || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
