package gamestate;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's server, which is not rebuilt here: an HTTP server on 127.0.0.1 that
 * answers /gamestate/GameState with the state line it was given. The JVM's http.proxyHost and
 * http.proxyPort point the game's requests to its host at this server.
 */
public class GameStateServer {
	public static HttpServer start(String state) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/gamestate/GameState", exchange -> {
			byte[] body = (state + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// Each start repoints the JVM-wide proxy at the newest server, and stopping a server never
		// restores the earlier port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
