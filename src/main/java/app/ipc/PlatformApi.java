/*
 * Static wrappers around newer Android framework constructors and setters for audio focus
 * requests, notification channels and locale language ranges, so callers reach them through one
 * class. init and warmUp have empty bodies.
 */
package app.ipc;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.os.Handler;

import audio.FocusChangeListener;

import java.util.Locale;

public abstract class PlatformApi {
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
        // Focus gain type 1 is AudioManager.AUDIOFOCUS_GAIN, a request for indefinite focus.
        return new AudioFocusRequest.Builder(1);
    }

    public static NotificationChannel createNotificationChannel(String name) {
        // The channel id is fixed, so every call builds a channel with the same id; importance 0
        // is NotificationManager.IMPORTANCE_NONE.
        return new NotificationChannel("geolocator_channel_01", name, 0);
    }

    public static Locale.LanguageRange newLanguageRange(String str) {
        return new Locale.LanguageRange(str);
    }

    public static void enableDelayedFocusGain(AudioFocusRequest.Builder builder) {
        builder.setAcceptsDelayedFocusGain(true);
    }

    public static void init( ) {

    }

    public static void setChannelPublicOnLockscreen(NotificationChannel notificationChannel) {
        // Visibility 1 (public) shows the notification's contents on the lock screen.
        notificationChannel.setLockscreenVisibility(1);
    }

    public static void setFocusAudioAttributes(AudioFocusRequest.Builder builder, AudioAttributes audioAttributes) {
        builder.setAudioAttributes(audioAttributes);
    }

    public static void setFocusChangeListener(AudioFocusRequest.Builder builder, FocusChangeListener onAudioFocusChangeListener, Handler handler) {
        // Focus-change callbacks are delivered on the thread of the given handler.
        builder.setOnAudioFocusChangeListener(onAudioFocusChangeListener, handler);
    }

    public static void warmUp() {

    }
}
