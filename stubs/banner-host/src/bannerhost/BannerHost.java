/*
 * Stand-in for the studio's banner host (banner-host.example), which can not be had here: a small
 * HTTP server that serves the files of a folder (flgs/android_new.xml,
 * flgs/android_private_banner.xml and the banner images) on 127.0.0.1.
 * Start: java stubs/banner-host/src/bannerhost/BannerHost.java [port] [folder]
 * (defaults 8089 and stubs/banner-host/files), then run the game with -Dbanner.host=http://127.0.0.1:8089
 */
package bannerhost;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BannerHost {
    private final HttpServer server;

    public BannerHost(int port, Path folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Path root = folder.toAbsolutePath().normalize();
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".xml") ? "text/xml; charset=utf-8" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    /** The address to give banner.host. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BannerHost host = new BannerHost(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                Paths.get(args.length > 1 ? args[1] : "stubs/banner-host/files"));
        System.out.println("banner host at " + host.getUrl());
    }
}
