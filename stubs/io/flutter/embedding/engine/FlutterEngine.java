// Stand-in for Flutter's FlutterEngine: owns the platform views and holds the engine loader and the Dart link
// (executor = Dart end, executor.messenger = platform end).
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    public final PlatformViewsController platformViews = new PlatformViewsController();
    public final FlutterLoader loader = new FlutterLoader(new FlutterJNI());
    public final DartExecutor executor = new DartExecutor();
    public final java.util.List<Object> plugins = new java.util.ArrayList<>();
}
