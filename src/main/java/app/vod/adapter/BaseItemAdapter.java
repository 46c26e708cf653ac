/*
 * Generic RecyclerView adapter base. Subclasses supply the layout for each view type and bind each
 * item, while this class holds the list, creates ViewHelperHolders from that layout and passes
 * getItem(position) to bindItem.
 */
package app.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<ViewHelperHolder> {

    protected Context context;

    private List<T> items = new ArrayList<>();

    public BaseItemAdapter(Context context) {
        this.context = context;
        LayoutInflater.from(context);
    }

    public abstract void bindItem(ViewHelperHolder helper, T item, int position);

    public abstract int getItemLayout(int viewType);

    public void setItems(List<T> items) {
        // Keeps the given list reference itself, and sends no change notification; null is allowed
        // and gives a count of zero.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHelperHolder helper, int position) {
        bindItem(helper, getItem(position), position);
    }

    @Override
    public ViewHelperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHelperHolder.create(context, parent, getItemLayout(viewType));
    }

    @Override
    public long getItemId(int position) {
        // Uses the adapter position as the id, so an id follows the position, not the item.
        return position;
    }

    public T getItem(int position) {
        // A null list or a position at or past the end gives null, which bindItem must handle.
        if (items == null || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }
}
