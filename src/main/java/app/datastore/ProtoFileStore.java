package app.datastore;

import androidx.datastore.preferences.protobuf.l_2;

import java.io.File;

/**
 * File store whose file, lock file and name are passed unchanged to the base class.
 */
public final class ProtoFileStore extends l_2 {

  public ProtoFileStore(final File file, final File lockFile,
      final String name) {
    super(file, lockFile, name);
  }
}
