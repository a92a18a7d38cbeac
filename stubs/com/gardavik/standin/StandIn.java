package com.gardavik.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for every backend the app calls (HRM gateway and services, the store's Services/V1,
 * PnM, planning/DPR, the alerts relay, file uploads and downloads), which can't be had here.
 * <p>
 * One HTTP server on 127.0.0.1 that the JVM uses as its HTTP proxy ({@link #useAsProxy}), so every
 * URL of the app reaches it unchanged, whatever host it names; https URLs are opened as plain http
 * through the same proxy. Each request goes to {@link Routes}, which answers it from the route
 * table {@code stubs/standin/routes.txt} and the records of the data file
 * ({@code stubs/standin/data.json}, or the file named by the system property {@code standin.data}).
 */
public final class StandIn {

    /** Set once this JVM opens https URLs as http (a URL handler factory can be set only once). */
    private static final String HTTPS_AS_HTTP = "standin.httpsAsHttp";

    private final Routes routes;
    private final AtomicInteger inFlight = new AtomicInteger();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public StandIn(Routes routes) {
        this.routes = routes;
    }

    /** The stand-in over the project's route table and data file (see the class comment). */
    public static StandIn fromProjectFiles() {
        String data = System.getProperty("standin.data", "stubs/standin/data.json");
        return new StandIn(Routes.load(new File("stubs/standin/routes.txt"), new File(data)));
    }

    /** Starts on a free port of 127.0.0.1 and becomes the JVM's HTTP proxy. */
    public StandIn start() {
        server = serve("stand-in", this::handle);
        useAsProxy(server.getAddress().getPort());
        return this;
    }

    public void stop() {
        clearProxy();
        close(server);
        server = null;
    }

    /** An HTTP server started on a free port of 127.0.0.1, answering on daemon threads of that name. */
    public static HttpServer serve(String name, com.sun.net.httpserver.HttpHandler handler) {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /** Stops a server of {@link #serve} and its threads. */
    public static void close(HttpServer server) {
        if (server == null) return;
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** Requests being answered now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** Takes the lines logged since the last call: one a request, with its answer's status. */
    public List<String> drainLog() {
        List<String> out = new java.util.ArrayList<>(log);
        log.removeAll(out);
        return out;
    }

    /**
     * Makes the server on this port of 127.0.0.1 the JVM's HTTP proxy for every host but the
     * local ones, and opens https URLs as plain http (through that proxy, marked with an
     * X-Forwarded-Proto header), once per JVM.
     */
    public static synchronized void useAsProxy(int port) {
        if (System.getProperty(HTTPS_AS_HTTP) == null) {
            java.net.URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null
                    : new java.net.URLStreamHandler() {
                        @Override
                        protected java.net.URLConnection openConnection(java.net.URL u) throws IOException {
                            java.net.URLConnection connection = new java.net.URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
                            connection.setRequestProperty("X-Forwarded-Proto", "https");
                            return connection;
                        }
                    });
            System.setProperty(HTTPS_AS_HTTP, "true");
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "localhost|127.0.0.1");
    }

    public static void clearProxy() {
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"}) {
            System.clearProperty(key);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            URI uri = exchange.getRequestURI();
            Routes.Call call = new Routes.Call(exchange.getRequestMethod(), uri.getRawPath(), uri.getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestHeaders().getFirst("Authorization"), readAll(exchange.getRequestBody()));
            Routes.Answer answer;
            try {
                answer = routes.answer(call);
            } catch (RuntimeException e) {
                answer = Routes.Answer.json(500, "{\"message\":\"stand-in failed: " + e.toString().replace('"', '\'') + "\"}");
            }
            log.add(call.method + " " + uri.getRawPath() + (call.action == null ? "" : " " + call.action)
                    + " -> " + answer.status + (answer.note == null ? "" : " " + answer.note));
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            // no kept-alive connections: one the server drops while idle would fail the app's next POST
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            if (answer.body.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(answer.body);
                }
            }
        } finally {
            exchange.close();
            inFlight.decrementAndGet();
        }
    }

    /** The whole of a stream. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
