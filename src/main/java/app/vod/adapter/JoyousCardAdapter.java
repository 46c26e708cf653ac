/*
 * Binds Movie entries to round-poster cards: the name goes to the title, and displayRoundPoster
 * loads the image from the picture base URL plus the movie's path.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.ifunstv.R;

public class JoyousCardAdapter extends BaseRecyclerAdapter<Movie> {

    public JoyousCardAdapter(Context context, int style) {
        super(context);
    }

    @Override
    public void bindItem(ItemViewHolder holder, Movie movies, int position) {
        ViewHolder helper = holder.getHelper();
        helper.setText3(R.id.tv_title, movies.getName());
        helper.displayRoundPoster(R.id.iv_image,R.id.tv_title,R.id.item_card,movies);

    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_card_joyous;
    }

    @Override
    public int getItemViewType(int position) {
         // Position 0 gets view type 1, but getItemLayout returns the same layout for both types.
         return position == 0 ? 1 : 0;
    }
}
