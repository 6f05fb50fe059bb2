/*
 * Stand-in for the callback server (it signs users in, bills and places calls), which can't be had
 * here: an HTTP server on loopback that answers the app's requests from users held in memory.
 * Passwords and placed calls are printed, where the real server says them in a voice call or
 * rings the phones. Billing answers unpaid: a card is only good when a test's own call added it.
 * Run on its own: CallbackServer [port] [version text] [callback lines, comma-separated].
 */
package belretro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackServer {
	private final HttpServer server;
	private final String version;
	private final String lines;
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, int[]> minutes = new HashMap<String, int[]>(); // left, used
	private final Map<String, Integer> cards = new HashMap<String, Integer>(); // "card|pwd" -> minutes
	private final List<String> calls = new ArrayList<String>(); // "num>cnum"
	private final SecureRandom random = new SecureRandom();

	public CallbackServer(int port, String version, String lines) throws IOException {
		this.version = version;
		this.lines = lines;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		CallbackServer server = new CallbackServer(args.length > 0 ? Integer.parseInt(args[0]) : 9090,
				args.length > 1 ? args[1] : "1.0", args.length > 2 ? args[2] : "02000000001");
		System.out.println("callback server stand-in at " + server.getBase());
	}

	public String getBase() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The password that registration gave the number, as the voice call would say it. */
	public synchronized String passwordOf(String num) {
		return passwords.get(num);
	}

	/** The callbacks placed so far, each as "number>called number". */
	public synchronized List<String> callsPlaced() {
		return new ArrayList<String>(calls);
	}

	/** Registers a recharge card, as the seller would; only a test calls this. */
	public synchronized void addCard(String cardnum, String cardpwd, int cardMinutes) {
		cards.put(cardnum + "|" + cardpwd, cardMinutes);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String body = answer(exchange.getRequestURI().getPath(), q);
		byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	synchronized String answer(String path, Map<String, String> q) {
		String num = q.get("num");
		String pwd = passwords.get(num);
		switch (path) {
		case "/app_up.txt":
			return version;
		case "/jiekou/get_cbnum.php":
			return "0|" + lines;
		case "/jiekou/reg_new.php":
			if (num == null || !num.matches("\\d{11}")) {
				return "4";
			}
			if (pwd != null) {
				return "1";
			}
			String given = String.format("%06d", random.nextInt(1000000));
			passwords.put(num, given);
			minutes.put(num, new int[2]);
			System.out.println("reg_new " + num + ": password " + given);
			return "0";
		case "/jiekou/login.php":
			if ("ask".equals(q.get("pwd"))) {
				if (pwd == null) {
					return "0";
				}
				System.out.println("find password " + num + ": password " + pwd);
				return "1";
			}
			if (pwd == null) {
				return "3";
			}
			return pwd.equals(q.get("pwd")) ? "1|" + num + "|" + getBase() : "2";
		case "/jiekou/cb_post.php":
			if (pwd == null || !pwd.equals(q.get("pwd"))) {
				return "1";
			}
			System.out.println("cb_post: ring " + num + ", then connect " + q.get("cnum"));
			calls.add(num + ">" + q.get("cnum"));
			return "0";
		case "/ivr/jiekou/balance1.php":
			if (pwd == null) {
				return "1";
			}
			return "0|" + minutes.get(num)[0] + "|" + minutes.get(num)[1];
		case "/jiekou/updpwd.php":
			if (pwd == null || !pwd.equals(q.get("oldpwd")) || !md5(num + pwd).equals(q.get("sign"))
					|| q.get("newpwd") == null || q.get("newpwd").isEmpty()) {
				return "0";
			}
			passwords.put(num, q.get("newpwd"));
			return "1";
		case "/jiekou/fill_new.php":
			if (pwd == null) {
				return "2";
			}
			Integer cardMinutes = cards.remove(q.get("cardnum") + "|" + q.get("cardpwd"));
			if (cardMinutes == null) {
				return "1";
			}
			minutes.get(num)[0] += cardMinutes;
			return "0";
		default:
			return null;
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
