/*
 * Lists Movie entries by name only, one history title row per movie, using the tv_name view of
 * layout_history_title_itme.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.ifunstv.R;

public class HistoryTitleAdapter extends BaseRecyclerAdapter<Movie> {

    public HistoryTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ItemViewHolder holder, Movie movies, int position) {
        ViewHolder helper = holder.getHelper();
        helper.setText3(R.id.tv_name, movies.getName());
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_history_title_itme;
    }

}
