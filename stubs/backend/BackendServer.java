// Stand-in for the app maker's backend server (not in this tree): a small working server on this
// machine's loopback address for the calls of IServerServiceBackendApi and
// IServerServiceFirebaseFunctions. It keeps users, their settings, sessions, profile pictures and
// in-app messages in memory, and accepts the ID tokens of the sign-in stand-in
// (com.google.firebase.auth.FirebaseUser.getIdToken). Its licence, trial, promo, price and
// purchase-restore calls always refuse, and its AI calls answer that the service is unavailable.
// Start it with BackendServer.start(port) or its main; the app finds it through the system
// property inventory.backend.url (by default http://127.0.0.1:8089/).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Each request goes through handle, which trims the path's slashes and reads the whole body. A GET
 * under users/profile-picture/ is answered with the stored picture bytes, and route picks every
 * other reply from the string "METHOD path". Config, session-creation, licence, AI, message and
 * chat routes need no token, while the remaining users/ routes need a Bearer token accepted by
 * verifiedClaims and then change the user record while holding the instance lock. Replies are JSON
 * with status 1 or 0 and a message, and an internal httpCode key is removed to set the HTTP code
 * (default 200). Any exception becomes a 500 reply.
 */
public final class BackendServer {

    static final String TOKEN_HEADER = "{\"alg\":\"none\",\"typ\":\"JWT\"}";
    static final String TOKEN_ISSUER = "local-sign-in";
    static final String LICENCE_REFUSED = "Licences, trials and promo codes cannot be granted by this server.";
    static final String AI_UNAVAILABLE = "The AI service is unavailable.";
    /** What a user may change through setUserInfo; licences, configs and sessions are the server's. */
    static final List<String> EDITABLE_USER_FIELDS = Arrays.asList("name", "photoURL", "language", "settings");

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** uid -> user record, in the JSON form of data.model.others.Users. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** "uid/file name" -> {content type, bytes}. */
    private final Map<String, Object[]> profilePictures = new HashMap<>();
    private final List<JsonObject> inAppMessages = new CopyOnWriteArrayList<>();
    private final JsonObject configs = new JsonObject();

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on the loopback address; port 0 picks a free port (see getPort). */
    public static BackendServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(httpServer);
        httpServer.createContext("/", backend::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        httpServer.start();
        return backend;
    }

    /** Arguments: [port, default 8089] [a JSON file holding an array of in-app messages]. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        if (args.length > 1) {
            String json = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
            for (JsonElement message : JsonParser.parseString(json).getAsJsonArray()) {
                backend.addInAppMessage(message.getAsJsonObject());
            }
        }
        System.out.println("Backend stand-in listening on " + backend.getBaseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the system property inventory.backend.url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Publishes an in-app message (the fields of InAppMessageDto). */
    public void addInAppMessage(JsonObject message) {
        inAppMessages.add(message.deepCopy());
    }

