// Stand-in for the app's HTTP server (which cannot be had here), following ../shared/api.md.
// Serves http://localhost:8765/ in the caller's JVM: the app endpoints (Api), img/, app/baoguan.apk, h5/ and
// WeChat's sns/ sign-in. Content comes from stubs/server/seed.json (read from the working directory, the
// project root); writes are kept in memory. Tests call start() once and reset() for a fresh seed state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class StubServer {
    public static final int PORT = 8765;
    public static final String BASE = "http://localhost:8765/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Store store;
    private static final java.util.Set<String> failing = new java.util.HashSet<String>();
    /** Seed images by name ("red" -> PNG bytes), made once. */
    private static final Map<String, byte[]> colours = new HashMap<String, byte[]>();
    private static final byte[] APK = new byte[200 * 1024];

    /** Starts the server once (later calls do nothing); the state is the seed's. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            store();
            HttpServer s = HttpServer.create(new InetSocketAddress(PORT), 50);
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) {
                    serve(ex);
                }
            });
            s.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }
            }));
            // started from a daemon thread so its dispatcher is a daemon too: the server never keeps the JVM alive
            final HttpServer fs = s;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    fs.start();
                }
            });
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
        } catch (Exception e) {
            throw new RuntimeException("StubServer: cannot listen on port " + PORT, e);
        }
    }

    /** Back to the seed state: users, codes, comments, votes, friends, orders, heads and version are dropped. */
    public static synchronized void reset() {
        store = new Store();
        failing.clear();
    }

    /** Until the next reset, requests to this path (e.g. "news/columns") answer HTTP 500, as a broken server would. */
    public static synchronized void failPath(String path) {
        failing.add(path);
    }

    /** The last SMS code sent to this phone, or null. */
    public static synchronized String lastCode(String phone) {
        return store().codes.get(phone);
    }

    /** Makes this redeem code valid for one user/become_member. */
    public static synchronized void registerRedeemCode(String code) {
        store().redeemCodes.add(code);
    }

    /** Marks the order paid (pay_code 1); its user becomes a member for a year. */
    public static synchronized void markOrderPaid(String orderId) {
        Map<String, Object> o = store().orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("StubServer: no order " + orderId);
        o.put("paid", true);
        store.makeMember(store.users.get(o.get("user_id")));
    }

    /** The id of the last order created, or null. */
    public static synchronized String lastOrderId() {
        return store().lastOrderId;
    }

    /** Offers a newer app version (forced or not) through app/version. */
    public static synchronized void setVersion(String version, boolean force) {
        Map<String, Object> v = store().version;
        v.put("id", ((Number) v.get("id")).longValue() + 1);
        v.put("android_version", version);
        v.put("is_force", force ? 1 : 0);
        v.put("upgrade_status", 1);
        v.put("upgrade_tips", "新版本" + version + "：\n1. 优化使用体验\n2. 修复已知问题");
        v.put("apk_url", BASE + "app/baoguan.apk");
    }

    private static Store store() {
        if (store == null) store = new Store();
        return store;
    }

    // ---------- HTTP ----------

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, Object> p = params(ex);
            boolean fail;
            synchronized (StubServer.class) {
                fail = failing.contains(path);
            }
            if (fail) {
                send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("img/")) {
                String name = path.substring(4);
                byte[] b;
                synchronized (StubServer.class) {
                    b = name.startsWith("head_") ? store().heads.get(name) : image(name);
                }
                if (b == null) send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
                else send(ex, HttpURLConnection.HTTP_OK, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
            } else if (path.equals("app/baoguan.apk")) {
                send(ex, HttpURLConnection.HTTP_OK, "application/vnd.android.package-archive", APK);
            } else if (path.equals("h5") || path.startsWith("h5/")) {
                String html = "<html><head><meta charset=\"utf-8\"><title>保观</title></head><body><h1>保观</h1><p>" + path + "</p></body></html>";
                send(ex, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("sns/oauth2/access_token")) {
                String code = Api.str(p, "code");
                json(ex, Store.m("access_token", "at_" + code, "openid", "openid_" + code, "unionid", "wx_" + code));
            } else if (path.equals("sns/userinfo")) {
                String code = Api.str(p, "access_token").replaceFirst("^at_", "");
                json(ex, Store.m("unionid", "wx_" + code, "nickname", "微信用户" + code, "headimgurl", BASE + "img/green.png"));
            } else {
                String out;
                synchronized (StubServer.class) {
                    Object data;
                    try {
                        data = Api.call(store(), path, p);
                    } catch (Api.Refuse r) {
                        data = r;
                    }
                    if (data == Api.NOT_FOUND) {
                        out = null;
                    } else if (data instanceof Api.Refuse) {
                        out = GSON.toJson(Store.m("state", 10000, "msg", ((Api.Refuse) data).getMessage(), "data", null));
                    } else {
                        out = GSON.toJson(Store.m("state", 10001, "msg", "请求成功", "data", data));
                    }
                }
                if (out == null) send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                else send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Api.Refuse r) {
            try {
                json(ex, Store.m("errcode", 40029, "errmsg", r.getMessage()));
            } catch (IOException ignored) {
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, Object o) throws IOException {
        send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /** Query parameters, then the POST body's form fields (urlencoded or multipart; a file part as byte[]). */
    private static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        form(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        byte[] body = bo.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim(), p);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void form(String s, Map<String, Object> p) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.length() == 0) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, Object> p) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null && file != null) {
                p.put(name, data);
                p.put(name + ".filename", file);
                int ct = head.toLowerCase().indexOf("content-type:");
                if (ct >= 0) p.put(name + ".type", head.substring(ct + 13).split("\r\n")[0].trim());
            } else if (name != null) {
                // Retrofit's Gson converter may send a String part as a JSON string: drop the quotes
                p.put(name, new String(data, StandardCharsets.UTF_8).trim().replaceAll("^\"|\"$", ""));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A 64x64 PNG of the seed colour with this file name ("red.png"), or null. */
    private static byte[] image(String file) throws IOException {
        if (!file.endsWith(".png")) return null;
        String name = file.substring(0, file.length() - 4);
        if (!colours.containsKey(name)) {
            if (!store().seed.getAsJsonObject("images").has(name)) return null;
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(Integer.parseInt(store.seed.getAsJsonObject("images").get(name).getAsString(), 16)).getRGB();
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            colours.put(name, bo.toByteArray());
        }
        return colours.get(name);
    }

    static {
        for (int i = 0; i < APK.length; i++) APK[i] = (byte) (i * 31 + 7);
        System.setProperty("java.awt.headless", "true");
    }
}
