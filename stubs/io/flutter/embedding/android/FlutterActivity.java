// Stand-in for Flutter's FlutterActivity: makes the engine, starts the engine loader, registers the plug-ins and
// forwards activity and permission results to the listeners plug-ins add.
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import fragment.HostActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class FlutterActivity extends HostActivity {
    public FlutterEngine engine;
    public final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    public final List<PermissionsResultListener> permissionsResultListeners = new ArrayList<>();

    public interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine();
        engine.loader.startInitialization(this, task -> new Thread(task).start());
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(FlutterEngine engine) {
        GeneratedPluginRegistrant.registerWith(engine, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stops at the first listener that returns true, where Flutter's plug-in binding calls
        // every listener.
        for (ActivityResultListener l : activityResultListeners) {
            if (l.onActivityResult(requestCode, resultCode, data)) return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops early here too.
        for (PermissionsResultListener l : permissionsResultListeners) {
            if (l.onRequestPermissionsResult(requestCode, permissions, grantResults)) return;
        }
    }
}
