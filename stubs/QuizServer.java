/*
 * Stand-in for the quiz server at https://api.example/wyft/, which can't be had here. It answers
 * the app's two calls from its own small data, in en and pl (any other language gets en):
 *   get_output.php?key=…&version=…&lang=…  ->  {"Questions":[{"id","data","pid"},…]}
 *   get_bundles.php?key=…&lang=…            ->  {"Bundles":[{"pid","title","points_required"},…]}
 * Run: java stubs/QuizServer.java [port] (8080 if none), then point the app at it with
 * -Dwyft.server=http://127.0.0.1:<port>/
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class QuizServer {

	static final int[] POINTS_REQUIRED = {0, 5};
	static final Map<String, String[]> TITLES = Map.of(
			"en", new String[]{"Animals", "Science"},
			"pl", new String[]{"Zwierzęta", "Nauka"});
	// Six questions a pack, pack 1 first.
	static final Map<String, String[]> QUESTIONS = Map.of(
			"en", new String[]{"How many legs has a spider?", "Which bird cannot fly: penguin or eagle?",
					"What does a caterpillar become?", "Is a whale a fish?", "Which animal has a trunk?",
					"What do bees make?", "What gas do plants take in?", "How many planets circle the Sun?",
					"At what temperature does water boil?", "What pulls things to the ground?",
					"Which metal is liquid at room temperature?", "What is H2O?"},
			"pl", new String[]{"Ile nóg ma pająk?", "Który ptak nie lata: pingwin czy orzeł?",
					"Czym staje się gąsienica?", "Czy wieloryb jest rybą?", "Które zwierzę ma trąbę?",
					"Co robią pszczoły?", "Jaki gaz pobierają rośliny?", "Ile planet krąży wokół Słońca?",
					"W jakiej temperaturze wrze woda?", "Co przyciąga rzeczy do ziemi?",
					"Który metal jest ciekły w temperaturze pokojowej?", "Czym jest H2O?"});

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/get_output.php", exchange -> {
			String[] questions = QUESTIONS.getOrDefault(lang(exchange), QUESTIONS.get("en"));
			StringBuilder json = new StringBuilder("{\"Questions\":[");
			for (int i = 0; i < questions.length; i++) {
				json.append(i == 0 ? "" : ",").append(String.format("{\"id\":\"%d\",\"data\":\"%s\",\"pid\":\"%d\"}",
						i + 1, questions[i], i * POINTS_REQUIRED.length / questions.length + 1));
			}
			reply(exchange, json.append("]}"));
		});
		server.createContext("/get_bundles.php", exchange -> {
			String[] titles = TITLES.getOrDefault(lang(exchange), TITLES.get("en"));
			StringBuilder json = new StringBuilder("{\"Bundles\":[");
			for (int i = 0; i < titles.length; i++) {
				json.append(i == 0 ? "" : ",").append(String.format("{\"pid\":\"%d\",\"title\":\"%s\",\"points_required\":\"%d\"}",
						i + 1, titles[i], POINTS_REQUIRED[i]));
			}
			reply(exchange, json.append("]}"));
		});
		server.start();
		return server;
	}

	static String lang(HttpExchange exchange) {
		String query = exchange.getRequestURI().getQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("lang=")) {
				return pair.substring(5);
			}
		}
		return "en";
	}

	static void reply(HttpExchange exchange, CharSequence json) throws IOException {
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress().getPort();
		System.out.println("Quiz server stand-in on http://127.0.0.1:" + port + "/");
	}
}
