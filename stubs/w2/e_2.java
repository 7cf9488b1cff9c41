// Stand-in for Flutter's engine flags (renamed): each flag's b is its manifest meta-data key.
package w2;

public final class e_2 {
    public static final Flag a = new Flag("io.flutter.embedding.android.AOTSharedLibraryName");
    public static final Flag b = new Flag("io.flutter.embedding.engine.loader.FlutterLoader.aot-shared-library-name");
    public static final Flag c = new Flag("io.flutter.embedding.android.FlutterAssetsDir");
    public static final Flag d = new Flag("io.flutter.embedding.engine.loader.FlutterLoader.flutter-assets-dir");
    public static final Flag f = new Flag("io.flutter.embedding.android.VmSnapshotData");
    public static final Flag g = new Flag("io.flutter.embedding.android.IsolateSnapshotData");

    public static final class Flag {
        public final String b;

        public Flag(String b) {
            this.b = b;
        }
    }
}
