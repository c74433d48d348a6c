package com.privinex.sdk.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the privinex SDK's API: a loopback HTTP server answering from the JSON data it is
 * given ({"surveys": [...], "transactions": [...], "completed": [...]}): the surveys (404 when the
 * data has none), the transactions, the completed surveys (each reported once), the support
 * messages (201, kept in {@link #messages}) and the users' profiles (kept by user id).
 */
public class ApiServer {

    public final List<JsonObject> messages = new ArrayList<>();
    public final Map<String, JsonObject> profiles = new HashMap<>();

    private final JsonObject data;
    private final HttpServer server;

    public ApiServer(int port, String json) throws IOException {
        data = JsonParser.parseString(json).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the SDK (its "privinex.api.url" property). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        boolean post = "POST".equals(ex.getRequestMethod());
        JsonElement body = post ? JsonParser.parseString(read(ex.getRequestBody())) : null;

        if (!post && path.equals("surveys")) {
            JsonElement surveys = data.get("surveys");
            reply(ex, surveys == null ? 404 : 200, surveys);
        } else if (!post && path.equals("transactions")) {
            reply(ex, 200, data.has("transactions") ? data.get("transactions") : new JsonArray());
        } else if (!post && path.equals("completed")) {
            JsonElement completed = data.has("completed") ? data.remove("completed") : new JsonArray();
            reply(ex, 200, completed);
        } else if (post && path.equals("support")) {
            messages.add(body.getAsJsonObject());
            reply(ex, 201, body);
        } else if (!post && path.equals("profile")) {
            JsonObject status = new JsonObject();
            status.addProperty("complete", profiles.containsKey(query.get("user")));
            reply(ex, 200, status);
        } else if (post && path.equals("profile")) {
            profiles.put(query.get("user"), body.getAsJsonObject());
            reply(ex, 200, body);
        } else {
            reply(ex, 404, null);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = (body == null ? "{}" : new Gson().toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
