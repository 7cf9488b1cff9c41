// Stand-in for Flutter's FlutterApplicationInfo: what the engine loader read from the manifest.
package io.flutter.embedding.engine.loader;

public final class FlutterApplicationInfo {
    public final String aotSharedLibraryName;
    public final String flutterAssetsDir;
    public final String domainNetworkPolicy;
    public final String nativeLibraryDir;
    public final boolean automaticallyRegisterPlugins;

    public FlutterApplicationInfo(String aotSharedLibraryName, String flutterAssetsDir, String domainNetworkPolicy,
            String nativeLibraryDir, boolean automaticallyRegisterPlugins) {
        this.aotSharedLibraryName = aotSharedLibraryName == null ? "libapp.so" : aotSharedLibraryName;
        this.flutterAssetsDir = flutterAssetsDir == null ? "flutter_assets" : flutterAssetsDir;
        this.domainNetworkPolicy = domainNetworkPolicy;
        this.nativeLibraryDir = nativeLibraryDir;
        this.automaticallyRegisterPlugins = automaticallyRegisterPlugins;
    }
}
