/*
 * Stand-in for the dealer's server, which can't be had here: a small HTTP server on the JDK alone.
 * POST /login with the form fields email (the No Mesin), password and no_wa checks the member
 * against members.tsv beside this file and answers the JSON that LoginService reads. A WA number
 * other than "BLANK" is kept for that member while the server runs; fu_state is "N" while the
 * member has no WA number, else "Y".
 * Start it from the project's root: java stubs/dealer/DealerServer.java
 * It listens on the port of the app's base_url setting (src/main/res/values/strings.xml).
 */
package dealer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DealerServer {
    private static final int NOSIN = 0, PASSWORD = 1, NAME = 2, GRADE = 3, WA = 4, AKTIFNOTIF = 5;

    private final Map<String, String[]> members = new HashMap<>();
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        System.out.println("Dealer server stand-in listening on port " + start().server.getAddress().getPort());
    }

    /** Starts the server on the port of the base_url setting with the members of members.tsv. */
    public static DealerServer start() throws IOException {
        String settings = Files.readString(Path.of("src/main/res/values/strings.xml"));
        Matcher baseUrl = Pattern.compile("\"base_url\">([^<]+)<").matcher(settings);
        if (!baseUrl.find()) {
            throw new IOException("no base_url setting in strings.xml");
        }
        return new DealerServer(URI.create(baseUrl.group(1)).getPort(), Path.of("stubs/dealer/members.tsv"));
    }

    public DealerServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] member = line.split("\t", -1);
                members.put(member[NOSIN], member);
            }
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/login", this::login);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }

        String[] member = members.get(form.get("email"));
        String answer;
        if (member == null) {
            answer = "{\"error\":true,\"message\":\"No Mesin tidak terdaftar\"}";
        } else if (!member[PASSWORD].equals(form.get("password"))) {
            answer = "{\"error\":true,\"message\":\"Password salah\"}";
        } else {
            String wa = form.get("no_wa");
            if (wa != null && !wa.isEmpty() && !wa.equals("BLANK")) {
                member[WA] = wa;
            }
            answer = "{\"error\":false,\"message\":\"Berhasil\",\"data\":{"
                    + "\"firstname\":" + quote(member[NOSIN])
                    + ",\"lastname\":" + quote(member[NAME])
                    + ",\"password\":" + quote(member[PASSWORD])
                    + ",\"no_wa\":" + quote(member[WA])
                    + ",\"fu_state\":" + quote(member[WA].isEmpty() ? "N" : "Y")
                    + ",\"daily_sales\":" + quote(member[GRADE])
                    + ",\"aktifnotif\":" + quote(member[AKTIFNOTIF]) + "}}";
        }

        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
