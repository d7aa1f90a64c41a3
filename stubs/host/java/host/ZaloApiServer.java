/*
 * Stand-in for the Zalo Open API server, which can't be had here: the JDK's HTTP server on this
 * machine, answering from the Zalo user and friends of the accounts file (stubs.Accounts). Each
 * request prints one line, "zalo api <- METHOD PATH?QUERY", and is kept in requests. start()
 * points AppInfo at it through the system property zalo.api.host.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.Accounts;

public class ZaloApiServer {

    public static final List<String> requests = new CopyOnWriteArrayList<String>();
    private static final int ERROR = -201;
    private static final Map<String, byte[]> photos = new ConcurrentHashMap<String, byte[]>();
    private static final AtomicLong lastPhotoId = new AtomicLong();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            // Unlike the public Zalo Open API, which is a remote service, this server listens only
            // on the loopback address, at a port the system picks when start() first runs.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ZaloApiServer::handle);
            server.start();
            System.setProperty("zalo.api.host", "http://127.0.0.1:" + server.getAddress().getPort());
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            String line = exchange.getRequestMethod() + " " + path + (query != null ? "?" + query : "");
            requests.add(line);
            System.out.println("zalo api <- " + line);
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> q = params(query);
            JSONObject zalo = Accounts.section("zalo");
            JSONObject user = zalo != null ? zalo.optJSONObject("user") : null;
            boolean fromUser = user != null && user.optString("userId").equals(q.get("fromuid"));
            String act = path + "?" + q.get("act");
            if (path.equals("/upload")) {
                String photoId = "photo" + lastPhotoId.incrementAndGet();
                photos.put(photoId, part(body, exchange.getRequestHeaders().getFirst("Content-Type"), "upload"));
                answer(exchange, 200, new JSONObject().put("result", photoId));
            } else if (act.equals("/message?image") || act.equals("/social?pushfeed")) {
                answer(exchange, 200, new JSONObject().put("error", photos.containsKey(q.get("image")) ? 0 : ERROR));
            } else if (act.equals("/message?text") || act.equals("/social?link")) {
                boolean sent = fromUser && (act.equals("/social?link") || isFriend(zalo, q.get("touid")));
                answer(exchange, 200, new JSONObject().put("errorCode", sent ? 0 : ERROR));
            } else if (act.equals("/message?invite")) {
                JSONObject invited = new JSONObject();
                for (String to : q.get("touid").split(";")) {
                    if (isFriend(zalo, to)) {
                        invited.put(to, 0);
                    } else {
                        invited.put("error", ERROR).put("message", to + " can't be invited");
                    }
                }
                answer(exchange, 200, invited);
            } else if (path.equals("/sns/authorize/profiles")) {
                String token = q.get("access_token");
                if (user == null || token == null || token.isEmpty()) {
                    answer(exchange, 401, new JSONObject().put("error", 401));
                } else {
                    answer(exchange, 200, new JSONObject(user, new String[] {"userId", "userName", "displayName", "avatar"}));
                }
            } else {
                // Any other path is read from this project's local stubs folder, with 404 when no
                // such file exists; the public Zalo Open API serves nothing from this project.
                File file = new File("stubs", path);
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    private static boolean isFriend(JSONObject zalo, String userId) {
        JSONArray friends = zalo != null ? zalo.optJSONArray("friends") : null;
        for (int i = 0; friends != null && i < friends.length(); i++) {
            if (friends.optJSONObject(i).optString("userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The content of the named part of a multipart/form-data body. */
    private static byte[] part(byte[] body, String contentType, String name) throws IOException {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, "ISO-8859-1");
        int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"" + name + "\"")) + 4;
        return Arrays.copyOfRange(body, start, text.indexOf("\r\n--" + boundary, start));
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query != null ? query.split("&") : new String[0]) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, JSONObject json) throws IOException {
        send(exchange, status, json.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length > 0 ? data.length : -1);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }
}
