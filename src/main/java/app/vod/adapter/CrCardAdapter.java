/*
 * Binds each Movie to a card: the movie name goes into the title view, and the poster is loaded as
 * a bitmap from the configured picture base URL plus the movie's picture path.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.ifunstv.R;

public class CrCardAdapter extends BaseRecyclerAdapter<Movie> {

    public CrCardAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ItemViewHolder holder, Movie movies, int position) {

        ViewHolder helper = holder.getHelper();
        helper.setText3(R.id.tv_title, movies.getName());
        helper.loadPosterBitmap(R.id.iv_image,R.id.tv_title,R.id.item_card,movies);
    }



    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_cr_card;
    }

}
