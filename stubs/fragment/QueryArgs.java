// Stand-in for a Flutter platform-layer callback posted with the engine's platform views controller.
package fragment;

public interface QueryArgs {
    void apply(io.flutter.plugin.platform.PlatformViewsController platformViews);
}
