/*
 * Stand-in for the club's API server, written for this project on the JDK's HTTP server. It serves
 * the endpoints that de.rallalor.core.api's RallaLorAPI, MatchDayAPI, GeoMobileAPI, BVBAPI and
 * BVBTVAPI declare, from the JSON files of a data folder (stubs/data):
 *   java -cp target/classes stubserver.StubServer 8080 stubs/data
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The constructor compiles each ROUTES line into a regex that matches the template at the end of
 * any path, with one capture group per braced name and an optional .json ending. handle gathers
 * query and form parameters (a JSON body is parsed instead) and serves existing image files under
 * /static and /images. Otherwise the first route in list order whose pattern matches answers. find
 * loads each data file once into the files cache, absent ones as null. GET answers are filtered by
 * select on a deep copy, whereas vote changes the cached poll, so later reads show the new counts.
 */
public class StubServer {
    /**
     * "ACTION template file key...". The template is the Retrofit path; it matches the end of the
     * request path, so any base path may come first, and a ".json" ending is optional. The keys, a
     * path value in braces or a literal, lead into the file: an object by member name (a string
     * member that names another member stands for it), an array to the element whose id or handle
     * is the key. Path values that are no key filter the answer as query parameters do. GET
     * answers go out in the {"data": ...} envelope, raw where the file starts with "=". POST
     * bodies are kept and a GET on the same path reads them back; VOTE also counts the vote in the
     * poll, TOKEN signs in a user of the file, SUBSCRIPTION answers for a signed-in user.
     */
    private static final String[] ROUTES = {
            // RallaLorAPI and MatchDayAPI
            "GET tournaments.json tournaments",
            "GET clubs/{clubID}/current_seasons.json current_seasons {clubID}",
            "GET clubs/{clubID}/current_seasons/schedule.json schedule {clubID}",
            "GET clubs/{clubID}/calendars.json calendars {clubID}",
            "GET clubs/{clubID}/calendars/{calendarId}.json calendars {clubID} {calendarId}",
            "GET clubs/{clubID}/pages/{handle}.json pages {clubID} {handle}",
            "GET clubs/{clubID}/streams/{stream}.json streams {clubID} {stream}",
            "GET clubs/{clubID}/videos.json videos {clubID}",
            "GET clubs/{clubID}/videos/{videoID}.json videos {clubID} {videoID}",
            "GET clubs/{clubID}/files files {clubID}",
            "GET clubs/{clubID}/files/splash_unique_size.json files {clubID} splash_unique_size",
            "GET clubs/{clubID}/activities.json activities {clubID}",
            "GET clubs/{clubID}/news.json news {clubID}",
            "GET clubs/{clubID}/news/{newsId}.json news {clubID} {newsId}",
            "GET clubs/{clubID}/places.json places {clubID}",
            "GET clubs/{clubID}/matches/{match_id}/matchday/activities match_activities {clubID}",
            "GET clubs/{clubID}/matches/{match_id}/matchday/galleries galleries {clubID}",
            "GET clubs/{clubID}/matches/{match_id}/matchday/galleries/{id} galleries {clubID} {id}",
            "GET clubs/{clubID}/matches/{match_id}/polls/questions polls {clubID}",
            "VOTE clubs/{clubID}/polls/questions/{question_id}/votes polls {clubID} {question_id}",
            "GET clubs/{otherClubID}.json clubs {otherClubID}",
            "POST notifications/devices.json devices",
            "GET tournaments/{tournamentId}/seasons/{seasonId}/schedule.json seasons {tournamentId} {seasonId}",
            "GET tournaments/{tournamentId}/seasons/{seasonId}/standing.json standings {tournamentId} {seasonId}",
            "GET tournaments/{tournamentId}/seasons/{seasonId}/scorer.json scorer {tournamentId} {seasonId}",
            "GET tournaments/{tournamentId}/seasons/{seasonId}/goalgetter.json goalgetter {tournamentId} {seasonId}",
            "GET tournaments/{tournamentId}/seasons/{seasonId}/fairness.json fairness {tournamentId} {seasonId}",
            "GET tournaments/{tournamentId}/seasons/{seasonId}/teams/{teamId}.json teams {teamId}",
            "GET tournaments/{tournamentId}/seasons/{seasonId}/matches/{matchId}/match_events.json match_events {matchId}",
            "GET tournaments/{tournamentId}/seasons/{seasonId}/matches/{matchId}/match_facts.json match_facts {matchId}",
            "GET tournaments/{tournamentId}/seasons/{seasonId}/matches/{matchId}/team_stats.json team_stats {matchId}",
            // GeoMobileAPI
            "GET markers =markers",
            // BVBAPI, BVBTVAPI
            "TOKEN oauth/v2/token users",
            "SUBSCRIPTION webservice/user.php users",
    };
    private static final Set<String> CLIENT_PARAMS = new HashSet<>(Arrays.asList("auth_token", "locale"));
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]");

    private final File dataDir;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Object> files = new HashMap<>();
    private final Map<String, List<Object>> received = new HashMap<>();
    private final Map<String, Object> accessTokens = new HashMap<>();
    private final Map<String, Object> refreshTokens = new HashMap<>();
    private HttpServer server;

    private static class Route {
        String action;
        Pattern pattern;
        List<String> vars = new ArrayList<>();
        String file;
        List<String> keys;
    }

    private StubServer(File dataDir) {
        this.dataDir = dataDir;
        for (String line : ROUTES) {
            String[] parts = line.split(" ");
            Route route = new Route();
            route.action = parts[0];
            StringBuilder regex = new StringBuilder("/(?:.*/)?");
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(parts[1].replaceAll("\\.json$", ""));
            int end = 0;
            while (m.find()) {
                regex.append(Pattern.quote(parts[1].substring(end, m.start()))).append("([^/]+?)");
                route.vars.add(m.group(1));
                end = m.end();
            }
            regex.append(Pattern.quote(parts[1].replaceAll("\\.json$", "").substring(end))).append("(?:\\.json)?");
            route.pattern = Pattern.compile(regex.toString());
            route.file = parts[2];
            route.keys = Arrays.asList(parts).subList(3, parts.length);
            routes.add(route);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Stand-in API server on http://127.0.0.1:" + stub.getPort() + "/api/ serving " + args[1]);
        Thread.currentThread().join();
    }

    /** Port 0 takes a free port. */
    public static StubServer start(int port, File dataDir) {
        StubServer stub = new StubServer(dataDir);
        try {
            stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        stub.server.createContext("/", stub::handle);
        // the SDK's hosts have contexts of their own
        SdkRoutes.register(stub.server, dataDir);
        stub.server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, List<String>> params = new LinkedHashMap<>();
            addParams(params, exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            Object json = body.startsWith("{") || body.startsWith("[") ? Json.parse(body) : null;
            if (json == null) addParams(params, body);
            // the images that the data names: placeholder PNGs under the same path in the data folder
            File image = new File(dataDir, path);
            if (path.matches("/(static|images)/[\\w/-]+\\.(png|jpg)") && image.isFile()) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, method.equals("HEAD") ? -1 : image.length());
                if (!method.equals("HEAD")) exchange.getResponseBody().write(Files.readAllBytes(image.toPath()));
                exchange.close();
                return;
            }
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) continue;
                Map<String, String> values = new HashMap<>();
                for (int i = 0; i < route.vars.size(); i++) values.put(route.vars.get(i), m.group(i + 1));
                boolean read = method.equals("GET") || method.equals("HEAD");
                if (route.action.equals("GET") != read) {
                    if (read) reply(exchange, 200, envelope(received.getOrDefault(route.pattern.pattern(), new ArrayList<>())));
                    else reply(exchange, 405, error("method not allowed"));
                    return;
                }
                Object found = find(route, values);
                if (!route.action.equals("GET") && !route.action.equals("POST") && found == null) {
                    reply(exchange, 404, error("not found"));
                    return;
                }
                switch (route.action) {
                    case "GET":
                        Set<String> pathFilters = new HashSet<>();
                        for (String var : route.vars) {
                            if (!route.keys.contains("{" + var + "}") && pathFilters.add(var)) params.put(var, Collections.singletonList(values.get(var)));
                        }
                        if (found == null) reply(exchange, 404, error("not found"));
                        else reply(exchange, 200, route.file.startsWith("=") ? select(found, params, pathFilters) : envelope(select(found, params, pathFilters)));
                        return;
                    case "POST":
                        keep(route, json != null ? json : flatten(params));
                        reply(exchange, 201, envelope(json != null ? json : flatten(params)));
                        return;
                    case "VOTE":
                        vote(exchange, route, found, json);
                        return;
                    case "TOKEN":
                        signIn(exchange, found, params);
                        return;
                    default:
                        Object user = accessTokens.get(first(params, "token"));
                        Object subscription = user == null ? null : child(user, "subscription");
                        if (subscription == null) reply(exchange, 401, error("invalid token"));
                        else reply(exchange, 200, envelope(subscription));
                }
                return;
            }
            reply(exchange, 404, error("no such endpoint"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, error(String.valueOf(e)));
        } finally {
            System.err.println(method + " " + exchange.getRequestURI() + " -> " + exchange.getResponseCode());
        }
    }

    private Object find(Route route, Map<String, String> values) throws IOException {
        Object node = load(route.file.replace("=", ""));
        for (String key : route.keys) {
            if (node == null) break;
            node = child(node, key.startsWith("{") ? values.get(key.substring(1, key.length() - 1)) : key);
        }
        return node;
    }

    private Object load(String name) throws IOException {
        if (!files.containsKey(name)) {
            File file = new File(dataDir, name + ".json");
            files.put(name, file.isFile() ? Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null);
        }
        return files.get(name);
    }

    private static Object child(Object node, String key) {
        if (node instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) node;
            Object value = map.get(key);
            for (int i = 0; value instanceof String && map.containsKey(value) && i < map.size(); i++) value = map.get(value);
            return value;
        }
        if (node instanceof List) {
            for (Object element : (List<?>) node) {
                if (element instanceof Map && (key.equals(text(((Map<?, ?>) element).get("id"))) || key.equals(text(((Map<?, ?>) element).get("handle"))))) {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Applies the request's parameters to a copy of the found value. A query parameter filters a
     * found array even where no element has its field; a path value only where some element has.
     */
    @SuppressWarnings("unchecked")
    private static Object select(Object found, Map<String, List<String>> params, Set<String> pathFilters) {
        Object value = Json.parse(Json.write(found));
        List<Object> list = value instanceof List ? (List<Object>) value : null;
        if (value instanceof Map) {
            for (Object member : ((Map<?, ?>) value).values()) {
                if (member instanceof List) {
                    list = (List<Object>) member;
                    break;
                }
            }
        }
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            String name = param.getKey();
            String v = param.getValue().get(0);
            if (CLIENT_PARAMS.contains(name) || list == null && (name.equals("page") || name.equals("limit"))) continue;
            if (name.startsWith("include_")) {
                if (v.equals("false") && list != null) list.removeIf(e -> !field(e, name.substring(8), false).isEmpty() && field(e, name.substring(8), false).contains("true"));
            } else if (name.startsWith("order_")) {
                if (v.equals("desc") && list != null) Collections.reverse(list);
            } else if (name.equals("until")) {
                OffsetDateTime until = date(v);
                if (until != null && list != null) list.removeIf(e -> date(e) == null || !date(e).isBefore(until));
            } else if (name.equals("previous") || name.equals("next")) {
                if (list == null) continue;
                int now = 0;
                while (now < list.size() && date(list.get(now)) != null && date(list.get(now)).isBefore(OffsetDateTime.now())) now++;
                int n = Integer.parseInt(v);
                if (name.equals("next")) list.subList(Math.min(list.size(), now + n), list.size()).clear();
                else list.subList(0, Math.max(0, now - n)).clear();
            } else if (!name.equals("page") && !name.equals("limit")) {
                Set<String> wanted = new HashSet<>();
                for (String value2 : param.getValue()) {
                    for (String part : value2.split(",")) if (!part.isEmpty()) wanted.add(part);
                }
                if (!wanted.isEmpty()) filter(value, null, name.replace("[]", ""), wanted, !pathFilters.contains(name));
            }
        }
        if (list != null && params.containsKey("limit")) {
            int limit = Integer.parseInt(first(params, "limit"));
            int page = params.containsKey("page") ? Math.max(1, Integer.parseInt(first(params, "page"))) : 1;
            List<Object> pageItems = new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * limit), Math.min(list.size(), page * limit)));
            list.clear();
            list.addAll(pageItems);
        }
        return value;
    }

    /**
     * Keeps the elements of the first array on the way down whose field of that name (or its
     * singular, or "x.id" for "x_id", also one array deeper) holds a wanted value; an array held
     * under that name, or its plural, is selected by element id.
     */
    private static void filter(Object node, String key, String name, Set<String> wanted, boolean force) {
        if (node instanceof List) {
            List<?> list = (List<?>) node;
            boolean byId = key != null && (key.equals(name) || key.equals(plural(name)));
            if (byId || force || list.stream().anyMatch(e -> !field(e, name, true).isEmpty())) {
                list.removeIf(e -> Collections.disjoint(byId ? field(e, "id", false) : field(e, name, true), wanted));
                return;
            }
            for (Object element : list) filter(element, null, name, wanted, false);
        } else if (node instanceof Map) {
            for (Map.Entry<?, ?> member : ((Map<?, ?>) node).entrySet()) filter(member.getValue(), String.valueOf(member.getKey()), name, wanted, false);
        }
    }

    private static Set<String> field(Object element, String name, boolean deep) {
        Set<String> out = new HashSet<>();
        if (!(element instanceof Map)) return out;
        Map<?, ?> map = (Map<?, ?>) element;
        String singular = name.endsWith("ies") ? name.substring(0, name.length() - 3) + "y" : name.replaceAll("s$", "");
        for (String n : new String[]{name, singular}) {
            values(map.get(n), out);
            if (n.endsWith("_id") && map.get(n.substring(0, n.length() - 3)) instanceof Map) {
                values(((Map<?, ?>) map.get(n.substring(0, n.length() - 3))).get("id"), out);
            }
        }
        if (deep) {
            for (Object member : map.values()) {
                if (member instanceof List) for (Object e : (List<?>) member) out.addAll(field(e, name, false));
            }
        }
        return out;
    }

    private static void values(Object value, Set<String> out) {
        if (value instanceof List) for (Object e : (List<?>) value) values(e, out);
        else if (value instanceof Map) values(((Map<?, ?>) value).get("id"), out);
        else if (value != null) out.add(text(value));
    }

    private static String plural(String name) {
        return name.endsWith("y") ? name.substring(0, name.length() - 1) + "ies" : name + "s";
    }

    private static OffsetDateTime date(Object value) {
        if (value instanceof Map) {
            for (String name : new String[]{"published_at", "created_at", "starts_at", "start_date_time"}) {
                if (((Map<?, ?>) value).get(name) != null) return date(((Map<?, ?>) value).get(name));
            }
            return null;
        }
        try {
            return OffsetDateTime.parse(String.valueOf(value), DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void keep(Route route, Object body) {
        List<Object> kept = received.computeIfAbsent(route.pattern.pattern(), k -> new ArrayList<>());
        Object id = body instanceof Map ? ((Map<?, ?>) body).get("id") : null;
        if (id != null) kept.removeIf(e -> e instanceof Map && id.equals(((Map<?, ?>) e).get("id")));
        kept.add(body);
    }

    /** Counts {"vote": {"choice_id": N, ...}} in the poll and answers the updated poll. */
    @SuppressWarnings("unchecked")
    private void vote(HttpExchange exchange, Route route, Object poll, Object body) throws IOException {
        Object vote = body == null ? null : child(body, "vote");
        Object choice = vote == null ? null : child(child(poll, "choices"), text(child(vote, "choice_id")));
        if (choice == null) {
            reply(exchange, 422, error("no such choice"));
            return;
        }
        keep(route, body);
        Map<String, Object> p = (Map<String, Object>) poll;
        BigDecimal total = new BigDecimal(text(p.getOrDefault("votes_count", 0))).add(BigDecimal.ONE);
        p.put("votes_count", total);
        ((Map<String, Object>) choice).put("votes_count", new BigDecimal(text(child(choice, "votes_count") == null ? 0 : child(choice, "votes_count"))).add(BigDecimal.ONE));
        for (Object c : (List<?>) p.get("choices")) {
            BigDecimal count = new BigDecimal(text(child(c, "votes_count") == null ? 0 : child(c, "votes_count")));
            ((Map<String, Object>) c).put("votes_percentage", count.multiply(BigDecimal.valueOf(100)).divide(total, 1, RoundingMode.HALF_UP));
        }
        p.put("modified_at", OffsetDateTime.now().withNano(0).toString());
        reply(exchange, 200, envelope(poll));
    }

    /** OAuth token grant: password for a user of the data folder, or a refresh token issued here. */
    private void signIn(HttpExchange exchange, Object users, Map<String, List<String>> params) throws IOException {
        Object user = null;
        if ("password".equals(first(params, "grant_type"))) {
            for (Object u : (List<?>) users) {
                if (text(child(u, "username")).equals(first(params, "username")) && text(child(u, "password")).equals(first(params, "password"))) user = u;
            }
        } else if ("refresh_token".equals(first(params, "grant_type"))) {
            user = refreshTokens.remove(first(params, "refresh_token"));
        }
        if (user == null) {
            reply(exchange, 400, error("invalid_grant"));
            return;
        }
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", UUID.randomUUID().toString());
        token.put("refresh_token", UUID.randomUUID().toString());
        token.put("token_type", "bearer");
        token.put("expires_in", new BigDecimal(3600));
        accessTokens.put((String) token.get("access_token"), user);
        refreshTokens.put((String) token.get("refresh_token"), user);
        reply(exchange, 200, token);
    }

    private static void addParams(Map<String, List<String>> params, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static Map<String, Object> flatten(Map<String, List<String>> params) {
        Map<String, Object> map = new LinkedHashMap<>();
        params.forEach((k, v) -> map.put(k, v.size() == 1 ? v.get(0) : new ArrayList<Object>(v)));
        return map;
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }

    private static String text(Object value) {
        return value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString() : String.valueOf(value);
    }

    private static Map<String, Object> envelope(Object data) {
        return Collections.singletonMap("data", data);
    }

    private static Map<String, Object> error(String message) {
        return Collections.singletonMap("error", message);
    }

    private static void reply(HttpExchange exchange, int code, Object json) throws IOException {
        // the data names its images on 127.0.0.1:8080; a server on another port answers them itself
        String port = String.valueOf(exchange.getLocalAddress().getPort());
        byte[] out = Json.write(json).replaceAll("//127\\.0\\.0\\.1:8080/(static|images)/", "//127.0.0.1:" + port + "/$1/").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, head ? -1 : out.length);
        if (!head) exchange.getResponseBody().write(out);
        exchange.close();
    }
}
