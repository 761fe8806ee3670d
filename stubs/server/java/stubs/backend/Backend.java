// Stands in for the app's servers (www.school.example and its image/video hosts) and WeChat's HTTPS APIs:
// one loopback HTTP proxy that answers every request itself; CONNECT is answered with TLS from backend.p12.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class Backend {
	private static final char[] PASS = "backend".toCharArray();
	private static final String[] PROXY = { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" };
	private static Backend running;
	private static SSLSocketFactory oldFactory;

	final Data data;
	final Api api;
	/** The access log: each request's method and target (URL with its query string), in arrival order. */
	private final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
	private final ServerSocket server;
	private final SSLContext ssl;

	private Backend() throws Exception {
		data = new Gson().fromJson(new InputStreamReader(Backend.class.getResourceAsStream("data.json"),
				StandardCharsets.UTF_8), Data.class);
		api = new Api(data);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(Backend.class.getResourceAsStream("backend.p12"), PASS);
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("backend", ks.getCertificate("backend"));
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::accept, "backend");
		t.setDaemon(true);
		t.start();
	}

	/** Starts the server (once), points the JVM's proxy settings at it and trusts its certificate. */
	public static synchronized Backend start() {
		if (running != null) {
			return running;
		}
		try {
			running = new Backend();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		String port = String.valueOf(running.port());
		String[] values = { "127.0.0.1", port, "127.0.0.1", port };
		for (int i = 0; i < PROXY.length; i++) {
			System.setProperty(PROXY[i], values[i]);
		}
		System.clearProperty("http.nonProxyHosts");
		oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(running.ssl.getSocketFactory());
		return running;
	}

	public static synchronized void stop() {
		if (running == null) {
			return;
		}
		for (String p : PROXY) {
			System.clearProperty(p);
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
		try {
			running.server.close();
		} catch (IOException e) {
		}
		running = null;
	}

	public int port() {
		return server.getLocalPort();
	}

	/** The seed and the live state (members, orders, asks, answers, collects, results, uploads). */
	public static Data data() {
		return start().data;
	}

	public static Data.Member member(String username) {
		for (Data.Member m : data().members) {
			if (m.username.equals(username)) {
				return m;
			}
		}
		return null;
	}

	public static String lastSmsCode() {
		return start().api.lastSms;
	}

	public static String lastCaptcha() {
		return start().api.lastCaptcha;
	}

	public static String lastActivationLink() {
		return start().api.lastLink;
	}

	public static List<String> requests() {
		return new ArrayList<>(start().log);
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "backend-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket sock = s) {
			// Only one request is read on each connection and every reply closes it, and a body is
			// read only by Content-Length, so a chunked body arrives empty; real servers keep
			// connections open and accept chunked bodies.
			Req r = read(sock.getInputStream());
			if (r == null) {
				return;
			}
			r.ip = sock.getInetAddress().getHostAddress();
			if (r.method.equals("CONNECT")) {
				String host = r.target.split(":")[0];
				OutputStream o = sock.getOutputStream();
				o.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				o.flush();
				SSLSocket t = (SSLSocket) ssl.getSocketFactory().createSocket(sock, host, port(), true);
				t.setUseClientMode(false);
				r = read(t.getInputStream());
				if (r != null) {
					r.host = host;
					r.ip = "127.0.0.1";
					write(t.getOutputStream(), route(r));
				}
				t.close();
			} else {
				write(sock.getOutputStream(), route(r));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** One request: request line (absolute or origin form), headers, Content-Length body. */
	static class Req {
		String method, target, host = "", path, ip, setCookie;
		Map<String, String> query = new HashMap<>(), form = new HashMap<>();
		List<String[]> headers = new ArrayList<>();
		byte[] body = new byte[0];

		String header(String name) {
			for (String[] h : headers) {
				if (h[0].equalsIgnoreCase(name)) {
					return h[1];
				}
			}
			return null;
		}

		/** PHPSESSID values of every Cookie header, in the order sent. */
		List<String> sessionIds() {
			List<String> ids = new ArrayList<>();
			for (String[] h : headers) {
				if (h[0].equalsIgnoreCase("cookie")) {
					for (String c : h[1].split(";")) {
						if (c.trim().startsWith("PHPSESSID=")) {
							ids.add(c.trim().substring(10));
						}
					}
				}
			}
			return ids;
		}

		String param(String k) {
			return query.containsKey(k) ? query.get(k) : form.get(k);
		}

		JsonObject arr() {
			String a = param("arr");
			return a == null || a.isEmpty() ? new JsonObject() : JsonParser.parseString(a).getAsJsonObject();
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
	}

	private static Req read(InputStream in) throws IOException {
		String first = line(in);
		if (first == null || first.isEmpty()) {
			return null;
		}
		Req r = new Req();
		String[] parts = first.split(" ");
		r.method = parts[0];
		r.target = parts[1];
		for (String h; (h = line(in)) != null && !h.isEmpty();) {
			int i = h.indexOf(':');
			r.headers.add(new String[] { h.substring(0, i).trim(), h.substring(i + 1).trim() });
		}
		String len = r.header("Content-Length");
		if (len != null) {
			r.body = in.readNBytes(Integer.parseInt(len));
		}
		String t = r.target;
		if (t.startsWith("http://") || t.startsWith("https://")) {
			t = t.substring(t.indexOf("//") + 2);
			int i = t.indexOf('/');
			r.host = i < 0 ? t : t.substring(0, i);
			t = i < 0 ? "/" : t.substring(i);
		} else if (r.header("Host") != null) {
			r.host = r.header("Host");
		}
		r.host = r.host.replaceAll(":\\d+$", "");
		int q = t.indexOf('?');
		r.path = (q < 0 ? t : t.substring(0, q)).replaceAll("/+", "/");
		if (q >= 0) {
			parse(t.substring(q + 1), r.query);
		}
		String type = r.header("Content-Type");
		if (r.body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
			parse(new String(r.body, StandardCharsets.UTF_8), r.form);
		}
		return r;
	}

	private static void parse(String s, Map<String, String> into) {
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	static class Resp {
		int code = 200;
		String type;
		byte[] body;
		String cookie;

		Resp(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		Resp(String type, String body) {
			this(type, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void write(OutputStream o, Resp p) throws IOException {
		// Every status other than 200 is sent with the reason Not Found.
		StringBuilder h = new StringBuilder("HTTP/1.1 " + p.code + (p.code == 200 ? " OK" : " Not Found") + "\r\n");
		h.append("Content-Type: ").append(p.type).append("\r\nContent-Length: ").append(p.body.length);
		if (p.cookie != null) {
			h.append("\r\nSet-Cookie: ").append(p.cookie);
		}
		h.append("\r\nConnection: close\r\n\r\n");
		o.write(h.toString().getBytes(StandardCharsets.UTF_8));
		o.write(p.body);
		o.flush();
	}

	private Resp route(Req r) throws IOException {
		log.add(r.method + " " + r.target);
		if (r.host.equals("api.mch.weixin.qq.com") || r.host.equals("api.weixin.qq.com")) {
			return wechat(r);
		}
		String p = r.path;
		if (p.equals("/index.php/Login_app/captcha")) {
			return new Resp("image/png", png(80, 30, p));
		}
		if (p.equals("/index.php/Login_app/jihuo")) {
			return new Resp("text/html; charset=utf-8", api.activate(r.param("mid"), r.param("key")) ? "激活成功" : "激活失败");
		}
		if (p.startsWith("/index.php/")) {
			Object o = api.call(p.substring(11), r);
			if (o != null) {
				Resp resp = new Resp("application/json; charset=utf-8", Api.GSON.toJson(o));
				resp.cookie = r.setCookie;
				return resp;
			}
		}
		byte[] up = data.uploads.get(p);
		if (up != null) {
			return new Resp("image/jpeg", up);
		}
		if (p.endsWith(".mp4")) {
			return new Resp("video/mp4", new byte[] { 0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0 });
		}
		if (p.matches(".*\\.(jpg|jpeg|png|gif)")) {
			return new Resp("image/png", png(64, 48, p));
		}
		Resp nf = new Resp("text/plain", "not found");
		nf.code = 404;
		return nf;
	}

	/** A solid PNG whose colour follows the seed. */
	static byte[] png(int w, int h, String seed) throws IOException {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int c = seed.hashCode() & 0x7f7f7f | 0x404040;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				im.setRGB(x, y, c);
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(im, "png", b);
		return b.toByteArray();
	}

	/** unifiedorder (XML in and out) and the OAuth calls, answered from the request. */
	private Resp wechat(Req r) {
		// The request's sign is not checked here; WeChat Pay verifies it against the merchant key
		// and fails the call when it does not match.
		if (r.path.equals("/pay/unifiedorder")) {
			Map<String, String> x = new HashMap<>();
			Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(new String(r.body, StandardCharsets.UTF_8));
			while (m.find()) {
				x.put(m.group(1), m.group(2));
			}
			String out = x.getOrDefault("out_trade_no", "");
			boolean ok = !out.isEmpty() && x.getOrDefault("total_fee", "").matches("[1-9]\\d*");
			String nonce = Api.hex(16);
			// The sign returned is the uppercase MD5 of out_trade_no followed by the nonce, not
			// WeChat's MD5 over the sorted fields and the merchant key, and prepay_id is just wx
			// followed by out_trade_no.
			String xml = "<xml><return_code>" + (ok ? "SUCCESS" : "FAIL") + "</return_code><return_msg>"
					+ (ok ? "OK" : "参数错误") + "</return_msg><appid>" + x.get("appid") + "</appid><mch_id>"
					+ x.get("mch_id") + "</mch_id><nonce_str>" + nonce + "</nonce_str><sign>"
					+ Api.md5(out + nonce).toUpperCase() + "</sign><result_code>" + (ok ? "SUCCESS" : "FAIL")
					+ "</result_code>" + (ok ? "<prepay_id>wx" + out + "</prepay_id>" : "")
					+ "<trade_type>APP</trade_type></xml>";
			return new Resp("text/xml; charset=utf-8", xml);
		}
		Map<String, Object> j = new HashMap<>();
		// Any nonempty code or refresh token succeeds, however often it is sent; WeChat accepts an
		// authorization code only once and only for a short time.
		String code = r.path.endsWith("/access_token") ? r.param("code") : r.param("refresh_token");
		if (code == null || code.isEmpty()) {
			j.put("errcode", 40029);
			j.put("errmsg", "invalid code");
		} else {
			code = code.replaceFirst("^refresh_", "").replaceFirst("-\\d+$", ""); // one WeChat user: the code's counter is not part of it
			j.put("openid", "openid_" + code);
			j.put("unionid", "union_" + code);
			j.put("access_token", "token_" + code);
			j.put("refresh_token", "refresh_" + code);
			j.put("expires_in", 7200);
			j.put("scope", "snsapi_userinfo");
		}
		return new Resp("application/json; charset=utf-8", Api.GSON.toJson(j));
	}
}
