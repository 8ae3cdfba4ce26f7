/*
 * Stand-in for the app's server, which these machines can't reach. It replaces the hosts behind
 * ru.garnetix.migration.data.Api (legacy, garnetix, chat and the file upload) for the requests
 * the app sends, answering in the server's format: {"data": ...}, or {"error": message,
 * "code": n} for a bad or unknown token, an unknown id or a missing field. It does the work on
 * data kept in memory, loaded from data.json beside it (plus catalog companies made from its
 * "generate" template), serves the images it names from img/ beside it, and records every request
 * for tests in received().
 * Alone: java standin.server.StandInServer [port] (default 8080).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {

    /** One request as received: form holds form and multipart fields, a file part by its file name. */
    public record Received(String method, String path, Map<String, List<String>> query,
                           Map<String, List<String>> form) {
    }

    /** Company keys the app shows as widgets; catalog items leave them out. */
    private static final List<String> WIDGETS = List.of("description", "workers", "services",
            "group_services", "reviews", "certificates", "discounts", "albums", "examples");

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final JsonArray cities;
    /** Category names by id - 1. */
    private final JsonArray categories;
    private final JsonArray users;
    private final Map<Integer, JsonObject> companies = new LinkedHashMap<>();
    private final Map<Integer, byte[]> files = new HashMap<>();
    /** Dialog ids by "user:company". */
    private final Map<String, Integer> dialogs = new HashMap<>();
    private int nextId = 10000;

    private StandInServer(int port) throws IOException {
        JsonObject data;
        try (var in = new InputStreamReader(StandInServer.class.getResourceAsStream("data.json"), UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        cities = data.getAsJsonArray("cities");
        categories = data.getAsJsonArray("categories");
        users = data.getAsJsonArray("users");
        data.getAsJsonArray("companies").forEach(c -> companies.put(id(c), c.getAsJsonObject()));
        generate(data.getAsJsonObject("generate"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port, 0 for any free one. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Received> received() {
        return received;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    /** Catalog companies 100, 101 ... from the template, spread over a grid of map points. */
    private void generate(JsonObject g) {
        JsonArray names = g.getAsJsonArray("names");
        JsonArray streets = g.getAsJsonArray("streets");
        for (int i = 0; i < g.get("count").getAsInt(); i++) {
            int id = 100 + i;
            String name = names.get(i % names.size()).getAsString() + " " + (i + 1);
            JsonObject c = obj("id", id, "city", g.get("city"), "district", i % 3 + 1, "metro", i % 5 + 1,
                    "categories", List.of(i % 4 + 1), "name", name, "is_worker", i % 4 == 3,
                    "address", streets.get(i % streets.size()).getAsString() + ", " + (i + 1),
                    "lat", (55700 + i % 8 * 12) / 1000.0, "lng", (37520 + i / 8 * 18) / 1000.0,
                    "phones", List.of("7495555" + (1000 + id)), "link", "${base}/c/" + id,
                    "reviews", List.of(obj("id", 1000 + id, "user", 0, "name", "Guest", "rating", i % 5 + 1,
                            "text", "Visited " + name + ".")));
            if (i % 4 == 3) {
                c.addProperty("worker_id", id * 10);
                c.add("workers", GSON.toJsonTree(List.of(obj("id", id * 10, "username", name, "category", "Masters"))));
            }
            g.getAsJsonObject("template").entrySet().forEach(e -> c.add(e.getKey(), e.getValue().deepCopy()));
            companies.put(id, c);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            Call call = new Call(ex);
            String path = ex.getRequestURI().getPath();
            received.add(new Received(ex.getRequestMethod(), path, call.query, call.form));
            answer = route(path.replaceAll("(.)/$", "$1"), call);
            if (!(answer instanceof byte[])) answer = obj("data", answer);
        } catch (RuntimeException e) {
            answer = obj("error", e instanceof Fail ? e.getMessage() : e.toString(), "code", e instanceof Fail f ? f.code : 400);
        }
        boolean json = answer instanceof JsonObject;
        byte[] raw = json ? answer.toString().replace("${base}", baseUrl()).getBytes(UTF_8) : (byte[]) answer;
        ex.getResponseHeaders().add("Content-Type", json ? "application/json; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(200, raw.length);
        ex.getResponseBody().write(raw);
        ex.close();
    }

    private Object route(String path, Call c) throws IOException {
        if (path.startsWith("/img/")) {
            // The images data.json names: placeholders of one colour each, beside it in img/.
            try (var in = StandInServer.class.getResourceAsStream(path.substring(1))) {
                if (in != null) return in.readAllBytes();
            }
        }
        Matcher number = Pattern.compile("/(\\d+)").matcher(path);
        int id = number.find() ? Integer.parseInt(number.group(1)) : 0;
        switch (path.replaceAll("/\\d+", "/#")) {
            case "/legacy/v1/company/info":
                return view(company(c.num("company_id")), c.user(false));
            case "/legacy/v2/company/list":
                return list(c);
            case "/legacy/city/list":
                return cities;
            case "/legacy/user/bind":
            case "/legacy/user/unbind":
                return favourite(c, path.endsWith("/bind"));
            case "/legacy/reviews/save":
                return saveReview(c);
            case "/file/upload":
                return upload(c);
            case "/chat/dialog/create":
                return dialog(c);
            case "/garnetix/v1/complaint":
                return complaint(c);
            case "/garnetix/v1/user/update":
                updateUser(c); // then answers with the user, as a GET does
            case "/garnetix/v1/user":
                JsonObject user = c.user(true).deepCopy();
                for (String key : List.of("token", "favorites", "clients")) user.remove(key);
                return user;
            case "/legacy/reviews/remove/#":
                return removeReview(c, id);
            case "/legacy/company/#/masters":
                c.user(false);
                JsonElement workers = company(id).get("workers");
                return workers == null ? new JsonArray() : workers;
            case "/file/#":
                if (files.containsKey(id)) return files.get(id);
        }
        throw new Fail(404, "unknown request " + path);
    }

    /** A company as the app reads it, for the signed-in user (null when signed out). */
    private JsonObject view(JsonObject company, JsonObject user) {
        JsonObject out = company.deepCopy();
        JsonArray reviews = company.getAsJsonArray("reviews");
        JsonArray latest = new JsonArray();
        float sum = 0;
        for (int i = reviews.size() - 1; i >= 0; i--) {
            JsonObject review = own(reviews.get(i).getAsJsonObject(), user);
            sum += review.get("rating").getAsInt();
            if (latest.size() < 3) latest.add(review);
        }
        out.addProperty("rating", reviews.size() == 0 ? 0 : sum / reviews.size());
        out.addProperty("rating_count", reviews.size());
        out.add("reviews", obj("total", reviews.size(), "list", latest));
        int id = id(company);
        out.addProperty("is_favorites", user != null && user.getAsJsonArray("favorites").contains(new JsonPrimitive(id)));
        if (user != null && user.getAsJsonObject("clients").has("" + id)) {
            out.add("client_info", user.getAsJsonObject("clients").get("" + id));
        }
        return out;
    }

    /** A copy of the review that says whether it is the user's own. */
    private static JsonObject own(JsonObject review, JsonObject user) {
        JsonObject out = review.deepCopy();
        out.addProperty("own", user != null && review.get("user").getAsInt() == id(user));
        return out;
    }

    /**
     * One page of a city's catalog by rating (the app's only sort; it sets no filter): VIP companies
     * (on the first page only) and the others.
     */
    private JsonObject list(Call c) {
        JsonObject user = c.user(false);
        int city = c.num("city_id");
        int limit = c.num("limit");
        int offset = c.num("offset");
        if (find(cities, city) == null) throw new Fail(404, "unknown city " + city);
        List<JsonObject> vip = new ArrayList<>();
        List<JsonObject> catalog = new ArrayList<>();
        for (JsonObject company : companies.values()) {
            if (id(company.get("city")) != city) continue;
            JsonObject item = view(company, user);
            WIDGETS.forEach(item::remove);
            List<String> names = new ArrayList<>();
            company.getAsJsonArray("categories").forEach(id -> names.add(categories.get(id.getAsInt() - 1).getAsString()));
            item.addProperty("category_names", String.join(", ", names));
            (item.get("vip").getAsBoolean() ? vip : catalog).add(item);
        }
        Comparator<JsonObject> byRating = Comparator.comparingDouble(o -> -o.get("rating").getAsDouble());
        vip.sort(byRating);
        catalog.sort(byRating);
        return obj("catalog", catalog.subList(Math.min(offset, catalog.size()), Math.min(offset + limit, catalog.size())),
                "vip", offset == 0 ? vip : List.of());
    }

    private JsonObject favourite(Call c, boolean add) {
        JsonObject user = c.user(true);
        int id = id(company(c.num("company")));
        JsonArray favorites = user.getAsJsonArray("favorites");
        favorites.remove(new JsonPrimitive(id));
        if (add) favorites.add(id);
        return obj("company", id, "favorite", add);
    }

    private JsonObject saveReview(Call c) {
        JsonObject user = c.user(true);
        JsonObject company = company(c.num("company"));
        String text = c.need("text");
        int stars = c.num("stars");
        JsonArray images = new JsonArray();
        for (String file : c.all("files[]")) images.add(file(Integer.parseInt(file)));
        JsonObject review = obj("id", nextId++, "user", id(user), "name", user.get("name"), "rating", stars,
                "text", text, "company", id(company), "files", images);
        company.getAsJsonArray("reviews").add(review);
        return own(review, user);
    }

    private JsonObject removeReview(Call c, int reviewId) {
        JsonObject user = c.user(true);
        for (JsonObject company : companies.values()) {
            JsonObject review = find(company.getAsJsonArray("reviews"), reviewId);
            if (review == null) continue;
            if (review.get("user").getAsInt() != id(user)) throw new Fail(403, "not your review");
            company.getAsJsonArray("reviews").remove(review);
            return review;
        }
        throw new Fail(404, "unknown review " + reviewId);
    }

    private JsonObject upload(Call c) {
        byte[] file = c.parts.get("file");
        if (file == null) throw new Fail(400, "missing file");
        files.put(nextId, file);
        return file(nextId++);
    }

    /** Stores the name and/or icon (an id given by /file/upload) for the token's user. */
    private void updateUser(Call c) {
        JsonObject user = c.user(true);
        if (c.param("icon") != null) user.add("icon", file(c.num("icon")));
        if (c.param("name") != null) user.addProperty("name", c.param("name"));
    }

    /** The user's dialog with a company, made on the first create and found again on later ones. */
    private JsonObject dialog(Call c) {
        JsonObject user = c.user(true);
        int company = id(company(c.num("company")));
        int id = dialogs.computeIfAbsent(id(user) + ":" + company, k -> nextId++);
        return obj("id", id, "company", company, "messages", List.of());
    }

    private JsonObject complaint(Call c) {
        JsonObject user = c.user(true);
        String text = c.need("text");
        String type = c.need("type");
        JsonObject company = company(c.num("company_id"));
        int review = c.num("review_id");
        if (!type.equals("company") && find(company.getAsJsonArray("reviews"), review) == null) {
            throw new Fail(404, "unknown review " + review);
        }
        return obj("id", nextId++, "user", id(user), "company", id(company), "review", review,
                "type", type, "text", text, "app", c.param("app"));
    }

    private JsonObject company(int id) {
        JsonObject company = companies.get(id);
        if (company == null) throw new Fail(404, "unknown company " + id);
        return company;
    }

    /** An uploaded file as the app reads an image: {id, link}. */
    private JsonObject file(int id) {
        if (!files.containsKey(id)) throw new Fail(404, "unknown file " + id);
        return obj("id", id, "link", "${base}/file/" + id);
    }

    /** A JSON object of the key/value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) out.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return out;
    }

    private static JsonObject find(JsonArray array, int id) {
        for (JsonElement e : array) if (id(e) == id) return e.getAsJsonObject();
        return null;
    }

    private static int id(JsonElement e) {
        return e.isJsonObject() ? e.getAsJsonObject().get("id").getAsInt() : e.getAsInt();
    }

    /** An error answer. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request's parameters: query, form and multipart fields, and multipart file parts by field name. */
    private final class Call {
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();

        Call(HttpExchange ex) throws IOException {
            parse(ex.getRequestURI().getRawQuery(), query);
            String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(body, form);
            } else if (type.startsWith("multipart/form-data")) {
                String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
                for (String part : body.split(Pattern.quote(boundary))) {
                    int split = part.indexOf("\r\n\r\n");
                    if (split < 0) continue;
                    String head = part.substring(0, split);
                    String content = part.substring(split + 4, part.length() - 2);
                    String name = head.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
                    Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                    boolean isFile = file.find();
                    if (isFile) parts.put(name, content.getBytes(ISO_8859_1));
                    add(form, name, isFile ? file.group(1) : new String(content.getBytes(ISO_8859_1), UTF_8));
                }
            }
        }

        private void parse(String text, Map<String, List<String>> into) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                add(into, URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }

        private void add(Map<String, List<String>> into, String key, String value) {
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        List<String> all(String name) {
            List<String> values = new ArrayList<>(query.getOrDefault(name, List.of()));
            values.addAll(form.getOrDefault(name, List.of()));
            return values;
        }

        String param(String name) {
            List<String> values = all(name);
            return values.isEmpty() ? null : values.get(0);
        }

        String need(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) throw new Fail(400, "missing " + name);
            return value;
        }

        int num(String name) {
            return Integer.parseInt(need(name));
        }

        /** The token's user; null without a token unless one is required. An unknown token fails. */
        JsonObject user(boolean required) {
            String token = param("token");
            if (token == null && !required) return null;
            for (JsonElement user : users) {
                if (user.getAsJsonObject().get("token").getAsString().equals(token)) return user.getAsJsonObject();
            }
            throw new Fail(401, token == null ? "sign-in required" : "unknown token");
        }
    }
}
