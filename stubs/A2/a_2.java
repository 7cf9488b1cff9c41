// Stand-in for Flutter's FlutterApplicationInfo (renamed): what the engine loader read from the manifest.
package A2;

public final class a_2 {
    public final String aotSharedLibraryName;
    public final String flutterAssetsDir;
    public final String domainNetworkPolicy;
    public final String nativeLibraryDir;
    public final boolean automaticallyRegisterPlugins;

    public a_2(String aotSharedLibraryName, String flutterAssetsDir, String domainNetworkPolicy,
            String nativeLibraryDir, boolean automaticallyRegisterPlugins) {
        this.aotSharedLibraryName = aotSharedLibraryName == null ? "libapp.so" : aotSharedLibraryName;
        this.flutterAssetsDir = flutterAssetsDir == null ? "flutter_assets" : flutterAssetsDir;
        this.domainNetworkPolicy = domainNetworkPolicy;
        this.nativeLibraryDir = nativeLibraryDir;
        this.automaticallyRegisterPlugins = automaticallyRegisterPlugins;
    }
}
