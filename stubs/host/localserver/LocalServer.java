/*
 * Stands in for the servers the app talks to and that cannot be had here: the ad server
 * (http://app.adserver.example:8084 for settings and reward callbacks, :8088 for event reports),
 * the video-link service (https://api.service.example/video/fetch) and the privacy page
 * (http://203.0.113.10:10001/). JDK only, on 127.0.0.1; every answer comes from its data folder
 * (system property localserver.root, default stubs/server):
 *   init/<appId>.json, position/<positionId>.json  settings, sent AES/CBC + Base64 as the app expects;
 *   www/                                            static files; www/privacy.html is served at "/".
 * Reports and reward callbacks are appended as JSON lines to localserver.log
 * (default target/local-server/reports.jsonl). All paths are served on all three ports.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LocalServer {

    // The key and IV of app.common.AesCrypto.
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "YOUR_AES_IV_16BY".getBytes(StandardCharsets.UTF_8);
    private static final Pattern DATA = Pattern.compile("\"data\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern ID = Pattern.compile("[\\w.-]+");
    // The first <video src>, <source src>, or href / URL ending in .mp4 (the first group that matched).
    private static final Pattern VIDEO = Pattern.compile(
            "<(?:video|source)\\b[^>]*?\\bsrc\\s*=\\s*(?:\"([^\"]+)\"|'([^']+)'|([^\\s>]+))"
                    + "|\\bhref\\s*=\\s*[\"']?([^\"'\\s>]+\\.mp4(?:\\?[^\"'\\s>]*)?)[\"'\\s>]"
                    + "|(https?://[^\"'\\s<>]+\\.mp4)(?![\\w/.])", Pattern.CASE_INSENSITIVE);

    private final File root = new File(System.getProperty("localserver.root", "stubs/server"));
    private final File log = new File(System.getProperty("localserver.log", "target/local-server/reports.jsonl"));
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "local-server");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer[] servers = new HttpServer[3];

    public static LocalServer start(int apiPort, int dataPort, int webPort) throws IOException {
        LocalServer s = new LocalServer();
        int[] ports = {apiPort, dataPort, webPort};
        try {
            for (int i = 0; i < 3; i++) {
                HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", ports[i]), 0);
                h.createContext("/", s::handle);
                h.setExecutor(s.pool);
                h.start();
                s.servers[i] = h;
            }
        } catch (IOException e) {
            s.stop();
            throw e;
        }
        return s;
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = start(Integer.getInteger("localserver.api.port", 8084),
                Integer.getInteger("localserver.data.port", 8088), Integer.getInteger("localserver.web.port", 10001));
        System.out.println("api  " + s.apiUrl() + "\ndata " + s.dataUrl() + "\nweb  " + s.webUrl()
                + "\ndata folder " + s.root.getAbsolutePath() + "\nreport log " + s.log.getAbsolutePath());
    }

    private String url(int i) {
        return "http://127.0.0.1:" + servers[i].getAddress().getPort();
    }

    public String apiUrl() {
        return url(0);
    }

    public String dataUrl() {
        return url(1);
    }

    public String webUrl() {
        return url(2);
    }

    // Points the app's host settings at this server.
    public void pointAppHere() {
        System.setProperty("adserver.api", apiUrl());
        System.setProperty("adserver.data", dataUrl());
        System.setProperty("video.service", webUrl() + "/video/fetch");
        System.setProperty("privacy.url", webUrl() + "/");
    }

    public void stop() {
        for (HttpServer h : servers) if (h != null) h.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<String> reports() throws IOException {
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
    }

    private synchronized void record(String path, String json) throws IOException {
        log.getAbsoluteFile().getParentFile().mkdirs();
        String line = "{\"path\":\"" + path + "\",\"body\":" + json.trim().replaceAll("[\r\n]+", " ") + "}\n";
        try (OutputStream out = new FileOutputStream(log, true)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (path) {
                case "/sets/init":
                    settings(ex, "init", query(ex, "appId"));
                    break;
                case "/sets/v1/position":
                    settings(ex, "position", query(ex, "positionId"));
                    break;
                case "/dataActions/upload/v1": {
                    Matcher m = DATA.matcher(body);
                    String report = m.find() ? crypt(Cipher.DECRYPT_MODE, m.group(1)) : null;
                    // A body with no data field, or one that does not decrypt, still gets HTTP
                    // status 200 and is told apart only by code 0 in the JSON.
                    if (report == null || report.isEmpty()) {
                        send(ex, 200, "application/json", "{\"code\":0,\"msg\":\"bad report\"}");
                    } else {
                        record(path, report);
                        send(ex, 200, "application/json", "{\"code\":1}");
                    }
                    break;
                }
                case "/callbacks/v1/reward":
                    // Nothing in a reward callback is checked. Any body is logged as it came, with
                    // "null" for a blank one, and always answered with code 1.
                    record(path, body.isBlank() ? "null" : body);
                    send(ex, 200, "application/json", "{\"code\":1}");
                    break;
                case "/video/fetch":
                    videoLink(ex, query(ex, "url"));
                    break;
                default:
                    file(ex, path.equals("/") ? "/privacy.html" : path);
            }
        }
    }

    // Answers {"code":1,"data":<AES of the data file>}, or a code other than 1 with a message.
    private void settings(HttpExchange ex, String folder, String id) throws IOException {
        File f = new File(root, folder + "/" + id + ".json");
        String json;
        if (id == null || !ID.matcher(id).matches() || !f.isFile()) {
            json = "{\"code\":0,\"msg\":\"no " + folder + " settings for this id\"}";
        } else {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            json = "{\"code\":1,\"data\":\"" + crypt(Cipher.ENCRYPT_MODE, text) + "\"}";
        }
        send(ex, 200, "application/json", json);
    }

    // Fetches the page and answers the first video address in it, made absolute.
    private void videoLink(HttpExchange ex, String page) throws IOException {
        if (page == null || page.isEmpty()) {
            send(ex, 400, "text/plain", "no url given");
            return;
        }
        String html;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestProperty("User-Agent", "Mozilla/5.0");
            try (InputStream in = c.getInputStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            send(ex, 502, "text/plain", "cannot fetch " + page + ": " + e);
            return;
        }
        Matcher m = VIDEO.matcher(html);
        if (!m.find()) {
            send(ex, 404, "text/plain", "no video in " + page);
            return;
        }
        String found = null;
        for (int i = 1; found == null; i++) found = m.group(i);
        send(ex, 200, "text/plain", new URL(new URL(page), found.replace("&amp;", "&")).toString());
    }

    private void file(HttpExchange ex, String path) throws IOException {
        Path www = new File(root, "www").toPath().toAbsolutePath().normalize();
        Path f = www.resolve(path.substring(1)).normalize();
        if (!f.startsWith(www) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found: " + path);
            return;
        }
        String name = f.toString();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    // AES/CBC/PKCS5 with AesCrypto's key and IV; Base64 without line breaks. Null when it fails.
    static String crypt(int mode, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
