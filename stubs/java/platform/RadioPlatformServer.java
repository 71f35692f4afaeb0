package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the radio platform's server (streamhost.example, radio-platform.example), which
 * can't be had here. The app keeps its URLs; the JVM's http.proxyHost and http.proxyPort point them
 * at this server on the loopback address, so it reads each request's absolute URL.
 *
 * It answers index.php?apartado=app&action=getsocial and &action=getmensaje with the entries that
 * its data file holds for the email asked ([] for an email it doesn't hold), keeps the clips posted
 * with &action=setaudio under clips/&lt;email&gt;/, and serves the images of img/ beside the data
 * file.
 */
public class RadioPlatformServer {

    private final HttpServer server;
    private final JSONObject radios;
    private final File images;
    private final File clips;

    public RadioPlatformServer(File dataFile, File clips) throws IOException, JSONException {
        radios = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        images = new File(dataFile.getParentFile(), "img");
        this.clips = clips;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JSONObject radio = radios.optJSONObject(query.getOrDefault("email", ""));
        String action = query.getOrDefault("action", "");
        byte[] body = null;
        String type = "application/json";
        if (path.startsWith("/img/")) {
            File image = new File(images, new File(path).getName());
            if (image.isFile())
                body = Files.readAllBytes(image.toPath());
            type = "image/png";
        } else if (path.equals("/index.php") && (action.equals("getsocial") || action.equals("getmensaje"))) {
            JSONArray answer = new JSONArray();
            if (radio != null)
                answer.put(radio.optJSONObject(action));
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/index.php") && action.equals("setaudio") && radio != null) {
            body = saveClip(query.get("email"), exchange);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** Keeps the file part of a multipart/form-data post as the account's next clip. */
    private byte[] saveClip(String email, HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] post = exchange.getRequestBody().readAllBytes();
        if (contentType == null || !contentType.contains("boundary="))
            return null;
        String text = new String(post, StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int start = text.indexOf("\r\n\r\n");
        int end = text.indexOf(delimiter, start);
        if (start < 0 || end < 0)
            return null;
        File folder = new File(clips, email);
        folder.mkdirs();
        File clip = new File(folder, "clip-" + (folder.list().length + 1) + ".mp3");
        Files.write(clip.toPath(), text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        return "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return query;
    }
}
