// Stand-in for Flutter's engine flags: each flag's metaDataKey is its manifest meta-data key.
package engine;

public final class EngineFlags {
    public static final Flag AOT_SHARED_LIBRARY_NAME = new Flag("io.flutter.embedding.android.AOTSharedLibraryName");
    public static final Flag LOADER_AOT_SHARED_LIBRARY_NAME = new Flag("io.flutter.embedding.engine.loader.FlutterLoader.aot-shared-library-name");
    public static final Flag FLUTTER_ASSETS_DIR = new Flag("io.flutter.embedding.android.FlutterAssetsDir");
    public static final Flag LOADER_FLUTTER_ASSETS_DIR = new Flag("io.flutter.embedding.engine.loader.FlutterLoader.flutter-assets-dir");
    public static final Flag VM_SNAPSHOT_DATA = new Flag("io.flutter.embedding.android.VmSnapshotData");
    public static final Flag ISOLATE_SNAPSHOT_DATA = new Flag("io.flutter.embedding.android.IsolateSnapshotData");

    public static final class Flag {
        public final String metaDataKey;

        public Flag(String metaDataKey) {
            this.metaDataKey = metaDataKey;
        }
    }
}
