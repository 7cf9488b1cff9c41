package recorder;

import android.content.Context;
import android.media.AudioManager;

import app.bridge.MethodCallHandler;
import app.utils.ContactsQueries;
import channel.CallRequest;
import channel.EventChannel;
import channel.Messenger;
import channel.MethodChannel;
import plugin.EventStream;
import plugin.ResultSender;
import stream.ReplyChannel;

import java.util.HashMap;
import java.util.Map;

/** The record plug-in's method handler: one AudioRecorder per recorderId, with its state and chunk event channels. */
public final class RecordPlugin implements MethodCallHandler {
    private final Context context;
    private final Messenger messenger;
    /**
     * Keyed by the recorderId argument as sent. A second create under the same id replaces the map
     * entry.
     */
    private final Map<Object, AudioRecorder> recorders = new HashMap<>();

    public RecordPlugin(Context context, Messenger messenger) {
        this.context = context;
        this.messenger = messenger;
        new MethodChannel(messenger, "com.llfbandit.record/messages").setHandler(this);
    }

    private static int number(CallRequest call, String key) {
        // A missing or non-numeric argument throws, and the catch answers it as a record error.
        return ((Number) call.argument(key)).intValue();
    }

    @Override
    public void invoke(CallRequest call, ResultSender result) {
        Object id = call.argument("recorderId");
        // Null for an unknown id. Every method but create, getVolume and an unknown name then
        // throws NullPointerException, which is answered as a record error.
        AudioRecorder recorder = recorders.get(id);
        try {
            switch (call.method) {
                case "create":
                    EventStream states = new EventStream();
                    ReplyChannel chunks = new ReplyChannel();
                    // Both channel names end in the recorder id, so each recorder has its own
                    // state stream and chunk stream.
                    new EventChannel(messenger, "com.llfbandit.record/events/" + id).subscribe(states);
                    new EventChannel(messenger, "com.llfbandit.record/eventsRecord/" + id).subscribe(chunks);
                    recorders.put(id, new AudioRecorder(context, states, chunks));
                    break;
                case "start":
                // Same call as start. A null path makes RecordConfig stream the audio instead of
                // writing a file.
                case "startStream":
                    recorder.start(new RecordConfig(call.argument("path"), call.argument("encoder"),
                            number(call, "bitRate"), number(call, "sampleRate"), number(call, "numChannels")));
                    break;
                case "pause":
                    recorder.pause();
                    break;
                case "resume":
                    recorder.resume();
                    break;
                case "stop":
                    recorder.stop();
                    break;
                case "getVolume":
                    result.success(ContactsQueries.getVolumeLevel((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)));
                    // These two answer for themselves, so they return before the shared
                    // success(null).
                    return;
                default:
                    result.notImplemented();
                    return;
            }
            result.success(null);
        } catch (Exception e) {
            // Every failure uses the code "record", carries no details, and may have a null
            // message.
            result.error("record", e.getMessage(), null);
        }
    }
}
