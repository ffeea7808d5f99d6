// Stand-in for the app's PHP backend (which can't be had): a loopback HTTP server that answers
// /jzapp/api/<File>.php?action=... from one in-memory Store and serves the stored images.
package jzapp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** Seeded accounts: resident with a bound house, a resident without one, sellers (self-run approved,
     *  decoration approved, not applied). All use PASSWORD. */
    public static final String USER_TEL = "13800000001", USER2_TEL = "13800000002", SELLER_TEL = "13900000001",
            SELLER2_TEL = "13900000002", SELLER_NEW_TEL = "13900000003", PASSWORD = "123456";

    /** The data; lock it while reading it from another thread. */
    public final Store store = new Store();
    private final Actions actions = new Actions(store);
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "jzapp-server");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer http;

    static class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** Params from the query and the body; files from a multipart body. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        boolean has(String k) {
            return !s(k).trim().isEmpty();
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return d;
            }
        }
    }

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    /** The first product the home tab's hot list shows. */
    public String sampleProductName() {
        synchronized (store) {
            for (int i = store.products.size() - 1; i >= 0; i--) {
                Store.Product p = store.products.get(i);
                if (p.isHot == 1 && !p.deleted) return p.name;
            }
            return null;
        }
    }

    /** The first seller the home tab recommends. */
    public String sampleSellerName() {
        synchronized (store) {
            for (Store.Seller x : store.sellers) if (x.rec && x.status == 1) return x.company;
            return null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("/jzapp/api/") && path.endsWith(".php")) {
                Req r = new Req();
                form(ex.getRequestURI().getRawQuery(), r);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
                if (type != null && type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
                else form(new String(body, StandardCharsets.UTF_8), r);
                Object data = "";
                int code = 0;
                String msg = "";
                synchronized (store) {
                    try {
                        data = actions.run(path.substring(11, path.length() - 4), r.s("action"), r);
                    } catch (RuntimeException e) {
                        if (!(e instanceof Actions.Fail)) e.printStackTrace();
                        code = e instanceof Actions.Fail ? ((Actions.Fail) e).code : 500;
                        msg = e.getMessage() == null ? e.toString() : e.getMessage();
                    }
                }
                StringBuilder sb = new StringBuilder("{\"code\":" + code + ",\"msg\":");
                json(sb, msg);
                sb.append(",\"data\":");
                json(sb, data);
                sb.append('}');
                send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file;
                synchronized (store) {
                    file = path.startsWith("/jzapp/") ? store.files.get(path.substring(path.lastIndexOf('/') + 1)) : null;
                }
                String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : "image/jpeg", file);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : data.length);
        if (head) return;
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String text, Req r) throws UnsupportedEncodingException {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: parts with a filename go to files, the others to params. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it; start as if it had.
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0) - 2;
        Pattern name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\""), file = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        while (pos >= -2) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            Matcher n = name.matcher(head), f = file.matcher(head);
            if (n.find()) {
                if (f.find()) r.files.put(n.group(1), new Upload(f.group(1), content));
                else r.p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void json(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                sep = ",";
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
            }
            sb.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof Collection) {
            String sep = "[";
            for (Object v : (Collection<?>) o) {
                sb.append(sep);
                sep = ",";
                json(sb, v);
            }
            sb.append(sep.equals("[") ? "[]" : "]");
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
