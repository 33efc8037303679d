// Stand-in for the AI reports service behind data.remote.IVannaApi (an outside service, not in
// this tree): a plain server on this machine's loopback address that answers every request, the
// database upload included, with HTTP 503 and {"status":0,"message":"The AI service is
// unavailable."}; it keeps nothing. Start it with ReportsAiServer.start(port) or its main; the app
// finds it through the system property inventory.reports.url (by default
// http://127.0.0.1:8091/api/).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class ReportsAiServer {

    static final String UNAVAILABLE = "{\"status\":0,\"message\":\"The AI service is unavailable.\"}";

    private final HttpServer server;

    private ReportsAiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on the loopback address; port 0 picks a free port (see getPort). */
    public static ReportsAiServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", ReportsAiServer::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "reports-ai-stand-in");
            t.setDaemon(true);
            return t;
        }));
        httpServer.start();
        return new ReportsAiServer(httpServer);
    }

    /** Arguments: [port, default 8091]. */
    public static void main(String[] args) throws IOException {
        ReportsAiServer reportsAiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("AI reports stand-in listening on " + reportsAiServer.getBaseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the system property inventory.reports.url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            // The upload is read to its end and dropped.
            byte[] buffer = new byte[8192];
            while (in.read(buffer) > 0) {
                // nothing is kept
            }
            byte[] body = UNAVAILABLE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(503, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        } finally {
            exchange.close();
        }
    }
}
