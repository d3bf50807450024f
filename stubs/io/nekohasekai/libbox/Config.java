// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** A parsed config: its tun inbound and its outbounds by tag, checked for what this core can run. */
final class Config {
    /**
     * Outbound types outside these three sets fail in parse with "unknown type", so this stub
     * rejects configs that sing-box runs, for example with wireguard, ssh or tor outbounds.
     */
    private static final Set<String> NODE_TYPES = new HashSet<>(Arrays.asList(
            "shadowsocks", "vmess", "vless", "trojan", "hysteria2", "tuic", "anytls", "http", "socks"));
    private static final Set<String> GROUP_TYPES = new HashSet<>(Arrays.asList("selector", "urltest"));
    private static final Set<String> PLAIN_TYPES = new HashSet<>(Arrays.asList("direct", "block", "dns"));

    final JSONObject tun;
    final Map<String, JSONObject> outbounds = new LinkedHashMap<>();

    private Config(JSONObject tun) {
        this.tun = tun;
    }

    static Config parse(String content) throws Exception {
        JSONObject root = new JSONObject(content);
        JSONArray inbounds = root.optJSONArray("inbounds");
        JSONObject tun = null;
        for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
            JSONObject inbound = inbounds.optJSONObject(i);
            if (inbound != null && "tun".equals(inbound.optString("type"))) {
                tun = inbound;
            }
        }
        // A config with no tun inbound fails here; sing-box also accepts configs whose inbounds
        // are all of other types, such as mixed or socks.
        if (tun == null) {
            throw new Exception("missing tun inbound");
        }
        Config config = new Config(tun);
        JSONArray outbounds = root.optJSONArray("outbounds");
        // An empty or absent outbounds list fails here; sing-box instead runs such a config with a
        // direct outbound that it adds by default.
        if (outbounds == null || outbounds.length() == 0) {
            throw new Exception("missing outbounds");
        }
        for (int i = 0; i < outbounds.length(); i++) {
            JSONObject outbound = outbounds.getJSONObject(i);
            String tag = outbound.optString("tag");
            String type = outbound.optString("type");
            if (tag.isEmpty() || config.outbounds.containsKey(tag)) {
                throw new Exception("outbound[" + i + "]: missing or duplicate tag");
            }
            if (NODE_TYPES.contains(type)) {
                int port = outbound.optInt("server_port");
                if (outbound.optString("server").trim().isEmpty() || port < 1 || port > 65535) {
                    throw new Exception("outbound " + tag + ": missing server");
                }
            } else if (!GROUP_TYPES.contains(type) && !PLAIN_TYPES.contains(type)) {
                throw new Exception("outbound " + tag + ": unknown type " + type);
            }
            config.outbounds.put(tag, outbound);
        }
        for (JSONObject outbound : config.outbounds.values()) {
            for (String member : config.members(outbound.optString("tag"))) {
                config.requireOutbound(member);
            }
        }
        JSONObject route = root.optJSONObject("route");
        if (route != null) {
            if (route.has("final")) {
                config.requireOutbound(route.getString("final"));
            }
            JSONArray rules = route.optJSONArray("rules");
            for (int i = 0; rules != null && i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                if (rule.has("outbound")) {
                    config.requireOutbound(rule.getString("outbound"));
                }
            }
        }
        return config;
    }

    private void requireOutbound(String tag) throws Exception {
        if (!outbounds.containsKey(tag)) {
            throw new Exception("outbound not found: " + tag);
        }
    }

    /** The members of a selector or URL-test group; empty for any other outbound. */
    List<String> members(String tag) {
        List<String> members = new ArrayList<>();
        JSONObject outbound = outbounds.get(tag);
        if (outbound != null && GROUP_TYPES.contains(outbound.optString("type"))) {
            JSONArray list = outbound.optJSONArray("outbounds");
            for (int i = 0; list != null && i < list.length(); i++) {
                members.add(list.optString(i));
            }
        }
        return members;
    }

    boolean isGroup(String tag) {
        JSONObject outbound = outbounds.get(tag);
        return outbound != null && GROUP_TYPES.contains(outbound.optString("type"));
    }

    TunOptions tunOptions() {
        List<RoutePrefix> addresses = prefixes(tun.optJSONArray("address"));
        List<RoutePrefix> routes = prefixes(tun.optJSONArray("route_address"));
        List<RoutePrefix> excluded = prefixes(tun.optJSONArray("route_exclude_address"));
        List<RoutePrefix> ranges = new ArrayList<>();
        // With auto_route and no explicit routes, all traffic of each family that has an address.
        if (tun.optBoolean("auto_route") && routes.isEmpty()) {
            if (!family(addresses, false).isEmpty()) {
                ranges.add(new RoutePrefix("0.0.0.0", 0));
            }
            if (!family(addresses, true).isEmpty()) {
                ranges.add(new RoutePrefix("::", 0));
            }
        }
        List<String> dns = new ArrayList<>();
        for (RoutePrefix address : addresses) {
            String server = nextHost(address.address());
            if (server != null) {
                dns.add(server);
                break;
            }
        }
        int mtu = tun.optInt("mtu", 9000);
        return new TunOptions() {
            public int getMTU() {
                return mtu;
            }

            public RoutePrefixIterator getInet4Address() {
                return iterate(family(addresses, false));
            }

            public RoutePrefixIterator getInet6Address() {
                return iterate(family(addresses, true));
            }

            public RoutePrefixIterator getInet4RouteAddress() {
                return iterate(family(routes, false));
            }

            public RoutePrefixIterator getInet6RouteAddress() {
                return iterate(family(routes, true));
            }

            public RoutePrefixIterator getInet4RouteRange() {
                return iterate(family(ranges, false));
            }

            public RoutePrefixIterator getInet6RouteRange() {
                return iterate(family(ranges, true));
            }

            public RoutePrefixIterator getInet4RouteExcludeAddress() {
                return iterate(family(excluded, false));
            }

            public RoutePrefixIterator getInet6RouteExcludeAddress() {
                return iterate(family(excluded, true));
            }

            public StringIterator getDNSServerAddress() {
                Iterator<String> iterator = dns.iterator();
                return new StringIterator() {
                    public boolean hasNext() {
                        return iterator.hasNext();
                    }

                    public String next() {
                        return iterator.next();
                    }
                };
            }
        };
    }

    private static List<RoutePrefix> prefixes(JSONArray list) {
        List<RoutePrefix> prefixes = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            String value = list.optString(i);
            int slash = value.indexOf('/');
            boolean v6 = value.contains(":");
            prefixes.add(slash < 0
                    ? new RoutePrefix(value, v6 ? 128 : 32)
                    : new RoutePrefix(value.substring(0, slash), Integer.parseInt(value.substring(slash + 1))));
        }
        return prefixes;
    }

    private static List<RoutePrefix> family(List<RoutePrefix> prefixes, boolean v6) {
        List<RoutePrefix> result = new ArrayList<>();
        for (RoutePrefix prefix : prefixes) {
            if (prefix.address().contains(":") == v6) {
                result.add(prefix);
            }
        }
        return result;
    }

    private static RoutePrefixIterator iterate(List<RoutePrefix> prefixes) {
        Iterator<RoutePrefix> iterator = prefixes.iterator();
        return new RoutePrefixIterator() {
            public boolean hasNext() {
                return iterator.hasNext();
            }

            public RoutePrefix next() {
                return iterator.next();
            }
        };
    }

    /** The tun's DNS server: the host after the tun's own address, as sing-box serves it. */
    private static String nextHost(String address) {
        try {
            byte[] bytes = InetAddress.getByName(address).getAddress();
            for (int i = bytes.length - 1; i >= 0 && ++bytes[i] == 0; i--) {
                // carry into the next byte
            }
            return InetAddress.getByAddress(bytes).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
