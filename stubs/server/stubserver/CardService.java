// Stand-in for the app's SOAP web service and image hosts (unreachable here): serves
// stubs/data (JSON answers + WebAdmin pictures) to requests arriving through an HTTP proxy.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardService {
    private static final String NS = "http://tempuri.org/";
    private static final String ENV = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
            + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
    private static final String END = "</soap:Body></soap:Envelope>";
    private static final Pattern FIRST = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)");
    private static final Pattern CATEGORY = Pattern.compile("\"FKCategoryID\"\\s*:\\s*\"?([^\",}]*)");
    private final HttpServer server;
    private final Path data;

    private CardService(HttpServer server) {
        this.server = server;
        this.data = Paths.get(System.getProperty("stubs.data", "stubs/data")).toAbsolutePath().normalize();
    }

    public static CardService start(int port) {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            CardService c = new CardService(s);
            s.createContext("/", ex -> {
                try {
                    c.handle(ex);
                } catch (Exception e) {
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            });
            s.start();
            return c;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        CardService c = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(c.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equalsIgnoreCase("/WebService.asmx")) {
            soap(ex, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            return;
        }
        Path f = data.resolve(path.substring(1)).normalize();
        if (!path.startsWith("/WebAdmin/") || !f.startsWith(data.resolve("WebAdmin")) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getFileName().toString().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private void soap(HttpExchange ex, String body) throws IOException {
        Matcher m = FIRST.matcher(body);
        String method = m.find() ? m.group(1) : null;
        String action = ex.getRequestHeaders().getFirst("SOAPAction");
        if (method == null && action != null) {
            method = action.replace("\"", "").replace(NS, "").trim();
        }
        String json = null;
        if ("GetActiveCategories".equals(method)) {
            json = join(objects("categories.json"));
        } else if ("GetActiveSalutiImages".equals(method)) {
            String id = prop(body, "FKCategoryID");
            List<String> out = new ArrayList<>();
            for (String o : objects("frames.json")) {
                Matcher k = CATEGORY.matcher(o);
                if (k.find() && k.group(1).trim().equals(id)) out.add(o);
            }
            json = join(out);
        }
        if (json == null) {
            String fault = ENV + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method: "
                    + esc(String.valueOf(method)) + "</faultstring></soap:Fault>" + END;
            send(ex, 500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String xml = ENV + "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + esc(json)
                + "</" + method + "Result></" + method + "Response>" + END;
        send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON objects of a data file, one per line. */
    private List<String> objects(String file) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.endsWith(",")) line = line.substring(0, line.length() - 1);
            if (line.startsWith("{")) out.add(line);
        }
        return out;
    }

    private static String join(List<String> objs) {
        return "[" + String.join(",", objs) + "]";
    }

    private static String prop(String body, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)<").matcher(body);
        if (!m.find()) return "";
        return m.group(1).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
