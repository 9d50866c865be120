package com.lormedor.wyft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's HTTP client, one for the whole app. When the system property "wyft.server" is set, it
 * takes the place of the quiz server's address, so that a server on this machine answers.
 */
public class RestClient {

	private static final String SERVER = "https://api.example/wyft/";
	private static RestClient instance;

	public static synchronized RestClient getInstance() {
		if (instance == null) {
			instance = new RestClient();
		}
		return instance;
	}

	// Returns the body of a GET. A failed request or a reply other than 200 throws IOException.
	public String get(String url) throws IOException {
		String server = System.getProperty("wyft.server");
		if (server != null) {
			url = url.replace(SERVER, server);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			for (String line; (line = reader.readLine()) != null; ) {
				body.append(line).append('\n');
			}
			reader.close();
			return body.toString();
		} finally {
			connection.disconnect();
		}
	}
}
