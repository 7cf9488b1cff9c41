// Stand-in for a datastore file-store base: keeps the file, lock file and name it is given.
package datastore;

import java.io.File;

public class FileStoreBase {
    public final File file;
    public final File lockFile;
    public final String name;

    public FileStoreBase(File file, File lockFile, String name) {
        this.file = file;
        this.lockFile = lockFile;
        this.name = name;
    }
}
