package app.tasks;

import io.flutter.embedding.engine.loader.FlutterLoader;

/**
 * The engine loader's start-up work, run off the main thread by TaskRunnable kind 0.
 */
public final class EngineInitTask {
    /**
     * Held so that the task can reach the loader when it runs.
     */
    public final FlutterLoader loader;

    public EngineInitTask(FlutterLoader loader) {
        this.loader = loader;
    }
}
