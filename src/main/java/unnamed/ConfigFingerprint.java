/*
 * Produces a repeatable fingerprint of a user package. buildNodesConfig turns the package and its
 * nodes into nested insertion-ordered maps, and buildShareKey serializes that structure to JSON
 * with the shared Gson instance and hashes it with sha256Hex. Keys are always inserted in the same
 * fixed order, so equal package contents give the same JSON text and the same key. A package with
 * a matching cipher node gets a new key when the UTC year changes.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Year;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import com.google.gson.Gson;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class ConfigFingerprint {
    /**
     * Returns packageUuid, ss2022Year and nodes in that order. Each node map has ten fixed keys,
     * and when includeClientPort is true, clientPort is appended as an eleventh.
     */
    public static LinkedHashMap buildNodesConfig(UserPackage packageData, boolean includeClientPort, int currentYear) {
        var pairs = new Pair[3];
        pairs[0] = new Pair("packageUuid", packageData.getUuid());

        // The year only takes part when a Shadowsocks 2022 node is present
        Integer ss2022Year = null;
        List nodes = packageData.getNodes();
        for (Object item : nodes) {
            Node node = (Node) item;
            // The type matches ignoring case, but the encryption must equal one of the two names
            // exactly; the first match is enough, so the loop breaks.
            if (StringsKt.equals(node.getType(), "shadowsocks", true) &&
                    SetsKt.setOf(new String[]{"2022-blake3-aes-128-gcm", "2022-blake3-aes-256-gcm"}).contains(node.getEncryption())) {
                ss2022Year = currentYear;
                break;
            }
        }

        // Stays null when no node matched.
        pairs[1] = new Pair("ss2022Year", ss2022Year);

        // Nodes are sorted by id first, so their incoming order does not affect the result.
        var sortedNodes = CollectionsKt.sortedWith(packageData.getNodes(), Comparator.comparing(Node::getId));
        var nodesList = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedNodes, 10));
        for (Object item : sortedNodes) {
            Node node = (Node) item;
            var nodeMap = new Pair[10];
            nodeMap[0] = new Pair("id", node.getId());
            nodeMap[1] = new Pair("type", node.getType());
            nodeMap[2] = new Pair("address", node.getAddress());
            nodeMap[3] = new Pair("originalClientPort", node.getOriginalClientPort());
            nodeMap[4] = new Pair("uuid", node.getUuid());
            nodeMap[5] = new Pair("tls", node.getTls());
            nodeMap[6] = new Pair("network", node.getNetwork());
            nodeMap[7] = new Pair("sniDomain", node.getSniDomain());
            nodeMap[8] = new Pair("encryption", node.getEncryption());
            nodeMap[9] = new Pair("networkSettings", node.getNetworkSettings());

            // linkedMapOf gives a mutable LinkedHashMap, so clientPort can still be added and
            // lands after the ten fixed keys.
            var mutableNodeMap = MapsKt.linkedMapOf(nodeMap);
            if (includeClientPort) {
                mutableNodeMap.put("clientPort", node.getClientPort());
            }

            nodesList.add(mutableNodeMap);
        }

        pairs[2] = new Pair("nodes", nodesList);

        return MapsKt.linkedMapOf(pairs);
    }

    /**
     * Truncates the digest to limitBytes bytes when given, and null keeps all 32. Each byte is
     * formatted as two hex digits and joined with no separator.
     */
    public static String sha256Hex(String input, Integer limitBytes) {
        try {
            var digest = MessageDigest.getInstance("SHA-256");
            var utf8Bytes = input.getBytes(StandardCharsets.UTF_8);
            var hashBytes = digest.digest(utf8Bytes);
            // take keeps the first limitBytes bytes: a limit of 4 gives 8 hex characters, and null
            // gives all 64.
            return CollectionsKt.joinToString(ArraysKt.take(hashBytes, limitBytes != null ? limitBytes : hashBytes.length), "", "", "", -1, "",
                    b -> String.format("%02x", b));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    public static String buildShareKey(UserPackage packageData) {
        // The year is taken in UTC so callers in different time zones agree at the same instant.
        var payload = buildNodesConfig(packageData, true, Year.now(ZoneOffset.UTC).getValue());
        return sha256Hex(ConfigFingerprint.gson.toJson(payload), null);
    }

    /**
     * The unchecked cast lets a checked exception, such as one from MessageDigest.getInstance,
     * pass through without being declared or wrapped; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable x3) throws T {
        throw (T) x3;
    }

    public static final Gson gson = new Gson();
}
