package com.teldanex.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the campus API server (api.campus.example:9527, which can't be had here). It
 * answers index.php?r=ROUTE from a data file, read anew for each request (the file named by the
 * system property campus.api.data, else stubs/campus-api.json): config/Tips gives the tips after
 * the lastId sent, course/remind/TGlzdA the reminders with the days left until each date, and
 * user/identification/UserInfo the user with the teaching week counted from termStart. Any other
 * route gets an error reply. Replies are {"result":..., "msg":..., "data":...}. A JSON body may
 * name its route in "r". The JVM's hosts file points the name at 127.0.0.1.
 */
public class CampusApiStub {

    public static final int PORT = 9527;

    /** Starts the server unless this JVM already runs it. */
    public static synchronized void start() throws IOException {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/index.php", CampusApiStub::handle);
            server.start();
        } catch (BindException alreadyRunning) {
            // a server of this JVM answers already; it reads the same data setting
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        if (body.startsWith("{")) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(body).entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } else {
            params.putAll(parse(body));
        }
        byte[] reply = answer(params).toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    static JSONObject answer(Map<String, String> params) throws IOException {
        String file = System.getProperty("campus.api.data", "stubs/campus-api.json");
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        String route = String.valueOf(params.get("r"));
        LocalDate today = LocalDate.now();
        JSONObject reply = new JSONObject();
        reply.put("result", true);
        reply.put("msg", "");
        if ("config/Tips".equals(route)) {
            int lastId = params.containsKey("lastId") ? Integer.parseInt(params.get("lastId")) : 0;
            JSONArray tips = new JSONArray();
            for (Object tip : data.getJSONArray("tips")) {
                if (((JSONObject) tip).getIntValue("id") > lastId) {
                    tips.add(tip);
                }
            }
            reply.put("data", tips);
        } else if ("course/remind/TGlzdA".equals(route)) {
            JSONArray reminds = new JSONArray();
            for (Object item : data.getJSONArray("reminds")) {
                JSONObject remind = new JSONObject();
                remind.put("content", ((JSONObject) item).getString("content"));
                remind.put("day", ChronoUnit.DAYS.between(today, LocalDate.parse(((JSONObject) item).getString("date"))));
                reminds.add(remind);
            }
            reply.put("data", reminds);
        } else if ("user/identification/UserInfo".equals(route)) {
            JSONObject user = data.getJSONObject("user");
            long days = ChronoUnit.DAYS.between(LocalDate.parse(data.getString("termStart")), today);
            user.put("week", days < 0 ? 0 : days / 7 + 1);
            reply.put("data", user);
        } else {
            reply.put("result", false);
            reply.put("msg", "unknown route: " + route);
        }
        return reply;
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null && form.length() > 0) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
