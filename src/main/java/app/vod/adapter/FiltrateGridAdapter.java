/*
 * Binds Movie results of a filter search into layout_filtrate_grid_item cells: title, grade,
 * series count, a new-label flag and the poster, all through the holder's binding helper.
 */
package app.vod.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.publics.data.ItemListAdapter;
import com.pelsatro.goddess.publics.data.ItemViewHolder;
import com.pelsatro.ifunstv.R;

/**
 * 筛选的电影列表
 */
public class FiltrateGridAdapter extends ItemListAdapter<Movie> {

    public FiltrateGridAdapter(Context context, LayoutHelper layoutHelper) {
        super(context);
    }

    @Override
    public int getLayoutId(int position) {
        // Returns one layout for every position, so all cells share a single view type.
        return R.layout.layout_filtrate_grid_item;
    }

    @Override
    public void bindView(ItemViewHolder holder, Movie movie, int position) {
        ViewHolder binding = holder.getBinding();
        binding.setText3(R.id.tv_title, movie.getName());
        binding.setTextOrHide(R.id.tv_grade, movie.getGrade());
        binding.setSeriesText(R.id.tv_update_number, movie.getTvNumber());
        binding.setLabelVisible(R.id.iv_new, movie.isNewest());
        binding.loadPoster(R.id.iv_image, movie);
    }
}
