/*
 * Stand-in for the unavailable AI chat server: not the real service. It builds each reply from
 * what it receives (prompt, context, mode, language), allows one client address 50 chat messages
 * per 6 hours, and records ratings and reports so a run can read them back.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /chat {prompt, context[{sender, text}], mode, language} answers {reply}, or 429 past the
 * limit; POST /rate {reply} and POST /report {reply, reason} are recorded for ratings() and reports().
 */
public class AiServerStub {
    static final int LIMIT = 50;
    static final long WINDOW_MS = 6 * 60 * 60 * 1000L;

    private final HttpServer server;
    private final Map<String, Deque<Long>> sent = new HashMap<>();
    private final List<JSONObject> chats = new ArrayList<>();
    private final List<JSONObject> ratings = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();

    private AiServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 100);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static AiServerStub start(int port) throws IOException {
        AiServerStub stub = new AiServerStub(port);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The chat requests answered so far, oldest first. */
    public synchronized List<JSONObject> chats() {
        return new ArrayList<>(chats);
    }

    public synchronized List<JSONObject> ratings() {
        return new ArrayList<>(ratings);
    }

    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()) {
                case "POST /chat":
                    String client = exchange.getRemoteAddress().getAddress().getHostAddress();
                    if (!allow(client)) {
                        send(exchange, 429, "Too many messages: the limit is " + LIMIT + " every 6 hours");
                    } else {
                        send(exchange, 200, new JSONObject().put("reply", reply(new JSONObject(body))).toString());
                    }
                    break;
                case "POST /rate":
                    record(ratings, body);
                    send(exchange, 200, "{}");
                    break;
                case "POST /report":
                    record(reports, body);
                    send(exchange, 200, "{}");
                    break;
                default:
                    send(exchange, 404, "Not found");
            }
        } catch (JSONException e) {
            send(exchange, 400, "Bad JSON: " + e.getMessage());
        }
    }

    /** Sliding window: counts this message unless the client already has LIMIT in the window. */
    private synchronized boolean allow(String client) {
        long now = System.currentTimeMillis();
        Deque<Long> times = sent.computeIfAbsent(client, k -> new ArrayDeque<>());
        while (!times.isEmpty() && times.peekFirst() <= now - WINDOW_MS) {
            times.removeFirst();
        }
        if (times.size() >= LIMIT) {
            return false;
        }
        times.addLast(now);
        return true;
    }

    private String reply(JSONObject request) throws JSONException {
        synchronized (this) {
            chats.add(request);
        }
        String prompt = request.getString("prompt");
        JSONArray context = request.getJSONArray("context");
        String topic = prompt.length() > 30 ? prompt.substring(0, 30) + "..." : prompt;
        StringBuilder reply = new StringBuilder("You asked: **").append(prompt).append("**\n\n")
                .append("- mode: ").append(request.getString("mode")).append('\n')
                .append("- language: ").append(request.getString("language")).append('\n')
                .append("- earlier messages: ").append(context.length());
        if (context.length() > 0) {
            reply.append(", the last one from ").append(context.getJSONObject(context.length() - 1).getString("sender"));
        }
        return reply.append("\n\n[suggestions]\nGive an example of ").append(topic)
                .append("\nQuiz me on ").append(topic).toString();
    }

    private synchronized void record(List<JSONObject> list, String body) throws JSONException {
        list.add(new JSONObject(body));
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
