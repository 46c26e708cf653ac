/*
 * Shows BackDay entries as date rows, each labelled by DateUtils.relativeDayLabel from the entry's
 * timestamp and the adapter's pattern. The pattern is read at bind time, so setPattern changes
 * only rows bound afterwards.
 */
package app.channel.adapter;

import android.content.Context;

import app.model.back.BackDay;

import com.pelsatro.goddess.publics.data.ItemListAdapter;
import com.pelsatro.goddess.publics.data.ItemViewHolder;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.ifunstv.R;

import app.common.util.log.Logger;

public class BackDateAdapter extends ItemListAdapter<BackDay> {

    private String pattern="123";

     public BackDateAdapter(Context mContext) {
        super(mContext);
     }
    
    /**
     * Nothing is refreshed here, so rows already on screen keep their old label until they are
     * rebound.
     */
    public void setPattern(String pattern){
       this.pattern=pattern;
     }

    @Override
    public void bindView(ItemViewHolder holder, BackDay model, int position) {
        Logger.log("这里"+DateUtils.relativeDayLabel(model.getTimestamp(),pattern));
        holder.getBinding().setText3(R.id.tv_date,DateUtils.relativeDayLabel(model.getTimestamp(),pattern));
    }
     
    

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.back_date_item;
    }

    /**
     * Position 0 gets view type 1 and every other row 0, but getLayoutId ignores the type, so all
     * rows use the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }
}
