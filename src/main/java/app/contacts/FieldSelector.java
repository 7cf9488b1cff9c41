/*
 * Collects many small single-argument functions in one class; the kind passed to the constructor
 * picks which one invoke runs. Some turn an id string into a "?" SQL placeholder for building IN
 * lists, and one reports whether a note has text. Most read the dataId from a contact entry's
 * metadata, giving null when there is no metadata. Each branch casts its argument to the type it
 * expects, so an instance must only be applied to values of that type.
 */
package app.contacts;

import contact.data.PropertyMetadata;
import contact.data.EmailData;
import contact.data.EventData;
import contact.data.InstantMessageEntry;
import contact.data.NoteData;
import contact.data.OrganizationEntry;
import contact.data.PhoneEntry;
import contact.data.PostalAddress;
import contact.data.RelationEntry;
import contact.data.WebsiteEntry;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Single-argument lambdas over contact data, chosen by kind.
public final class FieldSelector implements Function1 {
    /**
     * The kind is fixed per instance. Kinds 0 to 28 each have their own branch, and every other
     * value, including negatives, falls to the PhoneEntry dataId branch.
     */
    public final int kind;

    /**
     * The kind is not range-checked here; an out-of-range value simply selects the default branch.
     */
    public FieldSelector(int i2) {
        this.kind = i2;
    }

