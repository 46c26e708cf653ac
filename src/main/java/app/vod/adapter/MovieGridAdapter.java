/*
 * Binds each Movie in a grid to its title, grade, episode count, a "new" label and a poster loaded
 * from the movie, using one layout for every item.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.ifunstv.R;

public class MovieGridAdapter extends BaseRecyclerAdapter<Movie> {

    public MovieGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_filtrate_grid_item;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Movie data, int position) {
        ViewHolder helper = holder.getHelper();
        helper.setText3(R.id.tv_title, data.getName());
        // The grade and episode count go through helper methods that can hide or format the view
        // instead of setting raw text.
        helper.setTextOrHide(R.id.tv_grade, data.getGrade());
        helper.setSeriesText(R.id.tv_update_number, data.getTvNumber());
        helper.setLabelVisible(R.id.iv_new, data.isNewest());
        helper.loadPoster(R.id.iv_image, data);
    }
}
