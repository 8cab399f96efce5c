/*
 * Wraps one shared Volley queue and turns each raw answer into a typed object or an error code.
 * Asynchronous calls run get, post or delete into request, which may answer from the queue's
 * cache, else sends a SmartRequest whose listener hands the raw bytes to answer. answer parses
 * twice, first as Result to test success and then as the caller's class, and stores successful GET
 * bodies in the cache keyed by the full URL. getc, postc and upload skip the queue and block the
 * calling thread through perform, while file downloads on a thread of its own and posts every
 * callback to the main thread.
 */
package com.lanratra.android.common.smarthttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.application.MainerApplication;
import com.lanratra.android.common.response.Result;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP calls to the school platform through Volley. Answers are JSON
 * {"result", "description", "data"} read by Gson into the class the caller gives; a result other
 * than 0 goes to onFailure(result, description), a network or format fault to onFailure with
 * IConfig's ERRCODE_ and ERRMSG_. Calls send the session token unless told not to.
 */
public class SmartClient implements IConfig {

	private static final Logger logger = LoggerFactory.getLogger(SmartClient.class);

	/**
	 * Milliseconds, used both as Volley's per-request timeout and as the connect and read timeouts
	 * of file.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Shared by every SmartClient; it is rebuilt only when a client is made with a different
	 * application object.
	 */
	private static RequestQueue m_queue;
	/**
	 * The application the queue was built for, compared by identity in the constructor.
	 */
	private static Context m_queuecontext;

	/**
	 * Source of the session token, read again in headers on every request, so a token change
	 * applies to the next call without a new client.
	 */
	private final MainerApplication m_application;
	private final Gson m_gson = new Gson();
	/**
	 * Bound to the main looper so cached answers and download events reach callbacks on the UI
	 * thread.
	 */
	private final Handler m_handler = new Handler(Looper.getMainLooper());

	public SmartClient(MainerApplication application) {
		m_application = application;
		// Locked on the class because the queue is static; without the lock two clients built at
		// once could each create a queue, and the one overwritten would never be stopped.
		synchronized (SmartClient.class) {
			if (m_queue == null || m_queuecontext != application) {
				if (m_queue != null) {
					// Stops the old queue's threads before it is dropped.
					m_queue.stop();
				}
				m_queue = Volley.newRequestQueue(application);
				m_queuecontext = application;
			}
		}
	}

	/**
	 * The short forms send no params or extra headers, skip the cache unless asked, and always
	 * send the token.
	 */
	public <T> void get(String url, SmartCallback<T> callback, Class<T> clazz) {
		get(url, null, callback, clazz, null, false, true);
	}

	public <T> void get(String url, SmartCallback<T> callback, Class<T> clazz, boolean usecache) {
		get(url, null, callback, clazz, null, usecache, true);
	}

	public <T> void get(String url, SmartParams params, SmartCallback<T> callback, Class<T> clazz) {
		get(url, params, callback, clazz, null, false, true);
	}

	public <T> void get(String url, SmartParams params, SmartCallback<T> callback, Class<T> clazz, boolean usecache) {
		get(url, params, callback, clazz, null, usecache, true);
	}

	/**
	 * @param headers
	 *            more request headers, or null
	 * @param usecache
	 *            answer from the last stored answer of this URL when there is one
	 * @param authorize
	 *            send the session token
	 */
	public <T> void get(String url, SmartParams params, SmartCallback<T> callback, Class<T> clazz,
			Map<String, String> headers, boolean usecache, boolean authorize) {
		// Params become the URL query, so the cache key is the full URL with that query; the cache
		// is used only when asked and cacheable agrees, so a pagenum at or above
		// MAX_PAGENUM_4_CACHE always goes to the network.
		request(Request.Method.GET, query(url, params), null, callback, clazz, headers, usecache && cacheable(params),
				authorize);
	}

	/**
	 * The short post forms send no extra headers and always send the token.
	 */
	public <T> void post(String url, SmartCallback<T> callback, Class<T> clazz) {
		post(url, null, callback, clazz, null, false, true);
	}

