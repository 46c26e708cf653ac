/*
 * Gives the device a speech recognition service and the microphone permission, then presses DEL to
 * start voice input on MLLiveActivity_vs. A recognition result of "Finance" is fed through
 * Robolectric's speech recognizer shadow. The channel named in the result must become the shown
 * channel, and the voice view must be hidden again once settled.
 */
package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.ifunstv.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** MLLiveActivity_vs: voice input (a class of its own: one sign-in a test JVM). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MLLiveActivity_vsVoiceTest {
    @Test
    public void voiceInputPlaysTheChannelSaid() throws Exception {
        Activity live = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName());
        // Registering a service for RecognitionService.SERVICE_INTERFACE lets the platform find a
        // recognizer; without it, speech recognition reports none available.
        ResolveInfo speech = new ResolveInfo(); // a box with a speech service, the microphone allowed
        speech.serviceInfo = new ServiceInfo();
        speech.serviceInfo.packageName = "com.example.speech";
        speech.serviceInfo.name = "com.example.speech.Service";
        shadowOf(live.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), speech);
        // Granting VOICE_PERMISSIONS up front means the screen has no permission to ask for when
        // the key is pressed.
        shadowOf(live.getApplication()).grantPermissions(MLLiveActivity_vs.VOICE_PERMISSIONS);
        // DEL is the key that starts listening on this screen.
        LaunchApp.press(live, KeyEvent.KEYCODE_DEL);
        LaunchApp.settle();
        Bundle said = new Bundle();
        said.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("Finance")));
        // The latest recognizer is the one created by the key press; its listener receives the
        // bundle as final results.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(said);
        LaunchApp.settle(); // the view shows the text a moment
        assertEquals("Finance", ((TextView) live.findViewById(R.id.tv_channel_name)).getText().toString());
        assertEquals(View.GONE, live.findViewById(R.id.voice_view).getVisibility());
    }
}
