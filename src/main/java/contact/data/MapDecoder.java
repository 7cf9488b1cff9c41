package contact.data;

import java.util.Map;

/**
 * Decodes a metadata map {"dataId": String?, "rawContactId": String?}.
 */
public final class MapDecoder {

    private MapDecoder() {
    }

    public static Metadata decode(final Map map) {
        return new Metadata((String) map.get("dataId"), (String) map.get("rawContactId"));
    }
}
