package app.contacts;

import android.content.ContentResolver;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import accounts.AccountKey;
import app.bridge.AbstractMethodCallHandler;
import channel.CallRequest;
import model.ContactResult;
import model.JsonParsers;
import plugin.ResultSender;

/**
 * The contacts plug-in's read methods; kind 0 reads one contact, kind 1 lists contacts (each sent as
 * its JSON map) and kind 2 gives the default account.
 */
public final class ContactsReadHandler extends AbstractMethodCallHandler {
    /**
     * Any value other than 0 or 1 acts as 2.
     */
    public final int kind;

    public ContactsReadHandler(Context context, ExecutorService executor, int kind) {
        super(context, executor);
        this.kind = kind;
    }

    @Override
    public void handle(CallRequest call, ResultSender result) {
        ContentResolver resolver = this.context.getContentResolver();
        switch (this.kind) {
            case 0: {
                String id = call.argument("id");
                List rawIds = call.argument("rawContactIds");
                // Stays null when the argument is absent, while an empty list gives an empty list.
                ArrayList rawContactIds = null;
                if (rawIds != null) {
                    rawContactIds = new ArrayList();
                    for (Object rawId : rawIds) {
                        // Ids may come as numbers or strings, so 42 and "42" both give 42L. A
                        // non-numeric string throws NumberFormatException.
                        rawContactIds.add(rawId instanceof Number ? ((Number) rawId).longValue() : Long.parseLong(rawId.toString()));
                    }
                }
                // A missing lookup flag counts as false.
                Boolean lookup = call.argument("lookup");
                ContactResult contact = ContactsLoader.INSTANCE.lookupContact(resolver, id, properties(call), account(call), rawContactIds, lookup != null && lookup);
                if (contact == null) {
                    sendError(result, "Contact with ID " + id + " not found", "flutter_contacts_error", null);
                } else {
                    sendSuccess(result, JsonParsers.toJson(contact));
                }
                return;
            }
            case 1: {
                // A missing limit is passed on as null. intValue truncates a fractional one, so
                // 2.9 becomes 2.
                Number limit = call.argument("limit");
                List<Map<String, Object>> contacts = new ArrayList<>();
                for (ContactResult contact : ContactsLoader.INSTANCE.findContacts(resolver, properties(call), call.<Map<String, Object>>argument("filter"), account(call), limit == null ? null : limit.intValue())) {
                    contacts.add(JsonParsers.toJson(contact));
                }
                sendSuccess(result, contacts);
                return;
            }
            default: {
                AccountKey account = app.utils.ContactsQueries.getDefaultAccount(resolver);
                // Sends null when there is no default account.
                sendSuccess(result, account == null ? null : account.toMap());
            }
        }
    }

    /**
     * Missing properties give an empty set. Duplicates collapse and their order is kept.
     */
    private static Set<String> properties(CallRequest call) {
        List<String> properties = call.argument("properties");
        return properties == null ? new LinkedHashSet<>() : new LinkedHashSet<>(properties);
    }

    // An account map counts only when both its type and name are non-empty.
    private static AccountKey account(CallRequest call) {
        // Missing or non-string values also give null.
        Map account = call.argument("account");
        Object type = account == null ? null : account.get("type");
        Object name = account == null ? null : account.get("name");
        if (type instanceof String && name instanceof String && !((String) type).isEmpty() && !((String) name).isEmpty()) {
            return new AccountKey((String) type, (String) name);
        }
        return null;
    }
}
