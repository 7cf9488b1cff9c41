/*
 * Callback that serves several unrelated jobs, chosen by kind, with payload and extra typed
 * differently for each. Kind 0 gathers the read-only Data row ids for a batch into a set. Kind 1
 * turns a reply outcome into a JavaScript prompt answer. Kind 2 receives a resolved network
 * service: it copies the addresses, hostname, port and text attributes onto a ServiceInfo, logs
 * it, swaps in a fresh service-info callback, then either starts the next queued resolve from
 * NsdSessionHost's static pending queue or clears its resolving flag. Any other kind forwards null
 * to a result sink.
 */
package app.contacts;

import compat.ServiceCallbacks;

import app.bridge.CursorUtils;
import cache.ProxyApiRegistrar;
import cache.ChromeClient;
import cache.ReplyOutcome;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import app.discovery.NsdService;
import app.discovery.ServiceInfo;
import kotlin.jvm.functions.Function1;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import nsd.NsdSessionHost;
import nsd.ResolveListener;
import nsd.ServiceCallbackListener;
import results.ReportTarget;
import results.ResultSink;
import kotlin.text.Charsets;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.provider.ContactsContract;
import android.webkit.JsPromptResult;

import android.os.ext.SdkExtensions;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskDispatcher implements Function1 {
    public final int kind;
    public final Object payload;
    public final Object extra;

    public TaskDispatcher(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object input) {
        EmptyList emptyList = EmptyList.INSTANCE;
        Unit unitValue = Unit.INSTANCE;
        Object payload = this.payload;
        Object extra = this.extra;
        switch (this.kind) {
            case 0: {
                ContentResolver contentResolver = (ContentResolver) payload;
                List batch = (List) input;
                Intrinsics.checkNotNullParameter(batch, "batch");
                Object result;
                try {
                    Uri uri = ContactsContract.Data.CONTENT_URI;
                    Intrinsics.checkNotNullExpressionValue(uri, "CONTENT_URI");
                    // The batch ids are also passed as selection arguments, so they bind to
                    // whatever placeholders the formatted IN list holds. The extra filter keeps
                    // only rows marked read-only.
                    Cursor cursor = contentResolver.query(uri, new String[]{"_id"},
                            "_id IN (" + CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new SelectionArgMapper(0))
                                    + ") AND is_read_only = 1",
                            (String[]) batch.toArray(new String[0]), null);
                    ArrayList readOnlyIds = null;
                    // A null cursor leaves readOnlyIds null, and the fallback below turns that
                    // into an empty list.
                    if (cursor != null) {
                        try {
                            List ids;
                            if (!cursor.moveToFirst()) {
                                ids = emptyList;
                            } else {
                                List columnList = CollectionsKt.createListBuilder();
                                do {
                                    columnList.add(CursorUtils.getStringOrNull(cursor, "_id"));
                                } while (cursor.moveToNext());
                                ids = CollectionsKt.build(columnList);
                            }
                            // Every matching row is kept, including any null _id.
                            readOnlyIds = new ArrayList(ids);
                        } catch (Throwable e) {
                            // Closes the cursor with the exception attached and rethrows it; the
                            // outer catch then converts the error into a failure value.
                            CloseableKt.closeFinally(cursor, e);
                            throw e;
                        }
                        cursor.close();
                    }
                    result = readOnlyIds != null ? readOnlyIds : emptyList;
                } catch (Throwable e) {
                    // Query errors are captured instead of thrown, so a failing batch simply
                    // contributes no ids.
                    result = ResultKt.createFailure(e);
                }
                // Only a successful result is merged into the LinkedHashSet held in extra; a
                // failure is dropped without any report.
                if (!(result instanceof Result.Failure)) {
                    ((LinkedHashSet) extra).addAll((List) result);
                }
                return unitValue;
            }
            case 1: {
                ReplyOutcome cacheResult = (ReplyOutcome) input;
                ChromeClient cacheRequest = (ChromeClient) payload;
                // On failure, the error must be non-null: requireNonNull throws otherwise, before
                // handleError is reached.
                if (cacheResult.failed) {
                    ProxyApiRegistrar dispatcher = (ProxyApiRegistrar) cacheRequest.api.registrar;
                    Throwable error = cacheResult.error;
                    Objects.requireNonNull(error);
                    // Acts only as a null check on the registrar before the static handleError
                    // call.
                    dispatcher.getClass();
                    ProxyApiRegistrar.handleError(error);
                } else {
                    String value = (String) cacheResult.value;
                    JsPromptResult promptResult = (JsPromptResult) extra;
                    // A non-null reply confirms the prompt with that text, and a null reply
                    // cancels it. Each prompt is answered exactly once.
                    if (value != null) {
                        promptResult.confirm(value);
                    } else {
                        promptResult.cancel();
                    }
                }
                return null;
            }
            case 2: {
                NsdServiceInfo nsdServiceInfo = (NsdServiceInfo) input;
                Intrinsics.checkNotNullParameter(nsdServiceInfo, "resolvedService");
                ServiceInfo resolvedService = (ServiceInfo) payload;
                NsdSessionHost nsdSessionHost = (NsdSessionHost) extra;
                // Only checks that the service name is non-null; the value itself is not used.
                Intrinsics.checkNotNullExpressionValue(nsdServiceInfo.getServiceName(), "getServiceName(...)");
                String serviceType = nsdServiceInfo.getServiceType();
                Intrinsics.checkNotNullExpressionValue(serviceType, "getServiceType(...)");
                String trimmedType;
                if (serviceType.endsWith(".")) {
                    String fullType = nsdServiceInfo.getServiceType();
                    Intrinsics.checkNotNullExpressionValue(fullType, "getServiceType(...)");
                    String substring = fullType.substring(0, nsdServiceInfo.getServiceType().length() - 1);
                    Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                    trimmedType = substring;
                } else {
                    trimmedType = nsdServiceInfo.getServiceType();
                }
                Intrinsics.checkNotNull(trimmedType);
                // The port is copied as reported, with no check on its range.
                int port = nsdServiceInfo.getPort();
                List addresses;
                // From API 34 every host address is read. Example: two resolved addresses give two
                // textual entries, in the order returned.
                if (Build.VERSION.SDK_INT >= 34) {
                    List<InetAddress> hostAddresses = nsdServiceInfo.getHostAddresses();
                    Intrinsics.checkNotNullExpressionValue(hostAddresses, "getHostAddresses(...)");
                    ArrayList addressList = new ArrayList(CollectionsKt.collectionSizeOrDefault(hostAddresses, 10));
                    for (InetAddress hostAddress : hostAddresses) {
                        addressList.add(hostAddress.getHostAddress());
                    }
                    addresses = addressList;
                } else {
                    // Before API 34 only the single host is available: it yields one entry, or an
                    // empty list when there is no host.
                    InetAddress host = nsdServiceInfo.getHost();
                    String hostAddress = host != null ? host.getHostAddress() : null;
                    addresses = hostAddress != null ? CollectionsKt.listOf(hostAddress) : emptyList;
                }
                // Stays null when the hostname API is unavailable or reports no hostname.
                String hostName = null;
                // The hostname getter is used only on API 36, or on API 30+ with a Tiramisu
                // extension level of at least 17.
                if (Build.VERSION.SDK_INT >= 36 || (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU) >= 17)) {
                    if (nsdServiceInfo.getHostname() != null) {
                        hostName = nsdServiceInfo.getHostname();
                        Intrinsics.checkNotNull(hostName);
                        // Example: "printer" becomes "printer.local", while "printer.local" and
                        // "printer.local." are kept unchanged.
                        if (!hostName.endsWith(".local")) {
                            String hostname = nsdServiceInfo.getHostname();
                            Intrinsics.checkNotNull(hostname);
                            if (!hostname.endsWith(".local.")) {
                                String hostname2 = nsdServiceInfo.getHostname();
                                Intrinsics.checkNotNull(hostname2);
                                hostName = hostname2.concat(".local");
                            } else {
                                hostName = nsdServiceInfo.getHostname();
                            }
                        } else {
                            hostName = nsdServiceInfo.getHostname();
                        }
                    }
                }
                // The text attributes are rebuilt as a map from key to string.
                HashMap hashMap = new HashMap();
                for (Map.Entry<String, byte[]> entry : nsdServiceInfo.getAttributes().entrySet()) {
                    Object key = entry.getKey();
                    String text = "";
                    // A null value becomes an empty string; otherwise the bytes are decoded as
                    // UTF-8.
                    if (entry.getValue() != null) {
                        Object value = entry.getValue();
                        Intrinsics.checkNotNullExpressionValue(value, "<get-value>(...)");
                        text = new String((byte[]) value, Charsets.UTF_8);
                    }
                    hashMap.put(key, text);
                }
                // These fields are overwritten on the ServiceInfo before logging, so the log event
                // carries the resolved data.
                resolvedService.hostAddresses = addresses;
                resolvedService.hostname = hostName;
                resolvedService.port = port;
                resolvedService.attributes = hashMap;
                NsdService.logDefault(nsdSessionHost, "discoveryServiceResolved", resolvedService, null, 12);
                NsdManager manager = nsdSessionHost.nsdManager;
                // The callback swap needs API 30+ with a Tiramisu extension level of at least 7;
                // without it, no update callback is registered.
                if (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU) >= 7) {
                    // Replace any earlier info callback registered for this service
                    String callbackKey = resolvedService.name + "." + resolvedService.serviceType;
                    // The map is keyed by name and type. Example: name "Kitchen" with type
                    // "_http._tcp" gives "Kitchen._http._tcp".
                    ConcurrentHashMap callbacks = nsdSessionHost.callbacks;
                    if (callbacks.containsKey(callbackKey)) {
                        Object previous = callbacks.get(callbackKey);
                        Intrinsics.checkNotNull(previous);
                        NsdManager.ServiceInfoCallback previousCallback = ServiceCallbacks.asCallback(previous);
                        // An unregister error is only printed, so the stale entry is still removed
                        // and replaced.
                        try {
                            manager.unregisterServiceInfoCallback(previousCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callbacks.remove(callbackKey);
                    }
                    // The listener is stored in the map before registration, so the same key can
                    // locate and unregister it later.
                    ServiceCallbackListener serviceCallbackListener = new ServiceCallbackListener(nsdSessionHost, callbackKey, resolvedService);
                    callbacks.put(callbackKey, serviceCallbackListener);
                    // The watched info is rebuilt from the stored name and type only. Callbacks
                    // run on the host's executor.
                    NsdServiceInfo watchedInfo = new NsdServiceInfo();
                    watchedInfo.setServiceName(resolvedService.name);
                    watchedInfo.setServiceType(resolvedService.serviceType);
                    manager.registerServiceInfoCallback(watchedInfo, nsdSessionHost.executor, serviceCallbackListener);
                }
                // Continue with the next queued resolve request, if any
                Pair pendingRequest = (Pair) NsdSessionHost.pending.poll();
                // An empty queue clears the static resolving flag.
                if (pendingRequest == null) {
                    // Resolving can now start again from a cleared flag rather than from this
                    // chain.
                    NsdSessionHost.resolving.set(false);
                } else {
                    // Each queued pair holds the service to resolve and its own listener. The flag
                    // stays set while the chain continues.
                    ServiceInfo nextService = (ServiceInfo) pendingRequest.getFirst();
                    ResolveListener resolveListener = (ResolveListener) pendingRequest.getSecond();
                    NsdServiceInfo nextInfo = new NsdServiceInfo();
                    nextInfo.setServiceName(nextService.name);
                    nextInfo.setServiceType(nextService.serviceType);
                    // This chaining runs on every resolution, whatever the API level, so queued
                    // requests are resolved one after another.
                    manager.resolveService(nextInfo, resolveListener);
                }
                return unitValue;
            }
            default:
                // The incoming Throwable is not examined; the sink always receives null.
                Throwable error = (Throwable) input;
                ReportTarget reportTarget = (ReportTarget) extra;
                ResultSink resultSink = (ResultSink) payload;
                // Serves only as a null check on extra; nothing is reported to it.
                reportTarget.getClass();
                resultSink.accept(null);
                return unitValue;
        }
    }
}
