// Stand-in for the update site (not the real one): serves a version list file over HTTP on this machine.
package example;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class VersionListServer {
    private static HttpServer server;
    private static volatile Path list;
    private static volatile int requests;

    /** Serves the file (read anew on each request) from now on; returns the address that serves it. */
    public static synchronized String start(Path file) throws IOException {
        list = file;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = Files.readAllBytes(list);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
                requests++;
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/version";
    }

    public static int requests() {
        return requests;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
