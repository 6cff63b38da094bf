// Stand-in for the game's score server: keeps submitted scores in memory and answers the top list.
// Run: java stubs/ScoreServer.java PORT (listens on 127.0.0.1; point the game at it as its HTTP proxy).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

 static final List<Map<String, String>> entries = new ArrayList<>();

 public static void main(String[] args) throws IOException {
  HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
  server.createContext("/backend/scoresubmission.asp", exchange -> {
   Map<String, String> entry = query(exchange);
   Integer.parseInt(entry.get("score"));
   synchronized (entries) {
    entries.add(entry);
   }
   answer(exchange, "OK");
  });
  server.createContext("/backend/globalhighscore.asp", exchange -> {
   Map<String, String> q = query(exchange);
   int top = Integer.parseInt(q.get("top"));
   List<Map<String, String>> best = new ArrayList<>();
   synchronized (entries) {
    for (Map<String, String> e : entries) {
     if (e.get("game").equals(q.get("game")) && e.get("series").equals(q.get("series"))) {
      best.add(e);
     }
    }
   }
   best.sort(Comparator.comparingInt((Map<String, String> e) -> Integer.parseInt(e.get("score"))).reversed());
   StringBuilder body = new StringBuilder();
   for (int i = 0; i < top; i++) {
    body.append(i > 0 ? "~~" : "");
    body.append(i < best.size() ? best.get(i).get("name") + "~~" + best.get(i).get("score") : "null~~0");
   }
   answer(exchange, body.toString());
  });
  server.start();
 }

 static Map<String, String> query(HttpExchange exchange) {
  Map<String, String> q = new HashMap<>();
  String raw = exchange.getRequestURI().getRawQuery();
  for (String pair : raw == null ? new String[0] : raw.split("&")) {
   int eq = pair.indexOf('=');
   if (eq > 0) {
    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
   }
  }
  return q;
 }

 static void answer(HttpExchange exchange, String body) throws IOException {
  byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
  exchange.sendResponseHeaders(200, bytes.length);
  try (OutputStream out = exchange.getResponseBody()) {
   out.write(bytes);
  }
 }
}
