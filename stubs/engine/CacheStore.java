// Stand-in for Flutter's FlutterEngine: holds the engine loader and the Dart link (executor = Dart end,
// executor.messenger = platform end).
package engine;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.loader.FlutterLoader;

public class CacheStore extends EngineHost {
    public final FlutterLoader loader = new FlutterLoader(new FlutterJNI());
    public final DartExecutor executor = new DartExecutor();
    public final java.util.List<Object> plugins = new java.util.ArrayList<>();
}
