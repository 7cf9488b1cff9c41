// Stand-in for Flutter's PlatformViewsController (no members are used).
package io.flutter.plugin.platform;

public class PlatformViewsController {
}
