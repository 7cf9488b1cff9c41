package contact.date;

import contactfields.LabelMapper;
import kotlin.Pair;

/**
 * Social media label names and Im.PROTOCOL_* values (custom is -1): (protocol, custom protocol).
 */
public final class SocialMediaDateHelper {

    public static final SocialMediaDateHelper INSTANCE = new SocialMediaDateHelper();
    static final String[] NAMES = {"aim", "msn", "yahoo", "skype", "qq", "googleTalk", "icq", "jabber", "netmeeting"};

    private SocialMediaDateHelper() {
    }

    public Pair toTypeAndLabel(final String name, final String customLabel) {
        final int protocol = LabelMapper.typeOf(NAMES, 0, name);
        return new Pair(protocol, LabelMapper.labelOf(protocol, 0, name, customLabel));
    }

    public static labels.Label fromAndroid(final Integer protocol, final String customProtocol) {
        return LabelMapper.toLabel(NAMES, 0, protocol, customProtocol);
    }
}
