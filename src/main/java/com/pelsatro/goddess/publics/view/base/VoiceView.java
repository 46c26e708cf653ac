/*
 * Hosts an Android SpeechRecognizer inside a FrameLayout and reflects its progress on a radar
 * animation and a text label. Callers attach a ResultsListener and call initVoice, which creates
 * the recognizer with this view as its RecognitionListener and starts listening. Recognizer
 * callbacks then switch the radar mode, feed it loudness values and replace the label with partial
 * text. A final result is shown and handed to the listener 900 ms later, while handled errors show
 * a message and schedule onClose after 500 ms. onClose and onDestroy both release the recognizer
 * and the handler, but only onClose notifies and clears the listener.
 */
package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.utils.AnimationUtils2;
import com.pelsatro.goddess.publics.utils.CommonUtils;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.SpeechRadarView;
import com.pelsatro.ifunstv.R;

import java.util.ArrayList;

public class VoiceView extends FrameLayout implements RecognitionListener {
    /**
     * The Activity found from the view's context, or the constructor's context when none is found;
     * used for inflation and as the calling package name in the recognition intent.
     */
    protected Context mContext;

    private com.pelsatro.goddess.publics.view.SpeechRadarView speechRadarView;
    /**
     * Created fresh by each startIntent and set to null 900 ms after a final result, so partial
     * results are only collected between those points.
     */
    private StringBuilder partialText;
    /**
     * Null until initVoice runs, and set back to null by onClose or onDestroy.
     */
    private SpeechRecognizer speechRecognizer = null;
    private TextView nameTextView;
    private TextView errorTextView;
    /**
     * Created in initView on the thread that builds the view; it only carries the delayed close
     * posted by showError, and is nulled on teardown.
     */
    private Handler handler;
    /**
     * At most one listener; onClose clears it after calling it, so it must be set again before the
     * next session.
     */
    private ResultsListener resultsListener;


    public VoiceView(Context context) {
        super(context);
        init(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * May return null, in which case init falls back to the context passed to the constructor.
     */
    protected Context getActivityContext() {
        return CommonUtils.findActivity(getContext());
    }

    /**
     * The order matters: mContext must be set before inflation, and inflation must finish before
     * initView looks up the child views.
     */
    protected void init(Context context) {
        if (getActivityContext() != null)
            this.mContext = getActivityContext();
        else
            this.mContext = context;
        initInflate(mContext);
        initView();
    }

    /**
     * 加载视图
     */
    protected void initInflate(Context inflate) {
        // A failed inflation is logged and rethrown as a new InflateException, so construction
        // still fails.
        try {
            View.inflate(inflate, getLayoutId(), this);
        } catch (InflateException e) {
            e.printStackTrace();
            throw new InflateException("请添加你的布局layout");
        }
    }


    /**
     * Posted by showError; running it tears the session down through onClose, which also reports
     * the close to the listener.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            onClose();
        }
    };


    private int getLayoutId() {
        return R.layout.activity_speech;
    }


    private void initView() {
        handler = new Handler();
        nameTextView = findViewById(R.id.tv_name);
        errorTextView = findViewById(R.id.tv_error);
        speechRadarView = findViewById(R.id.sp_view);
        // The radar's range limit is set once here; onRmsChanged later feeds it truncated rms
        // values.
        speechRadarView.setMaxShakeRange(20);
    }


    public void initVoice() {
        // The availability check only logs; the recognizer is created and started either way.
        if (SpeechRecognizer.isRecognitionAvailable(TVApplication.getInstance())) {
            Logger.log("有语音服务");
        } else {
            Logger.log("没有语音服务");
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(TVApplication.getInstance());
        // The listener must be registered before startIntent starts listening so that every
        // callback reaches this view.
        speechRecognizer.setRecognitionListener(this);
        startIntent();
    }

    /**
     * Same teardown as onClose but leaves resultsListener set and does not call its onClose, so it
     * fits host lifecycle cleanup rather than a user-visible close.
     */
    public void onDestroy() {
        if (speechRadarView != null) {
            speechRadarView.stopPlay();
        }
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.stopListening();
            speechRecognizer.destroy();
            speechRecognizer = null;
            Logger.log("注销");
        }
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
            handler = null;
        }
    }

