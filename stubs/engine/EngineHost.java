// Stand-in for Flutter's FlutterEngine (the part that owns the platform views).
package engine;

import io.flutter.plugin.platform.PlatformViewsController;

public class EngineHost {
    public final PlatformViewsController platformViews = new PlatformViewsController();
}
