/*
 * Binds each Movie to a grid cell with a title, an update number, an empty grade, a hidden label
 * and a poster loaded from the configured picture base URL.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.ifunstv.R;

import app.common.util.log.Logger;

public class GridAdapter extends BaseRecyclerAdapter<Movie> {

    public GridAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ItemViewHolder holder, Movie movies, int position) {
        Logger.info("新数据没有显示出来！");
        ViewHolder helper = holder.getHelper();
        // A null TV number becomes an empty string, and the empty grade text makes
        // setTitleAndTexts hide the grade view.
        helper.setTitleAndTexts(R.id.tv_title,R.id.tv_update_number,R.id.tv_grade,movies.getName(),movies.getTvNumber()== null ? "":movies.getTvNumber(),"");
        // hideLabel hides the label whatever grade is passed.
        helper.hideLabel(R.id.iv_new,movies.getGrade());

        helper.loadPoster(R.id.iv_image,movies);


    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.layout_grid_item;
    }

}
