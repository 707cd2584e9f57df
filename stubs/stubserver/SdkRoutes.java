/*
 * Part of the stand-in server (see StubServer): the hosts of the in-app messaging SDK (com.quasatia.sdk), which
 * reaches them through HttpUtils with the original host as the first path segment (HttpUtils.server).
 *   /business.quasatia.com/sfactor-ws/um   actions reg, sdk_update, sdk_delete, precall (GET) and sync_contacts
 *                                          (multipart POST), answered from the users and groups it keeps; they
 *                                          start from <data>/sdk/um.json. A GET without action reads all it keeps.
 *   /business.acme.example/sfactor-ws/fs   multipart POST of a new pressage (image upload) from a registered
 *                                          sender: kept, served under generated-pressage/<id>; GET reads them
 *                                          back, each with the encrypted push payload (pressageData) made with
 *                                          <data>/sdk/private.key, whose public half is src/main/assets/public.key.
 *   /api.example/prod/v1/send              analytics events (POST, kept; GET reads them back).
 *   S3 buckets and cdn.example             files of <data>/sdk/<bucket>/<key> and <data>/sdk/cdn/<path>.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * register builds one instance, seeding users and groups from um.json when that file exists, and
 * mounts every SDK context on it, so all routes share its maps and lists. serve decodes the query
 * string and runs the handler while holding the instance lock, so requests change that state one
 * at a time. It turns any exception into a 500 text reply and logs method, URI and status. The
 * token that reg issues is what precall and fs compare against the sender's entry. file answers a
 * kept pressage by id before looking in a bucket or cdn folder.
 */
public final class SdkRoutes {
    private static final List<String> BUCKETS = List.of("generated-pressage", "quasatia-postit", "brand-pics", "welcome-messages");
    private static final String[] S3_HOSTS = {"s3-us-west-2.amazonaws.com", "s3.dualstack.eu-central-1.amazonaws.com", "s3.eu-central-1.amazonaws.com"};

