/*
 * Describes one network service: its name, type, port, host addresses, optional hostname and
 * attributes. toPrefixedMap turns the fields into a map whose keys carry a caller-given prefix,
 * and toString renders the unprefixed form as JSON. equals and hashCode both use all six fields,
 * so two descriptions match only when every field matches.
 */
package app.discovery;

import kotlin.collections.MapsKt;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ServiceInfo {
    public Map attributes;
    public String hostname;
    public List hostAddresses;
    public String name;
    public final String serviceType;
    public int port;

    public ServiceInfo(String name, String serviceType, int port, List hostAddresses, String hostname, Map attributes) {
        this.name = name;
        this.serviceType = serviceType;
        this.port = port;
        this.hostAddresses = hostAddresses;
        this.hostname = hostname;
        this.attributes = attributes;
    }

    /**
     * Each key is the prefix followed by the field name, so the prefix "service." gives keys such
     * as "service.port", with the port boxed as an Integer.
     */
    public final Map toPrefixedMap(String str) {
        return MapsKt.mapOf(new Pair(str.concat("name"), this.name), new Pair(str.concat("type"), this.serviceType), new Pair(str.concat("port"), Integer.valueOf(this.port)), new Pair(str.concat("hostAddresses"), this.hostAddresses), new Pair(str.concat("hostname"), this.hostname), new Pair(str.concat("attributes"), this.attributes));
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServiceInfo)) {
            return false;
        }
        ServiceInfo info = (ServiceInfo) other;
        // areEqual treats two nulls as equal, so equals itself never throws on null fields.
        if (!Intrinsics.areEqual(this.name, info.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serviceType, info.serviceType)) {
            return false;
        }
        if (this.port != info.port) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hostAddresses, info.hostAddresses)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hostname, info.hostname)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.attributes, info.attributes)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Fields are folded in with the usual multiply-by-31 chain. Only hostname is null-checked
        // here, so a null name, type, address list or attributes map throws in hashCode even
        // though equals accepts it.
        int hashCode = this.name.hashCode() * 31;
        int hashCode2 = (this.serviceType.hashCode() + hashCode) * 31;
        int hashCode3 = (Integer.hashCode(this.port) + hashCode2) * 31;
        int hashCode4 = (this.hostAddresses.hashCode() + hashCode3) * 31;
        int hashCode5 = (hashCode4 + (this.hostname == null ? 0 : this.hostname.hashCode())) * 31;
        return this.attributes.hashCode() + hashCode5;
    }

    @Override // java.lang.Object
    public final String toString() {
        // With an empty prefix the JSON keys are the bare field names, such as "name" and
        // "hostAddresses".
        String string = new JSONObject(toPrefixedMap("")).toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
