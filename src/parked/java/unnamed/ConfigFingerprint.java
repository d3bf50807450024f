package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Year;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class ConfigFingerprint {
    /**
     * Builds an ordered map of packageUuid, ss2022Year and nodes. Key and node order fix the
     * serialized text, and the text fixes the hash.
     */
    public static LinkedHashMap buildNodesConfig(UserPackage packageData, boolean includeClientPort, int currentYear) {
        var pairs = new kr1[3];
        pairs[0] = new kr1("packageUuid", packageData.getUuid());

        // The year only takes part when a Shadowsocks 2022 node is present
        Integer ss2022Year = null;
        List nodes = packageData.getNodes();
        for (Object item : nodes) {
            ServerNode node = (ServerNode) item;
            if (sl2.X(node.getType(), "shadowsocks", true) &&
                    oc2.T(new String[]{"2022-blake3-aes-128-gcm", "2022-blake3-aes-256-gcm"}).contains(node.getEncryption())) {
                // Left null otherwise, so packages without such a node keep the same fingerprint
                // every year.
                ss2022Year = currentYear;
                break;
            }
        }

        pairs[1] = new kr1("ss2022Year", ss2022Year);

        // Nodes are sorted with oj0 first, so their incoming order does not affect the result.
        var sortedNodes = cs.T0(packageData.getNodes(), new oj0((byte) 9));
        var nodesList = new ArrayList(ds.M(sortedNodes, 10));
        for (Object item : sortedNodes) {
            ServerNode node = (ServerNode) item;
            var nodeMap = new kr1[10];
            nodeMap[0] = new kr1("id", node.getId());
            nodeMap[1] = new kr1("type", node.getType());
            nodeMap[2] = new kr1("address", node.getAddress());
            nodeMap[3] = new kr1("originalClientPort", node.getOriginalClientPort());
            nodeMap[4] = new kr1("uuid", node.getUuid());
            nodeMap[5] = new kr1("tls", node.getTls());
            nodeMap[6] = new kr1("network", node.getNetwork());
            nodeMap[7] = new kr1("sniDomain", node.getSniDomain());
            nodeMap[8] = new kr1("encryption", node.getEncryption());
            nodeMap[9] = new kr1("networkSettings", node.getNetworkSettings());

            var mutableNodeMap = za1.V(nodeMap);
            // clientPort is added only on request, after the ten fixed keys.
            if (includeClientPort) {
                mutableNodeMap.put("clientPort", node.getClientPort());
            }

            nodesList.add(mutableNodeMap);
        }

        pairs[2] = new kr1("nodes", nodesList);

        return za1.V(pairs);
    }

    /**
     * Truncates the digest to limitBytes bytes when given, and null keeps all 32. Each byte is
     * formatted by x2 and joined with no separator.
     */
    public static String sha256Hex(String input, Integer limitBytes) {
        try {
            var digest = MessageDigest.getInstance("SHA-256");
            var utf8Bytes = input.getBytes(StandardCharsets.UTF_8);
            var hashBytes = digest.digest(utf8Bytes);
            return cs.L0(mh.v0(hashBytes, limitBytes != null ? limitBytes : hashBytes.length), "", null, null, new x2((byte) 19), 30);
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    public static String buildShareKey(UserPackage packageData) {
        // Uses the current UTC year, so the key for a package with a 2022 Shadowsocks node changes
        // when the year changes.
        var payload = buildNodesConfig(packageData, true, Year.now(ZoneOffset.UTC).getValue());
        return sha256Hex(ConfigFingerprint.gson.g(payload), null);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable x3) throws T {
        throw (T) x3;
    }

    public static final go0 gson = new go0();
}
