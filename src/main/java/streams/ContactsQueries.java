package streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers of the shared query utilities under the name the share-in code uses.
 */
public abstract class ContactsQueries extends app.utils.ContactsQueries {
    public static long copy(InputStream in, OutputStream out) throws IOException {
        return copyStream(in, out);
    }
}
