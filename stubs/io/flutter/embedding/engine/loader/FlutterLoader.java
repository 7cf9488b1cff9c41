// Stand-in for Flutter's FlutterLoader: reads the application info, then prefetches fonts on the given executor.
package io.flutter.embedding.engine.loader;

import android.content.Context;

import java.util.concurrent.Executor;

import app.tasks.EngineInitTask;
import app.tasks.TaskRunnable;
import app.utils.ContactsQueries;
import io.flutter.embedding.engine.FlutterJNI;

public class FlutterLoader {
    public final FlutterJNI flutterJni;
    public FlutterApplicationInfo applicationInfo;

    public FlutterLoader(FlutterJNI flutterJni) {
        this.flutterJni = flutterJni;
    }

    public void startInitialization(Context context, Executor executor) {
        applicationInfo = ContactsQueries.loadApplicationInfo(context);
        executor.execute(new TaskRunnable(0, new EngineInitTask(this)));
    }
}