	public <T> void post(String url, SmartParams params, SmartCallback<T> callback, Class<T> clazz) {
		post(url, params, callback, clazz, null, false, true);
	}

	public <T> void post(String url, SmartParams params, SmartCallback<T> callback, Class<T> clazz, boolean usecache,
			boolean authorize) {
		post(url, params, callback, clazz, null, usecache, authorize);
	}

	public <T> void post(String url, SmartParams params, SmartCallback<T> callback, Class<T> clazz,
			Map<String, String> headers, boolean usecache, boolean authorize) {
		// Params go in the JSON body; POST answers are neither read from nor stored in the cache.
		request(Request.Method.POST, url, params, callback, clazz, headers, false, authorize);
	}

	/**
	 * DELETE has no body and always sends the token.
	 */
	public <T> void delete(String url, SmartCallback<T> callback, Class<T> clazz) {
		request(Request.Method.DELETE, url, null, callback, clazz, null, false, true);
	}

	/**
	 * Asks the URL's headers only; the result's description is the "Location" it points to, if
	 * any.
	 */
	public void getheader(String url, SmartParams params, final SmartCallback<Result> callback) {
		// The query is built here so the HEAD request carries the same URL a GET with these params
		// would.
		final String target = query(url, params);
		// Always sends the token; no body is parsed, so any answer Volley accepts counts as
		// success.
		m_queue.add(new SmartRequest(Request.Method.HEAD, target, null, null, headers(null, true),
				new Response.Listener<NetworkResponse>() {
					@Override
					public void onResponse(NetworkResponse response) {
						// Location is null when the header is absent, so the description may be
						// null.
						callback.onSuccess(response.statusCode, new Result(API_ERRCODE_SUCCESS, response.headers.get("Location")));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Result failure = failure(error);
						callback.onFailure(failure.getResult(), failure.getDescription());
					}
				}));
	}

	/**
	 * GET on the calling thread (not the main one); null on any failure.
	 */
	public <T> T getc(String url, SmartParams params, Class<T> clazz) {
		try {
			// perform runs the request on this thread, bypassing the queue and its cache, so this
			// must not be called on the main thread, where Android forbids network access.
			NetworkResponse response = perform(new SmartRequest(Request.Method.GET, query(url, params), null, null,
					headers(null, true), null, null));
			// The body is decoded twice: once as Result to read result, then as clazz only when
			// that result is success.
			Result base = m_gson.fromJson(body(response), Result.class);
			return base.getResult() == API_ERRCODE_SUCCESS ? m_gson.fromJson(body(response), clazz) : null;
		} catch (VolleyError | UnsupportedEncodingException | JsonSyntaxException e) {
			// Network, encoding and JSON faults are logged and all become null, so null does not
			// tell the caller which one happened.
			logger.error("getc " + url + " : " + e);
		}
		return null;
	}

	/**
	 * POST on the calling thread (not the main one); a failure comes back as a Result with an
	 * ERRCODE_.
	 */
	public Result postc(String url, SmartParams params) {
		try {
			// Params become the JSON body, as with post; only the base Result is read, never a
			// typed subclass.
			NetworkResponse response = perform(new SmartRequest(Request.Method.POST, url, json(params), null,
					headers(null, true), null, null));
			return m_gson.fromJson(body(response), Result.class);
		} catch (VolleyError e) {
			// Volley faults go through failure, so an error answer that carries its own result
			// code keeps that code.
			return failure(e);
		} catch (UnsupportedEncodingException e) {
			return new Result(ERRCODE_ENCODE_INVALID, ERRMSG_ENCODE_INVALID);
		} catch (JsonSyntaxException e) {
			return new Result(ERRCODE_FORMAT_INVALID, ERRMSG_FORMAT_INVALID);
		}
	}

