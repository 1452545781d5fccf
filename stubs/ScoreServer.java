/*
 * Stand-in for the game maker's global scorecard server, for play and tests on this machine. Run
 * with the JDK alone: java stubs/ScoreServer.java PORT. It keeps the entries it is sent in memory.
 *   POST /submit with the body "score\nname\ncountry" stores the entry and answers its rank.
 *   GET /list answers one "name\tcountry\tscore" line per entry, best first.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {
    record Entry(int score, String name, String country) {}

    /** Best first; an entry that ties an earlier one ranks below it. */
    private static final List<Entry> entries = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/submit", exchange -> {
            String[] fields = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n", 3);
            Entry entry = new Entry(Integer.parseInt(fields[0].trim()), fields[1], fields[2]);
            int rank;
            synchronized (entries) {
                rank = 0;
                while (rank < entries.size() && entries.get(rank).score() >= entry.score()) {
                    rank++;
                }
                entries.add(rank, entry);
            }
            answer(exchange, String.valueOf(rank + 1));
        });
        server.createContext("/list", exchange -> {
            StringBuilder list = new StringBuilder();
            synchronized (entries) {
                for (Entry entry : entries) {
                    list.append(entry.name()).append('\t').append(entry.country()).append('\t').append(entry.score()).append('\n');
                }
            }
            answer(exchange, list.toString());
        });
        server.start();
        System.out.println("Scorecard stand-in listening on localhost:" + args[0]);
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
