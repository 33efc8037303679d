// Stand-in for Google Drive (Google's server, not reachable here): a small working server on this
// machine's loopback address for the Drive v3 REST calls that the served Drive client makes for
// utils.DriveServiceHelper: files.list (with q), files.create (metadata only, or with media by a
// resumable, multipart or simple upload), files.update (metadata and media) and files.get
// (metadata, or the content with alt=media, also under /download/). It keeps the folders and files
// in memory. It asks for an OAuth bearer token, as Drive does, but has no token issuer to check it
// against. Start it with DriveServer.start(port) or its main; the app finds it through the system
// property inventory.drive.url (by default Google's own address), set to its getBaseUrl().
package drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveServer {

    public static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    /** The fields Drive v3 answers with when a request names none. */
    static final List<String> DEFAULT_FIELDS = Arrays.asList("kind", "id", "name", "mimeType");
    /**
     * Drive's q also has or, not, parentheses and further fields such as modifiedTime or fullText;
     * any term outside these three forms is answered with 400 here.
     */
    static final Pattern CLAUSE = Pattern.compile(
            "^(?:(trashed)\\s*(=|!=)\\s*(true|false)|(name|mimeType)\\s*(=|!=|contains)\\s*'((?:[^'\\\\]|\\\\.)*)'|'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents)$");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final String rootId = "root-" + UUID.randomUUID().toString().substring(0, 8);
    /** id -> metadata (the fields of com.google.api.services.drive.model.File), in creation order. */
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new HashMap<>();
    /** upload session id -> {method, file id or null, metadata, content type}. */
    private final Map<String, Object[]> uploads = new HashMap<>();

    private DriveServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on the loopback address; port 0 picks a free port (see getPort). */
    public static DriveServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        DriveServer drive = new DriveServer(httpServer);
        httpServer.createContext("/", drive::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "drive-stand-in");
            t.setDaemon(true);
            return t;
        }));
        httpServer.start();
        return drive;
    }

    /** Argument: [port, default 8090]. */
    public static void main(String[] args) throws IOException {
        DriveServer drive = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Drive stand-in listening on " + drive.getBaseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the system property inventory.drive.url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Copies of the stored metadata (every field), trashed files included, in creation order. */
    public synchronized List<JsonObject> getFiles() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject file : files.values()) {
            copies.add(file.deepCopy());
        }
        return copies;
    }

    /** The stored content of a file, or null. */
    public synchronized byte[] getContent(String fileId) {
        byte[] content = contents.get(fileId);
        return content == null ? null : content.clone();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (override != null && "POST".equals(method)) {
                method = override.toUpperCase(Locale.ROOT);
            }
            String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readBody(exchange);
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() <= 7) {
                sendError(exchange, 401, "Request is missing required authentication credential.");
                return;
            }
            synchronized (this) {
                route(exchange, method, path, query, body);
            }
        } catch (DriveError e) {
            sendError(exchange, e.code, e.getMessage());
        } catch (Exception e) {
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body)
            throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (path.equals("/drive/v3/files")) {
            if ("GET".equals(method)) {
                sendJson(exchange, 200, list(query));
            } else if ("POST".equals(method)) {
                JsonObject file = create(jsonBody(body), null, null);
                sendJson(exchange, 200, project(file, query.get("fields")));
            } else {
                throw new DriveError(405, "Method not allowed: " + method);
            }
        } else if (path.startsWith("/drive/v3/files/") || path.startsWith("/download/drive/v3/files/")) {
            String id = path.substring(path.indexOf("/drive/v3/files/") + "/drive/v3/files/".length());
            // Drive also accepts the alias root as a file id here and returns the root folder; in
            // this server the root is not among the stored files, so it gives 404.
            JsonObject file = find(id);
            // A folder or a file without content answers 200 with an empty body, where Drive
            // refuses to download folders and other Google types with 403.
            if ("GET".equals(method) && "media".equals(query.get("alt"))) {
                byte[] content = contents.get(file.get("id").getAsString());
                send(exchange, 200, file.has("mimeType") ? file.get("mimeType").getAsString() : "application/octet-stream",
                        content == null ? new byte[0] : content);
            } else if ("GET".equals(method)) {
                sendJson(exchange, 200, project(file, query.get("fields")));
            } else if ("PATCH".equals(method)) {
                update(file, jsonBody(body), query, null, null);
                sendJson(exchange, 200, project(file, query.get("fields")));
            } else {
                throw new DriveError(405, "Method not allowed: " + method);
            }
        } else if (path.equals("/upload/drive/v3/files") || path.startsWith("/upload/drive/v3/files/")) {
            String id = path.length() > "/upload/drive/v3/files/".length()
                    ? path.substring("/upload/drive/v3/files/".length()) : null;
            upload(exchange, method, id, query, contentType, body);
        } else {
            throw new DriveError(404, "Not found: " + path);
        }
    }

    /** The three upload protocols of the Drive API, and the later requests of a resumable upload. */
    private void upload(HttpExchange exchange, String method, String id, Map<String, String> query,
                        String contentType, byte[] body) throws IOException {
        String uploadType = query.get("uploadType");
        String sessionId = query.get("upload_id");
        boolean update = id != null;
        if (update) {
            find(id);
        }
        if (sessionId != null) {
            Object[] session = uploads.get(sessionId);
            if (session == null) {
                throw new DriveError(404, "Upload session not found.");
            }
            String range = exchange.getRequestHeaders().getFirst("Content-Range");
            byte[] received = (byte[]) session[4];
            byte[] all = new byte[received.length + body.length];
            System.arraycopy(received, 0, all, 0, received.length);
            System.arraycopy(body, 0, all, received.length, body.length);
            session[4] = all;
            Matcher total = Pattern.compile("/(\\d+)$").matcher(range == null ? "" : range.trim());
            if (total.find() && Long.parseLong(total.group(1)) > all.length) {
                // More chunks to come: Drive answers 308 with the range it holds.
                exchange.getResponseHeaders().set("Range", "bytes=0-" + (all.length - 1));
                exchange.sendResponseHeaders(308, -1);
                return;
            }
            uploads.remove(sessionId);
            JsonObject file = session[1] == null
                    ? create((JsonObject) session[2], (String) session[3], all)
                    : update(find((String) session[1]), (JsonObject) session[2], query, (String) session[3], all);
            sendJson(exchange, 200, project(file, (String) session[5]));
            return;
        }
        if ("resumable".equals(uploadType)) {
            String mediaType = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
            String newSession = UUID.randomUUID().toString().replace("-", "");
            uploads.put(newSession, new Object[]{method, id, body.length == 0 ? new JsonObject() : jsonBody(body),
                    mediaType, new byte[0], query.get("fields")});
            String host = exchange.getRequestHeaders().getFirst("Host");
            exchange.getResponseHeaders().set("Location", "http://" + host + exchange.getRequestURI().getPath()
                    + "?uploadType=resumable&upload_id=" + newSession);
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        JsonObject metadata;
        String mediaType;
        byte[] media;
        if ("multipart".equals(uploadType)) {
            Object[] parts = multipart(contentType, body);
            metadata = (JsonObject) parts[0];
            mediaType = (String) parts[1];
            media = (byte[]) parts[2];
        } else if ("media".equals(uploadType)) {
            metadata = new JsonObject();
            mediaType = contentType;
            media = body;
        } else {
            throw new DriveError(400, "Invalid uploadType: " + uploadType);
        }
        JsonObject file = update ? update(find(id), metadata, query, mediaType, media) : create(metadata, mediaType, media);
        sendJson(exchange, 200, project(file, query.get("fields")));
    }

    /**
     * Takes only name, mimeType, parents and trashed from the metadata; other fields Drive keeps
     * on create, such as description or properties, are dropped.
     */
    private JsonObject create(JsonObject metadata, String mediaType, byte[] media) {
        JsonObject file = new JsonObject();
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        String now = now();
        file.addProperty("kind", "drive#file");
        file.addProperty("id", id);
        file.addProperty("name", metadata.has("name") ? metadata.get("name").getAsString() : "Untitled");
        String mimeType = metadata.has("mimeType") ? metadata.get("mimeType").getAsString()
                : mediaType != null ? mediaType : "application/octet-stream";
        file.addProperty("mimeType", mimeType);
        JsonArray parents = new JsonArray();
        if (metadata.has("parents") && metadata.get("parents").getAsJsonArray().size() > 0) {
            for (JsonElement parent : metadata.get("parents").getAsJsonArray()) {
                parents.add(resolveParent(parent.getAsString()));
            }
        } else {
            parents.add(rootId);
        }
        file.add("parents", parents);
        file.addProperty("trashed", metadata.has("trashed") && metadata.get("trashed").getAsBoolean());
        file.addProperty("createdTime", now);
        file.addProperty("modifiedTime", now);
        file.addProperty("version", "1");
        files.put(id, file);
        if (media != null && !FOLDER_MIME_TYPE.equals(mimeType)) {
            setContent(file, media);
        }
        return file;
    }

    private JsonObject update(JsonObject file, JsonObject metadata, Map<String, String> query, String mediaType, byte[] media) {
        // Applies only these four metadata fields; other writable fields that Drive updates, such
        // as starred or properties, are ignored without error.
        for (String field : Arrays.asList("name", "mimeType", "trashed", "description")) {
            if (metadata.has(field)) {
                file.add(field, metadata.get(field).deepCopy());
            }
        }
        JsonArray parents = file.getAsJsonArray("parents");
        if (query.containsKey("removeParents")) {
            for (String parent : query.get("removeParents").split(",")) {
                parents.remove(new com.google.gson.JsonPrimitive(resolveParent(parent.trim())));
            }
        }
        if (query.containsKey("addParents")) {
            for (String parent : query.get("addParents").split(",")) {
                parents.add(resolveParent(parent.trim()));
            }
        }
        if (media != null) {
            setContent(file, media);
        }
        file.addProperty("modifiedTime", now());
        file.addProperty("version", String.valueOf(Long.parseLong(file.get("version").getAsString()) + 1));
        return file;
    }

    private void setContent(JsonObject file, byte[] media) {
        contents.put(file.get("id").getAsString(), media);
        // Drive's int64 fields travel as JSON strings.
        file.addProperty("size", String.valueOf(media.length));
    }

    private JsonObject list(Map<String, String> query) {
        List<String[]> clauses = parseQ(query.get("q"));
        String spaces = query.get("spaces");
        if (spaces != null && !Arrays.asList(spaces.split(",")).contains("drive")) {
            throw new DriveError(400, "Invalid Value: spaces");
        }
        // Returns every match in one answer and never a nextPageToken, ignoring pageSize,
        // pageToken and orderBy, where Drive pages results, 100 per page by default.
        JsonArray found = new JsonArray();
        for (JsonObject file : files.values()) {
            if (matches(file, clauses)) {
                found.add(file);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "drive#fileList");
        answer.addProperty("incompleteSearch", false);
        // Drive's partial response keeps only the fields named, so fields=files(id) gives just
        // {"files": [...]}; here kind and incompleteSearch are always sent as well.
        String fields = query.get("fields");
        String inner = null;
        if (fields != null) {
            Matcher m = Pattern.compile("files\\(([^)]*)\\)").matcher(fields);
            inner = m.find() ? m.group(1) : fields.contains("files") ? "*" : "";
        }
        JsonArray projected = new JsonArray();
        for (JsonElement file : found) {
            projected.add(project(file.getAsJsonObject(), inner));
        }
        answer.add("files", projected);
        return answer;
    }

    /** The q language, for the clauses a client of this app sends: terms joined by "and". */
    private List<String[]> parseQ(String q) {
        List<String[]> clauses = new ArrayList<>();
        if (q == null || q.trim().isEmpty()) {
            return clauses;
        }
        for (String term : q.trim().split("\\s+and\\s+")) {
            Matcher m = CLAUSE.matcher(term.trim());
            if (!m.matches()) {
                throw new DriveError(400, "Invalid Value: q (" + term + ")");
            }
            if (m.group(1) != null) {
                clauses.add(new String[]{"trashed", m.group(2), m.group(3)});
            } else if (m.group(4) != null) {
                clauses.add(new String[]{m.group(4), m.group(5), unescape(m.group(6))});
            } else {
                clauses.add(new String[]{"parents", "in", resolveParent(unescape(m.group(7)))});
            }
        }
        return clauses;
    }

    private static boolean matches(JsonObject file, List<String[]> clauses) {
        for (String[] clause : clauses) {
            boolean ok;
            if ("parents".equals(clause[0])) {
                ok = file.getAsJsonArray("parents").contains(new com.google.gson.JsonPrimitive(clause[2]));
            } else {
                String value = file.get(clause[0]).getAsString();
                // Drive's contains on name matches only word prefixes, so "HelloWorld" matches
                // 'Hello' but not 'World'; here it is a plain substring test, so both match.
                ok = "contains".equals(clause[1]) ? value.contains(clause[2]) : value.equals(clause[2]);
                if ("!=".equals(clause[1])) {
                    ok = !ok;
                }
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private String resolveParent(String parent) {
        if ("root".equals(parent) || rootId.equals(parent)) {
            return rootId;
        }
        JsonObject folder = files.get(parent);
        if (folder == null) {
            throw new DriveError(404, "File not found: " + parent + ".");
        }
        return parent;
    }

    private JsonObject find(String id) {
        JsonObject file = files.get(id);
        if (file == null) {
            throw new DriveError(404, "File not found: " + id + ".");
        }
        return file;
    }

    /** The fields named (top level, as "id, parents"); Drive's defaults when none are. */
    private static JsonObject project(JsonObject file, String fields) {
        List<String> names = DEFAULT_FIELDS;
        if (fields != null && fields.trim().equals("*")) {
            return file.deepCopy();
        }
        if (fields != null) {
            names = new ArrayList<>();
            for (String name : fields.split(",")) {
                names.add(name.trim());
            }
        }
        JsonObject projected = new JsonObject();
        for (String name : names) {
            if (file.has(name)) {
                projected.add(name, file.get(name).deepCopy());
            }
        }
        return projected;
    }

    /** A multipart/related body: the JSON metadata part, then the media part. */
    private Object[] multipart(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            throw new DriveError(400, "Missing multipart boundary.");
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        List<byte[]> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, from);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            parts.add(Arrays.copyOfRange(body, from, end));
            start = next;
        }
        if (parts.isEmpty()) {
            throw new DriveError(400, "Empty multipart body.");
        }
        JsonObject metadata = null;
        String mediaType = null;
        byte[] media = null;
        for (byte[] part : parts) {
            int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            String headers = new String(part, 0, Math.max(split, 0), StandardCharsets.ISO_8859_1);
            byte[] content = split < 0 ? new byte[0] : Arrays.copyOfRange(part, split + 4, part.length);
            Matcher type = Pattern.compile("(?im)^content-type:\\s*(.+)$").matcher(headers);
            String partType = type.find() ? type.group(1).trim() : "";
            if (metadata == null && partType.startsWith("application/json")) {
                metadata = jsonBody(content);
            } else {
                mediaType = partType;
                media = content;
            }
        }
        return new Object[]{metadata == null ? new JsonObject() : metadata, mediaType, media};
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static JsonObject jsonBody(byte[] body) {
        if (body.length == 0) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new DriveError(400, "Invalid JSON payload received.");
        }
    }

    private static String unescape(String value) {
        return value.replaceAll("\\\\(.)", "$1");
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    /** The request body, unzipped when the client sent it gzip-encoded (the Google client does). */
    private static byte[] readBody(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding != null && encoding.toLowerCase(Locale.ROOT).contains("gzip") && raw.length > 0) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                return readAll(in);
            }
        }
        return raw;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void sendJson(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Drive's error body: {"error": {"code", "message", "errors": [...]}}. */
    private void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("domain", "global");
        item.addProperty("reason", code == 404 ? "notFound" : code == 401 ? "required" : code == 400 ? "invalid" : "error");
        item.addProperty("message", message);
        errors.add(item);
        error.add("errors", errors);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        sendJson(exchange, code, answer);
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }

    /** A Drive API error, answered with its HTTP code. */
    static final class DriveError extends RuntimeException {
        final int code;

        DriveError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
