package contact.date;

import contact.model.ContactDateValues;
import contactfields.LabelMapper;

/**
 * Social media label names and Im.PROTOCOL_* values (custom is -1): (protocol, custom protocol).
 */
public final class SocialMediaDateHelper {

    public static final SocialMediaDateHelper INSTANCE = new SocialMediaDateHelper();
    static final String[] NAMES = {"aim", "msn", "yahoo", "skype", "qq", "googleTalk", "icq", "jabber", "netmeeting"};

    private SocialMediaDateHelper() {
    }

    public ContactDateValues toContactDateValues(final String name, final String customLabel) {
        final int protocol = LabelMapper.typeOf(NAMES, 0, name);
        return new ContactDateValues(protocol, LabelMapper.labelOf(protocol, 0, name, customLabel));
    }

    public static labels.DateParts fromAndroid(final Integer protocol, final String customProtocol) {
        return LabelMapper.toLabel(NAMES, 0, protocol, customProtocol);
    }
}
