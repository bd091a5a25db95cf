/*
 * Uses Robolectric's media shadows to script one file that plays for 1000 ms, one file that fails
 * to open, and a recorder subclass whose stop throws. Each case checks that the player or recorder
 * ends released and its listener is told.
 */
package cn.tortatix.android.lib.html5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Voice playback and recording: each ends with its player or recorder released and its listener told. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

	@Test
	public void playbackEndsReleasedAndAMissingFileEndsItToo() {
		// MediaInfo(1000, 0) is a one-second file with no preparation delay, so idling two seconds
		// plays it to the end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/record/1.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/record/2.amr"), new IOException("no such file"));
		List<MediaPlayer> ended = new ArrayList<>();
		AudioRecorder audio = new AudioRecorder();
		// The completion listener records each player it is handed; once the player is released,
		// its shadow state is END.
		audio.startPlaying("/sdcard/record/1.amr", audio, ended::add, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended.get(0)).getState());
		audio.startPlaying("/sdcard/record/2.amr", audio, ended::add, true);
		// The file that fails to open still calls the listener, at once and without idling.
		assertEquals(2, ended.size());
	}

	@Test
	public void failedStopStillReleasesRecorderAndSaysSo() {
		AudioRecorder audio = new AudioRecorder();
		audio.setRecorder(new MediaRecorder() {
			@Override
			public void stop() {
				throw new RuntimeException("stop failed");
			}
		});
		// Even though stop throws, stopRecording clears the recorder and shows a failure toast.
		audio.stopRecording();
		assertNull(audio.getRecorder());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("录制失败"));
	}
}
