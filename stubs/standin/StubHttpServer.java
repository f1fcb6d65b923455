// Stand-in for the operator's HTTP servers, which can't be had here: the operator configuration
// (ad_mfa/ad_pEx.php), the IP geolocation JSON of the asking address (json/), the API operations
// (otp/index.php/service_v2/operation: rate_chart, and invite, whose known codes add their amount to
// the user's balance while the server runs), the balance link and the push API (admin/index.php/push/:
// get_numbers tells which phone numbers belong to app users; single_push would wake an app user's
// phone, which no push service here can, so it only answers whether the number is an app user's). It
// answers from the data file stubs/http-data.properties, which also holds the files that chat messages
// link to (files/).
// JDK only, so it runs on its own:  java stubs/standin/StubHttpServer.java [port] [data file]
// and tests may start one in-process with start(port, dataFile).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubHttpServer {
    public static final int DEFAULT_PORT = 8089;

    private final Properties data = new Properties();
    /** What accepted invitation codes have added to each user's balance. */
    private final Map<String, BigDecimal> awarded = new ConcurrentHashMap<>();
    private final HttpServer server;

    private StubHttpServer(int port, String dataFile) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static StubHttpServer start(int port, String dataFile) throws IOException {
        StubHttpServer stub = new StubHttpServer(port, dataFile);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, args.length > 1 ? args[1] : "stubs/http-data.properties");
        System.out.println("stub HTTP server on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
                request.write(buffer, 0, n);
            }
            params.putAll(parse(new String(request.toByteArray(), StandardCharsets.UTF_8)));
        }
        String body;
        int status = 200;
        if (path.equals("/ad_mfa/ad_pEx.php")) {
            String xml = data.getProperty("operator." + params.get("ap"));
            body = xml == null ? "99" : Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/json/")) {
            // the location of the asking address
            body = data.getProperty("geo." + exchange.getRemoteAddress().getAddress().getHostAddress(), "{\"status\":\"fail\"}");
        } else if (path.equals("/otp/index.php/service_v2/operation")) {
            body = operation(decrypt(params.get("api_text")));
        } else if (path.equals("/balance.php")) {
            String balance = data.getProperty("balance." + params.get("user"), "0");
            BigDecimal award = awarded.get(params.get("user"));
            body = award == null ? balance : new BigDecimal(balance).add(award).toPlainString();
        } else if (path.equals("/admin/index.php/push/get_numbers")) {
            body = pins(appUsersEndingWith(params.get("phones")));
        } else if (path.equals("/admin/index.php/push/single_push")) {
            String phone = params.get("phone");
            body = pins(appUsers().contains(phone) ? Collections.singletonList(phone) : Collections.<String>emptyList());
        } else if (path.startsWith("/files/") && data.containsKey("file." + path.substring(7))) {
            byte[] file = Base64.getDecoder().decode(data.getProperty("file." + path.substring(7)));
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        } else {
            status = 404;
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An API request is the JSON text XOR-ed with the operator's key (apikey in the data), then Base64. */
    private String decrypt(String apiText) {
        byte[] bytes = Base64.getMimeDecoder().decode(apiText == null ? "" : apiText);
        String text = new String(bytes, StandardCharsets.UTF_8);
        String key = data.getProperty("apikey");
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            plain.append((char) (text.charAt(i) ^ key.charAt(i % key.length())));
        }
        return plain.toString();
    }

    private String operation(String request) {
        if ("rate_chart".equals(field(request, "OperationName"))) {
            // the rate of the longest known prefix of the dialed digits
            String digits = field(request, "prefix").replaceAll("[^0-9]", "");
            for (int length = digits.length(); length > 0; length--) {
                String rate = data.getProperty("rate." + digits.substring(0, length));
                if (rate != null) {
                    String[] countryAndRate = rate.split("\\|");
                    return "{\"response_code\":\"3\",\"country\":\"" + countryAndRate[0] + "\",\"prefix\":\""
                            + digits.substring(0, length) + "\",\"voice_rate\":\"" + countryAndRate[1] + "\",\"message\":\"OK\"}";
                }
            }
            return "{\"response_code\":\"2\",\"message\":\"No rate for this number\"}";
        }
        if ("invite".equals(field(request, "OperationName"))) {
            String amount = data.getProperty("invite." + field(request, "invite_code"));
            if (amount == null) {
                return "{\"response_code\":\"1\",\"message\":\"This invitation code is not valid\"}";
            }
            awarded.merge(field(request, "phone"), new BigDecimal(amount), BigDecimal::add);
            return "{\"response_code\":\"3\",\"amount\":\"" + amount + "\",\"message\":\"OK\"}";
        }
        return "{\"response_code\":\"0\",\"message\":\"Unknown operation\"}";
    }

    /** The string value of a field of the request's JSON, or "" when it has none. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : "";
    }

    private List<String> appUsers() {
        return Arrays.asList(data.getProperty("app_users", "").split(","));
    }

    /** The app users whose number ends with one of the "|"-separated digit tails. */
    private List<String> appUsersEndingWith(String phones) {
        List<String> users = new ArrayList<>();
        for (String user : appUsers()) {
            for (String tail : (phones == null ? "" : phones).split("\\|")) {
                if (!tail.isEmpty() && user.replaceAll("\\D", "").endsWith(tail)) {
                    users.add(user);
                    break;
                }
            }
        }
        return users;
    }

    /** The app users among the sent numbers; with none, no "pins" at all. */
    private static String pins(List<String> users) {
        return users.isEmpty() ? "{}" : "{\"pins\":\"" + String.join(",", users) + "\"}";
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
