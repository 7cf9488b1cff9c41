/*
 * Holds several two-argument functions selected by the constructor's kind. Kinds 0 to 8 pair a
 * contact data entry with a raw contact id and return that entry type's insert operation. Kinds 9
 * to 16 and the default act as fold steps over coroutine context elements: they join element text,
 * merge contexts, count elements or pick a ThreadContextElement. Each branch casts both arguments,
 * so an instance must only be applied to the pair of types its kind expects.
 */
package app.contacts;

import contact.data.EmailData;
import contact.data.EventData;
import contact.data.InstantMessageEntry;
import contact.data.NoteData;
import contact.data.OrganizationEntry;
import contact.data.PhoneEntry;
import contact.data.PostalAddress;
import contact.data.RelationEntry;
import contact.data.WebsiteEntry;
import coroutines.ThreadState;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.ThreadContextElement;

// Two-argument lambdas, chosen by kind.
public final class ItemCombiner implements Function2 {
    /**
     * The kind is chosen once at construction; values above 16 or below 0 reach the default
     * branch.
     */
    public final int kind;

    public ItemCombiner(int i2) {
        this.kind = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ThreadState sentinel;
        switch (this.kind) {
            // Kinds 0 to 8 call each type's static builder with the same trailing arguments 0,
            // false and 6. The raw contact id Long is handed over as given, null included.
            case 0:
                PostalAddress acc = (PostalAddress) obj;
                Long rawContactId = (Long) obj2;
                Intrinsics.checkNotNullParameter(acc, "address");
                return PostalAddress.buildInsertOperation(acc, rawContactId, 0, false, 6);
            case 1:
                OrganizationEntry acc2 = (OrganizationEntry) obj;
                Long rawContactId2 = (Long) obj2;
                Intrinsics.checkNotNullParameter(acc2, "org");
                return OrganizationEntry.buildInsertOperation(acc2, rawContactId2, 0, false, 6);
            case 2:
                EmailData acc3 = (EmailData) obj;
                Long rawContactId3 = (Long) obj2;
                Intrinsics.checkNotNullParameter(acc3, "email");
                return EmailData.buildInsertOperation(acc3, rawContactId3, 0, false, 6);
            case 3:
                InstantMessageEntry acc4 = (InstantMessageEntry) obj;
                Long rawContactId4 = (Long) obj2;
                Intrinsics.checkNotNullParameter(acc4, "sm");
                return InstantMessageEntry.buildInsertOperation(acc4, rawContactId4, 0, false, 6);
            case 4:
                RelationEntry acc5 = (RelationEntry) obj;
                Long rawContactId5 = (Long) obj2;
                Intrinsics.checkNotNullParameter(acc5, "relation");
                return RelationEntry.buildInsertOperation(acc5, rawContactId5, 0, false, 6);
            case 5:
                EventData acc6 = (EventData) obj;
                Long rawContactId6 = (Long) obj2;
                Intrinsics.checkNotNullParameter(acc6, "event");
                return EventData.buildInsertOperation(acc6, rawContactId6, 0, false, 6);
            case 6:
                NoteData acc7 = (NoteData) obj;
                Long rawContactId7 = (Long) obj2;
                Intrinsics.checkNotNullParameter(acc7, "note");
                // Notes use buildNoteOperation, the only entry type here whose builder has a
                // different name.
                return NoteData.buildNoteOperation(acc7, rawContactId7, 0, false, 6);
            case 7:
                WebsiteEntry acc8 = (WebsiteEntry) obj;
                Long rawContactId8 = (Long) obj2;
                Intrinsics.checkNotNullParameter(acc8, "website");
                return WebsiteEntry.buildInsertOperation(acc8, rawContactId8, 0, false, 6);
            case 8:
                PhoneEntry acc9 = (PhoneEntry) obj;
                Long rawContactId9 = (Long) obj2;
                Intrinsics.checkNotNullParameter(acc9, "phone");
                return PhoneEntry.buildInsertOperation(acc9, rawContactId9, 0, false, 6);
            case 9:
                String acc10 = (String) obj;
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                Intrinsics.checkNotNullParameter(acc10, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                // This is a fold step for a readable listing. Starting from "" with elements A
                // then B, it gives "A" and then "A, B", using each element's toString.
                if (acc10.length() == 0) {
                    return element.toString();
                }
                return acc10 + ", " + element;
            case 10:
                CoroutineContext acc11 = (CoroutineContext) obj;
                CoroutineContext.Element element2 = (CoroutineContext.Element) obj2;
                Intrinsics.checkNotNullParameter(acc11, "acc");
                Intrinsics.checkNotNullParameter(element2, "element");
                CoroutineContext contextRemove = acc11.minusKey(element2.getKey());
                EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
                // If nothing remains after the key is removed, the element alone is the result, so
                // adding an element to a context holding only its own key replaces it.
                if (contextRemove == emptyContext) {
                    return element2;
                }
                ContinuationInterceptor.Key contextElementKey = ContinuationInterceptor.Key;
                ContinuationInterceptor context = (ContinuationInterceptor) contextRemove.get(contextElementKey);
                if (context == null) {
                    return new CombinedContext(contextRemove, element2);
                }
                CoroutineContext contextRemove2 = contextRemove.minusKey(contextElementKey);
                // When only the interceptor remained, the element goes inside and the interceptor
                // stays outermost.
                return contextRemove2 == emptyContext ? new CombinedContext(element2, context) : new CombinedContext(new CombinedContext(contextRemove2, element2), context);
            case 11:
                // Kinds 11 and 12 both just add the element with CoroutineContext.plus.
                return ((CoroutineContext) obj).plus((CoroutineContext.Element) obj2);
            case 12:
                return ((CoroutineContext) obj).plus((CoroutineContext.Element) obj2);
            case 13:
                CoroutineContext.Element element3 = (CoroutineContext.Element) obj2;
                ((Boolean) obj).booleanValue();
                return (Boolean) obj;
            case 14:
                CoroutineContext.Element it = (CoroutineContext.Element) obj2;
                // Counts every element, whatever its type: starting from 0, three elements give 3.
                return Integer.valueOf(((Integer) obj).intValue() + 1);
            case 15:
                CoroutineContext.Element it2 = (CoroutineContext.Element) obj2;
                // Other elements leave the accumulator untouched. With an Integer 2, a
                // ThreadContextElement gives 3 and any other element gives 2 again.
                if (!(it2 instanceof ThreadContextElement)) {
                    return obj;
                }
                Integer numValueOf = obj instanceof Integer ? (Integer) obj : null;
                // A non-Integer accumulator counts as 1; an accumulator of 0 is replaced by the
                // first ThreadContextElement element.
                int iIntValue = numValueOf != null ? numValueOf.intValue() : 1;
                return iIntValue == 0 ? it2 : Integer.valueOf(iIntValue + 1);
            case 16:
                ThreadContextElement acc12 = (ThreadContextElement) obj;
                CoroutineContext.Element it3 = (CoroutineContext.Element) obj2;
                // Keeps the first ThreadContextElement found and ignores every later element.
                if (acc12 != null) {
                    return acc12;
                }
                // Starting from null, a context with no ThreadContextElement folds to null.
                if (it3 instanceof ThreadContextElement) {
                    return (ThreadContextElement) it3;
                }
                return null;
            default:
                // Returns the ThreadState accumulator and ignores the element, whatever it is.
                sentinel = (ThreadState) obj;
                CoroutineContext.Element it4 = (CoroutineContext.Element) obj2;
                return sentinel;
        }
    }
}
