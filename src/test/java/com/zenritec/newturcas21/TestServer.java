package com.zenritec.newturcas21;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

/**
 * Serves stubs/pages on 127.0.0.1:8000, where data_url points, as `bash stubs/serve` does, and
 * records the last request. A path under /echo answers with the request's body, gzipped when the
 * path holds "gzip"; every answer carries the header "Set-Cookie: gt=abc". Test classes that extend it have it
 * running.
 */
public class TestServer {

    private static HttpServer server;
    public static volatile String method, path, body;
    public static volatile Headers headers;

    @BeforeClass
    public static void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().toString();
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            File file = new File("stubs/pages" + exchange.getRequestURI().getPath());
            byte[] out = file.isFile() ? Files.readAllBytes(file.toPath()) : body.getBytes(StandardCharsets.UTF_8);
            if (path.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                    gz.write(out);
                }
                out = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().add("Set-Cookie", "gt=abc");
            exchange.sendResponseHeaders(file.isFile() || path.startsWith("/echo") ? 200 : 404, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }
}
