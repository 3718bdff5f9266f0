/*
 * Stand-in for the app's cloud server, for tests and the start (not part of the app).
 * CloudServer: an in-process HTTP server (JDK com.sun.net.httpserver). The app reaches it through the
 * JVM proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so every http:// URL of the app
 * arrives here with its path: POST /myworld/mobile/ajaxCall (form), POST /myworld/mobile/uploadservlet
 * (multipart), the payment result page /app/pg/responseHandler, and GET of any file its data links to
 * (seeded files, uploads, images). It never connects anywhere itself.
 */
package cloudstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class CloudServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Api api = new Api(store);
    private volatile String payResponseType = "F";
    private volatile String payMessage = "Payment failed.";

    private CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloudstub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port), seeded from seed.json. */
    public static CloudServer start(int port) {
        try {
            return new CloudServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cloud stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Billing stand-in: what the payment result page hands to the app's PayUMoney.success(responseType,
     * objectCode, msg). Unpaid ("F") unless a test sets "S".
     */
    public void setPaymentResult(String responseType, String message) {
        payResponseType = responseType;
        payMessage = message;
    }

    /** The records of one collection as stored (e.g. "reminders", "orders", "feedback"), for tests to check. */
    public List<JsonObject> records(String collection) {
        synchronized (store) {
            return new java.util.ArrayList<>(store.coll(collection));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = Store.readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = Store.HOST;
            if (path.endsWith("/myworld/mobile/ajaxCall")) {
                json(ex, api.call(form(new String(body, StandardCharsets.UTF_8)), null));
            } else if (path.endsWith("/myworld/mobile/uploadservlet")) {
                upload(ex, body, host);
            } else if (path.equals("/app/pg/responseHandler")) {
                Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
                p.putAll(form(ex.getRequestURI().getRawQuery()));
                String call = "window.PayUMoney.success(" + Store.GSON.toJson(payResponseType) + ", "
                        + Store.GSON.toJson(p.getOrDefault("txnid", "")) + ", " + Store.GSON.toJson(payMessage) + ");";
                send(ex, 200, "text/html; charset=UTF-8", ("<html><body><script>" + call + "</script></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                Store.StoredFile f;
                synchronized (store) {
                    f = store.files.get(path);
                }
                if (f != null) {
                    send(ex, 200, f.type, f.bytes);
                } else if (path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
                    send(ex, 200, "image/png", image(path));
                } else {
                    send(ex, 404, "text/plain; charset=UTF-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> p = new HashMap<>();
        if (text == null || text.isEmpty()) return p;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    /** multipart/form-data: the fields are the request's parameters, the file part is kept and served by its URL. */
    private void upload(HttpExchange ex, byte[] body, String host) throws IOException {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        Map<String, String> params = new HashMap<>();
        String fileUrl = null;
        if (b.find()) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                if (part.startsWith("--") || head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    String path = "/myworld/uploads/" + store.nextCode() + "-" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                    synchronized (store) {
                        store.files.put(path, new Store.StoredFile(bytes, Store.typeOf(path)));
                    }
                    fileUrl = "http://" + host + path;
                } else if (name.find()) {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
        json(ex, api.call(params, fileUrl));
    }

    /** A small generated PNG (one colour, 16x16) for an image link that has no stored file. */
    private static byte[] image(String path) throws IOException {
        int w = 16, rgb = path.hashCode() | 0x808080;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream png = new DataOutputStream(bytes);
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream png, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        png.writeInt(data.length);
        png.write(t);
        png.write(data);
        png.writeInt((int) crc.getValue());
    }
}