	/**
	 * Posts the file as multipart on the calling thread; the file name the server gives it, or
	 * null.
	 */
	public String upload(String url, File file, String token) {
		try {
			// The multipart body is built in memory: a filename text part, then the file under its
			// own name as the part name; the whole file ends up in one byte array before sending.
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("filename", new StringBody(file.getName(), Charset.forName("UTF-8")));
			entity.addPart(file.getName(), new FileBody(file, file.getName(), "application/octet-stream", "UTF-8"));
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			entity.writeTo(data);
			Map<String, String> headers = new HashMap<String, String>();
			// Uses the token passed in, not the application's, and sends none when it is null or
			// empty.
			if (token != null && token.length() > 0) {
				headers.put("Authorization", "Token " + token);
			}
			// The multipart content type, with its boundary, replaces the default JSON type
			// through SmartRequest's bodytype.
			NetworkResponse response = perform(new SmartRequest(Request.Method.POST, url, data.toByteArray(),
					entity.getContentType().getValue(), headers, null, null));
			// Read as a loose JsonObject rather than a Result subclass; a missing result or
			// data.filename throws at runtime, is caught below and gives null.
			JsonObject json = JsonParser.parseString(body(response)).getAsJsonObject();
			if (json.get("result").getAsInt() == API_ERRCODE_SUCCESS) {
				return json.getAsJsonObject("data").get("filename").getAsString();
			}
			// A non-zero result is logged with the whole answer and also yields null.
			logger.error("upload " + url + " : " + json);
		} catch (VolleyError | IOException | RuntimeException e) {
			logger.error("upload " + url + " : " + e);
		}
		return null;
	}

