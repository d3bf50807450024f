/*
 * Holds one server node as parsed from JSON, with each field bound to a snake_case key. It also
 * supports value comparison and logging. The no-argument constructor supplies defaults for keys
 * missing from the JSON, since Gson fills the remaining fields reflectively after calling it.
 * equals, hashCode and toString each cover all 22 serialized fields in the same order, so two
 * nodes match only when every field matches. splitTags turns the comma-separated tag field into a
 * list of entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import com.google.gson.annotations.SerializedName;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class Node {
    public static final int $stable = 8;
    /**
     * The Java name differs from the key wherever the key has underscores, for example
     * backend_port maps to backendPort and snidomain to sniDomain.
     */
    @SerializedName("address")
    private final String address;
    @SerializedName("backend_port")
    private final int backendPort;
    @SerializedName("client_port")
    private final int clientPort;
    @SerializedName("country")
    private final String country;
    @SerializedName("dynamic_rate_case")
    private final String dynamicRateCase;
    @SerializedName("encryption")
    private final String encryption;
    @SerializedName("id")
    private final String id;
    @SerializedName("last_online")
    private final long lastOnline;
    @SerializedName("limit")
    private final int limit;
    @SerializedName("name")
    private final String name;
    @SerializedName("network")
    private final String network;
    /**
     * Declared as Object, so it holds whatever structure the JSON parser builds for this key; it
     * is null when the key is absent.
     */
    @SerializedName("network_settings_json")
    private final Object networkSettings;
    @SerializedName("node_type")
    private final String nodeType;
    /**
     * Kept apart from the int clientPort and typed as Object, so it can be null or any JSON value.
     */
    @SerializedName("original_client_port")
    private final Object originalClientPort;
    @SerializedName("snidomain")
    private final String sniDomain;
    @SerializedName("speed_limit")
    private final int speedLimit;
    /**
     * Comma-separated list of tags; splitTags breaks it into entries.
     */
    @SerializedName("tag")
    private final String tag;
    @SerializedName("tls")
    private final String tls;
    /**
     * Multiplier defaulting to 1.0 when the JSON omits it.
     */
    @SerializedName("traffic_rate")
    private final double trafficRate;
    @SerializedName("type")
    private final String type;
    @SerializedName("uuid")
    private final String uuid;
    @SerializedName("online")
    private final int online;

    /**
     * Non-null strings default to "" and numeric fields default to 0, except trafficRate at 1.0
     * and online at 1. Only originalClientPort, networkSettings and dynamicRateCase start as null.
     */
    public Node() {
        this.id = "";
        this.type = "";
        this.name = "";
        this.address = "";
        this.clientPort = 0;
        this.originalClientPort = null;
        this.backendPort = 0;
        this.uuid = "";
        this.tls = "";
        this.network = "";
        this.sniDomain = "";
        this.networkSettings = null;
        this.encryption = "";
        this.trafficRate = 1.0d;
        this.dynamicRateCase = null;
        this.country = "";
        this.limit = 0;
        this.speedLimit = 0;
        this.lastOnline = 0L;
        this.tag = "";
        this.online = 1;
        this.nodeType = "";
    }

    public final String getAddress() {
        return this.address;
    }

    public final int getClientPort() {
        return this.clientPort;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getDynamicRateCase() {
        return this.dynamicRateCase;
    }

    public final String getEncryption() {
        return this.encryption;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Node)) {
            return false;
        }
        Node that = (Node) other;
        // Intrinsics.areEqual is null-safe, so two null values in the same field count as equal.
        if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, that.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.address, that.address)) {
            return false;
        }
        if (this.clientPort != that.clientPort) {
            return false;
        }
        if (!Intrinsics.areEqual(this.originalClientPort, that.originalClientPort)) {
            return false;
        }
        if (this.backendPort != that.backendPort) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uuid, that.uuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tls, that.tls)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.network, that.network)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sniDomain, that.sniDomain)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.networkSettings, that.networkSettings)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.encryption, that.encryption)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, unlike ==.
        if (Double.compare(this.trafficRate, that.trafficRate) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dynamicRateCase, that.dynamicRateCase)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.country, that.country)) {
            return false;
        }
        if (this.limit != that.limit) {
            return false;
        }
        if (this.speedLimit != that.speedLimit) {
            return false;
        }
        if (this.lastOnline != that.lastOnline) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tag, that.tag)) {
            return false;
        }
        if (this.online != that.online) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nodeType, that.nodeType)) {
            return false;
        }
        return true;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNetwork() {
        return this.network;
    }

    public final Object getNetworkSettings() {
        return this.networkSettings;
    }

    public final String getNodeType() {
        return this.nodeType;
    }

    public final Object getOriginalClientPort() {
        return this.originalClientPort;
    }

    public final String getSniDomain() {
        return this.sniDomain;
    }

    public final int getSpeedLimit() {
        return this.speedLimit;
    }

    public final String getTag() {
        return this.tag;
    }

    // Splits the comma-separated tag string into trimmed, non-empty entries.
    public final ArrayList splitTags() {
        // Example: tag " a, ,b ,," splits into [" a", " ", "b ", "", ""], trims to [a, "", b, "",
        // ""], and keeps [a, b]. An empty tag splits to [""] and yields an empty list.
        String tag = this.tag;
        String[] delimiters = {","};
        int i = 0;
        String delimiter = delimiters[0];
        List parts;
        if (delimiter.length() == 0) {
            parts = StringsKt.split(tag, delimiters, false, 0);
        } else {
            parts = StringsKt.split(tag, new String[]{delimiter}, false, 0);
        }
        // Presized to the number of split parts, or to 10 if that count is unavailable.
        ArrayList trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            trimmed.add(StringsKt.trim((String) iterator.next()).toString());
        }
        ArrayList result = new ArrayList<>();
        int size = trimmed.size();
        while (i < size) {
            Object entry = trimmed.get(i);
            i++;
            // Blank segments, such as those from doubled or trailing commas, are dropped after
            // trimming.
            if (((String) entry).length() > 0) {
                result.add(entry);
            }
        }
        return result;
    }

    public final String getTls() {
        return this.tls;
    }

    public final double getTrafficRate() {
        return this.trafficRate;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final int hashCode() {
        // Folds fields with factor 31 in the same order that equals compares them, starting from
        // id, type, name and address.
        int hash = HashOutlines.mixString(HashOutlines.mixString(HashOutlines.mixString(this.id.hashCode() * 31, 31, this.type), 31, this.name), 31, this.address);
        // originalClientPort adds 0 when null, matching equals, which treats two nulls as equal.
        int withPort = (HashOutlines.mixInt(this.clientPort, hash, 31) + (this.originalClientPort == null ? 0 : this.originalClientPort.hashCode())) * 31;
        int withEncryption = HashOutlines.mixString((HashOutlines.mixString(HashOutlines.mixString(HashOutlines.mixString(HashOutlines.mixString(HashOutlines.mixInt(this.backendPort, withPort, 31), 31, this.uuid), 31, this.tls), 31, this.network), 31,
                this.sniDomain) + (this.networkSettings == null ? 0 : this.networkSettings.hashCode())) * 31, 31, this.encryption);
        // trafficRate goes in through Double.hashCode, and a null dynamicRateCase contributes 0.
        int withCountry = HashOutlines.mixString(((Double.hashCode(this.trafficRate) + withEncryption) * 31
                + (this.dynamicRateCase != null ? this.dynamicRateCase.hashCode() : 0)) * 31, 31, this.country);
        int withLimit = HashOutlines.mixInt(this.limit, withCountry, 31);
        int withSpeedLimit = HashOutlines.mixInt(this.speedLimit, withLimit, 31);
        int withTag = HashOutlines.mixString(HashOutlines.mixLong(this.lastOnline, withSpeedLimit, 31), 31, this.tag);
        int withOnline = HashOutlines.mixInt(this.online, withTag, 31);
        // nodeType is added last without a further multiply.
        return this.nodeType.hashCode() + withOnline;
    }

    /**
     * Produces a form such as "Node(id=x, type=y, name=z, ..., nodeType=w)", listing every field
     * in declaration order of equals.
     */
    public final String toString() {
        String id = this.id;
        String type = this.type;
        String name = this.name;
        String address = this.address;
        int clientPort = this.clientPort;
        Object originalClientPort = this.originalClientPort;
        int backendPort = this.backendPort;
        String uuid = this.uuid;
        String tls = this.tls;
        String network = this.network;
        String sniDomain = this.sniDomain;
        Object networkSettings = this.networkSettings;
        String encryption = this.encryption;
        double trafficRate = this.trafficRate;
        String dynamicRateCase = this.dynamicRateCase;
        String country = this.country;
        int limit = this.limit;
        int speedLimit = this.speedLimit;
        long lastOnline = this.lastOnline;
        String tag = this.tag;
        int online = this.online;
        String nodeType = this.nodeType;
        StringBuilder builder = HashOutlines.builderOf("Node(id=", id, ", type=", type, ", name=");
        builder.append(name);
        builder.append(", address=");
        builder.append(address);
        builder.append(", clientPort=");
        builder.append(clientPort);
        builder.append(", originalClientPort=");
        // StringBuilder.append writes the text "null" for null Object fields, so unset optional
        // values still appear.
        builder.append(originalClientPort);
        builder.append(", backendPort=");
        builder.append(backendPort);
        builder.append(", uuid=");
        builder.append(uuid);
        builder.append(", tls=");
        builder.append(tls);
        builder.append(", network=");
        builder.append(network);
        builder.append(", sniDomain=");
        builder.append(sniDomain);
        builder.append(", networkSettings=");
        builder.append(networkSettings);
        builder.append(", encryption=");
        builder.append(encryption);
        builder.append(", trafficRate=");
        builder.append(trafficRate);
        builder.append(", dynamicRateCase=");
        builder.append(dynamicRateCase);
        builder.append(", country=");
        builder.append(country);
        builder.append(", limit=");
        builder.append(limit);
        builder.append(", speedLimit=");
        builder.append(speedLimit);
        builder.append(", lastOnline=");
        builder.append(lastOnline);
        builder.append(", tag=");
        builder.append(tag);
        builder.append(", online=");
        builder.append(online);
        builder.append(", nodeType=");
        builder.append(nodeType);
        builder.append(")");
        return builder.toString();
    }
}
