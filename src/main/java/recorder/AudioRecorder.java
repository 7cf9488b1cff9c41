package recorder;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import app.ipc.PlatformApi;
import audio.FocusChangeListener;
import audio.RecordState;
import plugin.EventStream;
import stream.ReplyChannel;

/** Records with audio focus held; states go to stateSink, streamed chunks to recordSink. */
public final class AudioRecorder {
    public final EventStream stateSink;
    public final ReplyChannel recordSink;
    private final AudioManager audioManager;
    private RecorderTask task;
    private AudioFocusRequest focusRequest;

    public AudioRecorder(Context context, EventStream stateSink, ReplyChannel recordSink) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.stateSink = stateSink;
        this.recordSink = recordSink;
    }

    public void start(RecordConfig config) throws InterruptedException {
        // A recording still running is stopped and its thread joined first, so one recorder has
        // only one task at a time.
        stop();
        task = new RecorderTask(config, this);
        AudioFocusRequest.Builder builder = PlatformApi.newAudioFocusRequestBuilder();
        PlatformApi.setFocusAudioAttributes(builder, new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        PlatformApi.enableDelayedFocusGain(builder);
        // The listener holds this task, so focus changes act on the current recording. Focus
        // callbacks run on the main looper.
        PlatformApi.setFocusChangeListener(builder, new FocusChangeListener(task), new Handler(Looper.getMainLooper()));
        focusRequest = builder.build();
        audioManager.requestAudioFocus(focusRequest);
        // Recording starts whatever requestAudioFocus returns.
        task.startRecording();
    }

    public void pause() {
        if (task != null) {
            task.pauseRecording();
        }
    }

    public void resume() {
        if (task != null) {
            task.resumeRecording();
        }
    }

    public void stop() throws InterruptedException {
        if (task != null) {
            task.stopRecording();
        }
    }

    public void onError(Exception e) {
        stateSink.sendError(e);
    }

    /**
     * Runs once the task has released its reader and encoder. The request is cleared after
     * abandoning, so a later call only sends STOP, which EventStream drops as a repeat.
     */
    public void onStop() {
        stateSink.send(RecordState.STOP);
        if (focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
            focusRequest = null;
        }
    }
}
