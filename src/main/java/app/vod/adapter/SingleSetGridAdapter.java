/*
 * BaseAdapter for a grid of SingleSet items that inflates layout_grid_number_item and shows each
 * set's channel name.
 */
package app.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;

import java.util.List;

public class SingleSetGridAdapter extends BaseAdapter {
    private Context context;
    private List<SingleSet> sets;

    public SingleSetGridAdapter(Context context, List<SingleSet> sets) {
        this.context = context;
        this.sets = sets;
    }

    @Override
    public int getCount() {
        // Uses the list passed to the constructor directly, so it must not be null.
        return sets.size();
    }

    @Override
    public Object getItem(int position) {
        return sets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is; only when it is null is a new row inflated, with
        // no parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_grid_number_item, null);
        }
        final SingleSet m = sets.get(position);
        // findViewById runs on every call, since no holder is cached in the tag.
        TextView tv = convertView.findViewById(R.id.tv_name);
        tv.setText(m.getChannelName());
        return convertView;
    }

}
