// Stand-in for a renamed datastore file-store base: keeps the file, lock file and name it is given.
package androidx.datastore.preferences.protobuf;

import java.io.File;

public class l_2 {
    public final File file;
    public final File lockFile;
    public final String name;

    public l_2(File file, File lockFile, String name) {
        this.file = file;
        this.lockFile = lockFile;
        this.name = name;
    }
}
