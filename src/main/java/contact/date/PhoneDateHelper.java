package contact.date;

import contact.model.ContactDateValues;
import contactfields.LabelMapper;

/**
 * Phone label names and Phone.TYPE_* values.
 */
public final class PhoneDateHelper {

    public static final PhoneDateHelper INSTANCE = new PhoneDateHelper();
    static final String[] NAMES = {"home", "mobile", "work", "faxWork", "faxHome", "pager", "other", "callback", "car",
        "companyMain", "isdn", "main", "faxOther", "radio", "telex", "ttyTtd", "workMobile", "workPager", "assistant", "mms"};

    private PhoneDateHelper() {
    }

    public ContactDateValues toContactDateValues(final String name, final String customLabel) {
        final int type = LabelMapper.typeOf(NAMES, 1, name);
        return new ContactDateValues(type, LabelMapper.labelOf(type, 1, name, customLabel));
    }

    public static labels.DateParts fromAndroid(final Integer type, final String label) {
        return LabelMapper.toLabel(NAMES, 1, type, label);
    }
}