    /** A copy of the stored user record, or null. */
    public synchronized JsonObject getUser(String uid) {
        JsonObject user = users.get(uid);
        return user == null ? null : user.deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equals(method) && path.startsWith("users/profile-picture/")) {
                sendPicture(exchange, path.substring("users/profile-picture/".length()));
                return;
            }
            JsonObject answer = route(exchange, method, path, body);
            int code = answer.has("httpCode") ? answer.remove("httpCode").getAsInt() : 200;
            send(exchange, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "application/json; charset=utf-8",
                    gson.toJson(answer(0, String.valueOf(e.getMessage()))).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject route(HttpExchange exchange, String method, String path, byte[] body) throws Exception {
        String route = method + " " + path;
        switch (route) {
            case "GET configs": {
                JsonObject answer = answer(1, "");
                answer.add("data", configs.deepCopy());
                return answer;
            }
            case "POST users/sessions":
                return addSession(json(body).getAsJsonObject());
            case "GET licenses/stripe-prices":
            case "GET licenses/promo":
            case "POST licenses/trial/individual":
            case "POST licenses/trial/team":
            case "POST licenses/restore-google":
            case "POST functions/promoGetAvailablePromo":
            case "POST functions/promoActivatePromo":
                return answer(0, LICENCE_REFUSED);
            case "POST ai/map-fields":
            case "POST ai/extract-product-details": {
                JsonObject answer = answer(0, AI_UNAVAILABLE);
                answer.addProperty("httpCode", 503);
                return answer;
            }
            case "GET in-app-messages":
                return inAppMessages(query(exchange.getRequestURI()));
            case "GET intercom/hashes": {
                // There is no chat workspace here, so no identity hash is issued and the chat is off.
                JsonObject data = new JsonObject();
                data.addProperty("isIntercomEnabled", false);
                JsonObject answer = answer(1, "");
                answer.add("data", data);
                return answer;
            }
            default:
                break;
        }
        if (!route.startsWith("GET users/") && !route.startsWith("POST users/")) {
            JsonObject answer = answer(0, "Not found: " + route);
            answer.addProperty("httpCode", 404);
            return answer;
        }
        JsonObject claims = verifiedClaims(exchange.getRequestHeaders().getFirst("Authorization"));
        if (claims == null) {
            JsonObject answer = answer(0, "Not signed in or the token is not valid.");
            answer.addProperty("httpCode", 401);
            return answer;
        }
        synchronized (this) {
            JsonObject user = userFor(claims);
            switch (route) {
                case "GET users/info": {
                    JsonObject data = new JsonObject();
                    data.add("user", user.deepCopy());
                    JsonObject answer = answer(1, "");
                    answer.add("data", data);
                    return answer;
                }
                case "POST users/info":
                    return setUserInfo(user, json(body).getAsJsonObject());
                case "POST users/sessions/logout":
                case "POST users/sessions/remove-others":
                    return endSessions(user, json(body).getAsJsonObject(), route.endsWith("logout"));
                case "POST users/profile-picture":
                    return storePicture(exchange, user, body);
                default: {
                    JsonObject answer = answer(0, "Not found: " + route);
                    answer.addProperty("httpCode", 404);
                    return answer;
                }
            }
        }
    }

    /** The claims of a token made by the sign-in stand-in, or null when it is not one or has expired. */
    static JsonObject verifiedClaims(String authorization) {
        try {
            if (authorization == null || !authorization.startsWith("Bearer ")) {
                return null;
            }
            String[] parts = authorization.substring("Bearer ".length()).trim().split("\\.");
            if (parts.length != 3) {
                return null;
            }
            String unsigned = parts[0] + "." + parts[1];
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(unsigned.getBytes(StandardCharsets.UTF_8));
            if (!Base64.getUrlEncoder().withoutPadding().encodeToString(digest).equals(parts[2])
                    || !TOKEN_HEADER.equals(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8))) {
                return null;
            }
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            boolean valid = claims.has("iss") && TOKEN_ISSUER.equals(claims.get("iss").getAsString())
                    && claims.has("sub") && !claims.get("sub").getAsString().isEmpty()
                    && claims.has("exp") && claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000;
            return valid ? claims : null;
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject userFor(JsonObject claims) {
        String uid = claims.get("sub").getAsString();
        JsonObject user = newUserIfMissing(uid);
        if (claims.has("email") && !claims.get("email").isJsonNull()) {
            user.addProperty("email", claims.get("email").getAsString());
        }
        if ((!user.has("name") || user.get("name").isJsonNull()) && claims.has("name") && !claims.get("name").isJsonNull()) {
            user.addProperty("name", claims.get("name").getAsString());
        }
        return user;
    }

    private JsonObject newUserIfMissing(String uid) {
        JsonObject user = users.get(uid);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", uid);
            user.add("configs", new JsonObject());
            user.add("sessions", new JsonArray());
            user.add("settings", new JsonObject());
            user.add("inventoriesPermissions", new JsonObject());
            user.addProperty("isDuringTrial", false);
            user.add("activeLicenses", new JsonArray());
            users.put(uid, user);
        }
        return user;
    }

    private JsonObject setUserInfo(JsonObject user, JsonObject changes) {
        for (String key : changes.keySet()) {
            if (!EDITABLE_USER_FIELDS.contains(key)) {
                return answer(0, "The field " + key + " cannot be changed.");
            }
        }
        for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
            if ("settings".equals(change.getKey())) {
                // settings carries only the changed settings; a null value removes a setting.
                JsonObject settings = user.getAsJsonObject("settings");
                for (Map.Entry<String, JsonElement> setting : change.getValue().getAsJsonObject().entrySet()) {
                    if (setting.getValue().isJsonNull()) {
                        settings.remove(setting.getKey());
                    } else {
                        settings.add(setting.getKey(), setting.getValue());
                    }
                }
            } else {
                user.add(change.getKey(), change.getValue());
            }
        }
        return answer(1, "");
    }

    private synchronized JsonObject addSession(JsonObject params) {
        JsonElement uid = params.get("uid");
        if (uid == null || uid.isJsonNull() || uid.getAsString().isEmpty()) {
            return answer(0, "uid is missing.");
        }
        JsonObject session = new JsonObject();
        String sessionId = UUID.randomUUID().toString();
        session.addProperty("sessionId", sessionId);
        session.addProperty("isActive", true);
        session.addProperty("createdAt", System.currentTimeMillis() / 1000);
        newUserIfMissing(uid.getAsString()).getAsJsonArray("sessions").add(session);
        JsonObject answer = answer(1, "");
        answer.addProperty("sessionId", sessionId);
        return answer;
    }

