/*
 * Turns a set of requested contact property names into the parts of an Android Contacts provider
 * query: contact-level columns, data-row columns and the data mime types to filter on. The three
 * builders are independent and each tests the caller's set directly, so one set is passed to all
 * of them and each result grows only with the properties present. sortByKey orders any list by a
 * string key through KeyComparator.
 */
package app.contacts;

import kotlin.collections.SetsKt;
import java.util.List;
import java.util.Set;
import app.utils.ContactsQueries;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public abstract class ContactQueries {

    /**
     * Lists fifteen property names; the builders below never consult it, and getContactColumns
     * also reacts to identifiers, which is not listed here.
     */
    public static final Set<String> PROPERTY_NAMES = ContactsQueries.setOf(new String[]{
            "name", "phone", "email", "address", "organization", "website",
            "socialMedia", "event", "relation", "note", "favorite", "ringtone",
            "sendToVoicemail", "timestamp", "photoThumbnail"});

    /**
     * _id and display_name always come first, then optional columns in a fixed order;
     * photo_thumb_uri follows the flag alone, not the set. Example: {favorite, timestamp} with the
     * flag true gives [_id, display_name, starred, contact_last_updated_timestamp,
     * photo_thumb_uri]; an empty set with false gives only the two fixed columns.
     */
    public static String[] getContactColumns( final Set<String> properties, boolean includePhotoUri) {
        Intrinsics.checkNotNullParameter(properties, "properties");

        final List accumulator = CollectionsKt.createListBuilder();
        accumulator.add("_id");
        accumulator.add("display_name");

        if (properties.contains("favorite")) {
            accumulator.add("starred");
        }
        if (properties.contains("ringtone")) {
            accumulator.add("custom_ringtone");
        }
        if (properties.contains("sendToVoicemail")) {
            accumulator.add("send_to_voicemail");
        }
        if (properties.contains("timestamp")) {
            accumulator.add("contact_last_updated_timestamp");
        }
        if (properties.contains("identifiers")) {
            accumulator.add("lookup");
        }
        if (includePhotoUri) {
            accumulator.add("photo_thumb_uri");
        }

        return (String[]) CollectionsKt.build(accumulator).toArray(new String[0]);
    }

    /**
     * Begins with the four id and mime columns every data row carries, then appends the generic
     * data columns of each requested property in a fixed order. Repeats are kept: {phone, email}
     * yields data1, data2, data3 and is_primary twice.
     */
    public static List getDataColumns( final Set<String> properties) {
        Intrinsics.checkNotNullParameter(properties, "properties");

        final List accumulator = CollectionsKt.createListBuilder();
        accumulator.add("contact_id");
        accumulator.add("mimetype");
        accumulator.add("_id");
        accumulator.add("raw_contact_id");

        // data15 is the provider's blob column, read here only for the thumbnail.
        if (properties.contains("photoThumbnail")) {
            accumulator.add("data15");
        }
        if (properties.contains("name")) {
            accumulator.addAll(ArraysKt.asList(new String[]{
                    "data4", "data2", "data5", "data3", "data6", "data7", "data9", "data8", "data1"}));
        }
        if (properties.contains("phone")) {
            accumulator.addAll(ArraysKt.asList(new String[]{"data1", "data4", "data2", "data3", "is_primary"}));
        }
        if (properties.contains("email")) {
            accumulator.addAll(ArraysKt.asList(new String[]{"data1", "data2", "data3", "is_primary"}));
        }
        if (properties.contains("address")) {
            accumulator.addAll(ArraysKt.asList(new String[]{
                    "data1", "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data2", "data3"}));
        }
        if (properties.contains("organization")) {
            accumulator.addAll(ArraysKt.asList(new String[]{"data1", "data4", "data5", "data6", "data7", "data8", "data9"}));
        }
        if (properties.contains("website")) {
            accumulator.addAll(ArraysKt.asList(new String[]{"data1", "data2", "data3"}));
        }
        if (properties.contains("socialMedia")) {
            accumulator.addAll(ArraysKt.asList(new String[]{"data1", "data5", "data6"}));
        }
        if (properties.contains("event")) {
            accumulator.addAll(ArraysKt.asList(new String[]{"data1", "data2", "data3"}));
        }
        if (properties.contains("relation")) {
            accumulator.addAll(ArraysKt.asList(new String[]{"data1", "data2", "data3"}));
        }
        if (properties.contains("note")) {
            accumulator.add("data1");
        }

        return CollectionsKt.build(accumulator);
    }

    /**
     * Each property maps to one mime type except name, which adds both name and nickname; names
     * with no data rows, such as favorite, add nothing. Example: {name, note} gives three types.
     */
    public static Set getMimeTypes( final Set<String> properties) {
        Intrinsics.checkNotNullParameter(properties, "properties");

        final Set query = SetsKt.createSetBuilder();
        if (properties.contains("photoThumbnail")) {
            query.add("vnd.android.cursor.item/photo");
        }
        if (properties.contains("name")) {
            query.add("vnd.android.cursor.item/name");
            query.add("vnd.android.cursor.item/nickname");
        }
        if (properties.contains("phone")) {
            query.add("vnd.android.cursor.item/phone_v2");
        }
        if (properties.contains("email")) {
            query.add("vnd.android.cursor.item/email_v2");
        }
        if (properties.contains("address")) {
            query.add("vnd.android.cursor.item/postal-address_v2");
        }
        if (properties.contains("organization")) {
            query.add("vnd.android.cursor.item/organization");
        }
        if (properties.contains("website")) {
            query.add("vnd.android.cursor.item/website");
        }
        if (properties.contains("socialMedia")) {
            query.add("vnd.android.cursor.item/im");
        }
        if (properties.contains("event")) {
            query.add("vnd.android.cursor.item/contact_event");
        }
        if (properties.contains("relation")) {
            query.add("vnd.android.cursor.item/relation");
        }
        if (properties.contains("note")) {
            query.add("vnd.android.cursor.item/note");
        }

        return emptyIfNone(query);
    }

    // Returns the shared empty set when no mime type was added
    private static Set emptyIfNone(Set client) {
        return SetsKt.build(client);
    }

    /**
     * Returns a new list ordered by each element's String key, with null keys treated as empty and
     * so placed before any non-empty key; sortedWith is stable, so equal keys keep their input
     * order. A key that is not a String throws ClassCastException.
     */
    public static List sortByKey(final List entries, final Function1 keyFunction) {
        return CollectionsKt.sortedWith(entries, new KeyComparator(keyFunction));
    }
}
