// Stand-in for the app's backend: the VoIP meeting server that cn.mivofen.sdk.voip.HttpsClient posts to.
package stub.backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on this machine with the certificate of the key store named by the system property
 * xiuparty.keystore (password xiuparty.keystore.password). It takes the JSON
 * {msg-type, member-id, password, datetime}: msg-type 0 creates a meeting room and answers its id,
 * another number answers the id of that meeting if it exists. The password is the member's session
 * token (the HTTP login's); a wrong member or token gets "". Every request's member and password
 * are kept for the tests.
 */
final class Meeting {
	private static final Pattern FIELD = Pattern.compile("\"([\\w-]+)\"\\s*:\\s*\"?([^\",}]*)\"?");

	private final HttpsServer server;
	private final Map<Integer, String> rooms = new HashMap<>();
	final List<String[]> received = new ArrayList<>();
	private int nextRoom = 4711;

	Meeting(Backend b, int port) throws IOException {
		char[] password = System.getProperty("xiuparty.keystore.password", "changeit").toCharArray();
		SSLContext ssl;
		try (InputStream in = new FileInputStream(System.getProperty("xiuparty.keystore"))) {
			KeyStore keys = KeyStore.getInstance("JKS");
			keys.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		server = HttpsServer.create(new InetSocketAddress(Backend.HOST, port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", x -> {
			Map<String, String> req = new HashMap<>();
			Matcher m = FIELD.matcher(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			while (m.find()) {
				req.put(m.group(1), m.group(2));
			}
			String reply;
			synchronized (b) {
				reply = answer(b, req);
			}
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, out.length);
			x.getResponseBody().write(out);
			x.close();
		});
		server.start();
	}

	private String answer(Backend b, Map<String, String> req) {
		received.add(new String[] {req.get("member-id"), req.get("password")});
		Backend.User u = b.users.get(req.get("member-id"));
		if (u == null || u.token.isEmpty() || !u.token.equals(req.get("password"))) {
			return "";
		}
		int type = Integer.parseInt(req.getOrDefault("msg-type", "0"));
		if (type == 0) {
			type = nextRoom++;
			rooms.put(type, "room-" + type);
		}
		return rooms.getOrDefault(type, "");
	}

	int port() {
		return server.getAddress().getPort();
	}

	void stop() {
		server.stop(0);
	}
}
