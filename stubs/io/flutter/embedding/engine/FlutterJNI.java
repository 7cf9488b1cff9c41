// Stand-in for Flutter's FlutterJNI: there is no native engine, so the font-manager prefetch is only recorded.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public volatile boolean fontManagerPrefetched;

    public void prefetchDefaultFontManager() {
        fontManagerPrefetched = true;
    }
}
