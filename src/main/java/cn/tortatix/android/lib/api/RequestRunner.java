/*
 * Runs HTTP calls over HttpURLConnection for ApiRequest objects and reports each outcome through
 * the request's listener. A single shared instance owns a fixed pool of seven threads, and
 * RequestComparator orders the tasks waiting for them. enqueue hands a request to that pool, or to
 * an extra RequestThread for a foreground request when the pool is busy; both end in execute.
 * execute builds the URL and headers, writes a form or multipart body, reads the status, follows
 * GET redirects, and keeps the body in memory or in a file, making up to two attempts. Global
 * headers are shared by all requests and guarded by locking the list itself.
 */
package cn.tortatix.android.lib.api;

import android.content.Context;
import android.text.TextUtils;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.utils.FileUtil;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;
import cn.tortatix.android.lib.utils.ParseUtils;
import cn.tortatix.android.lib.utils.VersionItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class RequestRunner {
	
	/**
	 * Serves as both the core and the maximum pool size, and as the active-thread count at which
	 * enqueue considers spawning an extra thread.
	 */
	private static final int MAX_THREADS = 7;
	/**
	 * Caps how many RequestThreads run at once, as counted by spawnedThreads; further foreground
	 * requests queue normally.
	 */
	private static final int MAX_PRIORITY_SPAWNS = 3;
	/**
	 * writeMultipartBody writes the closing delimiter as a separate literal, so a change here must
	 * be matched there.
	 */
	private static final String MULTIPART_BOUNDARY = "---------------------------7da2137580612";
	/**
	 * Counts failed tries only: an IOException while the network is up, or any other exception.
	 * ERROR_NETWORK ends the loop at once.
	 */
	private static final int MAX_ATTEMPTS = 2;
	/**
	 * Redirects followed per execute call; one more ends as ERROR_EXCEPTION.
	 */
	private static final int MAX_REDIRECTS = 20;
	/**
	 * Applies only to uploads with files, where 20000 ms becomes 300000 ms (five minutes) for both
	 * connect and read.
	 */
	private static final int TIMEOUT_MULTIPLIER = 15;

	private static RequestRunner instance;
	/**
	 * Static defaults in milliseconds, shared by every request.
	 */
	private static int connectTimeout = 20000;
	private static int readTimeout = 20000;
	/**
	 * Each VersionItem holds a header name in version and its value in name. Edits lock on the
	 * list object itself, so setGlobalHeaders swaps in a new lock along with the list.
	 */
	private ArrayList<VersionItem> globalHeaders;
	private Context context;
	private File cacheDir;
	/**
	 * Feeds nextRequestId; the ids only label log lines.
	 */
	private static int requestCounter = 0;

	private ThreadPoolExecutor executor;

	/**
	 * Reads AppInfo.context, which must be set before the first getInstance call.
	 */
	private RequestRunner() {
		super();
		this.globalHeaders = new ArrayList<VersionItem>();
		this.context = AppInfo.context;
		this.cacheDir = new File(this.context.getCacheDir(), "network");
		if (!this.cacheDir.exists()) {
			this.cacheDir.mkdirs();
		}

		// Core equals maximum and the PriorityBlockingQueue grows without bound, so once all seven
		// threads are busy new tasks wait in the queue instead of being rejected; the initial
		// capacity of 5 is not a limit. Only tasks that reach the queue are ordered by
		// RequestComparator.
		this.executor = new ThreadPoolExecutor(MAX_THREADS, MAX_THREADS, 0L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(5, new RequestComparator(this)));
	}

	/**
	 * Lazy singleton; the synchronized method keeps two threads from building two pools.
	 */
	public synchronized static RequestRunner getInstance() {
		if (instance == null) {
			instance = new RequestRunner();
		}
		return instance;
	}

	public void setGlobalHeaders(ArrayList<VersionItem> headers) {
		this.globalHeaders = headers;
	}

	/**
	 * An empty value is ignored. Without override, a matching name with the same value returns
	 * early, but a different value is added beside it: with ("A","1") present, ("A","2",false)
	 * leaves both entries, while ("A","2",true) first removes every "A". Scanning backwards keeps
	 * indexes valid while removing.
	 */
	public void setGlobalHeader(String name, String value, boolean override) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		synchronized (globalHeaders) {
			for (int i = globalHeaders.size() - 1; i >= 0; i--) {
				VersionItem item = globalHeaders.get(i);
				if (item.version.equals(name)) {
					if (!override) {
						if (item.name.equals(value)) {
							return;
						}
					} else {
						globalHeaders.remove(i);
					}
				}
			}
			globalHeaders.add(new VersionItem(name, value));
		}
	}

	/**
	 * Removes every entry with this name, scanning from the end so removals don't shift indexes
	 * not yet visited.
	 */
	public void removeGlobalHeader(String name) {
		synchronized (globalHeaders) {
			for (int i = globalHeaders.size() - 1; i >= 0; i--) {
				VersionItem item = globalHeaders.get(i);
				if (item.version.equals(name)) {
					globalHeaders.remove(i);
				}
			}
		}
	}

	/**
	 * Pool work item whose request RequestComparator reads. The Response from execute is dropped
	 * here and reaches callers only through the listener.
	 */
	class RequestTask implements Runnable {
		ApiRequest request;

		private RequestTask(ApiRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			execute(request);
		}
	}

	/**
	 * Snapshot of one exchange for logRequestAndResponse.
	 */
	private static class RequestTrace {
		private String tag;
		private HttpURLConnection connection;
		private Response response;
		/**
		 * Set only when a body stream was built, so never for a redirect; logging reads it and
		 * resets it when mark is supported.
		 */
		private InputStream stream;
		private ApiRequest request;
		/**
		 * The request headers as they were sent, including global ones, for the log.
		 */
		private Map<String, List<String>> requestHeaders;
		/**
		 * Log text from writeMultipartBody, with file contents replaced by byte counts; null for
		 * other requests.
		 */
		private String requestBody;

		private RequestTrace() {
		}
	}

	/**
	 * Unchecked, so it passes through writeMultipartBody and saveToFile untouched and execute
	 * catches it to return null; bufferStream instead swallows it.
	 */
	private static class CanceledException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		private CanceledException(String detailMessage) {
			super(detailMessage);
		}
	}

	/**
	 * A foreground request gets its own RequestThread when all seven pool threads are active and
	 * fewer than three such threads are running. For example, 7 active with 2 spawned starts a
	 * thread, while 7 active with 3 spawned queues it. Everything else goes to the pool.
	 */
	public void enqueue(ApiRequest request) {
		if (executor.getActiveCount() >= MAX_THREADS && request.getPriority() == ApiRequest.Priority.FOREGROUND && spawnedThreads.get() < MAX_PRIORITY_SPAWNS) {
			Logger.info("RequestRunner", "Thread pool active count exceed max count, spawn new thread to execute request with high priority...");
			new RequestThread(this, request).start();
		} else {
			executor.execute(new RequestTask(request));
		}
	}

	/**
	 * Runs the exchange on the calling thread. Each pass builds a fresh Response and log id, and
	 * ends by breaking on a result, continuing after a followed redirect, or counting a failed
	 * attempt. Two IOExceptions with the network up end as ERROR_TIMEOUT once attempts reaches 2.
	 * Returns null on cancel, else the last Response, which the listener also receives.
	 */
	public Response execute(ApiRequest request) {
		Response response = null;
		int attempts = 0;
		int redirects = 0;

		while (attempts < MAX_ATTEMPTS) {
			response = new Response();
			String logTag = String.valueOf(nextRequestId());
			HttpURLConnection connection = null;
			try {

				// Cancel is checked between stages so a canceled request stops before its next
				// network step.
				checkCanceled(request);

				// isMultipart marks a request that carries a body: its fields go in the body,
				// while other requests carry them in the query string.
				boolean multipart = request.isMultipart();
				boolean hasFiles = multipart && request.getFiles().size() > 0;
				ArrayList<VersionItem> headers = request.getHeaders();

				// With files, one non-empty Content-Type is replaced by the multipart type
				// carrying the shared boundary. A plain form gets the urlencoded type only when no
				// Content-Type is set.
				if (multipart) {
					if (hasFiles) {
						removeHeader(headers, "Content-Type");
						headers.add(new VersionItem("Content-Type", "multipart/form-data;boundary=" + MULTIPART_BOUNDARY));
					} else if (findHeader(headers, "Content-Type") == null) {
						headers.add(new VersionItem("Content-Type", "application/x-www-form-urlencoded"));
					}
				}

				String url = request.getPath();
				if (!multipart) {
					String query = request.getQueryString();
					// Appends with & when the path already has a query: "/a?x=1" plus "y=2" gives
					// "/a?x=1&y=2".
					if (!TextUtils.isEmpty(query)) {
						if (url.indexOf("?") > -1) {
							url = new StringBuilder(url).append("&").append(query).toString();
						} else {
							url = new StringBuilder(url).append("?").append(query).toString();
						}
					}
				}

				checkCanceled(request);

				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(connectTimeout);
				connection.setReadTimeout(readTimeout);
				connection.setRequestMethod(request.getMethod());
				connection.setDoInput(true);

				// Request headers go first. addGlobalHeaders then skips any name these set with a
				// non-empty value, so the request's own value wins.
				for (VersionItem header : headers) {
					connection.addRequestProperty(header.version, header.name);
				}

				addGlobalHeaders(connection, headers);
				// Must be read before the body is written or the response is read, since
				// HttpURLConnection refuses getRequestProperties once connected.
				Map<String, List<String>> requestHeaders = connection.getRequestProperties();

				checkCanceled(request);

				String requestBody = null;
				if (multipart) {
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					if (hasFiles) {
						requestBody = writeMultipartBody(connection, request, headers);
					} else {
						String bodyString = request.getBodyString();
						if (!TextUtils.isEmpty(bodyString)) {
							byte[] body = bodyString.getBytes("utf-8");
							DataOutputStream os = new DataOutputStream(connection.getOutputStream());
							os.write(body);
							os.close();
						}
					}
				}

				RequestTrace trace = new RequestTrace();
				trace.tag = logTag;
				trace.connection = connection;
				trace.request = request;
				trace.response = response;
				trace.requestHeaders = requestHeaders;
				trace.requestBody = requestBody;

				checkCanceled(request);

				// getResponseCode sends the request if the body step did not already connect, and
				// blocks until the status arrives.
				response.code = connection.getResponseCode();
				response.headers = getResponseHeaders(connection);

				InputStream temp = null;

				checkCanceled(request);

				// Statuses from 400 up are read from the error stream, which HttpURLConnection
				// returns as null when there is no error body; bufferStream then logs the failure
				// and returns null, leaving response.stream null.
				if (response.code < 400) {
					temp = connection.getInputStream();
				} else {
					temp = connection.getErrorStream();
				}

				InputStream input = null;

				// Redirects are handled here. Only a GET with a Location header is re-issued, up to
				// MAX_REDIRECTS times; anything else ends as ERROR_EXCEPTION.
				if (isRedirectCode(response.code)) {
					// Only method, path, priority, save path and listener carry over to the next
					// hop; the original headers and query string are not copied.
					ApiRequest redirectRequest = buildRedirectRequest(connection, request);
					if (redirectRequest != null && redirects++ < MAX_REDIRECTS) {
						// a followed redirect does not count as an attempt
						logRequestAndResponse(trace);
						request = redirectRequest;
						// continue still runs the finally block, disconnecting this connection
						// before the next hop.
						continue;
					}
					// A redirect that is not followed keeps no body and is not retried, but still
					// reaches the listener.
					response.code = Response.ERROR_EXCEPTION;
				} else {
					// A returned file means the body is written to disk first and then reopened.
					// The file holds the bytes as received, so gzip is undone only when reading
					// back.
					File destFile = getResponseFile(connection, request, response);
					if (destFile != null) {
						saveToFile(request, connection, temp, destFile);
						FileInputStream fis = new FileInputStream(destFile);
						if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
							input = new GZIPInputStream(fis);
						} else {
							input = fis;
						}
					} else {
						// Buffering again after gzip decoding leaves a ByteArrayInputStream, whose
						// mark and reset let logRequestAndResponse print the body without
						// consuming it.
						input = bufferStream(request, temp);
						if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
							input = bufferStream(request, new GZIPInputStream(input));
						}
					}
					response.stream = input;
					trace.stream = input;
				}

				checkCanceled(request);

				// Final upload progress call, with transferred equal to total. The in-loop reports
				// in writeMultipartBody never reach that total, because it includes the extra 1024
				// from getUploadSize.
				if (hasFiles && request.getListener() != null) {
					long totalSize = getUploadSize(request);
					request.getListener().onStatus(true, totalSize, totalSize);
				}

				logRequestAndResponse(trace);

				break;
			} catch (CanceledException e) {
				Logger.exception(buildLogTag(logTag), e);
				// canceled requests return no response and do not notify the listener
				return null;
			} catch (IOException e) {
				Logger.exception(buildLogTag(logTag), e);
				// Any IOException, timeout or not, is reported as ERROR_TIMEOUT and retried while
				// the network is up; with no network the loop ends at once as ERROR_NETWORK.
				if (NetworkChecker.isAvailable()) {
					attempts += 1;
					response.code = Response.ERROR_TIMEOUT;
				} else {
					response.code = Response.ERROR_NETWORK;
					break;
				}
			} catch (Exception e) {
				// Other failures, such as a non-numeric Content-Length, use up an attempt as
				// ERROR_EXCEPTION.
				Logger.exception(buildLogTag(logTag), e);
				attempts += 1;
				response.code = Response.ERROR_EXCEPTION;
			} finally {
				// Runs on every exit from a pass, including continue and the canceled return.
				if (connection != null) {
					try {
						connection.disconnect();
					} catch (Exception ex) {
					}
				}
			}
		}

		// Called once per execute, except on cancel. After a redirect the request is the
		// redirected copy, which carries the same listener.
		if (request.getListener() != null) {
			request.getListener().onResponse(request, response);
		}
		return response;
	}

	/**
	 * Number of RequestThreads now inside execute; RequestThread raises and lowers it, and enqueue
	 * compares it with MAX_PRIORITY_SPAWNS.
	 */
	final AtomicInteger spawnedThreads = new AtomicInteger();

	private void checkCanceled(final ApiRequest request) {
		if (request.isCanceled()) {
			throw new CanceledException("request has already been canceled!");
		}
	}

	/**
	 * Timeouts are raised before getOutputStream, which opens the connection. Writes each form
	 * field as a part, then each file part with its bytes, every part headed by a boundary line.
	 * ShareInfo.url is the local path, title the field name, description the file name and
	 * imagePath the part's content type. Returns log text in which file bytes are replaced by
	 * sizes.
	 */
	private String writeMultipartBody(HttpURLConnection conn, ApiRequest request, ArrayList<VersionItem> headers) throws IOException {
		conn.setReadTimeout(readTimeout * TIMEOUT_MULTIPLIER);
		conn.setConnectTimeout(connectTimeout * TIMEOUT_MULTIPLIER);

		OutputStream os = conn.getOutputStream();
		StringBuilder logBuilder = new StringBuilder();
		StringBuilder stringBuilder = new StringBuilder();
		for (VersionItem pair : request.getFormFields()) {
			stringBuilder.append("--").append(MULTIPART_BOUNDARY).append("\r\n");
			stringBuilder.append("Content-Disposition: form-data; name=\"" + pair.version + "\"\r\n\r\n");
			stringBuilder.append(pair.name);
			stringBuilder.append("\r\n");
		}
		logBuilder.append(stringBuilder.toString());
		os.write(stringBuilder.toString().getBytes("UTF-8"));
		ArrayList<ShareInfo> files = request.getFiles();
		long totalBytes = getUploadSize(request);
		long transferred = 0;
		for (ShareInfo file : files) {
			if (TextUtils.isEmpty(file.description)) {
				// An empty file name defaults to the path's last segment, so "/sd/a/pic.jpg" gives
				// "pic.jpg"; the ShareInfo itself is updated.
				file.description = file.url.substring(file.url.lastIndexOf("/") + 1);
			}
			stringBuilder.setLength(0);
			stringBuilder.append("--").append(MULTIPART_BOUNDARY).append("\r\n");
			stringBuilder.append("Content-Disposition: form-data;" + "name=\"" + file.title + "\";" + "filename=\"" + file.description + "\"\r\n");
			stringBuilder.append("Content-Type: " + file.imagePath + "\r\n\r\n");
			logBuilder.append(stringBuilder.toString());
			os.write(stringBuilder.toString().getBytes("UTF-8"));
			byte[] buffer = new byte[4096];
			FileInputStream fsInput = new FileInputStream(file.url);
			if (fsInput == null) {
				return null;
			}
			long lastNotifyTs = 0;
			int bytesRead = 0;
			try {
				while ((bytesRead = fsInput.read(buffer)) != -1) {
					os.write(buffer, 0, bytesRead);

					transferred += bytesRead;

					checkCanceled(request);

					// Reports at most about every 200 ms. totalBytes counts all files plus 1024,
					// so transferred never equals it: with files of 3000 and 5000 bytes the total
					// is 9024, and the last report here is at most 8000.
					if (totalBytes > 0 && (transferred == totalBytes || System.currentTimeMillis() - lastNotifyTs > 200)
							&& request.getListener() != null) {
						request.getListener().onStatus(false, totalBytes, transferred);
						lastNotifyTs = System.currentTimeMillis();
					}
				}
			} finally {
				fsInput.close();
			}
			logBuilder.append("[file, ").append(new File(file.url).length()).append(" bytes]");
			logBuilder.append("\r\n");
			os.write("\r\n".getBytes("UTF-8"));
		}
		logBuilder.append("-----------------------------7da2137580612--");
		os.write("-----------------------------7da2137580612--".getBytes("UTF-8"));
		return logBuilder.toString();
	}

	/**
	 * Names are matched case-sensitively, so a request's "content-type" does not hide a global
	 * "Content-Type".
	 */
	private void addGlobalHeaders(HttpURLConnection conn, ArrayList<VersionItem> headers) {
		if (globalHeaders != null) {
			synchronized (globalHeaders) {
				for (VersionItem header : globalHeaders) {
					if (!TextUtils.isEmpty(header.name)) {
						if (findHeader(headers, header.version) == null) {
							conn.addRequestProperty(header.version, header.name);
						}
					}
				}
			}
		}
	}

	/**
	 * Exact, case-sensitive name match; an entry with an empty value counts as absent.
	 */
	private VersionItem findHeader(ArrayList<VersionItem> headers, String name) {
		for (VersionItem header : headers) {
			if (header.version.equals(name) && !TextUtils.isEmpty(header.name)) {
				return header;
			}
		}
		return null;
	}

	/**
	 * Removes only the last matching entry that has a non-empty value.
	 */
	private void removeHeader(ArrayList<VersionItem> headers, String name) {
		for (int i = headers.size() - 1; i >= 0; i--) {
			if (headers.get(i).version.equals(name) && !TextUtils.isEmpty(headers.get(i).name)) {
				headers.remove(i);
				break;
			}
		}
	}

	/**
	 * A missing file adds 0, which is what File.length returns for it. Any non-zero total gets
	 * 1024 added: files of 3000 and 5000 bytes give 9024, while no files or only empty ones give
	 * 0.
	 */
	private long getUploadSize(ApiRequest request) {
		long size = 0;
		for (ShareInfo file : request.getFiles()) {
			size += new File(file.url).length();
		}
		if (size > 0) {
			size += 1024;
		}
		return size;
	}

	/**
	 * Treats only 301, 302 and 307 as redirects; 303 and other 3xx codes go through the normal
	 * body path.
	 */
	private boolean isRedirectCode(int code) {
		switch (code) {
			case HttpURLConnection.HTTP_MOVED_PERM:
			case HttpURLConnection.HTTP_MOVED_TEMP:
			case 307:
				return true;
			default:
				break;
		}
		return false;
	}

	/**
	 * Only a GET with a Location header is redirected; anything else returns null. Location
	 * becomes the path as is, so it must be absolute for new URL in execute to accept it.
	 */
	private ApiRequest buildRedirectRequest(HttpURLConnection conn, ApiRequest request) {
		ApiRequest redirectRequest = null;
		if ("GET".equals(request.getMethod())) {
			String location = conn.getHeaderField("Location");
			if (location != null) {
				redirectRequest = new ApiRequest();
				redirectRequest.setMethod("GET");
				redirectRequest.setPath(location);
				redirectRequest.setPriority(request.getPriority());
				redirectRequest.setSavePath(request.getSavePath());
				redirectRequest.setListener(request.getListener());
			}
		}
		return redirectRequest;
	}

	/**
	 * A missing header gives 0.
	 */
	private long getContentLength(HttpURLConnection conn) {
		String contentLength = conn.getHeaderField("Content-Length");
		// A non-numeric header throws NumberFormatException, which execute counts as a failed
		// attempt.
		return contentLength != null ? Long.parseLong(contentLength) : 0;
	}

	/**
	 * With a save path, only a successful response goes to that file, and any other status stays
	 * in memory. Without one, a success declaring more than 500 * 1024 = 512000 bytes goes to a
	 * timestamped cache file: 600000 does, and a response with no Content-Length never does.
	 */
	private File getResponseFile(HttpURLConnection conn, ApiRequest request, Response response) {
		if (!TextUtils.isEmpty(request.getSavePath())) {
			if (response.isSuccess()) {
				return new File(request.getSavePath());
			}
		} else if (response.isSuccess() && getContentLength(conn) > 500 * 1024) {
			return FileUtil.getCacheFile("net", String.valueOf(System.currentTimeMillis()));
		}
		return null;
	}

	/**
	 * Progress needs a Content-Length; with none, totalBytes is 0 and no report is made. Cancel is
	 * checked before each chunk is written.
	 */
	private void saveToFile(ApiRequest request, HttpURLConnection conn, InputStream temp, File destFile) throws IOException {
		long totalBytes = getContentLength(conn);
		long transferred = 0;
		long lastNotifyTs = 0;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(destFile);
			byte[] buffer = new byte[4096];
			int bytesRead = 0;
			while ((bytesRead = temp.read(buffer)) > -1) {
				checkCanceled(request);
				fos.write(buffer, 0, bytesRead);

				transferred += bytesRead;

				if (totalBytes > 0
						&& (transferred == totalBytes || System.currentTimeMillis() - lastNotifyTs > 200)
						&& request.getListener() != null) {
					request.getListener().onStatus(false, totalBytes, transferred);
					lastNotifyTs = System.currentTimeMillis();
				}
			}
			fos.flush();
		} finally {
			IoUtils.closeQuietly(fos);
		}
	}

	/**
	 * Reads the whole stream into memory. An IOException goes to execute, which counts a failed
	 * attempt; any other Throwable, including a CanceledException from checkCanceled, is logged
	 * and turned into a null return.
	 */
	private ByteArrayInputStream bufferStream(ApiRequest request, InputStream temp) throws IOException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int bytesRead = 0;
			while ((bytesRead = temp.read(buffer)) != -1) {
				checkCanceled(request);
				baos.write(buffer, 0, bytesRead);
			}
			return new ByteArrayInputStream(baos.toByteArray());
		} catch (IOException e) {
			throw e;
		} catch (Throwable t) {
			Logger.exception("RequestRunner", t);
		}
		return null;
	}

	/**
	 * Flattens the header map into one entry per value, with the name in version and the value in
	 * name. HttpURLConnection's status-line entry has a null key, which is stored as an empty
	 * name.
	 */
	private ArrayList<VersionItem> getResponseHeaders(HttpURLConnection conn) {
		ArrayList<VersionItem> array = new ArrayList<VersionItem>();
		Map<String, List<String>> map = conn.getHeaderFields();
		if (map != null) {
			Iterator<Map.Entry<String, List<String>>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, List<String>> entry = iter.next();
				String key = entry.getKey();
				if (key == null) {
					key = "";
				}
				List<String> vlist = entry.getValue();
				for (String value : vlist) {
					array.add(new VersionItem(key, value));
				}
			}
		}
		return array;
	}

	/**
	 * Runs only when Logger.enabled is set, and logs any exception of its own instead of passing
	 * it on.
	 */
	private void logRequestAndResponse(RequestTrace req) {
		if (!Logger.enabled)
			return;
		String tag = buildLogTag(req.tag);
		StringBuilder stringBuilder = new StringBuilder();
		try {
			stringBuilder.append(req.request.getMethod()).append(" ").append(req.connection.getURL().toString()).append("\n");
			// When the address has a query, a second, URL-decoded copy of it is logged.
			if (req.connection.getURL().toString().indexOf("?") > -1) {
				stringBuilder.append(req.request.getMethod()).append(" (formatted)")
						.append(URLDecoder.decode(req.connection.getURL().toString(), "UTF-8")).append("\n");
			}
			if (req.request.getHeaders() != null) {
				Iterator<Map.Entry<String, List<String>>> iterator = req.requestHeaders.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, List<String>> entry = iterator.next();
					String key = entry.getKey();
					if (!TextUtils.isEmpty(key)) {
						List<String> vlist = entry.getValue();
						for (String value : vlist) {
							stringBuilder.append(key).append(": ").append(value).append("\n");
						}
					}
				}
			}
			// File uploads log the text from writeMultipartBody; form bodies log the body string.
			if (req.request.getFiles().size() > 0) {
				stringBuilder.append(" \n");
				stringBuilder.append(req.requestBody).append("\n");
			} else if (req.request.isMultipart()) {
				stringBuilder.append(" \n");
				stringBuilder.append(req.request.getBodyString()).append("\n");
			}

			stringBuilder.append("==================================\n");

			stringBuilder.append("HTTP/1.1 ").append(req.connection.getResponseCode()).append(" ").append(req.connection.getResponseMessage())
					.append("\n");
			Map<String, List<String>> headers = req.connection.getHeaderFields();
			if (headers != null) {
				Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, List<String>> entry = iterator.next();
					String key = entry.getKey();
					if (!TextUtils.isEmpty(key)) {
						List<String> vlist = entry.getValue();
						for (String value : vlist) {
							stringBuilder.append(key).append(": ").append(value).append("\n");
						}
					}
				}
			}
			stringBuilder.append(" \n");
			if (req.stream != null) {
				// A ByteArrayInputStream is read whole and reset to its start, so the caller still
				// gets the full body; file and gzip streams are only sized with available.
				if (req.stream.markSupported()) {
					String bodystr = IoUtils.readString(req.stream);
					req.stream.reset();
					if (!TextUtils.isEmpty(bodystr)) {
						stringBuilder.append("response body(formatted): ").append(ParseUtils.format(bodystr)).append("\n");
					}
				}
				else {
					stringBuilder.append("response body: [").append(req.stream.available()).append(" bytes]\n");
				}
			}
			stringBuilder.append("---------------------------------------------------------------------------------------\n");
			// Downloads to a save path log at debug level; every other response logs at info.
			if (req.request.getSavePath() != null) {
				Logger.debug(tag, stringBuilder.toString());
			} else {
				if (req.response.isSuccess()) {
					Logger.info(tag, stringBuilder.toString());
				} else if (isRedirectCode(req.response.code)) {
					Logger.info(tag, stringBuilder.toString());
				} else {
					Logger.info(tag, stringBuilder.toString());
				}
			}
		} catch (Exception e) {
			Logger.exception(tag, e);
		}
	}

	/**
	 * For example, id 5 gives "RequestRunner-#5".
	 */
	private String buildLogTag(String logTag) {
		return "RequestRunner" + "-#" + logTag;
	}

	/**
	 * Static and synchronized so ids are unique across threads; they count up from 0.
	 */
	private static synchronized int nextRequestId() {
		return requestCounter++;
	}
}
