/*
 * Binds Movie search results into layout_card_search cards that show only a title and poster,
 * through the holder's binding helper.
 */
package app.vod.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.publics.data.ItemListAdapter;
import com.pelsatro.goddess.publics.data.ItemViewHolder;
import com.pelsatro.ifunstv.R;

/**
 * 搜索的列表
 */
public class SearchResultAdapter extends ItemListAdapter<Movie> {

    public SearchResultAdapter(Context context, LayoutHelper layoutHelper) {
        super(context);
    }

    @Override
    public int getLayoutId(int position) {
        // One layout for every position.
        return R.layout.layout_card_search;
    }

    @Override
    public void bindView(ItemViewHolder holder, Movie movie, int position) {
        ViewHolder binding = holder.getBinding();
        binding.setText3(R.id.tv_title, movie.getName());
        binding.loadPoster(R.id.iv_image, movie);
    }
}
