/*
 * Stand-in for the outside servers the code names (the hot-word feed, image hosts,
 * download hosts, the upgrade server): an HTTP server on 127.0.0.1 that answers for
 * any host as the JVM's HTTP proxy (http.proxyHost/http.proxyPort point at it).
 * It serves root/<host>/<path> for GET and POST, honours "Range: bytes=N-", and keeps
 * the last request's Range header and body (ungzipped) for its callers to read.
 */
package com.common.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

public class StubServer implements HttpHandler {

	public final File root;
	public volatile String lastRange;
	public volatile byte[] lastBody;
	private final HttpServer server;

	public StubServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Points the JVM's HTTP proxy at this server. */
	public StubServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	/** Serves data under a link such as http://host/path. */
	public File put(String link, byte[] data) throws IOException {
		URI uri = URI.create(link);
		File file = new File(root, uri.getHost() + uri.getPath());
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")))
			in = new GZIPInputStream(in);
		lastBody = readAll(in);
		lastRange = exchange.getRequestHeaders().getFirst("Range");

		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
		File file = new File(root, host + uri.getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		int from = 0;
		if (lastRange != null && lastRange.startsWith("bytes=")) {
			from = Integer.parseInt(lastRange.substring(6, lastRange.indexOf('-')));
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		exchange.sendResponseHeaders(lastRange != null ? 206 : 200, data.length - from);
		OutputStream out = exchange.getResponseBody();
		out.write(data, from, data.length - from);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
