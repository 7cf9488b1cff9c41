package audio;

import android.media.AudioManager;

import recorder.RecorderTask;

/** Pauses recording while audio focus is lost and resumes it when focus comes back. */
public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private final RecorderTask task;

    public FocusChangeListener(RecorderTask task) {
        this.task = task;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every loss pauses, including transient and can-duck. Only a full gain resumes, and other
        // values such as transient gains change nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                task.pauseRecording();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                task.resumeRecording();
                break;
            default:
                break;
        }
    }
}