    private final File dir;
    private final Map<String, Object> users = new LinkedHashMap<>();
    private final Map<String, Object> groups = new LinkedHashMap<>();
    private final Map<String, Object> pressages = new LinkedHashMap<>();
    private final List<Object> contacts = new ArrayList<>();
    private final List<Object> precalls = new ArrayList<>();
    private final List<Object> requests = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private SdkRoutes(File dataDir) throws IOException {
        dir = new File(dataDir, "sdk");
        File start = new File(dir, "um.json");
        if (start.isFile()) {
            Map<String, Object> um = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(start.toPath()), StandardCharsets.UTF_8));
            users.putAll((Map<String, Object>) um.getOrDefault("users", new LinkedHashMap<>()));
            groups.putAll((Map<String, Object>) um.getOrDefault("groups", new LinkedHashMap<>()));
        }
    }

    static void register(HttpServer server, File dataDir) {
        SdkRoutes routes;
        try {
            routes = new SdkRoutes(dataDir);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/business.quasatia.com/sfactor-ws/um", ex -> routes.serve(ex, routes::um));
        server.createContext("/business.acme.example/sfactor-ws/fs", ex -> routes.serve(ex, routes::fs));
        server.createContext("/api.example/prod/v1/send", ex -> routes.serve(ex, routes::analytics));
        server.createContext("/cdn.example/", ex -> routes.serve(ex, routes::file));
        for (String host : S3_HOSTS) server.createContext("/" + host + "/", ex -> routes.serve(ex, routes::file));
    }

    private interface Handler {
        void handle(HttpExchange exchange, Map<String, String> params) throws Exception;
    }

    private void serve(HttpExchange exchange, Handler handler) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null && !query.isEmpty()) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            synchronized (this) {
                handler.handle(exchange, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            System.err.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + exchange.getResponseCode());
        }
    }

    @SuppressWarnings("unchecked")
    private void um(HttpExchange exchange, Map<String, String> params) throws IOException {
        Map<String, byte[]> parts = multipart(exchange);
        for (Map.Entry<String, byte[]> part : parts.entrySet()) params.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
        String action = params.getOrDefault("action", "");
        if (!action.isEmpty()) requests.add(new LinkedHashMap<>(params));
        Map<String, Object> answer = new LinkedHashMap<>();
        String gid = params.get("gid"), uid = params.get("uid"), secret = params.get("usecret");
        Map<String, Object> members = (Map<String, Object>) groups.get(gid);
        Map<String, Object> member = members == null || uid == null ? null : (Map<String, Object>) members.get(uid);
        switch (action) {
            case "":
                answer.put("users", users);
                answer.put("groups", groups);
                answer.put("contacts", contacts);
                answer.put("precalls", precalls);
                answer.put("requests", requests);
                break;
            case "reg":
                String pn = params.get("pn");
                if (pn == null || pn.isEmpty() || pn.equals("null")) {
                    answer.put("error", "phone number missing");
                    break;
                }
                Map<String, Object> user = new LinkedHashMap<>(params);
                user.remove("action");
                user.put("token", UUID.randomUUID().toString());
                users.put(pn, user);
                answer.put("result", user.get("token"));
                break;
            case "sdk_update":
                if (gid == null || gid.isEmpty() || uid == null || uid.isEmpty()) {
                    answer.put("error", "group or user missing");
                } else if (member != null && !String.valueOf(member.get("usecret")).equals(secret)) {
                    answer.put("error", "wrong secret");
                } else {
                    Map<String, Object> entry = new LinkedHashMap<>(params);
                    entry.keySet().removeAll(List.of("action", "gid", "uid"));
                    ((Map<String, Object>) groups.computeIfAbsent(gid, k -> new LinkedHashMap<>())).put(uid, entry);
                    answer.put("result", "ok");
                }
                break;
            case "sdk_delete":
                if (member == null || !String.valueOf(member.get("usecret")).equals(secret)) {
                    answer.put("error", "unknown member");
                } else {
                    members.remove(uid);
                    answer.put("result", "ok");
                }
                break;
            case "precall":
                Map<String, Object> sender = (Map<String, Object>) users.get(params.get("sender"));
                if (sender == null || !sender.get("token").equals(params.get("token"))) {
                    answer.put("error", "sender not registered");
                } else {
                    precalls.add(new LinkedHashMap<>(params));
                    answer.put("result", "ok");
                }
                break;
            case "sync_contacts":
                StringBuilder known = new StringBuilder();
                for (String number : params.getOrDefault("numbers", "").split(";")) {
                    if (!number.isEmpty()) contacts.add(number);
                    if (users.containsKey(number)) known.append(number).append('\n');
                }
                reply(exchange, 200, "text/plain", known.toString().getBytes(StandardCharsets.UTF_8));
                return;
            default:
                answer.put("error", "unknown action " + action);
        }
        reply(exchange, 200, "application/json", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private void fs(HttpExchange exchange, Map<String, String> params) throws Exception {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (exchange.getRequestMethod().equals("GET")) {
            List<Object> list = new ArrayList<>();
            for (Object p : pressages.values()) {
                Map<String, Object> entry = new LinkedHashMap<>((Map<String, Object>) p);
                entry.remove("data");
                entry.put("pressageData", encrypt(new File(dir, "private.key"), Json.write(p)));
                list.add(entry);
            }
            answer.put("pressages", list);
        } else {
            Map<String, byte[]> parts = multipart(exchange);
            String senderNumber = text(parts.get("sender"));
            Map<String, Object> sender = (Map<String, Object>) users.get(senderNumber);
            if (sender == null || !sender.get("token").equals(text(parts.get("token")))) {
                answer.put("error", "sender not registered");
            } else {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("pressageId", UUID.randomUUID().toString());
                p.put("uuid", UUID.randomUUID().toString());
                p.put("senderNumber", senderNumber);
                p.put("targetNumber", text(parts.get("target")));
                p.put("logoName", text(parts.get("logo_name")));
                for (String key : new String[]{"text", "extra_text"}) if (parts.containsKey(key)) p.put(key, text(parts.get(key)));
                if (parts.containsKey("pos")) p.put("pos", new BigDecimal(text(parts.get("pos"))));
                p.put("po", new BigDecimal(parts.containsKey("po") ? 1 : 0));
                p.put("data", Base64.getEncoder().encodeToString(parts.getOrDefault("image", new byte[0])));
                pressages.put((String) p.get("pressageId"), p);
                answer.put("id", p.get("pressageId"));
            }
        }
        reply(exchange, 200, "application/json", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void analytics(HttpExchange exchange, Map<String, String> params) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (exchange.getRequestMethod().equals("GET")) {
            answer.put("events", events);
        } else {
            events.add(Json.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            answer.put("SendMessageResponse", Map.of("SendMessageResult", Map.of("MessageId", UUID.randomUUID().toString())));
        }
        reply(exchange, 200, "application/json", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** "/host/bucket/key" from the bucket's folder (a kept upload first), "/cdn.example/path" from cdn/. */
    private void file(HttpExchange exchange, Map<String, String> params) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/", 3);
        String rest = path.length > 2 ? path[2] : "";
        Object kept = rest.startsWith("generated-pressage/") ? pressages.get(rest.substring(19)) : null;
        if (kept != null) {
            reply(exchange, 200, "application/json", Json.write(kept).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String bucket = rest.split("/")[0];
        File base = path[1].equals("cdn.example") ? new File(dir, "cdn") : BUCKETS.contains(bucket) ? new File(dir, bucket) : null;
        File file = new File(base, path[1].equals("cdn.example") ? rest : rest.substring(bucket.length()));
        if (base == null || !file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator) || !file.isFile()) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    /**
     * The push payload the SDK decrypts (PressageManager.decryptPressage): a fresh AES key, encrypted with the
     * private key, then the JSON encrypted with that AES key, both in Base64 and joined by a space.
     */
    public static String encrypt(File privateKey, String json) throws IOException, GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(privateKey.toPath()))));
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        SecretKey aes = generator.generateKey();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aes);
        Base64.Encoder b64 = Base64.getEncoder();
        return b64.encodeToString(rsa.doFinal(aes.getEncoded())) + " " + b64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** The named parts of a multipart/form-data body; empty for any other body. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return parts;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher m = name.matcher(part.substring(0, head));
            if (!m.find()) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) exchange.getResponseBody().write(out);
        exchange.close();
    }
}
