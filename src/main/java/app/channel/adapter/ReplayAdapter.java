/*
 * Lists replay programmes (SingleSet) with their name and start-end time, or one placeholder row
 * when the list is empty. getItemCount sets mode and getItemViewType returns it. getLayoutId then
 * maps type 0 to the programme row and any other type to the empty layout. Replayable rows show a
 * button that reports their position to the PlayListener. The row whose id matches
 * AppStorage.getChannelId is shown as playing.
 */
package app.channel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.publics.data.ItemListAdapter;
import com.pelsatro.goddess.publics.data.ItemViewHolder;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;

import java.util.List;

public class ReplayAdapter extends ItemListAdapter<SingleSet> {
    private Context context;
    /**
     * The same reference passed to setItems in the constructor; the empty check reads this list.
     */
    private List<SingleSet> sets;

    //0 有数据
    //1 无数据
    private int mode=0;

    /**
     * 点击回调
     */
    public interface PlayListener{
        void onPlay(int pos);
    }

    private PlayListener listener;

    public ReplayAdapter(Context context, List<SingleSet> items) {
        super(context);
        this.context = context;
        this.sets = items;
          setItems(items);
    }

    @Override
    public int getLayoutId(int viewType) {

        return viewType==0? R.layout.live_replay_bills_item:R.layout.layout_history_empty;
    }

    @Override
    public int getItemViewType(int position) {
        return mode;
    }

    @Override
    public int getItemCount() {

        // An empty list still reports one item, the placeholder, and sets mode to 1.
        if(this.sets.size()==0){
            mode=1;
            return 1;
        }
        mode=0;
        return super.getItemCount();
    }

    @Override
    public void bindView(ItemViewHolder holder, SingleSet model, final int position) {

        if(mode==0){

            TextView tv_name=((TextView) holder.getBinding().findView(R.id.tv_name));
            TextView tv_data_time=(TextView) holder.getBinding().findView(R.id.tv_data_time);
            tv_name.setText(model.getName());
            tv_data_time.setText(model.getStartTime()+"-"+model.getEndTime());

            int playChannelId = AppStorage.getChannelId();

            // A replay value of 0 means the programme cannot be replayed. Its button is hidden and
            // any breathing animation left on a recycled row is stopped.
            if(model.getReplay()!=0) {

                ImageButton tv_epg_icon=(ImageButton) holder.getBinding().findView(R.id.tv_epg_icon);
                tv_epg_icon.setVisibility(View.VISIBLE);

                // A match gets the play icon, purple_white text and breathing. Otherwise it gets
                // the pause icon, grey text and a stopped animation, so recycled rows never keep
                // another row's highlight.
                if(playChannelId==model.getId()) {
                    tv_epg_icon.setImageResource(R.drawable.ic_play);
                    tv_name.setTextColor(ContextCompat.getColor(context,R.color.purple_white));
                    tv_data_time.setTextColor(ContextCompat.getColor(context,R.color.purple_white));
                    AnimationUtils2.startBreathing(holder.getBinding().getConvertView());
                }else{
                    tv_epg_icon.setImageResource(R.drawable.ic_pause);
                    tv_name.setTextColor(ContextCompat.getColor(context,R.color.font_secondary));
                    tv_data_time.setTextColor(ContextCompat.getColor(context,R.color.font_secondary));
                    AnimationUtils2.stopBreathing(holder.getBinding().getConvertView());
                }
          
    
    
                // The listener is read at click time and gets the position captured when the row
                // was bound.
                tv_epg_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if(listener!=null){
                            listener.onPlay(position);
                       }
                    }
                 });

            }else{
                holder.getBinding().setVisibility2(R.id.tv_epg_icon,View.GONE);
                tv_name.setTextColor(ContextCompat.getColor(context,R.color.font_secondary));
                tv_data_time.setTextColor(ContextCompat.getColor(context,R.color.font_secondary));
                AnimationUtils2.stopBreathing(holder.getBinding().getConvertView());
            }

         }
    }
    
    
    public void setPlayListener(PlayListener listener){
        this.listener=listener;
    }


}
