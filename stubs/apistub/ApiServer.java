package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's web API (api.appmaker.example and its downloads), plain JDK. It is meant
 * to be the HTTP proxy of the app's JVM (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): the
 * JDK then sends absolute addresses, which are routed here by their path alone.
 * POST /version with form field "name" answers data/version/NAME.json (404 with a message for an
 * unknown package); GET of any other path serves data/PATH (404 when missing).
 * Start: java stubs/apistub/ApiServer.java PORT DATA_FOLDER
 */
public class ApiServer implements HttpHandler {
    private final File data;

    public ApiServer(File data) {
        this.data = data;
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ApiServer(data));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/apistub/data");
        start(port, data);
        System.out.println("API stand-in on 127.0.0.1:" + port + ", data " + data.getAbsolutePath());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if ("POST".equals(exchange.getRequestMethod()) && "/version".equals(path)) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String name = "";
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && "name".equals(kv[0])) {
                    name = URLDecoder.decode(kv[1], "UTF-8");
                }
            }
            File entry = new File(data, "version/" + name + ".json");
            if (name.isEmpty() || name.contains("/") || !entry.isFile()) {
                send(exchange, 404, ("未知的应用：" + name).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            } else {
                send(exchange, 200, Files.readAllBytes(entry.toPath()), "application/json; charset=utf-8");
            }
            return;
        }
        File file = new File(data, path).getCanonicalFile();
        if (!file.getPath().startsWith(data.getCanonicalPath()) || !file.isFile()) {
            send(exchange, 404, ("没有这个文件：" + path).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