	/**
	 * Downloads the URL into the file, telling its length and progress.
	 * 
	 * @param usecache
	 *            answer with the file at once when it is already there
	 */
	public void file(final String url, final File file, final SmartFileCallback callback, boolean usecache) {
		// usecache checks only that the file exists, not its size or age, and still answers
		// through the handler, so the callback never runs inside this call.
		if (usecache && file.exists()) {
			m_handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(file);
				}
			});
			return;
		}
		// Each call starts a new thread outside the Volley queue and sends no token header.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					// Any status but 200, for example 204 or 404, is thrown as an IOException and
					// takes the failure path.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + connection.getResponseCode());
					}
					// -1 when the server sends no Content-Length, and onLength passes it on
					// unchanged.
					final long length = connection.getContentLength();
					m_handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onLength(length);
						}
					});
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long size = 0;
					int count;
					// read returns -1 at end of stream; if every read fills the buffer, a
					// 20000-byte file reports progress 8192, 16384 and 20000.
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer, 0, count);
						size += count;
						// Copied into a final local because the posted Runnable runs later, after
						// size has moved on.
						final long done = size;
						m_handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onProgress(done);
							}
						});
					}
					// Streams are closed before onSuccess is posted, so the file is complete when
					// the caller sees it.
					out.close();
					in.close();
					m_handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(file);
						}
					});
				} catch (IOException e) {
					logger.error("file " + url + " : " + e);
					// Removes the partial file so a later usecache call does not take it as
					// complete.
					file.delete();
					m_handler.post(new Runnable() {
						@Override
						public void run() {
							// Only the generic ERRMSG_REQUEST_FAILURE reaches the caller; the real
							// cause is in the log alone.
							callback.onFailure(ERRMSG_REQUEST_FAILURE);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Clears both the image loader's disk cache and every stored API answer, so the next cached
	 * GET goes to the network.
	 */
	public void clearImageDiskCache() {
		ImageLoader.getInstance().clearDiskCache();
		m_queue.getCache().clear();
	}

	private <T> void request(int method, final String url, SmartParams params, final SmartCallback<T> callback,
			final Class<T> clazz, Map<String, String> headers, final boolean usecache, boolean authorize) {
		// A hit skips the network entirely, however old the entry is, since stored entries never
		// expire.
		if (usecache) {
			Cache.Entry entry = m_queue.getCache().get(url);
			if (entry != null) {
				// Only the stored bytes are replayed; the byte-only NetworkResponse constructor
				// gives status 200 and no headers.
				final NetworkResponse cached = new NetworkResponse(entry.data);
				// Posted rather than run at once, so even a cache hit reaches the callback after
				// this method returns, on the main thread.
				m_handler.post(new Runnable() {
					@Override
					public void run() {
						// store is false so a cached answer is not written back.
						answer(cached, url, callback, clazz, false);
					}
				});
				return;
			}
		}
		// GET passes null params, so its body is empty; POST's params become JSON bytes.
		m_queue.add(new SmartRequest(method, url, json(params), null, headers(headers, authorize),
				new Response.Listener<NetworkResponse>() {
					@Override
					public void onResponse(NetworkResponse response) {
						// Only GET answers are offered to the cache, and answer stores them only
						// on success.
						answer(response, url, callback, clazz, method == Request.Method.GET);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Logged before mapping, so the log shows the Volley error type while the
						// caller sees the mapped code.
						logger.error(url + " : " + error);
						Result failure = failure(error);
						callback.onFailure(failure.getResult(), failure.getDescription());
					}
				}));
	}

	private <T> void answer(NetworkResponse response, String url, SmartCallback<T> callback, Class<T> clazz,
			boolean store) {
		T result;
		Result base;
		try {
			// Decoded as UTF-8 whatever charset the response declares.
			String body = body(response);
			// Parsing twice lets any clazz, even one not extending Result, be tested for success;
			// an empty body gives null from both and ends in the format-failure branch.
			base = m_gson.fromJson(body, Result.class);
			result = m_gson.fromJson(body, clazz);
		} catch (UnsupportedEncodingException e) {
			callback.onFailure(ERRCODE_ENCODE_INVALID, ERRMSG_ENCODE_INVALID);
			return;
		} catch (JsonSyntaxException e) {
			callback.onFailure(ERRCODE_FORMAT_INVALID, ERRMSG_FORMAT_INVALID);
			return;
		}
		// For example, a body with result 7 and description x parses fine into clazz but still
		// gives onFailure(7, x).
		if (base == null || result == null) {
			callback.onFailure(ERRCODE_FORMAT_INVALID, ERRMSG_FORMAT_INVALID);
		} else if (base.getResult() != API_ERRCODE_SUCCESS) {
			callback.onFailure(base.getResult(), base.getDescription());
		} else {
			if (store) {
				// The entry is put by hand because SmartRequest turns Volley's own caching off;
				// its key is the full URL including the query.
				Cache.Entry entry = new Cache.Entry();
				entry.data = response.data;
				// Long.MAX_VALUE means the entry never counts as expired, so it stays until
				// clearImageDiskCache or the cache evicts it.
				entry.ttl = Long.MAX_VALUE;
				entry.softTtl = Long.MAX_VALUE;
				m_queue.getCache().put(url, entry);
			}
			callback.onSuccess(response.statusCode, result);
		}
	}

	/**
	 * The API's own failure when the answer carries one, else the kind of network fault.
	 */
	private Result failure(VolleyError error) {
		// An error answer with a body, such as HTTP 500 carrying result 5, reports the API's own
		// code and text; a body with result 0 or unreadable JSON falls through to the type checks.
		if (error.networkResponse != null) {
			try {
				Result result = m_gson.fromJson(body(error.networkResponse), Result.class);
				if (result != null && result.getResult() != API_ERRCODE_SUCCESS) {
					return result;
				}
			} catch (UnsupportedEncodingException | JsonSyntaxException ignored) {
			}
		}
		// Anything not matched below, such as a server or auth error with no readable body, ends
		// as ERRCODE_REQUEST_FAILURE.
		if (error instanceof TimeoutError) {
			return new Result(ERRCODE_REQUEST_TIMEOUT, ERRMSG_REQUEST_TIMEOUT);
		} else if (error instanceof NoConnectionError) {
			return new Result(ERRCODE_NETWORK_UNAVALLABLE, ERRMSG_NETWORK_UNAVALLABLE);
		} else if (error instanceof ParseError) {
			return new Result(ERRCODE_FORMAT_INVALID, ERRMSG_FORMAT_INVALID);
		}
		return new Result(ERRCODE_REQUEST_FAILURE, ERRMSG_REQUEST_FAILURE);
	}

	private NetworkResponse perform(Request<?> request) throws VolleyError {
		// A fresh BasicNetwork and HurlStack per call, run on the calling thread with no queue or
		// cache, so it blocks until an answer arrives or the request's TIMEOUT runs out.
		return new BasicNetwork(new HurlStack()).performRequest(request);
	}

	private String body(NetworkResponse response) throws UnsupportedEncodingException {
		return new String(response.data, "UTF-8");
	}

	private Map<String, String> headers(Map<String, String> extra, boolean authorize) {
		Map<String, String> headers = new HashMap<String, String>();
		if (extra != null) {
			headers.putAll(extra);
		}
		String token = m_application.getToken();
		// Extra headers are copied first, so an Authorization entry among them is replaced when
		// authorize is set and a token exists.
		if (authorize && token != null && token.length() > 0) {
			headers.put("Authorization", "Token " + token);
		}
		return headers;
	}

	private byte[] json(SmartParams params) {
		// No params means no body at all, not an empty JSON object.
		if (params == null) {
			return null;
		}
		try {
			// For example, put("a", 1) then put("b", "x") gives {"a":1,"b":"x"}, in insertion
			// order.
			return m_gson.toJson(params.getParams()).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	private String query(String url, SmartParams params) {
		// Empty params leave the URL untouched, so it matches the cache key of a call without
		// params.
		if (params == null || params.getParams().isEmpty()) {
			return url;
		}
		StringBuilder query = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
		try {
			for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
				// Every pair ends with &, and the last one is cut off below; url /a with x=1 and
				// y="b c" gives /a?x=1&y=b+c, and a null value is sent as the text null.
				query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8")).append('&');
			}
		} catch (UnsupportedEncodingException e) {
			logger.error("query " + url + " : " + e);
		}
		return query.substring(0, query.length() - 1);
	}

	/**
	 * Only the first MAX_PAGENUM_4_CACHE pages of a paged list are kept.
	 */
	private boolean cacheable(SmartParams params) {
		// No params or no pagenum key counts as cacheable; pagenum may be any type and is read
		// through its text, so "2" and 2 both give 2.
		Object pagenum = params == null ? null : params.getParams().get(API_PAGENUM_TAG);
		try {
			return pagenum == null || Integer.parseInt(String.valueOf(pagenum)) < MAX_PAGENUM_4_CACHE;
		} catch (NumberFormatException e) {
			// A pagenum that is not an integer, such as "abc", is never cached.
			return false;
		}
	}

	/**
	 * A Volley request handing the raw answer on; the body, if any, is JSON unless a type is
	 * given.
	 */
	private static class SmartRequest extends Request<NetworkResponse> {

		private final byte[] m_body;
		private final String m_bodytype;
		private final Map<String, String> m_headers;
		private final Response.Listener<NetworkResponse> m_listener;

		SmartRequest(int method, String url, byte[] body, String bodytype, Map<String, String> headers,
				Response.Listener<NetworkResponse> listener, Response.ErrorListener errorlistener) {
			super(method, url, errorlistener);
			m_body = body;
			m_bodytype = bodytype;
			m_headers = headers;
			m_listener = listener;
			// One try with no retries, so a request that times out, a POST included, is never
			// resent.
			setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 1f));
			// Volley's own cache is off; SmartClient stores and reads entries itself in request
			// and answer, keyed by URL.
			setShouldCache(false);
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			// Every caller passes a map from headers or a new HashMap, so this is never null here.
			return m_headers;
		}

		@Override
		public byte[] getBody() {
			return m_body;
		}

		@Override
		public String getBodyContentType() {
			return m_bodytype != null ? m_bodytype : "application/json; charset=utf-8";
		}

		@Override
		protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
			// A null cache entry keeps Volley from storing anything, and the raw bytes pass
			// through unparsed for answer to read.
			return Response.success(response, null);
		}

		@Override
		protected void deliverResponse(NetworkResponse response) {
			// m_listener is null for requests run through perform, but those never deliver, so
			// only queued requests reach here.
			m_listener.onResponse(response);
		}
	}
}
