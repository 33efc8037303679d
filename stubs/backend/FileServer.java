// Stand-in for the file host that import codes are downloaded from (not in this tree): a small
// file server on this machine's loopback address that serves the files of one folder. A GET for
// /uploads/c12345.csv answers the file uploads/c12345.csv under that folder, and 404 when there is
// none. Start it with FileServer.start(port, folder) or its main; the app finds it through the
// system property inventory.files.url (by default http://127.0.0.1:8090/uploads/).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public final class FileServer {

    private final HttpServer server;
    private final File folder;

    private FileServer(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /** Starts the server on the loopback address; port 0 picks a free port (see getPort). */
    public static FileServer start(int port, File folder) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FileServer fileServer = new FileServer(httpServer, folder.getCanonicalFile());
        httpServer.createContext("/", fileServer::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "file-server-stand-in");
            t.setDaemon(true);
            return t;
        }));
        httpServer.start();
        return fileServer;
    }

    /** Arguments: folder [port, default 8090]. */
    public static void main(String[] args) throws IOException {
        FileServer fileServer = start(args.length > 1 ? Integer.parseInt(args[1]) : 8090, new File(args[0]));
        System.out.println("File server stand-in listening on " + fileServer.getBaseUrl() + ", serving " + args[0]);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the system property inventory.files.url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/uploads/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
            // Only regular files inside the folder are served.
            if (!"GET".equals(exchange.getRequestMethod()) || !file.getPath().startsWith(folder.getPath() + File.separator) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }
}