    public void onClose() {

        if (speechRadarView != null)
            speechRadarView.stopPlay();
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
            speechRecognizer.cancel();
            speechRecognizer.destroy();
            speechRecognizer = null;
            Logger.log("注销");
        }
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
            handler = null;
        }
        // Clearing the listener after notifying it means a repeated onClose reports the close only
        // once.
        if (resultsListener != null) {
            resultsListener.onClose();
            resultsListener = null;
        }
    }


    @Override
    public void onReadyForSpeech(Bundle params) {
        Logger.log("状态");
        nameTextView.setText(getResources().getString(R.string.prompt_ready));
        // startPlay(1) is used while listening and startPlay(0) once speech ends (see
        // onEndOfSpeech).
        speechRadarView.startPlay(1);
    }

    @Override
    public void onBeginningOfSpeech() {
        Logger.log("onBeginningOfSpeech");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The cast truncates toward zero: 7.8 becomes 7 and -2.5 becomes -2.
        speechRadarView.updateShakeValue((int) rmsdB);   //更新振幅
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Logger.log("onBufferReceived！");

    }

    @Override
    public void onEndOfSpeech() {
        Logger.log("onEndOfSpeech！");
        speechRadarView.startPlay(0);
    }

    @Override
    public void onError(int error) {
        Logger.log("错误！" + error);
        onErrors(error);
    }

    /**
     * Several codes share the "not heard" message. Insufficient permissions only shows a toast and
     * schedules no close, and any other code is only logged by onError, so the view stays open in
     * those cases.
     */
    public void onErrors(int errorCode) {
        switch (errorCode) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                Logger.log("网络超时");
                showError(getResources().getString(R.string.error_network_timeout));
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                Logger.log("服务忙");
                showError(getResources().getString(R.string.error_not_hear));
                break;
            case SpeechRecognizer.ERROR_NO_MATCH://没有匹配的语音
                Logger.log("没有匹配的识别结果");
                showError(getResources().getString(R.string.error_not_hear));
                break;
            case SpeechRecognizer.ERROR_AUDIO://录音错误
                Logger.log("录音错误");
                showError(getResources().getString(R.string.error_not_hear));
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                Logger.log("其他与网络相关的错误");
                showError(getResources().getString(R.string.error_not_hear));
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                Logger.log("权限不足");
                ToastUtils.showToast("权限不足,去申请权限");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT://没有输入语音
                Logger.log("无语音输入");
                showError(getResources().getString(R.string.error_not_voice));

                break;
            default:
                break;
        }
    }

    /**
     * Removing the pending close before posting a new one means a burst of errors yields a single
     * close, 500 ms after the last. The message goes to the name label, not errorTextView.
     */
    private void showError(String info) {
        speechRecognizer.stopListening();
        nameTextView.setText(info);

        handler.removeCallbacks(timeRunnable);
        handler.postDelayed(timeRunnable, 500);
    }

    /**
     * Only acts when the error view is visible; once the fade-out ends, the view is hidden and its
     * text cleared.
     */
    private void hideErrorView() {
        if (errorTextView.getVisibility() == View.VISIBLE) {
            AnimationUtils2 animator = new AnimationUtils2();
            animator.fadeOut(errorTextView);
            animator.setListener(new AnimationUtils2.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    errorTextView.setVisibility(View.GONE);
                    errorTextView.setText("");

                }
            });
        }

    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Logger.log("什么onEvent：" + eventType);

    }

    /**
     * Each non-empty partial batch replaces the contents of partialText, and its candidates are
     * appended. append("") adds no separator; batches ["he"] then ["hello"] display "hello". An
     * empty batch leaves the text unchanged.
     */
    @Override
    public void onPartialResults(Bundle partialResults) {
        Logger.log("onPartialResults：");
        final ArrayList<String> result = partialResults.getStringArrayList(
                SpeechRecognizer.RESULTS_RECOGNITION);
        if (!result.isEmpty()) {
            partialText.setLength(0);
            for (int i = 0; i < result.size(); i++) {
                partialText.append(result.get(i)).append("");
            }
            if (partialText.length() > 0) {
                Logger.print(String.format("onPartialResults: %s", partialText.toString()));
                nameTextView.setText(partialText.toString());
            }
        }
    }

    @Override
    public void onResults(Bundle results) {
        final String str;
        final ArrayList<String> result = results.getStringArrayList(
                SpeechRecognizer.RESULTS_RECOGNITION);

        Logger.log("返回onResults：" + result);
        // Only the first, highest-ranked candidate is used. The string concatenation turns a null
        // entry into the text "null".
        str = "" + result.get(0);

        nameTextView.setText(str);
        // The 900 ms delay keeps the final text visible before the listener receives it. This
        // Handler is separate from the handler field, so onClose and onDestroy do not cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                partialText = null;
                if (resultsListener != null) {
                    resultsListener.onResult(str);
                }
            }
        }, 900);
    }


    /**
     * Resets the partial buffer, then requests free-form hands-free recognition with partial
     * results enabled. Any exception, including one from a recognizer that was never created, ends
     * in a "device not found" toast instead of propagating.
     */
    public void startIntent() {
        try {
            partialText = new StringBuilder();
            Logger.log("已启动语音");
            Intent intent = new Intent(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE);
            // Hints to the speech recognizer how to process the user's speech.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            // Specifies an extra package name that will be used by the
            // speech recognizer
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mContext.getPackageName());

            // Get partial results for the reco screen while the user is still speaking
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            speechRecognizer.startListening(intent);
            speechRadarView.startPlay(1);
            nameTextView.setText(getResources().getString(R.string.prompt_start_voice));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("找不到语音设备");
        }
    }

    public void setResultsListener(ResultsListener resultsListener) {
        this.resultsListener = resultsListener;
    }

    /**
     * onResult receives the first recognition candidate after the 900 ms display delay; onClose is
     * called from VoiceView.onClose while a listener is set.
     */
    public interface ResultsListener {
        void onResult(String result);

        void onClose();
    }
}
