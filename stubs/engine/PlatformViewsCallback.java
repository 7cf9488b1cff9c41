// Stand-in for a Flutter platform-layer callback posted with the engine's platform views controller.
package engine;

public interface PlatformViewsCallback {
    void apply(io.flutter.plugin.platform.PlatformViewsController platformViews);
}
