package in.co.minedor.pa24;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Another user's phone: sends one request to the server stand-in in the app's form (protocol.md),
 * so that the user under test receives what that other user does (contact requests, reminders).
 */
public final class PeerPhone {

    private PeerPhone() {
    }

    /** Sends ACTION with the given name/value pairs as userCode; returns RESPONSE_VALUES, failing on REQ_STATUS N. */
    public static JsonObject send(String userCode, String action, String... nameValues) throws Exception {
        AppTestSupport.server();
        StringBuilder body = new StringBuilder("REQ_SOURCE=MOB&ACTION=").append(URLEncoder.encode(action, "UTF-8"))
                .append("&USER_ID=").append(URLEncoder.encode(userCode, "UTF-8"));
        for (int i = 0; i < nameValues.length; i += 2) {
            body.append('&').append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://cloud-server.example:8080/myworld/mobile/ajaxCall").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        JsonObject reply = JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!"Y".equals(reply.get("REQ_STATUS").getAsString())) {
            throw new AssertionError(action + " refused: " + reply.get("ERRORS"));
        }
        return reply.getAsJsonObject("RESPONSE_VALUES");
    }

    /** Registers a new user with this login id (as AddNewUser does) and returns the new user code. */
    public static String register(String loginId, String firstName) throws Exception {
        return send("", "cmn_addNewUser", "loginId", loginId, "PASSWORD", "pass123", "firstName", firstName, "lastName", "Peer", "IS_LOGIN_REQUIRED", "N")
                .get("USER_ID").getAsString();
    }

    /**
     * The push messages the server holds for userCode, taken as the FCM data maps they would arrive
     * in (string values; objects as JSON text).
     */
    public static List<Map<String, String>> pushesFor(String userCode) throws Exception {
        List<Map<String, String>> maps = new ArrayList<>();
        for (JsonElement m : send(userCode, "cmn_checkUserPendingMsg", "CODE", userCode, "IS_LOGIN_REQUIRED", "N").getAsJsonArray("LIST")) {
            Map<String, String> data = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(m.getAsString()).getAsJsonObject().entrySet()) {
                data.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            maps.add(data);
        }
        return maps;
    }
}
