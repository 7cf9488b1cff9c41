package labels;

import kotlin.Pair;

/**
 * Phone label names and Phone.TYPE_* values.
 */
public final class PhoneLabels {

    public static final PhoneLabels INSTANCE = new PhoneLabels();
    /**
     * Position i is type i + 1, so "mobile" is 2; reordering or inserting changes stored types.
     */
    static final String[] NAMES = {"home", "mobile", "work", "faxWork", "faxHome", "pager", "other", "callback", "car",
        "companyMain", "isdn", "main", "faxOther", "radio", "telex", "ttyTtd", "workMobile", "workPager", "assistant", "mms"};

    private PhoneLabels() {
    }

    public Pair toTypeAndLabel(final String name, final String customLabel) {
        // An unknown name maps to 0, the custom type, and keeps the name as label.
        final int type = LabelMapper.typeOf(NAMES, 1, name);
        return new Pair(type, LabelMapper.labelOf(type, 1, name, customLabel));
    }

    public static Label fromAndroid(final Integer type, final String label) {
        return LabelMapper.toLabel(NAMES, 1, type, label);
    }
}
