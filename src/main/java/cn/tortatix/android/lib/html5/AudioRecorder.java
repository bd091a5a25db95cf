/*
 * Records microphone audio to an AMR file under the app's external "record" directory, plays audio
 * back through a MediaPlayer, and pushes voice status to a NativeEventDispatcher on a timer. The
 * eight-argument constructor starts a 300 ms task that sends the stored action, value, progress
 * and ids. For "updateMeters" that task reads the recorder's amplitude, so a recorder must already
 * be set by startRecording or setRecorder. stopRecording stores the elapsed whole seconds and
 * releases the recorder, and startPlaying reuses that duration. The completion listener given to
 * startPlaying is told at most once, on completion, error or setup failure.
 */
package cn.tortatix.android.lib.html5;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.widget.Toast;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.html5.jsonrpc.NativeEventDispatcher;
import cn.tortatix.android.lib.utils.FileUtil;
import cn.tortatix.android.lib.utils.Logger;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecorder implements OnCompletionListener, OnErrorListener {

    private NativeEventDispatcher notifier;
    private String action;
    private String value;
    private double progress;
    private long total;
    private String playId;
    private String recordId;
    private long recordLength;

    private MediaRecorder recorder;
    private String outputPath;
    private MediaPlayer player;
    private long recordStartTime;
    private long recordDuration;
    private Timer meterTimer;
    private OnCompletionListener completionListener;

    public AudioRecorder() {

    }

    public AudioRecorder(NativeEventDispatcher notifier, String action, String value, double progress, long total, String playId, String recordId, long recordLength) {
        this.notifier = notifier;
        this.action = action;
        this.value = value;
        this.progress = progress;
        this.total = total;
        this.playId = playId;
        this.recordId = recordId;
        this.recordLength = recordLength;
        meterTimer = new Timer();
        // The first report comes after 300 ms and then every 300 ms; nothing in this class cancels
        // the timer, which getMeterTimer exposes.
        meterTimer.schedule(new MeterTask(), 300L, 300L);
    }

    public Timer getMeterTimer() {
        return meterTimer;
    }

    public MediaRecorder getRecorder() {
        return recorder;
    }

    public void setRecorder(MediaRecorder recorder) {
        this.recorder = recorder;
    }

    public boolean startRecording() {
        boolean result = true;
        if (!FileUtil.isExternalStorageMounted()) {
            Toast.makeText(AppInfo.context, "sd卡不存在!", Toast.LENGTH_LONG).show();
            return false;
        }
        File audioFile = AppInfo.context.getExternalFilesDir("record");
        if (!audioFile.exists()) {
            audioFile.mkdirs();
        }
        // The file is named by the current time in milliseconds, so two recordings started in the
        // same millisecond would get the same path.
        outputPath = audioFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr";
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputPath);
        try {
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds, so the measured duration leaves
            // out prepare time.
            recordStartTime = System.currentTimeMillis();
        } catch (Throwable ex) {
            Toast.makeText(AppInfo.context, "录制失败,请重新录制!", Toast.LENGTH_LONG).show();
            Logger.exception("html5", ex);
            recorder.release();
            recorder = null;
            result = false;
        }

        return result;
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                // Integer division truncates to whole seconds: 2900 ms elapsed gives 2.
                recordDuration = (System.currentTimeMillis() - recordStartTime) / 1000;
                releaseRecorder();
            } catch (Throwable ex) {
                Toast.makeText(AppInfo.context, "录制失败 ,失败信息=" + ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public String getOutputPath() {
        return outputPath;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // A failed stop still releases the recorder, and its error reaches stopRecording.
            try {
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    public void stopPlaying() {
        // The player is only stopped here; it is released on completion or by the next
        // startPlaying.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public void startPlaying(String url, final AudioRecorder source, OnCompletionListener listener, boolean isStartPlay) {
        completionListener = listener;
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        try {
            player.reset();
            player.setDataSource(url);
            player.prepare();
            // A source with a zero duration falls back to the player's length in milliseconds, so
            // 4500 ms becomes 4; the result overwrites this object's recordDuration.
            recordDuration = source.getRecordDuration() == 0 ? player.getDuration() / 1000 : source.getRecordDuration();
            if (isStartPlay)
                player.start();
        } catch (Exception ex) {
            Logger.exception("Record", ex);
            // Ends as the player ends an unhandled error: the listener is told, the player released.
            onCompletion(player);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion(mp);
            // Clearing the listener means it fires once even when both onError and onCompletion
            // run for one failure.
            completionListener = null;
        }
        // Any finished player is released, but the field is cleared only for the current one, so a
        // late callback from an old player cannot drop a newer one.
        mp.release();
        if (mp == player) {
            player = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (completionListener != null) {
            completionListener.onCompletion(mp);
            completionListener = null;
        }
        // Returning false makes MediaPlayer call onCompletion next, which releases the player; the
        // listener is already null by then, so it is not told twice.
        return false;
    }

    private class MeterTask extends TimerTask {
        @Override
        public void run() {
            if (TextUtils.equals(action, "updateMeters")) {
                // Convert the recorder amplitude to a level clamped to 0..100
                int maxA = recorder.getMaxAmplitude();
                // The amplitude becomes a decibel-like value, 10 times its base-10 logarithm:
                // 10000 gives 40, 32767 gives 45, and 1 gives 0.
                int level = maxA > 0 ? (int) (10 * Math.log(maxA) / Math.log(10)) : 0;
                // Dividing before multiplying steps the level in tens: 40 / 7 = 5, giving 50, and
                // 45 gives 60.
                level = level / 7 * 10;
                if (level <= 0) {
                    value = "0";
                } else if (level > 100) {
                    value = "100";
                } else {
                    value = String.valueOf(level);
                }
            }
            notifier.sendVoice(action, value, progress, total, playId, recordId, recordLength);
            if (TextUtils.equals(action, "playProgress")) {
                // Progress grows by 0.3 per tick to match the 300 ms period, and only after the
                // report is sent, so the first report carries the starting value.
                progress += 0.3;
            }
        }
    }
}
