// Part of the backend stand-in (the app's server, written from its callers): the HTTP server, routing and reply helpers.
package backend;

/*
 * A stand-in for the app's backend (BaseParams.YINUOURL + "?m=…&a=…" and the web pages), written
 * from the app's callers. It is a com.sun.net.httpserver server on 127.0.0.1, a free port, running
 * in the JVM that starts it; its state lives in Store (seeded, in memory) and every reply is worked
 * out from that state.
 *
 * start() starts it once per class loader and returns the base URL ("http://127.0.0.1:PORT/").
 * A request to "/" is routed on its m and a parameters (query and body merged, body wins, names
 * trimmed; a is cut at "?" and what follows is read as more parameters). Any other path is a
 * static file registered with file().
 *
 * Each class in this package registers its endpoints in a static init() called from start(), with
 * on() or onList() (a list: failures carry data []). A handler gets the parameters (all strings)
 * and returns ok(...) (the JSON envelope), html(...) or bytes(...); every failure is thrown (check,
 * auth, fail) and becomes {"status":"1","info":…,"data":null or []}. Handlers run one at a time,
 * holding the lock on Store.class.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Backend {

	public interface Handler {
		Reply handle(Map<String, String> p) throws Exception;
	}

	public static class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	/** A failed call; its message is the reply's info. */
	public static class Fail extends RuntimeException {
		public Fail(String info) {
			super(info);
		}
	}

	/** The base URL once started, e.g. "http://127.0.0.1:34567/". */
	public static String base;
	static final Map<String, Handler> routes = new HashMap<String, Handler>();
	static final Set<String> lists = new HashSet<String>();
	static final Map<String, Reply> files = new HashMap<String, Reply>();
	static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	public static synchronized String start() {
		if (base != null) {
			return base;
		}
		Home.init();
		My.init();
		Pages.init();
		Account.init();
		Setting.init();
		Invest.init();
		Trade.init();
		Money.init();
		try {
			final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", Backend::serve);
			// started from a daemon thread, so that its threads are daemons and never keep the JVM alive
			Thread t = new Thread(server::start);
			t.setDaemon(true);
			t.start();
			t.join();
			base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException(e);
		}
		System.out.println("[backend] listening at " + base);
		return base;
	}

	/** Registers the handler of ?m=m&a=a. */
	public static void on(String m, String a, Handler h) {
		routes.put(m + "/" + a, h);
	}

	/** Registers the handler of an endpoint that answers a list: its failures carry data []. */
	public static void onList(String m, String a, Handler h) {
		on(m, a, h);
		lists.add(m + "/" + a);
	}

	/** Serves r at GET /path (path without the leading "/"). */
	public static void file(String path, Reply r) {
		files.put(path, r);
	}

	// ---- replies ----

	/** The success envelope; info must be non-empty. */
	public static Reply ok(String info, Object data) {
		return envelope("0", info, data);
	}

	static Reply envelope(String status, String info, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", status);
		m.put("info", info);
		m.put("data", data);
		return new Reply(200, "application/json; charset=utf-8", gson.toJson(m).getBytes(StandardCharsets.UTF_8));
	}

	/** The failure to throw: throw Backend.fail("…"). */
	public static Fail fail(String info) {
		return new Fail(info);
	}

	public static void check(boolean ok, String info) {
		if (!ok) {
			throw new Fail(info);
		}
	}

	/** A reply of bytes of the given content type. */
	public static Reply bytes(String type, byte[] body) {
		return new Reply(200, type, body);
	}

	/** An HTML page (UTF-8) with the title as heading; body is HTML. */
	public static Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	public static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A JSON object from key, value, key, value, … in that order. */
	public static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The 10 rows of page p.get("page") (1-based; missing or bad = 1); [] past the end. */
	public static <T> List<T> page(List<T> all, Map<String, String> p) {
		int n;
		try {
			n = Math.max(1, Integer.parseInt(str(p, "page").trim()));
		} catch (NumberFormatException e) {
			n = 1;
		}
		int from = (n - 1) * 10;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + 10)));
	}

	/** The parameter, or "" when absent. */
	public static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	/** The user of the token parameter, or null. */
	public static Store.User user(Map<String, String> p) {
		return Store.tokens.get(str(p, "token"));
	}

	/** The user of the token parameter; fails with 您还没有登录 when there is none. */
	public static Store.User auth(Map<String, String> p) {
		Store.User u = user(p);
		check(u != null, "您还没有登录");
		return u;
	}

	/** A w×h PNG of one colour (0xRRGGBB). */
	public static byte[] png(int w, int h, int rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
				}
			}
			z.finish();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	// ---- HTTP ----

	static void serve(HttpExchange ex) throws IOException {
		Reply r;
		try {
			String path = ex.getRequestURI().getRawPath().substring(1);
			Map<String, String> p = params(ex);
			if (path.isEmpty()) {
				r = call(p);
			} else {
				r = files.get(path);
				if (r == null) {
					r = new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = envelope("1", "服务器错误", null);
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
		ex.getResponseBody().write(r.body);
		ex.close();
	}

	static Reply call(Map<String, String> p) {
		String a = str(p, "a");
		int q = a.indexOf('?');
		if (q >= 0) {
			for (Map.Entry<String, String> e : form(a.substring(q + 1)).entrySet()) {
				p.putIfAbsent(e.getKey(), e.getValue());
			}
			a = a.substring(0, q);
		}
		String key = str(p, "m") + "/" + a;
		Handler h = routes.get(key);
		Object empty = lists.contains(key) ? new ArrayList<Object>() : null;
		if (h == null) {
			return envelope("1", "接口不存在", empty);
		}
		try {
			synchronized (Store.class) {
				return h.handle(p);
			}
		} catch (Fail f) {
			return envelope("1", f.getMessage(), empty);
		} catch (Exception e) {
			e.printStackTrace();
			return envelope("1", "服务器错误", empty);
		}
	}

	/** Query and body parameters (form-urlencoded, UTF-8), the body's winning; names trimmed. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> p = form(query == null ? "" : query);
		try (InputStream in = ex.getRequestBody()) {
			p.putAll(form(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		}
		return p;
	}

	static Map<String, String> form(String s) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(decode(k).trim(), decode(v));
		}
		return p;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
