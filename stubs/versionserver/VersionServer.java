package versionserver;

import com.drametix.versionupdate.network.encryption.MCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the remote version server that ApiService asks (POST engine/appversion). Listens on
 * 127.0.0.1 and answers each request with the latest version of the asked package from a catalogue
 * file, lines of "package,version[,version_code[,date]]" ('#' starts a comment; a package may be
 * listed more than once). Bodies are {"data": hex} encrypted with MCrypt, as the app sends and reads
 * them: status "0" and app_details for a known package, status "1" for an unknown one.
 * Run: java -cp target/classes versionserver.VersionServer [catalogue] [port]
 */
public final class VersionServer {
    private static final Pattern DATA = Pattern.compile("\"data\"\\s*:\\s*\"([0-9a-fA-F]*)\"");
    private static final Pattern PACKAGE = Pattern.compile("\"package_name\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final HttpServer http;
    private final Map<String, String[]> latest = new HashMap<>();

    private VersionServer(int port, Path catalogue) throws IOException {
        for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
            String entry = line.replaceAll("#.*", "").trim();
            if (entry.isEmpty()) continue;
            String[] f = entry.split("\\s*,\\s*", -1);
            if (f.length < 2 || f[0].isEmpty() || f[1].isEmpty()) throw new IOException("bad catalogue line: " + line);
            String[] e = {f[1], f.length > 2 ? f[2] : "", f.length > 3 ? f[3] : ""};
            latest.merge(f[0], e, (a, b) -> compareVersions(b[0], a[0]) > 0 ? b : a);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/engine/appversion", this::answer);
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) serving the given catalogue. */
    public static VersionServer start(int port, Path catalogue) throws IOException {
        VersionServer server = new VersionServer(port, catalogue);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Dotted versions compare part by part, numbers as numbers: 1.10 is later than 1.9. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9A-Za-z]+"), y = b.split("[^0-9A-Za-z]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+")
                    ? new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q)) : p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }

    private void answer(HttpExchange exchange) throws IOException {
        MCrypt crypt = new MCrypt();
        int code = 200;
        String reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) throw new IllegalArgumentException("POST only");
            Matcher data = DATA.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!data.find()) throw new IllegalArgumentException("no data");
            Matcher pkg = PACKAGE.matcher(new String(crypt.decrypt(data.group(1)), StandardCharsets.UTF_8));
            String name = pkg.find() ? pkg.group(1) : "";
            String[] e = latest.get(name);
            String json = e == null
                    ? "{\"status\":\"1\",\"message\":\"package not found\"}"
                    : "{\"status\":\"0\",\"message\":\"success\",\"app_details\":{\"package_name\":" + quote(name)
                      + ",\"version\":" + quote(e[0]) + ",\"version_code\":" + quote(e[1]) + ",\"date\":" + quote(e[2]) + "}}";
            reply = "{\"data\":\"" + crypt.encrypt(json) + "\"}";
        } catch (Exception ex) {
            code = 400;
            reply = "{\"code\":400,\"msz\":" + quote(String.valueOf(ex.getMessage())) + ",\"data\":\"\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        Path catalogue = Paths.get(args.length > 0 ? args[0] : "stubs/versionserver/catalogue.txt");
        VersionServer server = start(args.length > 1 ? Integer.parseInt(args[1]) : 8085, catalogue);
        System.out.println("version server: http://127.0.0.1:" + server.port() + "/engine/ serving "
                + server.latest.size() + " packages from " + catalogue);
    }
}