    /**
     * Each branch rejects a null argument through checkNotNullParameter before using it. A value
     * of the wrong type fails with ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // Kinds 0, 1, 2, 4, 5, 6, 7 and 8 ignore the string's content and return "?". With
            // kind 6 as the joinToString transform, ids ["5","9"] become "?,?" and the selection
            // "_id IN (?,?)", while the ids themselves go in as arguments.
            case 0:
                String it = (String) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                return "?";
            case 1:
                String it2 = (String) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                return "?";
            case 2:
                String it3 = (String) obj;
                Intrinsics.checkNotNullParameter(it3, "it");
                return "?";
            case 3:
                NoteData it4 = (NoteData) obj;
                Intrinsics.checkNotNullParameter(it4, "it");
                return Boolean.valueOf(it4.note.length() > 0);
            // Returns true only for a note with at least one character, with no trimming: "" gives
            // false and " " gives true.
            case 4:
                String it5 = (String) obj;
                Intrinsics.checkNotNullParameter(it5, "it");
                return "?";
            case 5:
                String it6 = (String) obj;
                Intrinsics.checkNotNullParameter(it6, "it");
                return "?";
            case 6:
                String it7 = (String) obj;
                Intrinsics.checkNotNullParameter(it7, "it");
                return "?";
            case 7:
                String it8 = (String) obj;
                Intrinsics.checkNotNullParameter(it8, "it");
                return "?";
            case 8:
                String it9 = (String) obj;
                Intrinsics.checkNotNullParameter(it9, "it");
                return "?";
            // From here on, the metadata branches return the stored dataId string without parsing
            // it, or null when metadata is absent. Metadata that is present but has a null dataId
            // also yields null.
            case 9:
                RelationEntry it10 = (RelationEntry) obj;
                Intrinsics.checkNotNullParameter(it10, "it");
                PropertyMetadata contactOrganization = it10.metadata;
                if (contactOrganization != null) {
                    return contactOrganization.dataId;
                }
                return null;
            // Kind 10 and kind 28 both read a PostalAddress dataId and behave the same.
            case 10:
                PostalAddress it11 = (PostalAddress) obj;
                Intrinsics.checkNotNullParameter(it11, "it");
                PropertyMetadata contactOrganization2 = it11.metadata;
                if (contactOrganization2 != null) {
                    return contactOrganization2.dataId;
                }
                return null;
            case 11:
                OrganizationEntry it12 = (OrganizationEntry) obj;
                Intrinsics.checkNotNullParameter(it12, "it");
                PropertyMetadata contactOrganization3 = it12.metadata;
                if (contactOrganization3 != null) {
                    return contactOrganization3.dataId;
                }
                return null;
            // Kinds 12 and 20 return the same EmailData dataId. Kinds 11 and 19, 13 and 27, 14 and
            // 26, 15 and 25, 16 and 21, and 9 and 22 pair up the same way for their types.
            case 12:
                EmailData it13 = (EmailData) obj;
                Intrinsics.checkNotNullParameter(it13, "it");
                PropertyMetadata contactOrganization4 = it13.metadata;
                if (contactOrganization4 != null) {
                    return contactOrganization4.dataId;
                }
                return null;
            case 13:
                InstantMessageEntry it14 = (InstantMessageEntry) obj;
                Intrinsics.checkNotNullParameter(it14, "it");
                PropertyMetadata contactOrganization5 = it14.metadata;
                if (contactOrganization5 != null) {
                    return contactOrganization5.dataId;
                }
                return null;
            case 14:
                EventData it15 = (EventData) obj;
                Intrinsics.checkNotNullParameter(it15, "it");
                PropertyMetadata contactOrganization6 = it15.metadata;
                if (contactOrganization6 != null) {
                    return contactOrganization6.dataId;
                }
                return null;
            case 15:
                NoteData it16 = (NoteData) obj;
                Intrinsics.checkNotNullParameter(it16, "it");
                PropertyMetadata contactOrganization7 = it16.metadata;
                if (contactOrganization7 != null) {
                    return contactOrganization7.dataId;
                }
                return null;
            case 16:
                WebsiteEntry it17 = (WebsiteEntry) obj;
                Intrinsics.checkNotNullParameter(it17, "it");
                PropertyMetadata contactOrganization8 = it17.metadata;
                if (contactOrganization8 != null) {
                    return contactOrganization8.dataId;
                }
                return null;
            case 17:
                PhoneEntry it18 = (PhoneEntry) obj;
                Intrinsics.checkNotNullParameter(it18, "it");
                PropertyMetadata contactOrganization9 = it18.metadata;
                if (contactOrganization9 != null) {
                    return contactOrganization9.dataId;
                }
                return null;
            // Returns the email's isPrimary value itself rather than a metadata field.
            case 18:
                EmailData it19 = (EmailData) obj;
                Intrinsics.checkNotNullParameter(it19, "it");
                return it19.isPrimary;
            case 19:
                OrganizationEntry it20 = (OrganizationEntry) obj;
                Intrinsics.checkNotNullParameter(it20, "it");
                PropertyMetadata contactOrganization10 = it20.metadata;
                if (contactOrganization10 != null) {
                    return contactOrganization10.dataId;
                }
                return null;
            case 20:
                EmailData it21 = (EmailData) obj;
                Intrinsics.checkNotNullParameter(it21, "it");
                PropertyMetadata contactOrganization11 = it21.metadata;
                if (contactOrganization11 != null) {
                    return contactOrganization11.dataId;
                }
                return null;
            case 21:
                WebsiteEntry it22 = (WebsiteEntry) obj;
                Intrinsics.checkNotNullParameter(it22, "it");
                PropertyMetadata contactOrganization12 = it22.metadata;
                if (contactOrganization12 != null) {
                    return contactOrganization12.dataId;
                }
                return null;
            case 22:
                RelationEntry it23 = (RelationEntry) obj;
                Intrinsics.checkNotNullParameter(it23, "it");
                PropertyMetadata contactOrganization13 = it23.metadata;
                if (contactOrganization13 != null) {
                    return contactOrganization13.dataId;
                }
                return null;
            // Returns the phone number as stored, not its dataId.
            case 23:
                PhoneEntry it24 = (PhoneEntry) obj;
                Intrinsics.checkNotNullParameter(it24, "it");
                return it24.number;
            // Kind 24, kind 17 and the default branch all return a PhoneEntry dataId.
            case 24:
                PhoneEntry it25 = (PhoneEntry) obj;
                Intrinsics.checkNotNullParameter(it25, "it");
                PropertyMetadata contactOrganization14 = it25.metadata;
                if (contactOrganization14 != null) {
                    return contactOrganization14.dataId;
                }
                return null;
            case 25:
                NoteData it26 = (NoteData) obj;
                Intrinsics.checkNotNullParameter(it26, "it");
                PropertyMetadata contactOrganization15 = it26.metadata;
                if (contactOrganization15 != null) {
                    return contactOrganization15.dataId;
                }
                return null;
            case 26:
                EventData it27 = (EventData) obj;
                Intrinsics.checkNotNullParameter(it27, "it");
                PropertyMetadata contactOrganization16 = it27.metadata;
                if (contactOrganization16 != null) {
                    return contactOrganization16.dataId;
                }
                return null;
            case 27:
                InstantMessageEntry it28 = (InstantMessageEntry) obj;
                Intrinsics.checkNotNullParameter(it28, "it");
                PropertyMetadata contactOrganization17 = it28.metadata;
                if (contactOrganization17 != null) {
                    return contactOrganization17.dataId;
                }
                return null;
            case 28:
                PostalAddress it29 = (PostalAddress) obj;
                Intrinsics.checkNotNullParameter(it29, "it");
                PropertyMetadata contactOrganization18 = it29.metadata;
                if (contactOrganization18 != null) {
                    return contactOrganization18.dataId;
                }
                return null;
            // Reached for any kind not matched above; the argument must be a PhoneEntry.
            default:
                PhoneEntry it30 = (PhoneEntry) obj;
                Intrinsics.checkNotNullParameter(it30, "it");
                PropertyMetadata contactOrganization19 = it30.metadata;
                if (contactOrganization19 != null) {
                    return contactOrganization19.dataId;
                }
                return null;
        }
    }
}
