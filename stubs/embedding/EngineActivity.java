// Stand-in for Flutter's FlutterActivity: makes the engine, starts the engine loader and registers the plug-ins.
package embedding;

import android.os.Bundle;

import engine.CacheStore;
import fragment.HostActivity;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class EngineActivity extends HostActivity {
    public CacheStore engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new CacheStore();
        engine.loader.startInitialization(this, task -> new Thread(task).start());
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(CacheStore engine) {
        GeneratedPluginRegistrant.registerWith(engine, this);
    }
}
