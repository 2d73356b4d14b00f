/*
 * Serves canned content over HTTP on the loopback address, routed by path only. The constructor
 * loads columns.tsv (column id, parent, name) and items.tsv into memory. Each request is then
 * logged, and its query and, for POST, its form body are merged into one parameter map before
 * dispatch. push.php builds JSON by action from the column tree and the items, c.php increments an
 * item's hit count, and /media/ streams a file, honouring a single byte range and an optional
 * delay after each 4 KB; other paths get 404. Hit counts are atomic because a cached thread pool
 * serves requests concurrently.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's content server, for tests and local runs.
 * Answers push.php, c.php and /media/ (any host, routed by path) from the files in stubs/data.
 */
public class ContentServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** 一条内容 */
	private static class Item {
		String id, classId, title, absContent, image, editorId;
		AtomicInteger hits;
	}

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final File mediaDir;
	/** 栏目 id -> 名称，按文件顺序 */
	private final Map<String, String> names = new LinkedHashMap<String, String>();
	private final Map<String, String> parents = new HashMap<String, String>();
	private final List<Item> items = new ArrayList<Item>();

	private ContentServer(int port) throws IOException {
		File dataDir = new File(System.getProperty("contentserver.data", "stubs/data"));
		mediaDir = new File(dataDir, "media");
		for (String[] f : read(new File(dataDir, "columns.tsv"))) {
			parents.put(f[0], f[1]);
			names.put(f[0], f[2]);
		}
		for (String[] f : read(new File(dataDir, "items.tsv"))) {
			Item item = new Item();
			item.id = f[0];
			item.classId = f[1];
			item.title = f[2];
			item.absContent = f[3];
			item.image = f[4];
			item.hits = new AtomicInteger(Integer.parseInt(f[5]));
			item.editorId = f[6];
			items.add(item);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} finally {
					ex.close();
				}
			}
		});
		server.setExecutor(executor);
		server.start();
	}

	/** 启动服务，port 为 0 时取任一空闲端口 */
	public static ContentServer start(int port) throws IOException {
		return new ContentServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** 访问记录："METHOD path?query Range:<header or ->" */
	public List<String> requests() {
		return requests;
	}

	public static void main(String[] args) throws IOException {
		ContentServer cs = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(cs.port());
	}

	private static List<String[]> read(File file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.length() > 0 && !line.startsWith("#")) {
				rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String range = ex.getRequestHeaders().getFirst("Range");
		requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
				+ " Range:" + (range == null ? "-" : range));
		Map<String, String> params = new HashMap<String, String>();
		parse(query, params);
		if ("POST".equals(ex.getRequestMethod())) {
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		}
		if (path.equals("/app/push/push.php")) {
			json(ex, push(params));
		} else if (path.equals("/c.php")) {
			Item item = find(params.get("articleid"));
			if (item != null) {
				item.hits.incrementAndGet();
			}
			json(ex, state(item == null ? 0 : 1));
		} else if (path.startsWith("/media/")) {
			media(ex, new File(mediaDir, path.substring(path.lastIndexOf('/') + 1)), range);
		} else {
			ex.sendResponseHeaders(404, -1);
		}
	}

	private static void parse(String s, Map<String, String> params) {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private Object push(Map<String, String> params) {
		String action = String.valueOf(params.get("action"));
		String classId = params.get("classid");
		int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 0;
		int num = params.containsKey("num") ? Integer.parseInt(params.get("num")) : items.size();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (action.equals("tv_index_get_article_threads") || action.equals("tv_big_get_article_threads")) {
			// 每个子栏目一个数组；p=h 时只取第一条作轮播图
			for (String child : names.keySet()) {
				if (!classId.equals(parents.get(child))) {
					continue;
				}
				List<Map<String, String>> list = under(child);
				data.put(child, "h".equals(params.get("p"))
						? list.subList(0, Math.min(1, list.size())) : page(list, start, num));
			}
		} else if (action.equals("tv_get_article_threads")) {
			data.put("value", page(under(classId), start, num));
		} else if (action.equals("tv_get_news_search")) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Item item : items) {
				if (item.title.contains(String.valueOf(params.get("word")))) {
					list.add(map(item));
				}
			}
			data.put("value", list);
		} else if (action.equals("tv_get_article")) {
			Item item = find(params.get("tid"));
			if (item == null) {
				return state(0);
			}
			Map<String, String> value = new LinkedHashMap<String, String>();
			value.put("ID", item.id);
			value.put("title", item.title);
			value.put("FlashUrl", "video.media.example/media/" + item.id + "/clip.mp4");
			value.put("absContent", item.absContent);
			value.put("PicUrl", pic(item));
			value.put("Hits", String.valueOf(item.hits.get()));
			value.put("ClassID", item.classId);
			value.put("EditorID", item.editorId);
			List<Map<String, String>> others = new ArrayList<Map<String, String>>();
			for (Item other : items) {
				if (other != item && other.classId.equals(item.classId)) {
					others.add(map(other));
				}
			}
			data.put("value", value);
			data.put("intreasting", others);
		} else {
			return state(0);
		}
		Map<String, Object> result = state(1);
		result.put("data", data);
		return result;
	}

	private static Map<String, Object> state(int code) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("StateCode", code);
		return result;
	}

	private Item find(String id) {
		for (Item item : items) {
			if (item.id.equals(id)) {
				return item;
			}
		}
		return null;
	}

	/** 栏目 classId 及其下级栏目的内容，按文件顺序 */
	private List<Map<String, String>> under(String classId) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Item item : items) {
			String c = item.classId;
			while (c != null && !c.equals(classId)) {
				c = parents.get(c);
			}
			if (c != null) {
				list.add(map(item));
			}
		}
		return list;
	}

	private static List<Map<String, String>> page(List<Map<String, String>> list, int start, int num) {
		int from = Math.min(start, list.size());
		return list.subList(from, Math.min(from + num, list.size()));
	}

	private Map<String, String> map(Item item) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("ID", item.id);
		m.put("ClassID", item.classId);
		m.put("ClassCn", names.get(item.classId));
		m.put("title", item.title);
		m.put("absContent", item.absContent);
		m.put("pic", pic(item));
		m.put("FlashUrl", "video.media.example/media/" + item.id + "/clip.mp4");
		m.put("url", "http://www.media.example/article/" + item.id + ".html");
		m.put("Hits", String.valueOf(item.hits.get()));
		m.put("EditorID", item.editorId);
		return m;
	}

	private static String pic(Item item) {
		return "http://img.media.example/media/" + item.image + ".png";
	}

	private static void json(HttpExchange ex, Object body) throws IOException {
		byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	/** 媒体文件；"Range: bytes=S-E" 时回 206 和 S..E（截到文件末尾） */
	private static void media(HttpExchange ex, File file, String range) throws IOException {
		if (!file.isFile()) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		long length = file.length();
		long start = 0;
		long end = length - 1;
		int code = 200;
		if (range != null && range.startsWith("bytes=")) {
			String[] se = range.substring(6).split("-", 2);
			start = Long.parseLong(se[0].trim());
			if (se[1].trim().length() > 0) {
				end = Math.min(Long.parseLong(se[1].trim()), length - 1);
			}
			if (start > end) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
		}
		ex.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "video/mp4");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		byte[] bytes = new byte[(int) (end - start + 1)];
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			raf.seek(start);
			raf.readFully(bytes);
		} finally {
			raf.close();
		}
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		// 系统属性 contentserver.delay（毫秒）：每 4 KB 之间停顿，测试用来赶上下载中途
		long delay = Long.getLong("contentserver.delay", 0);
		for (int i = 0; i < bytes.length; i += 4096) {
			if (i > 0 && delay > 0) {
				out.flush();
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					return;
				}
			}
			out.write(bytes, i, Math.min(4096, bytes.length - i));
		}
	}
}
