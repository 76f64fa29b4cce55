/*
 * Stand-in for the app's servers: feeds, images and html pages, login, message post, session analytics,
 * live config and the adupon ad proxy, all on one JDK HttpServer. Files are read from the data folder on each
 * request, so a test may replace one while the server runs. Every request is recorded; posted messages are
 * kept in memory and written under the messages folder.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {

	/** One posted message: its text fields and, when attached, the photo bytes. */
	public static final class Message {
		public final Map<String, String> fields = new LinkedHashMap<>();
		public byte[] photo;
	}

	private static final String LIVE_CONFIG_PATH = "/app_manager/edit_app/mashup/get_app_config/";

	private final HttpServer server;
	private final File dataDir;
	private final File messagesDir;
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private final List<Message> messages = new CopyOnWriteArrayList<>();

	public StubServer(int port, File dataDir) throws IOException {
		this(port, dataDir, new File("target/stub-server/messages"));
	}

	public StubServer(int port, File dataDir, File messagesDir) throws IOException {
		this.dataDir = dataDir;
		this.messagesDir = messagesDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Every request so far as "METHOD path?query", oldest first. */
	public List<String> requests() {
		return new ArrayList<>(requests);
	}

	/** How many requests so far had a path (with query) starting with pathPrefix. */
	public int hits(String pathPrefix) {
		int count = 0;
		for (String request : requests) {
			if (request.substring(request.indexOf(' ') + 1).startsWith(pathPrefix)) {
				count++;
			}
		}
		return count;
	}

	public List<Message> messages() {
		return new ArrayList<>(messages);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		requests.add(method + " " + exchange.getRequestURI().getRawPath()
				+ (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));
		byte[] body = exchange.getRequestBody().readAllBytes();
		try {
			if (method.equals("POST") && path.equals("/login")) {
				login(exchange, body);
			} else if (method.equals("POST") && path.equals("/message")) {
				message(exchange, body);
			} else if (path.startsWith("/analytics/")) {
				send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(LIVE_CONFIG_PATH)) {
				sendFile(exchange, new File(dataDir, "live_config.json"));
			} else if (path.startsWith("/ads/adupon/")) {
				// The app appends the ad's parameters to the configured url: j/... asks for the script, f/... the page.
				sendFile(exchange, new File(dataDir, path.startsWith("/ads/adupon/j/") ? "ads/adupon.js" : "ads/adupon.html"));
			} else {
				sendFile(exchange, new File(dataDir, path));
			}
		} finally {
			exchange.close();
		}
	}

	/** LoginTask posts a url-encoded form with username and password and reads "authenticated". */
	private void login(HttpExchange exchange, byte[] body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		List<String> users = Files.readAllLines(new File(dataDir, "users.txt").toPath(), StandardCharsets.UTF_8);
		boolean authenticated = users.contains(form.get("username") + ":" + form.get("password"));
		send(exchange, 200, "application/json",
				("{\"authenticated\": " + authenticated + "}").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * SubmitTask posts multipart/form-data with device_id, application_id, application_name, message and an
	 * optional photo file. Each part is also written to messagesDir/<n>/<part name>.
	 */
	private void message(HttpExchange exchange, byte[] body) throws IOException {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		// httpmime sends e.g. "multipart/form-data; boundary=xyz; charset=US-ASCII".
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
		// ISO-8859-1 maps bytes to chars one to one, so the photo bytes survive the split.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		Message message = new Message();
		File dir = new File(messagesDir, Integer.toString(messages.size() + 1));
		dir.mkdirs();
		for (String part : text.split("\r\n--" + boundary)) {
			int headersEnd = part.indexOf("\r\n\r\n");
			int nameStart = part.indexOf("name=\"");
			if (headersEnd < 0 || nameStart < 0 || nameStart > headersEnd) {
				continue;
			}
			String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
			byte[] content = part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
			if (name.equals("photo")) {
				message.photo = content;
			} else {
				message.fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			Files.write(new File(dir, name).toPath(), content);
		}
		messages.add(message);
		send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
	}

	private void sendFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = file.getName();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".json") ? "application/json"
				: name.endsWith(".html") ? "text/html; charset=utf-8"
				: name.endsWith(".js") ? "application/javascript; charset=utf-8"
				: name.endsWith(".xml") ? "text/xml; charset=utf-8"
				: "application/octet-stream";
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(content);
		}
	}

	/** Runs the server by itself: arguments port (default 8089) and data folder (default stubs/data). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
		new StubServer(port, dataDir).start();
		System.out.println("Stub server on http://localhost:" + port + "/ serving " + dataDir.getAbsolutePath());
	}
}
