// Stand-in for a renamed Flutter platform-layer object; the effect of e(boolean) is supplied by its implementor.
package io.flutter.plugin.platform;

public interface r_2 {
    void e(boolean value);
}
