// Stand-in for Flutter's FlutterEngine (the part that owns the platform views).
package engine;

import io.flutter.plugin.platform.f_2;

public class EngineHost {
    public final f_2 platformViews = new f_2();
}
