// Stand-in for Kotlin's kotlin.collections.MapsKt under a renamed name: mapOf keeps the pairs' order.
package collect;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtils {

    public static Map mapOf(S2.c_2... pairs) {
        Map map = new LinkedHashMap(kotlin.collections.MapsKt.mapCapacity(pairs.length));
        for (S2.c_2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
