/*
 * Lists a channel's programme guide as rows of start time and name, colouring blue the entry whose
 * range contains the value given to setDate. An empty list shows as one placeholder row.
 * getItemCount records the empty state, and getLayoutId and bindView read it, so the count must be
 * taken before layouts are chosen.
 */
package app.channel.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.publics.data.ItemListAdapter;
import com.pelsatro.goddess.publics.data.ItemViewHolder;
import com.pelsatro.ifunstv.R;

import app.common.base.util.TimeUtils;

import java.text.ParseException;
import java.util.List;

public class EpgAdapter extends ItemListAdapter<EpgList>{
    /**
     * Used only for the empty check; the non-empty count comes from the base adapter's own items.
     */
    private List<EpgList> epgList;

    private String date;
    private Context context2;

    //0 有数据
    //1 无数据
    private int emptyState=0;
    
    public EpgAdapter(Context context,  List<EpgList> epgList) {
        super(context);
        this.context2=context;
        this.epgList=epgList;
     }

    @Override
    public int getLayoutId(int viewType) {

        return emptyState==0? R.layout.live_channel_bills_item:R.layout.layout_history_empty;
    }

    /**
     * Returns 1 for an empty list so the placeholder row gets created; otherwise it returns the
     * base count.
     */
    @Override
    public int getItemCount(){
         if(this.epgList.size()==0){
            emptyState=1;
             return 1;
        }
         emptyState=0;
         return super.getItemCount();
    }

     /**
      * This is the value passed to TimeUtils.isInTimeRange as the time tested against each
      * programme's range.
      */
     public void setDate(String date){
        this.date=date;
    }
    
    @Override
    public void bindView(ItemViewHolder holder, EpgList model, final int position) {
        
        // The placeholder row has nothing to bind.
        if(emptyState==0){

            TextView tv_name=((TextView) holder.getBinding().findView(R.id.tv_name));
            tv_name.setText(model.getStartTime()+"  "+model.getName());

            // Blue marks a programme whose range holds the set date. If parsing fails, the row is
            // shown as not playing.
            try {
                boolean withinRange = TimeUtils.isInTimeRange(model.getStartTime(),model.getEndTime(),date);

                if(withinRange){
                    tv_name.setTextColor(ContextCompat.getColor(context2,R.color.blue));
                }else{
                    tv_name.setTextColor(ContextCompat.getColor(context2,R.color.font_secondary));
                }

            } catch (ParseException e) {
                e.printStackTrace();
                tv_name.setTextColor(ContextCompat.getColor(context2,R.color.font_secondary));
            }
          }
      }
}
