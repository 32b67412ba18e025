// Stand-in for the app's news/multimedia web service: serves GET /news and GET /multimedia as
// JSON arrays from news.json and multimedia.json, read from the class path next to this class.
// Run: java -cp <classes> server.NewsServer [port]   (or -Dport=...; default 8090, on 127.0.0.1)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.Scanner;

public class NewsServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        serve(server, "news");
        serve(server, "multimedia");
        server.start();
        return server;
    }

    private static void serve(HttpServer server, String name) throws IOException {
        final byte[] body = new Scanner(NewsServer.class.getResourceAsStream(name + ".json"), "UTF-8")
                .useDelimiter("\\A").next().getBytes("UTF-8");
        server.createContext("/" + name, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 8090);
        start(port);
        System.out.println("NewsServer on http://127.0.0.1:" + port + "/news and /multimedia");
    }
}
