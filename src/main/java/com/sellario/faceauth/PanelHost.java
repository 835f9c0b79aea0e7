/*
 * Runs voice recording from a dialog. show builds the panel, and the record button switches
 * between starting a VoiceRecorder into the cache file voice.amr and stopping it. stop reads that
 * file back and sends the bytes to the page. A main-looper handler receives messages through
 * postMessage and postEvent: what -10 sets the title text, and what -12 ends a running recording.
 * The countdown thread and the repeating amplitude task run only while recording, and stop cancels
 * both before it stops the recorder.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xxd.cloud.xjsocial.R;

import java.io.File;

/**
 * The voice recording panel: its button starts a recording of at most maxRecordSeconds and stops
 * it. The page gets message -10 with "voice" (the bytes, null when recording failed) and
 * "voiceTime" (seconds). titleView shows the seconds left.
 */
class PanelHost implements View.OnClickListener {
    final Activity activity;
    final WebViewPage page;
    final TextView titleView;
    final Handler handler;
    /**
     * A single Runnable instance is reused so that removeCallbacks in stop can find and remove it.
     */
    final Runnable amplitudeTask = new PeriodicUpdateRunnable(this);
    final int maxRecordSeconds = 60;
    VoiceRecorder recorder;
    /**
     * Read and written only from onClick and the main-looper handler, which both run on the UI
     * thread.
     */
    boolean recording;
    long recordStartTime;
    View tipView;
    TextView controlView;
    View recordingView;
    private ProgressBar amplitudeBar;
    private int amplitude;
    private CountdownThread countdown;
    private Dialog dialog;
    /**
     * Every session writes to the same path, so a new recording overwrites the previous one.
     */
    private final File file;

    PanelHost(Activity activity, WebViewPage page, TextView titleView) {
        this.activity = activity;
        this.page = page;
        this.titleView = titleView;
        file = new File(AppConfig.cacheDir, "voice.amr");
        // Bound to the main looper, so messages sent from other threads are handled on the UI
        // thread, where views may be changed.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -10) {
                    PanelHost.this.titleView.setText((String) msg.obj);
                } else if (msg.what == -12 && recording) {
                    stop();
                }
            }
        };
    }

    void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.voice_panel, null);
        view.setOnClickListener(new PanelClickListener(this));
        tipView = view.findViewById(R.id.voiceTip);
        controlView = (TextView) view.findViewById(R.id.recordButton);
        controlView.setOnClickListener(this);
        recordingView = view.findViewById(R.id.recordingLayout);
        amplitudeBar = (ProgressBar) view.findViewById(R.id.amplitudeBar);
        ((ViewGroup) recordingView).addView(titleView, 0);
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();
        // ToggleViewsRunnable runs half a second after the dialog appears.
        handler.postDelayed(new ToggleViewsRunnable(this), 500);
    }

    @Override
    public void onClick(View v) {
        // A tap while recording stops the recording instead of starting a new one.
        if (recording) {
            stop();
            return;
        }
        try {
            recorder = new VoiceRecorder();
            recorder.start(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // A start failure reports null bytes and 0 seconds, and send also dismisses the
            // dialog.
            send(null, 0);
            return;
        }
        // State changes only after start succeeds, so a failed start leaves recording false and no
        // timers running.
        recording = true;
        recordStartTime = System.currentTimeMillis();
        recordingView.setVisibility(View.VISIBLE);
        controlView.setText("停止");
        countdown = new CountdownThread(this);
        countdown.start();
        handler.post(amplitudeTask);
    }

    private void stop() {
        countdown.cancel();
        handler.removeCallbacks(amplitudeTask);
        // Elapsed time is truncated to whole seconds: 2900 ms reports 2.
        int time = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        byte[] bytes = null;
        try {
            // If stopping or reading fails, bytes stay null but the page still receives the
            // measured time.
            recorder.stop();
            bytes = FileUtil.readBytes(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted, so the reset runs on the main thread after this method returns, which is after
        // send has dismissed the dialog.
        handler.post(new ResetStateRunnable(this));
        send(bytes, time);
    }

    private void send(byte[] bytes, int time) {
        Message msg = new Message();
        msg.what = -10;
        Bundle data = new Bundle();
        data.putByteArray("voice", bytes);
        data.putInt("voiceTime", time);
        msg.setData(data);
        page.sendMessage(msg);
        dialog.dismiss();
    }

    void resetRecordState() {
        recorder = null;
        amplitude = 0;
        refresh();
        controlView.setText("录音");
        titleView.setText("");
    }

    void updateAmplitude(int value) {
        amplitude = value;
        // The value is stored first and the bar is redrawn through runOnUiThread, so callers need
        // not be on the UI thread.
        activity.runOnUiThread(new RefreshRunnable(this));
    }

    void refresh() {
        amplitudeBar.setProgress(amplitude);
    }

    void postMessage(Message msg) {
        handler.sendMessage(msg);
    }

    void postEvent(int what) {
        handler.sendEmptyMessage(what);
    }
}
