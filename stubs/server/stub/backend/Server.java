package stub.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement backend for the app. The app reaches it through the JVM's http.proxyHost/proxyPort,
 * so every placeholder host lands here and only the path counts (repeated slashes collapsed):
 * REST under /api/, send_message with or without /api, the //MsgHdr/... and other uploads, the
 * chat plugin's upload, and every stored file at its relative path.
 */
public final class Server {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final Store store = new Store();
    private final Rest rest = new Rest(store);
    private final Legacy legacy = new Legacy(store);

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static Server start(int port) throws IOException { return new Server(port); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last issued for mobile by verf (a real backend would text it). */
    public String codeFor(String mobile) {
        synchronized (store) { return store.codes.get(mobile); }
    }

    /** The reports kept so far (u_add_report): from, userId, type, photos (stored paths). */
    public List<Map<String, Object>> reports() {
        synchronized (store) { return new ArrayList<>(store.reports); }
    }

    /** The invitations sent so far (mine/invit): userId, mobile, time. */
    public List<Map<String, Object>> invites() {
        synchronized (store) { return new ArrayList<>(store.invites); }
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.port());
    }

    // ---- requests and replies ----
    static final class Part {
        String name, filename, contentType;
        byte[] data;
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    static final class Req {
        String method, path;
        Map<String, String> q = new LinkedHashMap<>();
        Headers headers;
        byte[] body;
        Store.User user;
        List<Part> parts;

        String q(String k) { return q.get(k); }
        String q(String k, String dflt) { String v = q.get(k); return v == null ? dflt : v; }
        int qi(String k, int dflt) { try { return Integer.parseInt(q.get(k).trim()); } catch (RuntimeException e) { return dflt; } }
        double qd(String k) { try { return Double.parseDouble(q.get(k).trim()); } catch (RuntimeException e) { return 0; } }

        List<Part> parts() {
            if (parts == null) parts = multipart(headers.getFirst("Content-Type"), body);
            return parts;
        }
        List<Part> parts(String name) {
            List<Part> l = new ArrayList<>();
            for (Part p : parts()) if (p.name.equals(name)) l.add(p);
            return l;
        }
        String field(String name) { List<Part> l = parts(name); return l.isEmpty() ? null : l.get(0).text(); }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String contentRange;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        static Reply status(int code) { return new Reply(code, "application/json; charset=utf-8", new byte[0]); }
        static Reply json(Object o) {
            return new Reply(200, "application/json; charset=utf-8", Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        boolean head = ex.getRequestMethod().equals("HEAD");
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            // Origin-form "//MsgHdr/x" parses as authority "MsgHdr"; absolute form (via the proxy) does not.
            String path = uri.getScheme() == null && uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            r.path = URLDecoder.decode(path == null ? "/" : path.replace("+", "%2B"), "UTF-8").replaceAll("/{2,}", "/");
            if (uri.getRawQuery() != null) {
                for (String kv : uri.getRawQuery().split("&")) {
                    int eq = kv.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
                    if (!r.q.containsKey(k)) r.q.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
            r.headers = ex.getRequestHeaders();
            r.body = ex.getRequestBody().readAllBytes();
            reply = dispatch(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.contentRange != null) ex.getResponseHeaders().set("Content-Range", reply.contentRange);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
        }
        ex.close();
    }

    private Reply dispatch(Req r) {
        synchronized (store) {
            r.user = store.userByToken(r.headers.getFirst("Authorization"));
            String p = r.path;
            if (p.equals("/api/send_message") || p.equals("/send_message")) return legacy.sendMessage(r);
            if (p.startsWith("/MsgHdr/") || p.equals("/wx2/FileUpload") || p.equals("/plugins/chatlog/file")
                    || (p.equals("/activitys/create") && r.method.equals("POST"))) return legacy.upload(r);
            if (p.startsWith("/api/")) return rest.handle(r);
            if (p.startsWith("/view/")) return legacy.page(r);
            return file(r);
        }
    }

    /** A stored file at its relative path, with Range support for the video players. */
    private Reply file(Req r) {
        String key = r.path.substring(1);
        byte[] data = store.files.get(key);
        if (data == null) return new Reply(404, "text/plain", new byte[0]);
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("mp4") ? "video/mp4" : ext.equals("3gp") ? "video/3gpp" : ext.matches("png|jpg|jpeg") ? "image/png"
                : "application/octet-stream";
        String range = r.headers.getFirst("Range");
        if (range != null && range.startsWith("bytes=") && data.length > 0) {
            String[] se = range.substring(6).split("-", -1);
            int start = se[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
            int end = se[0].isEmpty() || se[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(se[1]), data.length - 1);
            if (start <= end) {
                Reply part = new Reply(206, type, Arrays.copyOfRange(data, start, end + 1));
                part.contentRange = "bytes " + start + "-" + end + "/" + data.length;
                return part;
            }
        }
        return new Reply(200, type, data);
    }

    static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String b = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            Part part = new Part();
            for (String h : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-type:")) part.contentType = h.substring(13).trim();
                if (lower.startsWith("content-disposition:")) {
                    part.name = param(h, "name");
                    part.filename = param(h, "filename");
                }
            }
            part.data = Arrays.copyOfRange(body, headEnd + 4, next - 2); // minus the CRLF before the delimiter
            if (part.name != null) parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String seg : header.split(";")) {
            seg = seg.trim();
            if (seg.startsWith(key + "=")) return seg.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] x, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (a[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }
}
