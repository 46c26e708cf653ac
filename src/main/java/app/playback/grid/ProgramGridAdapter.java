/*
 * Adapter for SingleSet programmes that shows each start time, formatted by
 * DateUtils.formatSeconds, and each name. The programme whose film id equals the "forShowTitle"
 * preference gets the again_fullscreen string appended to its name and shows the playing icon.
 * Every other row hides the icon and shows the plain name. The preference is read on every bind,
 * so the marked row follows the stored value on the next redraw.
 */
package app.playback.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.utils.DateUtils;
import com.pelsatro.ifunstv.R;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

public class ProgramGridAdapter extends BaseAdapter {
    private Context context;
    private List<SingleSet> programs;

    public ProgramGridAdapter(List<SingleSet> programs) {
        context = TVApplication.getInstance();
        this.programs = programs;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedIndex(int selectedIndex) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgramGridHolder holder = null;
        if (convertView == null) {
            holder = new ProgramGridHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.back_layout_forshow_item, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_back_tiem);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_back_name);
            holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_player_iocn);
            convertView.setTag(holder);
        } else {
            holder = (ProgramGridHolder) convertView.getTag();
        }

        String mChannelPlayingID = helperSharedPreferences.getString("forShowTitle", context);

        SingleSet singleSet = programs.get(position);
        // Unlike the list adapter, there is no fallback to a start-time string here, so getStart
        // is the only source of the time.
        String time = DateUtils.formatSeconds(singleSet.getStart());
        holder.timeView.setText(time + "");
        holder.nameView.setText(singleSet.getName());
        // getFilmId must not be null for any item, since equals is called on it.
        if (singleSet.getFilmId().equals(mChannelPlayingID)) {
            // The suffix text comes from app resources, so the marked name reads in the app's
            // language.
            holder.nameView.setText(singleSet.getName() + TVApplication.getAppResources().getString(R.string.again_fullscreen));
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the icon's space from the layout, so unmarked rows give that width back
            // to their text.
            holder.playingIcon.setVisibility(View.GONE);
            holder.nameView.setText(singleSet.getName());
        }
        return convertView;
    }

    public class ProgramGridHolder {
        public TextView timeView;
        public TextView nameView;
        private ImageView playingIcon;
    }
}
