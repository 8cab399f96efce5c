// Stands in for the school platform's HTTP API: answers the path a/b/c with the JSON of <folder>/a/b/c.json
// (or of put(path, json)), the API's failure shape when it has none, and records every request.
package stubs.servers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ApiServer
{
	private static final Logger logger = LoggerFactory.getLogger(ApiServer.class);
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	private static final Pattern NAME = Pattern.compile(" name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	private final File m_folder;
	private final Map<String, String> m_answers = new ConcurrentHashMap<String, String>();
	private final List<Request> m_requests = new CopyOnWriteArrayList<Request>();
	private HttpServer m_server;

	/** One request as the server got it: the form holds url-encoded fields and multipart text parts, files the multipart file names. */
	public static class Request
	{
		public final String method;
		public final String path;
		public final Map<String, String> query = new LinkedHashMap<String, String>();
		public final Map<String, String> form = new LinkedHashMap<String, String>();
		public final Map<String, String> files = new LinkedHashMap<String, String>();
		public String body;

		Request(String method, String path)
		{
			this.method = method;
			this.path = path;
		}
	}

	/** folder: the data folder (may be null: answers come from put only) */
	public ApiServer(File folder)
	{
		m_folder = folder;
	}

	public void start() throws IOException
	{
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		m_server.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				answer(exchange);
			}
		});
		m_server.start();
	}

	public void stop()
	{
		m_server.stop(0);
	}

	public int getPort()
	{
		return m_server.getAddress().getPort();
	}

	/** the address the app is pointed at (BaseConfig.TEST_IPSERVICE) */
	public String getUrl()
	{
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void put(String path, String json)
	{
		m_answers.put(normalize(path), json);
	}

	public List<Request> getRequests()
	{
		return new ArrayList<Request>(m_requests);
	}

	public List<Request> getRequests(String path)
	{
		List<Request> result = new ArrayList<Request>();
		for (Request request : m_requests)
		{
			if (request.path.equals(normalize(path)))
			{
				result.add(request);
			}
		}
		return result;
	}

	private static String normalize(String path)
	{
		return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		// taken whole: a path that starts with "//" would read as an authority
		String uri = exchange.getRequestURI().toString();
		int query = uri.indexOf('?');
		Request request = new Request(exchange.getRequestMethod(), normalize(URLDecoder.decode(query < 0 ? uri : uri.substring(0, query), "UTF-8")));
		parseForm(query < 0 ? null : uri.substring(query + 1), request.query);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/"))
		{
			parseMultipart(body, type, request);
		} else
		{
			request.body = new String(body, StandardCharsets.UTF_8);
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
			{
				parseForm(request.body, request.form);
			}
		}
		m_requests.add(request);
		String json = m_answers.get(request.path);
		File file = new File(m_folder, request.path + ".json");
		if (json == null && m_folder != null && file.isFile())
		{
			json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		}
		if (json == null)
		{
			json = "{\"result\":404,\"description\":\"no answer for " + request.path + "\"}";
		}
		logger.info(request.method + " " + request.path + " " + request.query + request.form);
		byte[] data = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException
	{
		if (text == null || text.isEmpty())
		{
			return;
		}
		for (String pair : text.split("&"))
		{
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] body, String type, Request request)
	{
		Matcher boundary = BOUNDARY.matcher(type);
		if (!boundary.find())
		{
			return;
		}
		// ISO-8859-1 keeps one char per byte, so a text part is decoded as UTF-8 from its bytes
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + Pattern.quote(boundary.group(1))))
		{
			int split = part.indexOf("\r\n\r\n");
			if (split < 0)
			{
				continue;
			}
			String headers = part.substring(0, split);
			String content = part.substring(split + 4);
			content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
			Matcher name = NAME.matcher(headers);
			Matcher filename = FILENAME.matcher(headers);
			if (!name.find())
			{
				continue;
			}
			if (filename.find())
			{
				request.files.put(name.group(1), filename.group(1));
			} else
			{
				request.form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
