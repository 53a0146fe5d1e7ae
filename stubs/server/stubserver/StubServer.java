/*
 * StubServer: a local stand-in for the app's web server (Setting.WebRoot, run set to
 * "http://127.0.0.1:PORT/"). It stands in for the translation service (/Tools/Translate.aspx,
 * a small built-in Chinese->English glossary), the chat bot (/Tools/Chat.aspx, a few plain rules),
 * the version service (/Tools/CheckVersion.aspx), the setup file download (/ObbeVik.apk), the
 * account service (Login, UpdatePassword, FindPassword, Register, Function.aspx), which always
 * refuses, and plain files under an optional document root. It binds to 127.0.0.1 only.
 *
 * Run: java stubs/server/stubserver/StubServer.java PORT [NEWEST_VERSION] [SETUP_FILE] [DOC_ROOT]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Every request goes through one root context whose handler runs on daemon threads, turns any
 * exception into a 500 reply carrying the exception text, and closes the exchange in each case.
 * Only GET and HEAD are served (others get 405), and the lower-cased path picks the reply: a
 * URL-encoded glossary translation only for zh to en (other pairs echo the text), a rule-based
 * chat answer, an HTML page titled "cmd:" plus the newest version when that is numerically higher
 * than the asked one (else "newest"), fixed refusals, the setup file, or a file under the document
 * root, which gives 404 when the path leaves the root. For HEAD, both send paths set
 * Content-Length and write no body.
 */
public final class StubServer
{
	private static final String[][] GLOSSARY = {
		{"你好", "hello"}, {"您好", "hello"}, {"早上好", "good morning"}, {"晚上好", "good evening"},
		{"晚安", "good night"}, {"再见", "goodbye"}, {"谢谢", "thank you"}, {"谢谢你", "thank you"},
		{"对不起", "sorry"}, {"没关系", "it doesn't matter"}, {"请", "please"},
		{"我", "I"}, {"你", "you"}, {"他", "he"}, {"她", "she"}, {"我们", "we"}, {"你们", "you"},
		{"他们", "they"}, {"我的", "my"}, {"你的", "your"}, {"他的", "his"}, {"她的", "her"},
		{"是", "is"}, {"爱", "love"}, {"喜欢", "like"}, {"想", "want to"}, {"有", "have"},
		{"没有", "do not have"}, {"不", "not"}, {"去", "go to"}, {"吃饭", "eat"}, {"喝", "drink"},
		{"学习", "study"}, {"工作", "work"}, {"说", "say"}, {"和", "and"}, {"中国", "China"}, {"美国", "America"},
		{"英语", "English"}, {"中文", "Chinese"}, {"今天", "today"}, {"明天", "tomorrow"},
		{"昨天", "yesterday"}, {"现在", "now"}, {"天气", "weather"}, {"很", "very"}, {"好", "good"},
		{"朋友", "friend"}, {"家", "home"}, {"水", "water"}, {"书", "book"}, {"人", "person"},
		{"什么", "what"}, {"哪里", "where"}, {"谁", "who"}, {"为什么", "why"}, {"多少钱", "how much"},
		{"时间", "time"}, {"一", "one"}, {"二", "two"}, {"三", "three"},
		{"吗", ""}, {"呢", ""}, {"吧", ""}, {"了", ""}, {"的", ""}
	};

	private static final String[][] PUNCTUATION = {
		{"，", ","}, {"。", "."}, {"？", "?"}, {"！", "!"}, {"：", ":"}, {"；", ";"}, {"、", ","},
		{"“", "\""}, {"”", "\""}, {"‘", "'"}, {"’", "'"}, {"（", "("}, {"）", ")"}, {"《", "\""},
		{"》", "\""}, {"…", "..."}, {"—", "-"}, {",", ","}, {"?", "?"}, {"!", "!"}, {";", ";"}, {":", ":"}
	};

	private static final String[] GREETINGS = {"早上好", "晚上好", "你好", "您好", "hello", "hi", "嗨", "哈喽"};