    /** logout ends the given session; otherwise every other session of the user is ended. */
    private JsonObject endSessions(JsonObject user, JsonObject params, boolean onlyThisOne) {
        String sessionId = params.has("sessionId") && !params.get("sessionId").isJsonNull()
                ? params.get("sessionId").getAsString() : "";
        int ended = 0;
        for (JsonElement element : user.getAsJsonArray("sessions")) {
            JsonObject session = element.getAsJsonObject();
            boolean same = sessionId.equals(session.get("sessionId").getAsString());
            if (same == onlyThisOne && session.get("isActive").getAsBoolean()) {
                session.addProperty("isActive", false);
                ended++;
            }
        }
        return onlyThisOne && ended == 0 ? answer(0, "No active session " + sessionId + ".") : answer(1, "");
    }

    private JsonObject storePicture(HttpExchange exchange, JsonObject user, byte[] body) {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Object[] part = contentType == null ? null : multipartFile(contentType, body, "profilePicture");
        if (part == null) {
            return answer(0, "No profilePicture file in the request.");
        }
        String fileName = ((String) part[0]).replaceAll("[^A-Za-z0-9._-]", "_");
        String partType = (String) part[1];
        if (!partType.startsWith("image/")) {
            return answer(0, "The profile picture must be an image.");
        }
        String key = user.get("uid").getAsString() + "/" + fileName;
        profilePictures.put(key, new Object[]{partType, part[2]});
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonObject data = new JsonObject();
        data.addProperty("imageUrl", "http://" + (host != null ? host : "127.0.0.1:" + getPort())
                + "/users/profile-picture/" + key);
        JsonObject answer = answer(1, "");
        answer.add("data", data);
        return answer;
    }

    private void sendPicture(HttpExchange exchange, String key) throws IOException {
        Object[] picture;
        synchronized (this) {
            picture = profilePictures.get(URLDecoder.decode(key, "UTF-8"));
        }
        if (picture == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, (String) picture[0], (byte[]) picture[1]);
        }
    }

    private JsonObject inAppMessages(Map<String, String> query) {
        String uid = query.get("uid");
        String email = query.get("email");
        JsonArray messages = new JsonArray();
        for (JsonObject message : inAppMessages) {
            boolean forUser = isUnset(message, "email") || message.get("email").getAsString().equalsIgnoreCase(email);
            boolean signedIn = uid != null && !uid.isEmpty();
            if (forUser && (isUnset(message, "authenticated") || flag(message.get("authenticated")) == signedIn)
                    && audienceMatches(message, "sync", query.get("sync"))
                    && audienceMatches(message, "syncTrial", query.get("isDuringTrial"))
                    && audienceMatches(message, "proScanner", query.get("proScanner"))) {
                messages.add(message.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("messages", messages);
        JsonObject answer = answer(1, "");
        answer.add("data", data);
        return answer;
    }

    /** A message flag that is set (true/false or 1/0) must equal the user's value; unset matches all. */
    private static boolean audienceMatches(JsonObject message, String field, String userValue) {
        return isUnset(message, field) || flag(message.get(field)) == Boolean.parseBoolean(userValue);
    }

    private static boolean isUnset(JsonObject object, String field) {
        return !object.has(field) || object.get(field).isJsonNull();
    }

    private static boolean flag(JsonElement value) {
        return value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean() : value.getAsInt() != 0;
    }

    /** {file name, content type, bytes} of the named file part of a multipart/form-data body, or null. */
    static Object[] multipartFile(String contentType, byte[] body, String partName) {
        int at = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/") || at < 0) {
            return null;
        }
        byte[] delimiter = ("--" + contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), delimiter), headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String disposition = headerValue(headers, "Content-Disposition");
            if (disposition != null && disposition.contains("name=\"" + partName + "\"")) {
                String fileName = disposition.contains("filename=\"")
                        ? disposition.replaceAll(".*filename=\"([^\"]*)\".*", "$1") : partName;
                String type = headerValue(headers, "Content-Type");
                return new Object[]{fileName, type != null ? type.trim() : "application/octet-stream",
                        Arrays.copyOfRange(body, headersEnd + 4, next)};
            }
            start = next + 2;
        }
        return null;
    }

    private static String headerValue(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static JsonElement json(byte[] body) {
        JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return element.isJsonNull() ? new JsonObject() : element;
    }

    private static JsonObject answer(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
