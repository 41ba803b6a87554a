/*
 * Stands in for the mobile backend's installations endpoint (/2013-09-01/installations), on this
 * machine only: checks each request's signature against the app's client key, creates
 * installations (one per deviceToken), finds them by a "where" of equal fields and updates them,
 * in memory.
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every request runs under the handler's own lock, which also guards the installations map and
 * nextId that findByDeviceToken reads. The signature is checked first, so a badly signed request
 * gets 401 whatever its path. Then path and method choose create, find or update, and anything
 * else gets 404. Any RuntimeException becomes 400: a body Json.parse rejects, or one that parses
 * to a list or string, which fails the cast in object(). send writes each reply as JSON with its
 * byte length and closes the exchange. Stored entries are the parsed request maps themselves, with
 * objectId ("inst1", "inst2", …), createDate and updateDate added.
 */
public final class InstallationsHandler implements HttpHandler {

    private static final String PATH = "/2013-09-01/installations";

    /** The client key the app signs with (BaasInitializer). */
    private static final String CLIENT_KEY = "YOUR_CLIENT_KEY";

    /** The saved installations by objectId. */
    public final Map<String, Map<String, Object>> installations = new LinkedHashMap<>();

    private int nextId = 1;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            synchronized (this) {
                if (!signed(ex)) {
                    send(ex, 401, error("E401002", "signature is invalid"));
                } else if (path.equals(PATH) && method.equals("POST")) {
                    create(ex, object(body(ex)));
                } else if (path.equals(PATH) && method.equals("GET")) {
                    find(ex, query(ex, "where"));
                } else if (path.startsWith(PATH + "/") && method.equals("PUT")) {
                    update(ex, path.substring(PATH.length() + 1), object(body(ex)));
                } else {
                    send(ex, 404, error("E404001", "not found"));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 400, error("E400001", "JSON is invalid"));
        }
    }

    /** The installation that has the given deviceToken, or null. */
    public synchronized Map<String, Object> findByDeviceToken(String deviceToken) {
        for (Map<String, Object> o : installations.values()) {
            if (deviceToken.equals(o.get("deviceToken"))) {
                return o;
            }
        }
        return null;
    }

    private void create(HttpExchange ex, Map<String, Object> in) throws IOException {
        Object token = in.get("deviceToken");
        if (token != null && findByDeviceToken(token.toString()) != null) {
            send(ex, 409, error("E409001", "deviceToken is duplicated"));
            return;
        }
        String objectId = "inst" + nextId++;
        String now = now();
        in.put("objectId", objectId);
        in.put("createDate", now);
        in.put("updateDate", now);
        installations.put(objectId, in);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("objectId", objectId);
        out.put("createDate", now);
        send(ex, 201, out);
    }

    private void find(HttpExchange ex, String where) throws IOException {
        Map<String, Object> cond = where == null ? new LinkedHashMap<String, Object>() : object(where);
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> o : installations.values()) {
            boolean match = true;
            for (Map.Entry<String, Object> e : cond.entrySet()) {
                match &= String.valueOf(e.getValue()).equals(String.valueOf(o.get(e.getKey())));
            }
            if (match) {
                results.add(o);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("results", results);
        send(ex, 200, out);
    }

    private void update(HttpExchange ex, String objectId, Map<String, Object> in) throws IOException {
        Map<String, Object> o = installations.get(objectId);
        if (o == null) {
            send(ex, 404, error("E404001", "No data available"));
            return;
        }
        in.remove("objectId");
        in.remove("createDate");
        o.putAll(in);
        String now = now();
        o.put("updateDate", now);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("updateDate", now);
        send(ex, 200, out);
    }

    /**
     * Whether X-NCMB-Signature is the Base64 HMAC-SHA256, under the client key, of the method, host,
     * path and the sorted pairs of the query, the signature method and version, the application key
     * and the timestamp, one per line as the SDK signs them.
     */
    private static boolean signed(HttpExchange ex) throws IOException {
        Headers h = ex.getRequestHeaders();
        String signature = h.getFirst("X-NCMB-Signature");
        String host = h.getFirst("Host");
        if (signature == null || host == null) {
            return false;
        }
        String query = ex.getRequestURI().getRawQuery();
        List<String> params = new ArrayList<>();
        if (query != null) {
            params.addAll(Arrays.asList(query.split("&")));
        }
        params.add("SignatureMethod=HmacSHA256");
        params.add("SignatureVersion=2");
        params.add("X-NCMB-Application-Key=" + h.getFirst("X-NCMB-Application-Key"));
        params.add("X-NCMB-Timestamp=" + h.getFirst("X-NCMB-Timestamp"));
        Collections.sort(params);
        String text = ex.getRequestMethod() + "\n" + host.replaceFirst(":\\d+$", "") + "\n"
                + ex.getRequestURI().getRawPath() + "\n" + String.join("&", params);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(CLIENT_KEY.getBytes("UTF-8"), "HmacSHA256"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes("UTF-8")));
            return expected.equals(URLDecoder.decode(signature, "UTF-8"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(String json) {
        return (Map<String, Object>) Json.parse(json);
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("error", message);
        return out;
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static String query(HttpExchange ex, String name) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int status, Map<String, Object> json) throws IOException {
        byte[] b = Json.write(json).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