	private StubServer()
	{
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1)
		{
			System.err.println("usage: java StubServer.java PORT [NEWEST_VERSION] [SETUP_FILE] [DOC_ROOT]");
			System.exit(2);
		}
		int port = Integer.parseInt(args[0]);
		String newest = args.length > 1 ? args[1] : "1.0";
		File setup = args.length > 2 ? new File(args[2]) : null;
		File docRoot = args.length > 3 ? new File(args[3]) : null;
		HttpServer server = start(port, newest, setup, docRoot);
		System.out.println("StubServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	public static HttpServer start(int port, String newestVersion, File setupFile, File docRoot) throws IOException
	{
		String newest = newestVersion == null ? "1.0" : newestVersion;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StubServer");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", exchange -> {
			try
			{
				handle(exchange, newest, setupFile, docRoot);
			}
			catch (Exception e)
			{
				try
				{
					send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
				catch (IOException ignored)
				{
				}
			}
			finally
			{
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange ex, String newest, File setupFile, File docRoot) throws IOException
	{
		String method = ex.getRequestMethod();
		if (!method.equals("GET") && !method.equals("HEAD"))
		{
			send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
		String lower = path.toLowerCase(Locale.ROOT);
		switch (lower)
		{
			case "/tools/translate.aspx":
			{
				String text = q.getOrDefault("text", "");
				String from = q.getOrDefault("from", "zh");
				String to = q.getOrDefault("to", "en");
				String out = from.equalsIgnoreCase("zh") && to.equalsIgnoreCase("en") ? translate(text) : text;
				sendText(ex, URLEncoder.encode(out, StandardCharsets.UTF_8));
				return;
			}
			case "/tools/chat.aspx":
				ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
				sendText(ex, chat(q.getOrDefault("question", "")));
				return;
			case "/tools/checkversion.aspx":
			{
				String asked = q.getOrDefault("version", "");
				String title = compareVersions(newest, asked) > 0 ? "cmd:" + newest : "newest";
				sendHtml(ex, title, "<p>newest version: " + escapeHtml(newest) + "</p>");
				return;
			}
			case "/tools/login.aspx":
			case "/tools/updatepassword.aspx":
			case "/tools/findpassword.aspx":
			case "/tools/register.aspx":
				sendHtml(ex, "cmd:0", "<p>账号服务不可用。</p>");
				return;
			case "/function.aspx":
				sendHtml(ex, "用户中心", "<p>找不到该账号。</p>");
				return;
			case "/obbevik.apk":
				if (setupFile == null || !setupFile.isFile())
				{
					notFound(ex);
					return;
				}
				sendFile(ex, setupFile.toPath(), "application/vnd.android.package-archive");
				return;
			default:
				serveDoc(ex, path, docRoot);
		}
	}

	/** Greedy longest match, left to right, over the glossary; unknown characters pass through. */
	static String translate(String text)
	{
		Map<String, String> words = new HashMap<>();
		int longest = 1;
		for (String[] w : GLOSSARY)
		{
			words.put(w[0], w[1]);
			longest = Math.max(longest, w[0].length());
		}
		Map<String, String> punct = new HashMap<>();
		for (String[] p : PUNCTUATION)
		{
			punct.put(p[0], p[1]);
		}
		StringBuilder out = new StringBuilder();
		StringBuilder unknown = new StringBuilder();
		String previous = "";
		boolean glue = false;
		int i = 0;
		while (i < text.length())
		{
			String match = null;
			for (int len = Math.min(longest, text.length() - i); len > 0; len--)
			{
				if (words.containsKey(text.substring(i, i + len)))
				{
					match = text.substring(i, i + len);
					break;
				}
			}
			String ch = text.substring(i, i + 1);
			if (match == null && !punct.containsKey(ch) && !Character.isWhitespace(ch.charAt(0)))
			{
				unknown.append(ch);
				i++;
				continue;
			}
			if (unknown.length() > 0)
			{
				previous = unknown.toString();
				appendWord(out, previous, glue);
				glue = false;
				unknown.setLength(0);
			}
			if (match != null)
			{
				String word = words.get(match);
				if (match.equals("是"))
				{
					word = previous.equals("I") ? "am" : previous.equals("you") || previous.equals("we") || previous.equals("they") ? "are" : "is";
				}
				if (!word.isEmpty())
				{
					appendWord(out, word, glue);
					glue = false;
					previous = word;
				}
				i += match.length();
			}
			else if (punct.containsKey(ch))
			{
				glue = appendPunct(out, ch, punct.get(ch));
				previous = "";
				i++;
			}
			else
			{
				i++;
			}
		}
		if (unknown.length() > 0)
		{
			appendWord(out, unknown.toString(), glue);
		}
		return out.toString().trim();
	}

	private static void appendWord(StringBuilder out, String word, boolean glue)
	{
		int n = out.length();
		if (n > 0 && !glue && out.charAt(n - 1) != ' ')
		{
			out.append(' ');
		}
		out.append(word);
	}

	/** Appends a punctuation mark; returns true when it opens a quote or bracket. */
	private static boolean appendPunct(StringBuilder out, String chinese, String english)
	{
		boolean opening = chinese.equals("“") || chinese.equals("‘") || chinese.equals("（") || chinese.equals("《");
		int n = out.length();
		if (opening)
		{
			if (n > 0 && out.charAt(n - 1) != ' ')
			{
				out.append(' ');
			}
			out.append(english);
			return true;
		}
		while (out.length() > 0 && out.charAt(out.length() - 1) == ' ')
		{
			out.setLength(out.length() - 1);
		}
		out.append(english);
		boolean closingQuote = chinese.equals("”") || chinese.equals("’") || chinese.equals("）") || chinese.equals("》");
		if (!closingQuote)
		{
			out.append(' ');
		}
		return false;
	}

	/** A few plain rules: greeting back, a question quoted back, anything else repeated. */
	static String chat(String question)
	{
		String text = question.replaceAll("[\\r\\n]+", " ").trim();
		if (text.isEmpty())
		{
			return "你什么也没说。";
		}
		boolean asking = text.endsWith("吗") || text.endsWith("？") || text.endsWith("?");
		String lower = text.toLowerCase(Locale.ROOT);
		for (String g : GREETINGS)
		{
			boolean latin = g.charAt(0) < 128;
			if (!asking && lower.startsWith(g)
					&& (!latin || lower.length() == g.length() || !Character.isLetterOrDigit(lower.charAt(g.length()))))
			{
				return text.substring(0, g.length()) + "！很高兴和你聊天。";
			}
		}
		if (asking)
		{
			String topic = text.replaceAll("[吗呢吧？?。！!\\s]+$", "");
			topic = topic.replaceFirst("^(请问|请告诉我)[，,]?", "");
			if (topic.isEmpty())
			{
				topic = text;
			}
			return "关于“" + topic + "”，我也在想这个问题。";
		}
		return "你说“" + text + "”，我记住了。";
	}

	/** Dotted numbers compared part by part numerically; missing parts are 0. */
	static int compareVersions(String a, String b)
	{
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			long x = i < pa.length ? number(pa[i]) : 0;
			long y = i < pb.length ? number(pb[i]) : 0;
			if (x != y)
			{
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static long number(String part)
	{
		int end = 0;
		String s = part.trim();
		while (end < s.length() && end < 18 && Character.isDigit(s.charAt(end)))
		{
			end++;
		}
		return end == 0 ? 0 : Long.parseLong(s.substring(0, end));
	}

	private static void serveDoc(HttpExchange ex, String path, File docRoot) throws IOException
	{
		if (docRoot == null || !docRoot.isDirectory())
		{
			notFound(ex);
			return;
		}
		Path root = docRoot.toPath().toRealPath();
		Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
		if (!file.startsWith(root))
		{
			notFound(ex);
			return;
		}
		if (Files.isDirectory(file))
		{
			file = file.resolve("index.html");
		}
		if (!Files.isRegularFile(file) || !file.toRealPath().startsWith(root))
		{
			notFound(ex);
			return;
		}
		sendFile(ex, file, contentType(file.getFileName().toString()));
	}

	private static String contentType(String name)
	{
		String n = name.toLowerCase(Locale.ROOT);
		String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
		switch (ext)
		{
			case "html":
			case "htm":
			case "aspx":
				return "text/html; charset=utf-8";
			case "txt":
				return "text/plain; charset=utf-8";
			case "css":
				return "text/css; charset=utf-8";
			case "js":
				return "application/javascript; charset=utf-8";
			case "json":
				return "application/json; charset=utf-8";
			case "xml":
				return "application/xml; charset=utf-8";
			case "png":
				return "image/png";
			case "jpg":
			case "jpeg":
				return "image/jpeg";
			case "gif":
				return "image/gif";
			case "apk":
				return "application/vnd.android.package-archive";
			default:
				return "application/octet-stream";
		}
	}

	private static Map<String, String> parseQuery(String raw)
	{
		Map<String, String> map = new HashMap<>();
		if (raw == null || raw.isEmpty())
		{
			return map;
		}
		for (String pair : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try
			{
				map.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
			catch (IllegalArgumentException e)
			{
				map.putIfAbsent(key, value);
			}
		}
		return map;
	}

	private static String escapeHtml(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void sendHtml(HttpExchange ex, String title, String body) throws IOException
	{
		String page = "<html><head><meta charset=\"utf-8\"><title>" + escapeHtml(title) + "</title></head><body>" + body + "</body></html>";
		send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static void sendText(HttpExchange ex, String text) throws IOException
	{
		send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void notFound(HttpExchange ex) throws IOException
	{
		send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD"))
		{
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(body);
		}
	}

	private static void sendFile(HttpExchange ex, Path file, String type) throws IOException
	{
		long size = Files.size(file);
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD"))
		{
			ex.getResponseHeaders().set("Content-Length", String.valueOf(size));
			ex.sendResponseHeaders(200, -1);
			return;
		}
		ex.sendResponseHeaders(200, size == 0 ? -1 : size);
		try (InputStream in = Files.newInputStream(file); OutputStream os = ex.getResponseBody())
		{
			in.transferTo(os);
		}
	}
}
