package com.gardavik.support;

import com.gardavik.standin.StandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * The stand-in for every server the app calls: an HTTP server on 127.0.0.1 (free port) that the
 * JVM uses as its HTTP proxy, so a request to {@code https://services.example:81/authenticate}
 * reaches it with that absolute URL, whatever host the app names.
 * <p>
 * Seeding: {@code server.on("POST", "services.example:81/authenticate").json("{...}")}; the target
 * is a substring of the request's URL without scheme ({@code host[:port]/path?query}); use
 * {@link #onRegex} for a pattern. Method {@code null} or {@code "*"} matches any. The route added
 * last wins, so a test can override a seed of the harness; {@link Route#whenBody} narrows a route
 * to bodies containing a text. Unmatched requests answer 404 with a JSON error body.
 * <p>
 * Asserting: every request is recorded ({@link Request}: method, url, headers, body), matched or
 * not: {@link #requests(String, String)}, {@link #last(String, String)} (fails listing what
 * came), {@link #count}, {@link #await}. https URLs are served the same way, without TLS (recorded as
 * https, from the stand-in's X-Forwarded-Proto mark).
 */
public final class TestServer {

    /** A recorded request. {@code url} is absolute ({@code https://host:port/path?query}, or http). */
    public static final class Request {
        public final String method;
        public final String url;
        public final Map<String, String> headers;
        public final String body;
        /** Set once the server has sent its answer to this request. */
        volatile boolean answered;

        Request(String method, String url, Map<String, String> headers, String body) {
            this.method = method;
            this.url = url;
            this.headers = headers;
            this.body = body;
        }

        /** A header by name, case-insensitive; null when absent. */
        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }

        /** The body as a JSON object (fails the test when it is not one). */
        public org.json.JSONObject json() {
            try {
                return new org.json.JSONObject(body);
            } catch (Exception e) {
                throw new AssertionError("body of " + this + " is not a JSON object: " + body);
            }
        }

        /** The URL's query parameter (URL-decoded), or null. */
        public String query(String name) {
            String q = URI.create(url).getRawQuery();
            if (q == null) return null;
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                if (key.equals(name)) {
                    return eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + url + (body.isEmpty() ? "" : " " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
        }
    }

    /** What a route answers. */
    public static final class Reply {
        final int status;
        final String body;
        final String contentType;

        private Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int status, Object json) {
            return new Reply(status, String.valueOf(json), "application/json; charset=utf-8");
        }

        public static Reply text(int status, String text) {
            return new Reply(status, text, "text/plain; charset=utf-8");
        }
    }

    /** A route being defined: finish it with one of the answer methods. */
    public final class Route {
        private final String method;
        private final Pattern pattern;
        private final String substring;
        private String bodyPart;
        private volatile Function<Request, Reply> answer;

        private Route(String method, String substring, Pattern pattern) {
            this.method = method;
            this.substring = substring;
            this.pattern = pattern;
        }

        /**
         * Narrows the route to requests whose body contains {@code part}, e.g. the store calls,
         * which all post to one URL: {@code on("POST", "Services/V1").whenBody("\"GET_INDENTS\"")}.
         */
        public Route whenBody(String part) {
            this.bodyPart = part;
            return this;
        }

        /** Answers 200 with this JSON (a String, JSONObject or JSONArray). */
        public TestServer json(Object json) {
            return json(200, json);
        }

        public TestServer json(int status, Object json) {
            return respond(r -> Reply.json(status, json));
        }

        public TestServer text(int status, String text) {
            return respond(r -> Reply.text(status, text));
        }

        /** Answers what the function makes of the request (called on the server's thread). */
        public TestServer respond(Function<Request, Reply> answer) {
            this.answer = answer;
            routes.add(0, this);
            return TestServer.this;
        }

        boolean matches(String reqMethod, String url, String body) {
            if (method != null && !method.equals("*") && !method.equalsIgnoreCase(reqMethod)) return false;
            if (bodyPart != null && !body.contains(bodyPart)) return false;
            String bare = url.replaceFirst("^[a-z]+://", "");
            return pattern != null ? pattern.matcher(bare).find() : bare.contains(substring);
        }
    }

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private boolean proxyInstalled;

    /** Starts on 127.0.0.1 with a free port, as the server stand-in does. */
    public TestServer start() {
        server = StandIn.serve("test-server", this::handle);
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Makes this server the JVM's HTTP proxy, for https URLs too, as the app's server stand-in
     * does ({@link StandIn#useAsProxy}). Cleared by {@link #stop()}.
     */
    public TestServer installProxy() {
        StandIn.useAsProxy(port());
        proxyInstalled = true;
        return this;
    }

    public void stop() {
        if (proxyInstalled) {
            StandIn.clearProxy();
            proxyInstalled = false;
        }
        StandIn.close(server);
        server = null;
    }

    /** A route for requests whose URL (without scheme) contains {@code urlPart}. */
    public Route on(String method, String urlPart) {
        return new Route(method, urlPart, null);
    }

    /** A route for requests whose URL (without scheme) matches {@code regex} (find). */
    public Route onRegex(String method, String regex) {
        return new Route(method, null, Pattern.compile(regex));
    }

    /** Every request so far, in arrival order. */
    public List<Request> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /** The requests with this method (null: any) whose URL contains {@code urlPart}. */
    public List<Request> requests(String method, String urlPart) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) {
            if ((method == null || method.equals("*") || method.equalsIgnoreCase(r.method)) && r.url.contains(urlPart)) {
                out.add(r);
            }
        }
        return out;
    }

    public int count(String method, String urlPart) {
        return requests(method, urlPart).size();
    }

    /** The latest such request; fails the test listing every request when there is none. */
    public Request last(String method, String urlPart) {
        List<Request> found = requests(method, urlPart);
        if (found.isEmpty()) {
            throw new AssertionError("no " + (method == null ? "" : method + " ") + "request to *" + urlPart
                    + "* reached the server; it saw:\n  " + describe());
        }
        return found.get(found.size() - 1);
    }

    /**
     * Pumps the main looper until such a request has arrived and been answered, then briefly more
     * (without moving the fake clock) so the app's handling of the answer lands: at least 100 ms,
     * and until Volley has handed every answer to the app (at most 2 s, however slow the
     * machine); returns it.
     */
    public Request await(String method, String urlPart) {
        Pump.until(() -> count(method, urlPart) > 0 && last(method, urlPart).answered, "a " + method + " request to " + urlPart
                + " (seen: " + describe() + ")");
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 100 || (Pump.volleyBusy() && System.currentTimeMillis() < start + 2000)) {
            Pump.idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Pump.idle();
        return last(method, urlPart);
    }

    /** Forgets the recorded requests (routes stay). */
    public void clearRequests() {
        requests.clear();
    }

    /** The recorded requests, one a line. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        for (Request r : requests) sb.append(r).append("\n  ");
        return sb.length() == 0 ? "(nothing)" : sb.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = null;
        try {
            String method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            String url;
            if (uri.getScheme() != null && uri.getHost() != null) {
                url = uri.toString();
                if ("https".equals(exchange.getRequestHeaders().getFirst("X-Forwarded-Proto"))) {
                    url = "https" + url.substring(url.indexOf(':'));
                }
            } else {
                String host = exchange.getRequestHeaders().getFirst("Host");
                url = "http://" + (host == null ? "unknown" : host) + uri;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(",", v)));
            String body = new String(StandIn.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            request = new Request(method, url, headers, body);
            requests.add(request);

            Reply reply = null;
            for (Route route : routes) {
                if (route.matches(method, url, body)) {
                    reply = route.answer.apply(request);
                    break;
                }
            }
            if (reply == null) {
                reply = Reply.json(404, new org.json.JSONObject()
                        .put("status", 404).put("message", "no route for " + method + " " + url).toString());
            }
            byte[] bytes = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            // no kept-alive connections: one the server drops while idle would fail the app's next POST
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(bytes);
                }
            }
        } catch (Exception e) {
            byte[] bytes = ("{\"message\":\"test server failed: " + e + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            exchange.close();
            if (request != null) request.answered = true;
        }
    }
}
