// Stand-in for the panel server that the app talks to (its remote config and its API), which
// cannot be had here: a small HTTP server on the JDK's com.sun.net.httpserver, over in-memory
// accounts, that does the checks the real panel does and answers with the codes and messages the
// app knows. Tests and the start command run it on loopback. The nodes of its packages stand in for the
// proxy servers: each node's port accepts TCP connections and closes them.
package panel;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class PanelServer {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Object> config = new ConcurrentHashMap<>();
    /** Each API request, as its action and its User-Agent. */
    public final List<String[]> requests = new ArrayList<>();
    /** The email addresses a reset mail went to. */
    public final List<String> resetMails = new ArrayList<>();
    /** The product catalog that getproducts lists, as its JSON objects. */
    public final List<Map<String, Object>> products = new ArrayList<>();
    /** The rule templates served under /templates/, by file name. */
    public final Map<String, String> templates = new ConcurrentHashMap<>();
    /** Each latency report received: the account, kind, start time, results and public IP. */
    public final List<Map<String, Object>> latencyReports = new ArrayList<>();
    /** The node tags that have an image under /tags/, with its colour; the others have none. */
    public final Map<String, Integer> tagImages = new ConcurrentHashMap<>(Map.of("fast", 0x2E7D32));
    /** Each tag whose image was asked for. */
    public final List<String> tagImageRequests = new ArrayList<>();
    private volatile int failNextStatus;
    /** The nodes' own stand-ins, by port: a loopback listener that accepts a connection and closes it. */
    private final Map<Integer, ServerSocket> nodeListeners = new ConcurrentHashMap<>();

    public static final class Account {
        public final String email;
        public String password;
        public final String firstName;
        public final String lastName;
        public double balance = 0.0;
        public String currency = "USD";
        /** The account's packages with their nodes, as their JSON objects. */
        public final List<Map<String, Object>> packages = new ArrayList<>();
        public String serverTimezone = "UTC";
        /** The account's affiliate id, with its visitors and commission; null when it has none. */
        public Integer affiliateId;
        public int affiliateVisitors;
        public String affiliateCommission = "0.00";
        public int activeTickets;
        public int unpaidInvoices;
        /** The dynamic-rate rules a node can name (dynamic_rate_case), by name: each a name and its rates by window. */
        public final Map<String, Object> dynamicRateCases = new LinkedHashMap<>();

        Account(String email, String password, String firstName, String lastName) {
            this.email = email;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }

    public PanelServer(int port) throws IOException {
        // Bound to the loopback interface only, so every URL in the served config points at this
        // host, and nothing off the machine (a phone or another host) can reach it, unlike a real
        // remote panel.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        config.put("baseUrl", origin() + "api/");
        config.put("userAgent", "Pelvadex/1.0 (Android)");
        config.put("supportUrl", origin() + "support");
        config.put("websiteUrl", origin());
        config.put("templateUrl", origin() + "templates/");
        config.put("ipLookupUrl", origin() + "ip");
        config.put("affiliationUrl", origin() + "aff.php?aff=");
        config.put("telegramUrl", origin() + "community");
        config.put("avatarSource", origin() + "avatar");
        config.put("tagImageUrl", origin() + "tags/");
        templates.put("config_china.json", template("cn"));
        templates.put("config_iran.json", template("ir"));
        templates.put("config_russia.json", template("ru"));
        templates.put("config_other.json", template(null));
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        for (ServerSocket listener : nodeListeners.values()) {
            try {
                listener.close();
            } catch (IOException ignored) {
            }
        }
        nodeListeners.clear();
    }

    public String origin() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public String configUrl() {
        return origin() + "app-config.json";
    }

    /** Sets one field of the served remote config; null removes it. */
    public void setConfig(String key, Object value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.put(key, value);
        }
    }

    public Account addAccount(String email, String password, String firstName, String lastName) {
        Account account = new Account(email, password, firstName, lastName);
        accounts.put(email.toLowerCase(), account);
        return account;
    }

    public Account account(String email) {
        return accounts.get(email.toLowerCase());
    }

    /** The next API request is answered with this HTTP status and no body. */
    public void failNextRequest(int status) {
        failNextStatus = status;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/app-config.json")) {
                send(exchange, 200, gson.toJson(config));
            } else if (path.equals("/avatar")) {
                // An account's avatar: a square of its own colour, as large as asked (s).
                Map<String, String> query = query(exchange.getRequestURI());
                Account account = account(query.getOrDefault("email", ""));
                if (account == null) {
                    send(exchange, 404, "");
                    return;
                }
                int size = Math.max(1, Math.min(1024, Integer.parseInt(query.getOrDefault("s", "64"))));
                sendImage(exchange, size, size, account.email.hashCode() | 0x404040);
            } else if (path.startsWith("/tags/")) {
                // A node tag's image: a plain bar of the tag's colour, for the tags that have one.
                String tag = URLDecoder.decode(path.substring("/tags/".length()), StandardCharsets.UTF_8);
                synchronized (tagImageRequests) {
                    tagImageRequests.add(tag);
                }
                Integer color = tagImages.get(tag);
                if (color == null) {
                    send(exchange, 404, "");
                } else {
                    sendImage(exchange, 48, 16, color);
                }
            } else if (path.equals("/ip")) {
                // The server is reachable only over loopback, so this always answers with a
                // loopback address, never the caller's public IP as a real lookup service would.
                send(exchange, 200, exchange.getRemoteAddress().getAddress().getHostAddress());
            } else if (path.startsWith("/templates/")) {
                String template = templates.get(path.substring(path.lastIndexOf('/') + 1));
                send(exchange, template == null ? 404 : 200, template == null ? "" : template);
            } else if (path.equals("/api/")) {
                int status = failNextStatus;
                if (status != 0) {
                    failNextStatus = 0;
                    send(exchange, status, "");
                    return;
                }
                Map<String, String> query = query(exchange.getRequestURI());
                String action = query.getOrDefault("action", "");
                synchronized (requests) {
                    requests.add(new String[]{action, exchange.getRequestHeaders().getFirst("User-Agent")});
                }
                send(exchange, 200, gson.toJson(answer(action, exchange, query)));
            } else {
                send(exchange, 404, "");
            }
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> answer(String action, HttpExchange exchange, Map<String, String> query) {
        String email = header(exchange, "X-User-Email");
        String password = header(exchange, "X-User-Password");
        switch (action) {
            case "login": {
                Account account = signedIn(email, password);
                return account == null
                        ? error("INVALID_CREDENTIALS", "Email or Password Invalid")
                        : accountData(account);
            }
            case "signup": {
                String firstName = header(exchange, "X-User-Firstname");
                String lastName = header(exchange, "X-User-Lastname");
                if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || password.isEmpty()) {
                    return error("MISSING_REQUIRED_FIELDS", "Missing required fields: firstname, lastname, email, password");
                }
                if (!EMAIL.matcher(email).matches()) {
                    return error("INVALID_EMAIL", "Invalid email format");
                }
                if (account(email) != null) {
                    return error("EMAIL_ALREADY_EXISTS", "Email address already exists");
                }
                addAccount(email, password, firstName, lastName);
                return success("Client registered successfully");
            }
            case "resetpassword": {
                if (email.isEmpty()) {
                    return error(null, "Please provide an email address");
                }
                if (!EMAIL.matcher(email).matches()) {
                    return error(null, "Please provide a valid email address");
                }
                if (account(email) != null) {
                    synchronized (resetMails) {
                        // No mail goes out; the address is only recorded in resetMails, though the
                        // reply says a reset mail was sent.
                        resetMails.add(email);
                    }
                }
                return success("If the email exists, a password reset email has been sent");
            }
            case "getautoauth": {
                if (account(email) == null) {
                    return error("CLIENT_NOT_FOUND", "Client ID not found for this user");
                }
                if (signedIn(email, password) == null) {
                    return error("INVALID_CREDENTIALS", "Email or Password Invalid");
                }
                Map<String, Object> answer = success(null);
                // The link only looks like a sign-in link: nothing here serves /dologin.php, so
                // following it gets a 404 and the token signs nobody in.
                answer.put("url", origin() + "dologin.php?token=" + UUID.randomUUID()
                        + "&goto=" + URLEncoder.encode(query.getOrDefault("goto", ""), StandardCharsets.UTF_8));
                return answer;
            }
            case "getproducts": {
                Map<String, Object> answer = success(null);
                answer.put("products", products);
                return answer;
            }
            case "reportlatency": {
                if (account(email) == null) {
                    return error("CLIENT_NOT_FOUND", "Client ID not found for this user");
                }
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("email", email);
                report.put("kind", header(exchange, "X-Latency-Kind"));
                report.put("startedAt", header(exchange, "X-Latency-Started"));
                report.put("results", gson.fromJson(header(exchange, "X-Latency-Results"), Map.class));
                report.put("ip", header(exchange, "X-Public-Ip"));
                synchronized (latencyReports) {
                    latencyReports.add(report);
                }
                return success("Latency recorded");
            }
            default:
                return error("INVALID_ACTION", "Invalid action or action not specified");
        }
    }

    /**
     * A sing-box config in its plainest working form: the tun inbound (IPv4 and IPv6), the node
     * selectors and the URL-test group that the app fills with the nodes, and route rules that send
     * ads and trackers to their selectors and keep the region's own domains direct when a country
     * code is given.
     */
    private String template(String country) {
        List<Object> rules = new ArrayList<>();
        rules.add(Map.of("protocol", "dns", "action", "hijack-dns"));
        rules.add(Map.of("domain_keyword", List.of("adservice"), "outbound", "selectorAD"));
        rules.add(Map.of("domain_keyword", List.of("tracker"), "outbound", "selectorPrivacy"));
        rules.add(Map.of("ip_is_private", true, "outbound", "direct"));
        if (country != null) {
            rules.add(Map.of("domain_suffix", List.of("." + country), "outbound", "selectorOther"));
        }
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("rules", rules);
        route.put("final", "selectorMain");
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("log", Map.of("level", "warn"));
        config.put("dns", Map.of("servers", List.of(Map.of("tag", "remote", "type", "udp", "server", "1.1.1.1"))));
        config.put("inbounds", List.of(Map.of("type", "tun", "tag", "tun-in",
                "address", List.of("172.19.0.1/30", "fdfe:dcba:9876::1/126"), "auto_route", true)));
        config.put("outbounds", List.of(
                Map.of("type", "selector", "tag", "selectorMain", "outbounds", List.of()),
                Map.of("type", "selector", "tag", "selectorOther", "outbounds", List.of()),
                Map.of("type", "urltest", "tag", "auto", "outbounds", List.of()),
                Map.of("type", "direct", "tag", "direct"),
                Map.of("type", "block", "tag", "block")));
        config.put("route", route);
        return gson.toJson(config);
    }

    /**
     * Gives the account a package with one node of each protocol the app builds, all on this
     * host: node i of package sid listens on port 20000 + 10 * sid + i, accepting TCP connections
     * (and closing them: nothing is proxied) until the panel stops.
     */
    public Map<String, Object> addPackage(Account account, int sid, String name) {
        String[][] kinds = {
                {"shadowsocks", "2022-blake3-aes-128-gcm", "tcp", ""}, {"trojan", "", "ws", "1"},
                {"vless", "pbk-1", "tcp", "reality"}, {"vmess", "auto", "ws", "1"}, {"anytls", "", "tcp", "1"},
                {"http", "", "tcp", ""}, {"socks", "", "tcp", ""}, {"hysteria2", "obfs-1", "udp", "1"},
                {"tuic", "bbr", "udp", "1"}};
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (int i = 0; i < kinds.length; i++) {
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("id", kinds[i][0] + "-" + sid);
            node.put("type", kinds[i][0]);
            node.put("name", kinds[i][0].toUpperCase() + " " + sid);
            node.put("address", "127.0.0.1");
            // Every node gets a plain TCP listener, including hysteria2 and tuic with network udp;
            // a real server of those protocols answers over UDP (QUIC), so a client of them
            // reaches nothing here.
            node.put("client_port", listen(20000 + 10 * sid + i));
            node.put("uuid", UUID.nameUUIDFromBytes((account.email + sid + i).getBytes(StandardCharsets.UTF_8)).toString());
            node.put("country", "JP");
            node.put("tag", "fast," + kinds[i][0]);
            node.put("encryption", kinds[i][1]);
            node.put("network", kinds[i][2]);
            node.put("tls", kinds[i][3]);
            node.put("snidomain", "node.example");
            node.put("node_type", "normal");
            node.put("network_settings_json", Map.of("path", "/ws", "headers", Map.of("Host", "node.example")));
            nodes.add(node);
        }
        Map<String, Object> pkg = new LinkedHashMap<>();
        pkg.put("sid", sid);
        pkg.put("uuid", UUID.nameUUIDFromBytes((account.email + sid).getBytes(StandardCharsets.UTF_8)).toString());
        pkg.put("status", "Active");
        pkg.put("package_name", name);
        pkg.put("next_due_date", "2027-12-31");
        pkg.put("node", nodes);
        account.packages.add(pkg);
        return pkg;
    }

    private int listen(int port) {
        nodeListeners.computeIfAbsent(port, key -> {
            try {
                ServerSocket listener = new ServerSocket(key, 50, InetAddress.getLoopbackAddress());
                Thread accepting = new Thread(() -> {
                    while (!listener.isClosed()) {
                        try {
                            listener.accept().close();
                        } catch (IOException closed) {
                            // the panel stopped
                        }
                    }
                }, "node-" + key);
                accepting.setDaemon(true);
                accepting.start();
                return listener;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return port;
    }

    private Account signedIn(String email, String password) {
        Account account = account(email);
        return account != null && account.password.equals(password) ? account : null;
    }

    private Map<String, Object> accountData(Account account) {
        Map<String, Object> answer = success(null);
        answer.put("name", account.firstName + " " + account.lastName);
        answer.put("email", account.email);
        answer.put("balance", account.balance);
        answer.put("currency", account.currency);
        answer.put("package", account.packages);
        answer.put("purchasable_products", Map.of("products", products));
        answer.put("server_timezone", account.serverTimezone);
        if (!account.dynamicRateCases.isEmpty()) {
            answer.put("dynamic_rate_case", account.dynamicRateCases);
        }
        if (account.affiliateId != null) {
            answer.put("affiliate", Map.of("id", account.affiliateId, "visitors", account.affiliateVisitors,
                    "balance", account.affiliateCommission));
        }
        answer.put("client_detail", Map.of("summary", Map.of("active_tickets", account.activeTickets,
                "unpaid_invoices", account.unpaidInvoices)));
        return answer;
    }

    private static Map<String, Object> success(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "success");
        if (message != null) {
            answer.put("message", message);
        }
        return answer;
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "error");
        if (code != null) {
            answer.put("code", code);
        }
        answer.put("message", message);
        return answer;
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value.trim();
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> values = new LinkedHashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    /** Answers with a PNG image of one colour. */
    private static void sendImage(HttpExchange exchange, int width, int height, int rgb) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new java.awt.Color(rgb));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream body = exchange.getResponseBody()) {
            png.writeTo(body);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on the given port (8080 by default) with one account, demo@example.com / demo123. */
    public static void main(String[] args) throws IOException {
        PanelServer server = new PanelServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.addPackage(server.addAccount("demo@example.com", "demo123", "Demo", "User"), 1, "Basic");
        server.start();
        System.out.println("Panel stand-in: remote config at " + server.configUrl());
    }
}
