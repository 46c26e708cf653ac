package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.ifunstv.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MLLiveActivity_vsTest {
    /** The shared schedule of stubs/server/data/live.json, in order. */
    static final List<String> SCHEDULE = Arrays.asList("午夜剧场", "早间新闻", "生活百科", "午间新闻", "电视剧场",
            "少儿动画", "晚间新闻", "黄金剧场", "体育集锦");

    @Test
    public void launcherTypeOpensLiveTvOnTheServersFirstChannel() throws Exception {
        Activity live = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName());
        assertEquals("News One", ((TextView) live.findViewById(R.id.tv_channel_name)).getText().toString());
        assertTrue(TestBackend.server().asked().toString(), TestBackend.server().asked().contains("/live/1.m3u8"));
        assertNowAndNext(live, R.id.tv_channel_now, R.id.tv_channel_parade);
    }

    @Test
    public void zapThenOkOpensTheMenuOnTheNewChannel() throws Exception {
        Activity live = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName());
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Finance", ((TextView) live.findViewById(R.id.tv_channel_name)).getText().toString());
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView channels = live.findViewById(R.id.lv_program);
        View row = channels.getChildAt(channels.getSelectedItemPosition() - channels.getFirstVisiblePosition());
        assertEquals("Finance", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_player).getVisibility());
    }

    @Test
    public void lockedGroupAsksItsPasswordAndRefusesAWrongOne() throws Exception {
        Activity live = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName());
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView groups = live.findViewById(R.id.lv_column);
        groups.performItemClick(null, 3, 3); // 成人, locked in the stand-in's data
        EditText password = live.findViewById(R.id.et_password);
        ListView channels = live.findViewById(R.id.lv_program);
        assertEquals(View.VISIBLE, password.getVisibility());
        password.setText("1234");
        LaunchApp.settle();
        assertEquals(View.GONE, channels.getVisibility());
        password.setText("8888");
        LaunchApp.settle();
        assertEquals(View.VISIBLE, channels.getVisibility());
        assertEquals("Midnight", ((TextView) channels.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void voiceInputPlaysTheChannelSaid() throws Exception {
        Activity live = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName());
        ResolveInfo speech = new ResolveInfo(); // a box with a speech service, the microphone allowed
        speech.serviceInfo = new ServiceInfo();
        speech.serviceInfo.packageName = "com.example.speech";
        speech.serviceInfo.name = "com.example.speech.Service";
        shadowOf(live.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), speech);
        shadowOf(live.getApplication()).grantPermissions(MLLiveActivity_vs.OFF2);
        press(live, KeyEvent.KEYCODE_DEL);
        Bundle said = new Bundle();
        said.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("Finance")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(said);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the view shows the text a moment
        LaunchApp.settle();
        assertEquals("Finance", ((TextView) live.findViewById(R.id.tv_channel_name)).getText().toString());
        assertEquals(View.GONE, live.findViewById(R.id.voice_view).getVisibility());
    }

    /** A remote's key press and release, then the screen settles. */
    static void press(Activity screen, int keyCode) throws InterruptedException {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        LaunchApp.settle();
    }

    /** Now/next show the stand-in's programme on air and the one after it. */
    static void assertNowAndNext(Activity screen, int nowId, int nextId) {
        String now = ((TextView) screen.findViewById(nowId)).getText().toString();
        String next = ((TextView) screen.findViewById(nextId)).getText().toString();
        String nowPrefix = screen.getString(R.string.now_player_show), nextPrefix = screen.getString(R.string.next_player_show);
        assertTrue(now, now.startsWith(nowPrefix));
        int on = SCHEDULE.indexOf(now.substring(nowPrefix.length()));
        assertTrue(now, on >= 0);
        assertEquals(on + 1 < SCHEDULE.size() ? nextPrefix + SCHEDULE.get(on + 1) : "", next);
    }
}
