/*
 * Stands in for the app's own server (the API and web pages under <scheme>://<host>/) and for the
 * card-image host, on this machine only. Users, check-ins, gacha points, uploads and posts live in
 * memory; the master data (cards, places, ...) comes from master.json beside this file and is
 * handed out by version. Every JSON answer is HTTP 200 with a String "code": R... ok, E... refused
 * (E0001 unknown user, E0002 bad parameter, E0003 too few points, E0004 no such item).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class AppServer implements HttpHandler {

    /** Master-data tables as ver/ names them; each row's id is under "<table>_id". */
    private static final String[] TABLES = {"card", "place", "place_category", "place_special", "card_rarelevel"};
    /** Posts within this many metres of the searched point are "near" (trainsearch/). */
    private static final double NEAR_METRES = 5000;

    /** The date the server takes as today (login bonus, check-ins); null means the machine's date. */
    public LocalDate today;
    /** Gacha points one draw costs (use_point). */
    public int usePoint = 50;
    public final Random random = new Random();
    /** Master-data version: every change of a row or of a post's show flag raises it. */
    public int version = 1;
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final List<Post> posts = new ArrayList<>();
    /** Uploaded JPEGs by file name. */
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    private final Map<String, Map<Long, Row>> master = new LinkedHashMap<>();
    private long nextUid = 1001;

    public static final class User {
        public final long uid;
        public int points;
        public LocalDate lastLogin;
        final Set<String> checkins = new HashSet<>();

        User(long uid) {
            this.uid = uid;
        }
    }

    public static final class Post {
        public final int id;
        public final long uid;
        public final String title, body, filename;
        public final long placeId, time = System.currentTimeMillis();
        public final double latitude, longitude;
        public boolean visible = true;
        int version;

        Post(int id, long uid, Map<String, Object> b) {
            this.id = id;
            this.uid = uid;
            title = str(b.get("title"));
            body = str(b.get("body"));
            filename = str(b.get("filename"));
            placeId = (long) num(b.get("place_id"));
            latitude = num(b.get("latitude"));
            longitude = num(b.get("longitude"));
        }
    }

    private static final class Row {
        final Map<String, Object> fields;
        int version = 1;
        boolean deleted;

        Row(Map<String, Object> fields) {
            this.fields = fields;
        }
    }

    /** A refusal with its E code. */
    private static final class Refused extends RuntimeException {
        Refused(String code) {
            super(code);
        }
    }

    @SuppressWarnings("unchecked")
    public AppServer() {
        InputStream in = AppServer.class.getResourceAsStream("master.json");
        try {
            if (in == null) in = new FileInputStream("stubs/server/src/stubserver/master.json");
            Map<String, Object> data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            in.close();
            for (String t : TABLES) {
                Map<Long, Row> rows = new LinkedHashMap<>();
                for (Object r : (List<Object>) data.get(t)) {
                    rows.put((Long) ((Map<String, Object>) r).get(t + "_id"), new Row((Map<String, Object>) r));
                }
                master.put(t, rows);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public LocalDate today() {
        return today != null ? today : LocalDate.now();
    }

    /** The user with this uid, made on first use (the server keeps no state across runs). */
    public User user(long uid) {
        if (uid < 0) throw new Refused("E0001");
        return users.computeIfAbsent(uid, User::new);
    }

    /** Deletes a master-data row; ver/ then sends it under delete.<table>. */
    public void delete(String table, long id) {
        Row r = master.get(table).get(id);
        r.deleted = true;
        r.version = ++version;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        // Paths may come with a doubled leading slash ("//point/"), which URI reads as a host name.
        String target = ex.getRequestURI().toString();
        int qi = target.indexOf('?');
        String path = (qi < 0 ? target : target.substring(0, qi)).replaceAll("^/+", "");
        String route = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
        Map<String, String> q = query(qi < 0 ? null : target.substring(qi + 1));
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        byte[] body = ex.getRequestBody().readAllBytes();
        Object answer;
        try {
            switch (route) {
                case "connect": answer = connect(q); break;
                case "ver": answer = ver(q); break;
                case "login": answer = login(q); break;
                case "checkin": answer = checkin(q); break;
                case "gacha_point": answer = result("R0000", "point", user(q).points, "use_point", usePoint); break;
                case "gacha_card": answer = gachaCard(q); break;
                case "point": answer = point(q, body); break;
                case "image": answer = image(q, path, body); break;
                case "photo": answer = photo(q, body, base); break;
                case "photo_show": answer = photoShow(q); break;
                case "trainsearch": answer = trainSearch(q, base); break;
                case "trainpoint": answer = page("この場所の投稿", near(q, 1), base); break;
                case "timeline": answer = timeline(base); break;
                case "detail": answer = detail(q, base); break;
                case "card": answer = cardImage(path.substring(5)); break;
                case "ad": answer = ad(path); break;
                case "privacy": answer = html("プライバシーポリシー", "<p>お預かりした情報はこのアプリの提供にのみ使います。</p>"); break;
                case "smartpass": answer = html("スマートパス", "<p><a href=\"" + base + "/privacy/\">プライバシーポリシー</a></p>"); break;
                case "facebook": answer = html("Facebook", "<p>公式Facebookページ</p>"); break;
                default: answer = null;
            }
        } catch (Refused e) {
            answer = result(e.getMessage());
        } catch (RuntimeException e) {
            answer = result("E0002", "reason", e.toString());
        }
        send(ex, answer, path);
    }

    private Map<String, Object> connect(Map<String, String> q) {
        long uid = Long.parseLong(q.get("uid"));
        if (uid >= 0) {
            user(uid);
            return result("R0000");
        }
        User u = user(nextUid++);
        return result("R0001", "uid", u.uid, "uuid", UUID.randomUUID().toString());
    }

    private Map<String, Object> ver(Map<String, String> q) {
        long client = Long.parseLong(q.get("version_id"));
        if (client >= version) return result("R0000");
        Map<String, Object> recode = new LinkedHashMap<>(), delete = new LinkedHashMap<>();
        for (String t : TABLES) {
            Map<String, Object> changed = new LinkedHashMap<>(), deleted = new LinkedHashMap<>();
            master.get(t).forEach((id, r) -> {
                if (r.version > client) {
                    if (r.deleted) deleted.put(String.valueOf(id), id);
                    else changed.put(String.valueOf(id), r.fields);
                }
            });
            if (!changed.isEmpty()) recode.put(t, changed);
            if (!deleted.isEmpty()) delete.put(t, deleted);
        }
        Map<String, Object> photos = new LinkedHashMap<>();
        for (Post p : posts) {
            if (p.version > client) photos.put(String.valueOf(p.id), result(null, "show_flag", p.visible ? "1" : "0"));
        }
        if (!photos.isEmpty()) recode.put("photo", photos);
        return result("R0001", "version_id", version, "recode", recode, "delete", delete);
    }

    private Map<String, Object> login(Map<String, String> q) {
        User u = user(q);
        LocalDate d = today();
        if (d.equals(u.lastLogin)) return result("R0000", "point", 0);
        DayOfWeek w = d.getDayOfWeek();
        String code = u.lastLogin == null ? "R0001" : (w == DayOfWeek.WEDNESDAY || w == DayOfWeek.SATURDAY) ? "R0003" : "R0002";
        int point = code.equals("R0001") ? 100 : code.equals("R0003") ? 30 : 10;
        u.lastLogin = d;
        u.points += point;
        return result(code, "point", point);
    }

    private Map<String, Object> checkin(Map<String, String> q) {
        User u = user(q);
        Map<String, Object> place = row("place", Long.parseLong(q.get("place_id")));
        String d = today().toString();
        if (!u.checkins.add(place.get("place_id") + "@" + d)) return result("R0000");
        for (Row s : master.get("place_special").values()) {
            if (!s.deleted && s.fields.get("place_id").equals(place.get("place_id")) && d.equals(s.fields.get("game_date"))) {
                return result("R0002", "card_id", s.fields.get("card_id"));
            }
        }
        int point = (int) num(place.get("point"));
        u.points += point;
        return result("R0001", "point", point);
    }

    private Map<String, Object> gachaCard(Map<String, String> q) {
        User u = user(q);
        if (u.points < usePoint) throw new Refused("E0003");
        List<Object> valid = new ArrayList<>();
        master.get("card").forEach((id, r) -> {
            if (!r.deleted && num(r.fields.get("invalid_flag")) == 0) valid.add(id);
        });
        u.points -= usePoint;
        return result("R0000", "card_id", valid.get(random.nextInt(valid.size())));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> point(Map<String, String> q, byte[] body) {
        Map<String, Object> b = body.length > 0 ? (Map<String, Object>) Json.parse(new String(body, StandardCharsets.UTF_8)) : Map.of();
        User u = user((long) num(b.containsKey("uid") ? b.get("uid") : q.get("uid")));
        int point = (int) num(b.containsKey("point") ? b.get("point") : q.get("point"));
        if (point <= 0) throw new Refused("E0002");
        u.points += point;
        return result("R0000");
    }

    /** POST stores an upload; GET image/<name> serves it back (the detail page shows it). */
    private Object image(Map<String, String> q, String path, byte[] body) {
        if (path.length() > "image/".length()) return images.get(path.substring("image/".length()));
        user(q);
        if (body.length == 0) throw new Refused("E0002");
        String name = "photo_" + (images.size() + 1) + ".jpg";
        images.put(name, body);
        return result("R0000", "filename", name);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> photo(Map<String, String> q, byte[] body, String base) {
        User u = user(q);
        Map<String, Object> b = (Map<String, Object>) Json.parse(new String(body, StandardCharsets.UTF_8));
        if (!images.containsKey(str(b.get("filename")))) throw new Refused("E0004");
        Post p = new Post(posts.size() + 1, u.uid, b);
        posts.add(p);
        return result("R0000", "url", base + "/detail/?photo_id=" + p.id);
    }

    private Map<String, Object> photoShow(Map<String, String> q) {
        Post p = post(q);
        p.visible = false;
        p.version = ++version;
        return result("R0000");
    }

    private Object trainSearch(Map<String, String> q, String base) {
        List<Post> near = near(q, NEAR_METRES);
        if (!"on".equals(q.get("json"))) return page("近くの投稿", near, base);
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Post p : near) {
            Map<String, Object> g = groups.computeIfAbsent(p.latitude + "," + p.longitude,
                    k -> result(null, "latitude", p.latitude, "longitude", p.longitude, "count", 0));
            g.put("count", (int) g.get("count") + 1);
        }
        return result("R0000", "data", new ArrayList<>(groups.values()));
    }

    private String timeline(String base) {
        List<Post> recent = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0 && recent.size() < 20; i--) {
            if (posts.get(i).visible) recent.add(posts.get(i));
        }
        return page("タイムライン", recent, base);
    }

    private String detail(Map<String, String> q, String base) {
        Post p = post(q);
        if (!p.visible) return null;
        Map<String, Object> place = master.get("place").containsKey(p.placeId) ? master.get("place").get(p.placeId).fields : Map.of();
        return html(p.title, "<p>" + esc(p.body) + "</p><img src=\"" + base + "/image/" + esc(p.filename) + "\" width=\"300\">"
                + "<p>" + esc(str(place.get("place_name"))) + " " + date(p.time) + "</p>");
    }

    /** ad/<table>/<id>: the ad page of the card or place row whose ad_text names it. */
    private String ad(String path) {
        String[] p = path.split("/");
        Map<String, Object> r = row(p[1], Long.parseLong(p[2]));
        return p[1].equals("card") ? html(str(r.get("ad_title")), "<p>" + esc(str(r.get("card_text_sns"))) + "</p>")
                : html(str(r.get("place_name")), "<p>" + esc(str(r.get("place_detail"))) + "</p>");
    }

    /** card/<name>@2x.<ext>: a small solid image for each card's file name. */
    private byte[] cardImage(String name) {
        String fileName = name.replace("@2x", "");
        for (Row r : master.get("card").values()) {
            if (!r.deleted && fileName.equals(r.fields.get("file_name"))) {
                return png(30, 40, 0x3050A0 + 0x203010 * (int) num(r.fields.get("card_id")));
            }
        }
        return null;
    }

    // --- helpers

    private User user(Map<String, String> q) {
        return user(Long.parseLong(q.get("uid")));
    }

    private Map<String, Object> row(String table, long id) {
        Row r = master.get(table).get(id);
        if (r == null || r.deleted) throw new Refused("E0004");
        return r.fields;
    }

    private Post post(Map<String, String> q) {
        int id = Integer.parseInt(q.get("photo_id"));
        if (id < 1 || id > posts.size()) throw new Refused("E0004");
        return posts.get(id - 1);
    }

    /** Visible posts within the given metres of the query's latitude and longitude. */
    private List<Post> near(Map<String, String> q, double metres) {
        double lat = num(q.get("latitude")), lng = num(q.get("longitude"));
        List<Post> near = new ArrayList<>();
        for (Post p : posts) {
            double dy = Math.toRadians(p.latitude - lat), dx = Math.toRadians(p.longitude - lng) * Math.cos(Math.toRadians(lat));
            if (p.visible && 6371000 * Math.hypot(dx, dy) <= metres) near.add(p);
        }
        return near;
    }

    /** A JSON answer: the code (left out when null), then key/value pairs. */
    private static Map<String, Object> result(String code, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (code != null) m.put("code", code);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String page(String title, List<Post> list, String base) {
        StringBuilder b = new StringBuilder(list.isEmpty() ? "<p>投稿はありません</p>" : "<ul>");
        for (Post p : list) {
            b.append("<li><a href=\"").append(base).append("/detail/?photo_id=").append(p.id).append("\">")
                    .append(esc(p.title)).append("</a> ").append(date(p.time)).append("</li>");
        }
        return html(title, b.append(list.isEmpty() ? "" : "</ul>").toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN).format(new Date(time));
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    /** A number from JSON or a query, with a decimal point (a decimal comma is refused). */
    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A solid RGB PNG of w x h pixels. */
    private static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] td = ByteBuffer.allocate(4 + data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data).array();
        CRC32 crc = new CRC32();
        crc.update(td);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(td);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange ex, Object answer, String path) throws IOException {
        byte[] b;
        String type;
        if (answer instanceof Map) {
            b = Json.write(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (answer instanceof String) {
            b = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (answer != null) {
            b = (byte[]) answer;
            type = path.endsWith(".png") ? "image/png" : "image/jpeg";
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
