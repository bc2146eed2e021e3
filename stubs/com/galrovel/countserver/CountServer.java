// Replacement for the count server that the count SDK reports to, which can't be had here: a plain
// HTTP server on a port of this machine, serving the launch and running-time report paths. The app
// reaches it through the JVM's proxy setting (http.proxyHost / http.proxyPort).
package com.galrovel.countserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CountServer {

	public static final String LAUNCH = "/gamesFromItunes/getopentime.php";
	public static final String RUNNING = "/gamesFromItunes/getDurationTime.php";

	/** The stored records of each path, each record split into its fields. */
	public final Map<String, List<String[]>> records = new ConcurrentHashMap<>();
	private final HttpServer server;

	/** Starts serving on the given port of this machine; 0 takes a free one. */
	public CountServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// launch record: uid,appId,android,operator,version,language,open time,report time
		server.createContext(LAUNCH, exchange -> take(exchange, LAUNCH, 8));
		// running record: uid,appId,android,operator,start,end,version,language,report time
		server.createContext(RUNNING, exchange -> take(exchange, RUNNING, 9));
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void take(HttpExchange exchange, String path, int fields) throws IOException {
		String para = null;
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2 && URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8).equals("para")) {
				para = URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8);
			}
		}
		List<String[]> taken = new ArrayList<>();
		if (para != null) {
			for (String record : para.split(";")) {
				taken.add(record.split(",", -1));
			}
		}
		boolean good = !taken.isEmpty() && taken.stream().allMatch(record -> record.length == fields);
		if (good) {
			for (String[] record : taken) {
				System.out.println("count server " + path + ": " + String.join(",", record));
			}
			records.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).addAll(taken);
		}
		byte[] answer = (good ? String.valueOf(taken.size()) : "malformed para").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(good ? 200 : 400, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
