package contact.date;

import contact.model.ContactDateValues;

/**
 * Event label names and Event.TYPE_* values, as read by the event update.
 */
public final class EventDateHelper {

    public static final EventDateHelper INSTANCE = new EventDateHelper();

    private EventDateHelper() {
    }

    public ContactDateValues toContactDateValues(final String name, final String customLabel) {
        final core.ContactDateValues values = labels.EventDateHelper.resolve(name, customLabel);
        return new ContactDateValues(values.first, values.second);
    }
}
