/*
 * Logs what the track selector has mapped each time the player's tracks change. It writes one line
 * per renderer with its index, its renderer type constant and how many track groups it can choose
 * from.
 */
package base.android.player.event;

import app.common.util.log.Logger;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * 播放器事件：轨道变化时把每个渲染器可选的轨道组数记到日志
 */
public class TrackEventListener implements Player.EventListener {
    private final DefaultTrackSelector trackSelector;

    public TrackEventListener(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        // No mapping exists until the selector has run for the current media, so nothing is logged
        // then.
        if (info == null) {
            return;
        }
        for (int i = 0; i < info.getRendererCount(); i++) {
            Logger.log("轨道: renderer " + i + " type " + info.getRendererType(i) + " groups " + info.getTrackGroups(i).length);
        }
    }
}
