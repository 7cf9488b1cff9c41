package io.flutter.plugins;

import engine.CacheStore;
import fragment.HostActivity;

/**
 * Registers each plug-in's start on the engine's platform end, as Flutter's generated registrant does.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(CacheStore engine, HostActivity activity) {
    }
}
