// Stand-in for an androidx listener holder; nothing adds to it (any element fails the fan-out by design).
package screens;

import java.util.ArrayList;
import java.util.List;

public class ListenerHost {
    public final List<Object> listeners = new ArrayList<>();
}
