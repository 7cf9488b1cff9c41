package labels;

import kotlin.Pair;

/**
 * Social media label names and Im.PROTOCOL_* values (custom is -1): (protocol, custom protocol).
 */
public final class SocialMediaLabels {

    public static final SocialMediaLabels INSTANCE = new SocialMediaLabels();
    static final String[] NAMES = {"aim", "msn", "yahoo", "skype", "qq", "googleTalk", "icq", "jabber", "netmeeting"};

    private SocialMediaLabels() {
    }

    public Pair toTypeAndLabel(final String name, final String customLabel) {
        // Protocols start at 0, so "aim" is 0 and an unknown name is custom, -1.
        final int protocol = LabelMapper.typeOf(NAMES, 0, name);
        return new Pair(protocol, LabelMapper.labelOf(protocol, 0, name, customLabel));
    }

    public static Label fromAndroid(final Integer protocol, final String customProtocol) {
        // A null or out-of-range protocol reads as custom with the custom protocol text.
        return LabelMapper.toLabel(NAMES, 0, protocol, customProtocol);
    }
}
