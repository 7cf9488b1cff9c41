package contact.date;

import kotlin.Pair;

/**
 * Event label names and Event.TYPE_* values, as read by the event update.
 */
public final class EventDateHelper {

    public static final EventDateHelper INSTANCE = new EventDateHelper();

    private EventDateHelper() {
    }

    public Pair toTypeAndLabel(final String name, final String customLabel) {
        final Pair values = labels.EventDateHelper.resolve(name, customLabel);
        return new Pair(values.getFirst(), values.getSecond());
    }
}
