/*
 * Holds one postal address, as a formatted string and as separate parts, with a label and
 * metadata, and builds one StructuredPostal insert into ContactsContract.Data. Each text part is
 * written trimmed, and only when ContactFieldMapper.hasText accepts it; parts it rejects stay out
 * of the row. The label is mapped through PostalAddressLabels to a Pair that
 * ContentValueHelper.putDateValues applies after the parts. Equality and hashing cover every
 * address field and the label, not metadata.
 */
package contact.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Objects;

import kotlin.Pair;
import labels.Label;
import labels.PostalAddressLabels;
import operations.ContentValueHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import util.ContactFieldMapper;

public final class PostalAddress {

    /**
     * The formatted text is stored next to the separate parts; both are written when present, and
     * neither is built from the other here.
     */
    public final String formatted;
    public final Label label;
    public final String street;
    public final String city;
    /**
     * state is written to the REGION column.
     */
    public final String state;
    public final String postalCode;
    public final String country;
    public final String poBox;
    public final String neighborhood;
    public final PropertyMetadata metadata;

    public PostalAddress(
        final String formatted,
        final Label label,
        final String street,
        final String city,
        final String state,
        final String postalCode,
        final String country,
        final String poBox,
        final String neighborhood,
        final PropertyMetadata metadata
    ) {
        // label alone is checked for null, since buildInsertOperation reads its name and
        // customLabel; each address part may be null.
        Intrinsics.checkNotNullParameter(label, "label");

        this.formatted = formatted;
        this.label = label;
        this.street = street;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.country = country;
        this.poBox = poBox;
        this.neighborhood = neighborhood;
        this.metadata = metadata;
    }
    /**
     * dv bits swap in defaults: 0x1 nulls rawContactID, 0x2 zeroes insertPointer, 0x4 clears
     * isYield, so dv = 7 yields a back reference to operation 0 with no yield point.
     */
    public static ContentProviderOperation buildInsertOperation(PostalAddress address, Long rawContactID, int insertPointer, boolean isYield, int dv) {
        if ((dv & 0x0001) != 0) {
            rawContactID = null;
        }
        if ((dv & 0x0002) != 0) {
            insertPointer = 0;
        }
        if ((dv & 0x0004) != 0) {
            isYield = false;
        }

        Object addressLabelParam = PostalAddressLabels.INSTANCE;
        // The label name and custom text are mapped to a Pair that is applied only after all
        // address parts are set.
        final Pair addressLabel = PostalAddressLabels.resolve(address.label.name, address.label.customLabel);
        final ContentProviderOperation.Builder addressInsertRequest = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        Intrinsics.checkNotNullExpressionValue(addressInsertRequest, "newInsert(...)");

        // A null ID ties the row to the result of the operation at index insertPointer earlier in
        // the same batch.
        if (rawContactID != null) {
            addressInsertRequest.withValue(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactID);
        } else {
            addressInsertRequest.withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, insertPointer);
        }
        // A yield point lets the provider commit and release its lock after this operation in a
        // long batch.
        if (isYield) {
            addressInsertRequest.withYieldAllowed(true);
        }
        final ContentProviderOperation.Builder processedAddrInsert = addressInsertRequest.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        Intrinsics.checkNotNullExpressionValue(processedAddrInsert, "withValue(...)");

        final String formattedAddress = address.formatted;
        // The value is trimmed before storage, so " 12 Main St " is stored as "12 Main St"; when
        // hasText rejects the value, the column is left out.
        if (ContactFieldMapper.hasText(formattedAddress)) {
            processedAddrInsert.withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, formattedAddress != null ? (StringsKt.trim(formattedAddress).toString()) : null);
        }
        final String streetAddress = address.street;
        if (ContactFieldMapper.hasText(streetAddress)) {
            processedAddrInsert.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, streetAddress != null ? (StringsKt.trim(streetAddress).toString()) : null);
        }
        final String streetPOBox = address.poBox;
        if (ContactFieldMapper.hasText(streetPOBox)) {
            processedAddrInsert.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, streetPOBox != null ? (StringsKt.trim(streetPOBox).toString()) : null);
        }
        final String streetNeighbourhood = address.neighborhood;
        if (ContactFieldMapper.hasText(streetNeighbourhood)) {
            processedAddrInsert.withValue(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD, streetNeighbourhood != null ? (StringsKt.trim(streetNeighbourhood).toString()) : null);
        }
        // City, region, postcode and country follow the same check-then-trim rule as the parts
        // above.
        final String cityFormatted = address.city;
        if (ContactFieldMapper.hasText(cityFormatted)) {
            processedAddrInsert.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, cityFormatted != null ? (StringsKt.trim(cityFormatted).toString()) : null);
        }
        final String stateFormatted = address.state;
        if (ContactFieldMapper.hasText(stateFormatted)) {
            processedAddrInsert.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, stateFormatted != null ? (StringsKt.trim(stateFormatted).toString()) : null);
        }
        final String postCode = address.postalCode;
        if (ContactFieldMapper.hasText(postCode)) {
            processedAddrInsert.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, postCode != null ? (StringsKt.trim(postCode).toString()) : null);
        }
        final String country = address.country;
        if (ContactFieldMapper.hasText(country)) {
            processedAddrInsert.withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, country != null ? (StringsKt.trim(country).toString()) : null);
        }

        // The label is written last, after every address column.
        ContentValueHelper.putDateValues(processedAddrInsert, addressLabel);

        final ContentProviderOperation addrInsertOp = processedAddrInsert.build();
        Intrinsics.checkNotNullExpressionValue(addrInsertOp, "build(...)");
        return addrInsertOp;
    }

    /**
     * Every field but metadata is compared, matching the nine fields that hashCode hashes.
     */
    @Override public boolean equals(final Object that) {
        if (this == that) return true;
        if (!(that instanceof PostalAddress)) return false;
        PostalAddress that$iv = (PostalAddress) that;
        if (!Intrinsics.areEqual(this.formatted, that$iv.formatted)) return false;
        if (!Intrinsics.areEqual(this.label, that$iv.label)) return false;
        if (!Intrinsics.areEqual(this.street, that$iv.street)) return false;
        if (!Intrinsics.areEqual(this.city, that$iv.city)) return false;
        if (!Intrinsics.areEqual(this.state, that$iv.state)) return false;
        if (!Intrinsics.areEqual(this.postalCode, that$iv.postalCode)) return false;
        if (!Intrinsics.areEqual(this.country, that$iv.country)) return false;
        if (!Intrinsics.areEqual(this.poBox, that$iv.poBox)) return false;
        if (!Intrinsics.areEqual(this.neighborhood, that$iv.neighborhood)) return false;
        return true;
    }

    @Override public int hashCode() {
        return Objects.hash(this.formatted, this.label, this.street, this.city, this.state, this.postalCode, this.country, this.poBox, this.neighborhood);
    }

    @Override public String toString() {
        return "Address(formatted=" + this.formatted + ", label=" + this.label + ", street=" + this.street + ", city=" + this.city + ", state=" + this.state + ", postalCode=" + this.postalCode + ", country=" + this.country + ", poBox=" + this.poBox + ", neighborhood=" + this.neighborhood + ", metadata=" + this.metadata + ')';
    }
}
