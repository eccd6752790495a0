/*
 * Stands in for the app's backend (the service behind net/AppApi.java, BASE_IP + "/tongzs"), which can't be had.
 * A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) with real in-memory state: goods, texts and
 * exchange codes come from backend/data.json (on the class path), everything else is made by the requests.
 *
 * Wire format as net/HttpRequest writes and reads it: multipart/form-data whose field paramData holds the JSON
 * params encrypted with util/AESUtil (the avatar upload is a plain file part "file"); answers are
 * {status, msg, isEncry: "0", data}, status 1 = success, -2 = unknown user (the app logs out), 0 = refused with a
 * message the app shows. Any other GET path is an image: uploads, captchas, else a solid-colour placeholder PNG.
 * SMS codes and third-party pay orders are printed to System.out (standing in for the SMS and pay gateways).
 * Third-party payments stay unpaid: no payment notification ever arrives here. rider() stands in for the rider's
 * app moving a delivery or bucket-return order on one step.
 *
 * Start alone (after the build): java -cp <the build's classes dir, which holds AESUtil, Decoder and
 * backend/data.json>:<gson jar> backend.BackendServer [port]   (port defaults to 8180), then point the app's "ip"
 * preference at http://127.0.0.1:port. In tests: BackendServer s = BackendServer.start(0); s.port(); ... s.stop();
 * The data file holds one ready account: 13800000000 / 123456 with 200.00 in the wallet and a default address.
 */
package backend;

import com.brarera.user.util.AESUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

    /** 一个接口：返回 data（null 时不带 data） */
    interface Api {
        Object call(Req r);
    }

    /** 一次请求：解密后的参数、上传的文件、回给客户端的 msg */
    static class Req {
        final Store st;
        Map<String, String> p = new HashMap<>();
        String msg = "操作成功";
        String base;
        byte[] file;
        String fileName;

        Req(Store st) {
            this.st = st;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** 必填参数，空时以 what 拒绝 */
        String need(String k, String what) {
            if (s(k).isEmpty()) {
                throw new Store.Refuse(0, what);
            }
            return s(k);
        }

        /** 只给登录用户的接口：未知 userId 回 -2（客户端清除用户并去登录） */
        Store.User user() {
            Store.User u = st.users.get(s("userId"));
            if (u == null) {
                throw new Store.Refuse(-2, "登录已失效，请重新登录");
            }
            return u;
        }
    }

    private final Map<String, Api> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    final Store st = new Store();

    private BackendServer(int port) throws IOException {
        UserApi.register(this);
        ShopApi.register(this);
        MyApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** 在本进程启动，port 为 0 时用空闲端口 */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8180);
        System.out.println("[backend] 后台替身已启动: http://127.0.0.1:" + s.port() + "  (app 的 ip 设置填这个地址)");
    }

    void on(String path, Api api) {
        routes.put(path, api);
    }

    /** 配送员：配送单 2待配送→3配送中→4待评价；退押金单 0→1（押金退回余额） */
    public String rider(String orderId) {
        synchronized (st) {
            return MyApi.rider(st, orderId);
        }
    }

    /** 图形验证码图片上的数字：最近给 deviceCode 出的验证码，没有时 null */
    public String captcha(String deviceCode) {
        synchronized (st) {
            return st.captchas.get(deviceCode);
        }
    }

    /** 短信网关的发件箱：最近发给 phone 的 codeType 验证码，没有时 null */
    public String sms(String phone, String codeType) {
        synchronized (st) {
            String[] sent = st.sms.get(phone + "|" + codeType);
            return sent == null ? null : sent[0];
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/tongzs/")) {
                api(ex, path.substring("/tongzs".length()));
            } else {
                image(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Api api = routes.get(path);
        if (api == null) {
            send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req r = new Req(st);
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        try {
            readMultipart(ex, r);
            Object data;
            synchronized (st) {
                data = api.call(r);
            }
            out.put("status", 1);
            out.put("msg", r.msg);
            out.put("isEncry", "0");
            if (data != null) {
                out.put("data", data);
            }
        } catch (Store.Refuse e) {
            out.put("status", e.status);
            out.put("msg", e.getMessage());
            out.put("isEncry", "0");
        }
        System.out.println("[backend] " + path + " " + r.p + " -> " + out.get("status") + " " + out.get("msg"));
        send(ex, 200, "application/json; charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** multipart/form-data：paramData 解密为参数表；带 filename 的部分为上传文件 */
    private void readMultipart(HttpExchange ex, Req r) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(ex.getRequestBody());
        int bi = type.indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        byte[] delim = ("--" + type.substring(bi + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;                         // 跳过 CRLF
            int next = indexOf(body, delim, start);
            if (next < 0 || start > body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);   // 去掉结尾 CRLF
            String name = attr(head, "name");
            if (attr(head, "filename") != null) {
                r.file = content;
                r.fileName = attr(head, "filename");
            } else if ("paramData".equals(name)) {
                try {
                    r.p = gson.fromJson(AESUtil.decrypt(new String(content, StandardCharsets.UTF_8)),
                            new TypeToken<Map<String, String>>() {}.getType());
                } catch (RuntimeException e) {
                    throw new Store.Refuse(0, "参数解析失败");
                }
                if (r.p == null) {
                    r.p = new HashMap<>();
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---------------------------------------------------------------- 图片

    /** 上传的文件原样返回；验证码画出数字；其他图片路径为按路径取色的纯色占位图 */
    private void image(HttpExchange ex, String path) throws IOException {
        byte[] png;
        synchronized (st) {
            byte[] up = st.uploads.get(path);
            String captcha = st.captchaImages.get(path);
            if (up != null) {
                png = up;
            } else if (captcha != null) {
                String[] wh = path.replaceAll(".*_(\\d+x\\d+)\\.png$", "$1").split("x");
                png = png(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), 0xE8EEF4, captcha);
            } else if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
                int[] palette = {0x4A90D9, 0x50B86C, 0xF5A623, 0xD0021B, 0x9B59B6, 0x1ABC9C, 0x7F8C8D, 0xE67E22};
                png = png(64, 64, palette[Math.abs(path.hashCode() % palette.length)], null);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        send(ex, 200, type == null || !st.uploads.containsKey(path) ? "image/png" : type, png);
    }

    /** 3x5 点阵数字 0-9，每位一行三点 */
    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    /** 纯色 RGB PNG；text 不为空时在中间画出数字 */
    static byte[] png(int w, int h, int rgb, String text) throws IOException {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        if (text != null) {
            int scale = Math.max(1, Math.min(h * 3 / 5 / 5, w / (text.length() * 4 + 1)));
            int x0 = (w - (text.length() * 4 - 1) * scale) / 2, y0 = (h - 5 * scale) / 2;
            for (int c = 0; c < text.length(); c++) {
                int bits = DIGITS[text.charAt(c) - '0'];
                for (int y = 0; y < 5 * scale; y++) {
                    for (int x = 0; x < 3 * scale; x++) {
                        if ((bits >> (14 - (y / scale) * 3 - x / scale) & 1) == 1) {
                            px[(y0 + y) * w + x0 + c * 4 * scale + x] = 0x203040;
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int p = px[y * w + x];
                    z.write(p >> 16 & 255);
                    z.write(p >> 8 & 255);
                    z.write(p & 255);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
