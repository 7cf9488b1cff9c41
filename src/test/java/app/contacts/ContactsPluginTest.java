package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;

import app.utils.ContactsQueries;
import channel.CallRequest;
import channel.MethodChannel;
import com.nortarex.bahai_scripture.MainActivity;
import model.JsonParsers;
import plugin.ResultSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsPluginTest {
    /**
     * MIME types of phone and email data rows, as the contacts provider stores them.
     */
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String EMAIL = "vnd.android.cursor.item/email_v2";
    private FakeContactsProvider provider;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Registered under the contacts authority, so the plug-in's queries reach this database.
        provider = Robolectric.buildContentProvider(FakeContactsProvider.class).create("com.android.contacts").get();
        // Carol also has raw contact 11 in org.local with a second phone. Alice is in group 7, and
        // Bob is only in org.local.
        contact(1, "Carol Zed", "com.google", "c@x", "555-0101");
        row(10, EMAIL, "carol@x.org");
        raw(11, 1, "org.local", "me");
        row(11, PHONE, "555-0111");
        contact(2, "alice Young", "com.google", "a@x", "555-0202");
        row(20, "vnd.android.cursor.item/group_membership", "7");
        contact(3, "Bob Xu", "org.local", "me", "555-0303");
        row(30, EMAIL, "bob@x.org");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        provider.db.close();
    }

    private void contact(long id, String name, String type, String account, String phone) {
        provider.db.execSQL("INSERT INTO contacts(_id, display_name, lookup) VALUES (?, ?, ?)", new Object[] {id, name, "lk" + id});
        // The raw contact id is the contact id times ten, so contact 1 gets raw contact 10.
        raw(id * 10, id, type, account);
        row(id * 10, PHONE, phone);
    }

    private void raw(long rawId, long contactId, String type, String account) {
        provider.db.execSQL("INSERT INTO raw_contacts(_id, contact_id, account_type, account_name) VALUES (?, ?, ?, ?)",
                new Object[] {rawId, contactId, type, account});
    }

    private void row(long rawId, String mimetype, String data1) {
        provider.db.execSQL("INSERT INTO data(raw_contact_id, mimetype, data1) VALUES (?, ?, ?)", new Object[] {rawId, mimetype, data1});
    }

    // Idles the main looper until size things arrived (replies and events are posted there from the executors).
    private static void await(List<?> got, int size) {
        // At most 2000 rounds of 5 ms, about 10 seconds, so a missing reply fails an assertion
        // instead of hanging.
        for (int i = 0; i < 2000 && got.size() < size; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5_000_000);
        }
    }

    // Plays Dart: calls a method of the plug-in and returns the value, "code|message|details" or "notImplemented".
    private Object call(String method, Map<String, ?> args) {
        List<Object> got = new ArrayList<>();
        new MethodChannel(activity.engine.executor, "flutter_contacts").invoke(method, args, new ResultSender() {
            public void success(Object result) {
                // A success delivered off the main looper is recorded as a marker string, which
                // fails any comparison.
                got.add(Looper.myLooper() == Looper.getMainLooper() ? result : "off the main looper");
            }

            public void error(String code, String message, Object details) {
                got.add(code + "|" + message + "|" + details);
            }

            public void notImplemented() {
                got.add("notImplemented");
            }
        });
        await(got, 1);
        return got.get(0);
    }

    // The contacts arrive as maps: a part of one (such as "android") or of the first.
    private Map<String, Object> get(Map<String, ?> args) {
        return (Map<String, Object>) call("crud.get", args);
    }

    private static Object part(Object contact, String key) {
        // A contact may arrive as a list, in which case its first element is read.
        return ((Map<?, ?>) (contact instanceof List ? ((List<?>) contact).get(0) : contact)).get(key);
    }

    private List<Object> names(Map<String, ?> args) {
        List<Object> names = new ArrayList<>();
        for (Object c : (List<?>) call("crud.getAll", args)) names.add(part(c, "displayName"));
        return names;
    }

    private static List<Object> numbers(Object contact) {
        List<Object> numbers = new ArrayList<>();
        ((List<?>) part(contact, "phones")).forEach(p -> numbers.add(part(p, "number")));
        return numbers;
    }

    @Test
    public void unknownMethodIsNotImplementedAndAFailingHandlerAnswersAnError() {
        // The error text carries the method name and the provider's message.
        assertEquals("notImplemented", call("contacts.unknown", Map.of()));
        provider.failWith = "provider down";
        assertEquals("flutter_contacts_error|Failed to handle crud.getAll: provider down|null", call("crud.getAll", Map.of()));
    }

    @Test
    public void getAllListsByNameWithEachFilterAnAccountAndALimit() {
        // numbers reads the first contact, which is Alice: names sort ignoring case.
        assertEquals(List.of("555-0202"), numbers(call("crud.getAll", Map.of("properties", List.of("phone")))));
        assertEquals(List.of("alice Young", "Bob Xu", "Carol Zed"), names(Map.of()));
        // The result follows name order, not the order of the ids given.
        assertEquals(List.of("Bob Xu", "Carol Zed"), names(Map.of("filter", Map.of("id", List.of("3", "1")))));
        assertEquals(List.of("Carol Zed"), names(Map.of("filter", Map.of("name", "car"))));
        // The phone filter matches part of the number.
        assertEquals(List.of("Bob Xu"), names(Map.of("filter", Map.of("phone", "0303"))));
        assertEquals(List.of("Carol Zed"), names(Map.of("filter", Map.of("email", "carol"))));
        assertEquals(List.of("alice Young"), names(Map.of("filter", Map.of("group", "7"))));
        Map<String, String> local = Map.of("type", "org.local", "name", "me");
        // Carol counts through her org.local raw contact and shows only that raw contact's phone,
        // so there are 2 results, Bob then Carol.
        List<?> inLocal = (List<?>) call("crud.getAll", Map.of("properties", List.of("phone"), "account", local));
        assertEquals(2, inLocal.size());
        assertEquals(List.of("555-0111"), numbers(inLocal.get(1)));
        // The limit applies after sorting by name.
        assertEquals(List.of("alice Young", "Bob Xu"), names(Map.of("limit", 2)));
    }

    @Test
    public void getReadsOneContactByIdOrLookupKeyAsAMapThatReadsBackAndAMissingIdIsAnError() {
        Map<String, Object> carol = get(Map.of("id", "1", "properties", List.of("phone", "identifiers")));
        // Phones of both raw contacts, 10 then 11.
        assertEquals(List.of("555-0101", "555-0111"), numbers(carol));
        // Read back through contactFromJson and toJson, the map must be unchanged.
        assertEquals(carol, JsonParsers.toJson(ContactsQueries.contactFromJson(carol)));
        Map<?, ?> ids = (Map<?, ?>) part(part(carol, "android"), "identifiers");
        assertEquals("lk1", ids.get("lookupKey"));
        List<?> raws = (List<?>) ids.get("rawContacts");
        assertEquals(List.of("10", "11"), List.of(part(raws.get(0), "rawId"), part(raws.get(1), "rawId")));
        assertEquals(Map.of("type", "org.local", "name", "me"), part(raws.get(1), "account"));
        Map<String, String> local = Map.of("type", "org.local", "name", "me");
        assertEquals(List.of("555-0111"), numbers(get(Map.of("id", "1", "properties", List.of("phone"), "account", local))));
        // Alice has no raw contact in that account, so she comes back with no phones rather than
        // as an error.
        assertEquals(List.of(), numbers(get(Map.of("id", "2", "properties", List.of("phone"), "account", local))));
        // With lookup true the id is a lookup key; contact() gives Bob "lk3".
        assertEquals("Bob Xu", get(Map.of("id", "lk3", "lookup", true, "properties", List.of())).get("displayName"));
        assertEquals("flutter_contacts_error|Contact with ID 9 not found|null", call("crud.get", Map.of("id", "9", "properties", List.of())));
    }

    @Test
    public void defaultAccountAndTheAccountsOfContacts() {
        ContactsContract.Settings.setDefaultAccount(activity.getContentResolver(), new Account("c@x", "com.google"));
        assertEquals(Map.of("type", "com.google", "name", "c@x"), call("accounts.getDefault", Map.of()));
        List<?> both = List.of(Map.of("type", "com.google", "name", "c@x"), Map.of("type", "org.local", "name", "me"));
        // Carol's metadata lists the accounts of both her raw contacts.
        assertEquals(both, part(part(call("crud.getAll", Map.of("filter", Map.of("id", List.of("1")))), "metadata"), "accounts"));
        assertEquals(both, part(get(Map.of("id", "1", "properties", List.of())).get("metadata"), "accounts"));
        ContactsContract.Settings.setDefaultAccount(activity.getContentResolver(), null);
        // With no default account the answer is null.
        assertNull(call("accounts.getDefault", Map.of()));
    }

    @Test
    public void watcherSendsOneEventPerChangeUntilCancelled() {
        String name = "flutter_contacts/detailed_listener";
        List<Object> events = new ArrayList<>();
        activity.engine.executor.setMessageHandler(name, (message, reply) -> events.add(((List<?>) message).get(0)));
        activity.engine.executor.send(name, new CallRequest("listen", null), null);
        ContentResolver resolver = activity.getContentResolver();
        // The observer is registered only after the baseline scan on the executor, so changes made
        // before then would be missed.
        for (int i = 0; i < 2000 && shadowOf(resolver).getContentObservers(Contacts.CONTENT_URI).isEmpty(); i++) {
            LockSupport.parkNanos(5_000_000);
        }

        provider.db.execSQL("UPDATE contacts SET display_name = 'Ann Zed' WHERE _id = 1");
        provider.db.execSQL("DELETE FROM contacts WHERE _id = 2");
        contact(4, "Dan Four", "com.google", "d@x", "555-0404");
        // The second notice for the same changes must add no batch of its own.
        resolver.notifyChange(Contacts.CONTENT_URI, null);
        resolver.notifyChange(Contacts.CONTENT_URI, null);
        // Dart reads Bob, changes his number and sends him back.
        List<?> listed = (List<?>) call("crud.getAll", Map.of("properties", List.of("phone"), "filter", Map.of("id", List.of("3"))));
        Map<String, Object> bob = new HashMap<>((Map<String, Object>) listed.get(0));
        Map<String, Object> phone = new HashMap<>((Map<String, Object>) ((List<?>) bob.get("phones")).get(0));
        phone.put("number", "555-0333");
        bob.put("phones", List.of(phone));
        // Bob's update must produce the second batch.
        assertNull(call("crud.update", Map.of("contact", bob)));
        await(events, 2);

        // Within a batch the order is updated, then added, then removed.
        assertEquals(List.of("[{\"type\":\"updated\",\"contactId\":\"1\"},{\"type\":\"added\",\"contactId\":\"4\"},"
                + "{\"type\":\"removed\",\"contactId\":\"2\"}]", "[{\"type\":\"updated\",\"contactId\":\"3\"}]"), events);
        activity.engine.executor.send(name, new CallRequest("cancel", null), null);
        // Cancel unregisters the observer before returning.
        assertTrue(shadowOf(resolver).getContentObservers(Contacts.CONTENT_URI).isEmpty());
    }

    @Test
    public void dataRowsLoadInBatchesOf900InAtMostFourMimetypeGroups() {
        provider.db.beginTransaction();
        // 1000 more contacts, 1003 in all, added in one transaction.
        for (long id = 100; id < 1100; id++) contact(id, "Zz" + id, "com.google", "z@x", "1" + id);
        provider.db.setTransactionSuccessful();
        provider.db.endTransaction();
        // Only the queries of the read below are counted.
        provider.log.clear();

        List<?> all = (List<?>) call("crud.getAll", Map.of("properties", List.of("name", "phone", "email", "note")));

        assertEquals(1003, all.size());
        // Each contact has one phone, plus Carol's second, giving 1004.
        assertEquals(1004, all.stream().mapToInt(c -> numbers(c).size()).sum());
        List<String> queries = new ArrayList<>(provider.log);
        // Contact queries are dropped. The counts in the rest fit batch ids plus mimetypes: 900 +
        // 2 = 902, and the last batch gives 103 + 1 = 104.
        queries.removeIf(q -> q.startsWith("/contacts"));
        queries.sort(null);
        // 5 mimetypes (name, nickname, phone, email, note) in groups of 2, 2, 1; accounts per batch.
        assertEquals(List.of("/data 104", "/data 105", "/data 105", "/data 901", "/data 902", "/data 902",
                "/raw_contacts 103", "/raw_contacts 900"), queries);
    }

    @Test
    public void firstFilterKeyWinsAndANullCursorGivesNoRows() {
        // With two keys only one filter applies: here the name, not Bob's phone.
        assertEquals(List.of("Carol Zed"), names(Map.of("filter", Map.of("name", "car", "phone", "0303"))));
        assertEquals(List.of("Bob Xu"), names(Map.of("filter", Map.of("id", List.of("3"), "email", "carol"))));
        // No match gives an empty list, not an error.
        assertEquals(List.of(), names(Map.of("filter", Map.of("email", "nobody"))));
        // A null cursor from the phone lookup gives no contacts.
        provider.nullPath = "/data/phones";
        assertEquals(List.of(), names(Map.of("filter", Map.of("phone", "0303"))));
        // A null data cursor still lists all three contacts, with empty phones.
        provider.nullPath = "/data";
        List<?> all = (List<?>) call("crud.getAll", Map.of("properties", List.of("phone")));
        assertEquals(3, all.size());
        assertEquals(List.of(), numbers(all.get(2)));
    }
}
