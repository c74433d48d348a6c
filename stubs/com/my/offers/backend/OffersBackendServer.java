package com.my.offers.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the my.offers SDK backend, on loopback: answers the SDK's form POSTs from a JSON
 * data file ({"currency": ..., "data": [offers]}); an offer's relative url and icon are resolved
 * against this server, which hands out the files beside the data file. A COMPLETE for an offer's
 * package credits its price to the device, and /get-reward hands the credits back once.
 */
public class OffersBackendServer {
    private final HttpServer server;
    private final File dataFile;
    private final JsonObject offers;
    private final Map<String, List<JsonObject>> credits = new HashMap<>();
    private final Set<String> doneOffers = new HashSet<>();
    /**
     * Each request as "path?form", in arrival order.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public OffersBackendServer(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        try (FileReader reader = new FileReader(dataFile)) {
            offers = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String form = new String(readAll(exchange.getRequestBody()), "UTF-8");
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + "?" + form);
        Map<String, String> params = parse(form + "&" + (query != null ? query : ""));
        String device = params.get("device_id");
        String pkg = params.get("package_name");
        String body = "{}";
        int code = 200;
        if ("/init".equals(path) || "/get-offers".equals(path) || "/get-reward".equals(path)) {
            if (device == null || params.get("app_key") == null) {
                code = 400;
            } else if ("/get-offers".equals(path)) {
                body = offersFor(device);
            } else if ("/get-reward".equals(path)) {
                List<JsonObject> given = credits.remove(device);
                body = new Gson().toJson(given != null ? given : new ArrayList<JsonObject>());
            }
        } else if ("/offer/complete".equals(path)) {
            JsonObject offer = pkg != null ? findOffer(pkg) : null;
            if (device == null || offer == null || !doneOffers.add(device + " " + pkg)) {
                code = 400;
            } else {
                JsonObject reward = new JsonObject();
                reward.addProperty("package_name", pkg);
                reward.addProperty("amount", offer.get("price").getAsInt());
                if (!credits.containsKey(device)) credits.put(device, new ArrayList<JsonObject>());
                credits.get(device).add(reward);
            }
        } else if (!"/track".equals(path)) {
            File file = new File(dataFile.getParentFile(), path);
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
            return;
        }
        send(exchange, code, body.getBytes("UTF-8"));
    }

    /**
     * The data file's offers less those this device completed.
     */
    private String offersFor(String device) {
        JsonObject result = new JsonObject();
        result.add("currency", offers.get("currency"));
        JsonArray data = new JsonArray();
        for (JsonElement element : offers.getAsJsonArray("data")) {
            JsonObject offer = element.getAsJsonObject().deepCopy();
            if (doneOffers.contains(device + " " + offer.get("package_name").getAsString())) continue;
            for (String key : new String[]{"url", "icon"}) {
                if (offer.has(key) && offer.get(key).getAsString().startsWith("/")) {
                    offer.addProperty(key, url() + offer.get(key).getAsString());
                }
            }
            data.add(offer);
        }
        result.add("data", data);
        return result.toString();
    }

    private JsonObject findOffer(String pkg) {
        for (JsonElement element : offers.getAsJsonArray("data")) {
            if (pkg.equals(element.getAsJsonObject().get("package_name").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
