/*
 * Stand-in for the app's cloud server, for tests and the start (not part of the app).
 * Store: the in-memory data of the stand-in. Users, organizations and every record the app sends,
 * seeded at start from seed.json beside this class. Records are JSON objects whose keys are the app's
 * field names; keys starting with "_" are the server's own (owner, password, ...) and never leave it.
 * Fields only the app knows (APP_ONLY: its file rows, its own stamps and flags) are never stored.
 */
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Store {

    static final String HOST = "cloud-server.example:8080";
    static final Gson GSON = new Gson();
    /** The app's own local fields of its CO classes (what their merge code keeps from the local copy). */
    static final Set<String> APP_ONLY = Set.of("fileCode", "modifiedOnApp", "imagesModifiedOnApp", "read", "localPath", "isDownloaded");

    /** One stored file served by path: bytes and content type. */
    static final class StoredFile {
        final byte[] bytes;
        final String type;

        StoredFile(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    /** orgId -> the org's blocks (ORGANIZATION_DETAILS, ORG_USER_PREFERENCES, ...). */
    final Map<String, JsonObject> orgs = new LinkedHashMap<>();
    /** user code -> pending push payloads (JSON object strings, protocol.md 8). */
    final Map<String, List<String>> pending = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    JsonObject paymentGateway;
    private long codeSeq = 10000;
    private long lastStamp;

    Store() {
        String text = new String(readAll(Store.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8)
                .replace("${TODAY}", new SimpleDateFormat("yyyyMMdd").format(new Date()))
                .replace("${HOST}", HOST);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        collections.put("users", users);
        for (JsonElement e : seed.getAsJsonArray("orgs")) {
            JsonObject org = e.getAsJsonObject();
            orgs.put(org.getAsJsonObject("ORGANIZATION_DETAILS").get("orgId").getAsString(), org);
        }
        for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("collections").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : c.getValue().getAsJsonArray()) list.add(e.getAsJsonObject());
            collections.put(c.getKey(), list);
        }
        for (JsonElement e : seed.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            String path = f.get("path").getAsString();
            byte[] bytes = f.has("silenceSeconds") ? silence(f.get("silenceSeconds").getAsInt()) : f.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
            files.put(path, new StoredFile(bytes, typeOf(path)));
        }
        paymentGateway = seed.getAsJsonObject("paymentGateway");
    }

    static byte[] readAll(InputStream in) {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A WAV file of the given seconds of silence: 8 kHz, 16-bit mono, all samples zero. */
    static byte[] silence(int seconds) {
        int data = seconds * 8000 * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return b.array();
    }

    static String typeOf(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".xml")) return "text/xml; charset=UTF-8";
        if (p.endsWith(".csv")) return "text/csv; charset=UTF-8";
        if (p.endsWith(".txt")) return "text/plain; charset=UTF-8";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".wav")) return "audio/wav";
        return "application/octet-stream";
    }

    synchronized List<JsonObject> coll(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A new record code: a whole number as a string (reminder codes become alarm request codes). */
    synchronized String nextCode() {
        return Long.toString(++codeSeq);
    }

    /** Server time stamp in epoch ms, strictly increasing so MODIFIED_ON comparisons hold. */
    synchronized String now() {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return Long.toString(lastStamp);
    }

    synchronized List<JsonObject> find(String coll, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : coll(coll)) if (p.test(o)) out.add(o);
        return out;
    }

    synchronized JsonObject first(String coll, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : coll(coll)) if (value.equals(str(o, field))) return o;
        return null;
    }

    synchronized void add(String coll, JsonObject o) {
        coll(coll).add(o);
    }

    synchronized boolean remove(String coll, String code) {
        return coll(coll).removeIf(o -> code != null && code.equals(str(o, "code")));
    }

    synchronized JsonObject user(String userCode) {
        return first("users", "userCode", userCode);
    }

    synchronized void addPending(String userCode, JsonObject payload) {
        pending.computeIfAbsent(userCode, k -> new ArrayList<>()).add(payload.toString());
    }

    synchronized List<String> takePending(String userCode) {
        List<String> l = pending.remove(userCode);
        return l == null ? new ArrayList<>() : l;
    }

    /** The record as the app sees it: a deep copy without the server's own "_" keys. */
    static JsonObject out(JsonObject o) {
        if (o == null) return null;
        JsonObject copy = o.deepCopy();
        copy.keySet().removeIf(k -> k.startsWith("_"));
        return copy;
    }

    /** What the app sent, at any depth, without its own local fields (APP_ONLY): the part a server keeps. */
    static JsonElement sent(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().keySet().removeAll(APP_ONLY);
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) sent(f.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) sent(x);
        }
        return e;
    }

    static JsonArray outAll(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(out(o));
        return a;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
