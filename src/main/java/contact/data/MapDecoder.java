package contact.data;

import java.util.Map;

/**
 * Decodes a metadata map {"dataId": String?, "rawContactId": String?}.
 */
public final class MapDecoder {

    private MapDecoder() {
    }

    public static PropertyMetadata decode(final Map map) {
        // Missing keys give null fields; non-String values throw ClassCastException.
        return new PropertyMetadata((String) map.get("dataId"), (String) map.get("rawContactId"));
    }
}
