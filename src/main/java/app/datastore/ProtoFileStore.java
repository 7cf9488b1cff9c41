/*
 * Final FileStoreBase subclass that only forwards its file, lock file and name to the base
 * constructor.
 */
package app.datastore;

import datastore.FileStoreBase;

import java.io.File;

public final class ProtoFileStore extends FileStoreBase {

  public ProtoFileStore(final File file, final File lockFile,
      final String name) {
    super(file, lockFile, name);
  }
}
