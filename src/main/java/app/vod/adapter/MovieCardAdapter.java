/*
 * Binds Movie entries to cards whose layout and poster loading depend on a style chosen at
 * construction. Styles 0 and 3 and above load every poster with palette tinting of the title and
 * card. The remaining styles load position 0 from its raw path and tint the rest, and in style 1
 * position 0 also gets the ad layout.
 */
package app.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.ifunstv.R;

public class MovieCardAdapter extends BaseRecyclerAdapter<Movie> {
    /**
     * getItemViewType sets this to 1 for position 0 and to 0 otherwise; in style 1, getItemLayout
     * reads it instead of its argument.
     */
    private int adType =0;

    int style;
    public MovieCardAdapter(Context context, int style) {
        super(context);
        this.style = style;
    }

    @Override
    public int getItemLayout(int viewType) {
        // Style 0 and any unlisted style (2, 5 and above, negatives) use layout_card_hs; 1 picks
        // the ad layout when adType is 1; 3 and 4 have their own layouts.
        if (this.style ==0)
            return  R.layout.layout_card_hs;
        else if (this.style ==1){
            return adType == 1? R.layout.layout_card_ad_hs : R.layout.layout_card_hs;
        }
      else if (this.style==3){
            return  R.layout.layout_ml_card;
        }
        else if (this.style==4){
            return  R.layout.layout_fun_card;
        }
        else {
            return  R.layout.layout_card_hs;
        }
    }

    @Override
    public int getItemViewType(int position) {
        adType = position == 0? 1 : 0;
        return  adType;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Movie movies, int position) {
          if (this.style ==0){
              ViewHolder helper = holder.getHelper();
            helper.setText3(R.id.tv_title, movies.getName());
              helper.loadPosterWithPalette(R.id.iv_image, R.id.tv_title, R.id.item_card, movies);
        }
        else if (this.style>=3){
              ViewHolder helper = holder.getHelper();
              helper.setText3(R.id.tv_title, movies.getName());
              helper.loadPosterWithPalette(R.id.iv_image, R.id.tv_title, R.id.item_card, movies);
        }
        else {
            // Here position 0 loads picPath as given, without the picture base URL, and gets no
            // palette tinting.
            if (position == 0) {
                ViewHolder helper = holder.getHelper();
                helper.setText3(R.id.tv_title, movies.getName());
                helper.loadPosterImage(R.id.iv_image, movies);
            } else {
                ViewHolder helper = holder.getHelper();
                helper.setText3(R.id.tv_title, movies.getName());
                helper.loadPosterWithPalette(R.id.iv_image, R.id.tv_title, R.id.item_card, movies);
            }
        }
    }


}
