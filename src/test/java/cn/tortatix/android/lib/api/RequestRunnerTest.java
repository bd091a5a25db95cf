/*
 * Drives RequestRunner against a loopback server whose one handler branches on the path. /moved
 * and /loop redirect, /hold blocks until tearDown, /cut breaks its first answer off, /status/<n>
 * answers with that code, and any other path echoes the method, query, content type and body. Most
 * tests send through send, which waits on a latch for the listener. The fields are shared between
 * the server threads and the test.
 */
package cn.tortatix.android.lib.api;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.tortatix.android.lib.AppInfo;
import cn.tortatix.android.lib.utils.IoUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The HTTP engine against a loopback server that echoes what it gets. */
@RunWith(RobolectricTestRunner.class)
public class RequestRunnerTest {
	private HttpServer server;
	private String base;
	/**
	 * Counts /hold requests that have reached the server. It is atomic because each arrives on its
	 * own server thread.
	 */
	private final AtomicInteger held = new AtomicInteger();
	/**
	 * Held requests wait on this latch. tearDown counts it down so their threads can end before
	 * the server stops.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Counts /cut requests; only the first one, while the count is still 0, breaks off.
	 */
	private int cuts;

	@Before
	public void setUp() throws Exception {
		AppInfo.init(RuntimeEnvironment.getApplication());
		// HttpServer.create already binds the port, so base can be built from the real port before
		// the handler is added.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		base = "http://localhost:" + server.getAddress().getPort();
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			int code = 200;
			// The echo is built before branching, and the whole request body is read, so every
			// branch can answer with it.
			byte[] body = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + "\n"
					+ ex.getRequestHeaders().getFirst("Content-Type") + "\n"
					+ new String(ex.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
			if (path.equals("/moved") || path.equals("/loop")) {
				code = 302;
				// /loop points back at itself and never ends. /moved points once at /target, with
				// a query that shows which request arrived.
				ex.getResponseHeaders().add("Location", base + (path.equals("/loop") ? "/loop" : "/target?from=moved"));
			} else if (path.equals("/hold")) {
				held.incrementAndGet();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			} else if (path.equals("/cut") && cuts++ == 0) {
				// The first answer breaks off after part of its body.
				ex.sendResponseHeaders(200, 0);
				// A length of 0 means a chunked reply, so the part written so far goes out, and
				// then the exception drops the connection before the last chunk.
				ex.getResponseBody().write(body);
				ex.getResponseBody().flush();
				throw new IOException("connection lost");
			} else if (path.startsWith("/status/")) {
				code = Integer.parseInt(path.substring(8));
			}
			ex.sendResponseHeaders(code, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// A cached pool lets the seven held requests stay blocked while other requests are still
		// answered.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	@After
	public void tearDown() {
		release.countDown();
		server.stop(0);
	}

	/**
	 * Fails the test if the listener has not answered within 20 seconds; otherwise returns the
	 * response it was given.
	 */
	private Response send(ApiRequest request) throws Exception {
		final Response[] result = new Response[1];
		final CountDownLatch latch = new CountDownLatch(1);
		request.setListener(new ResponseListener() {
			@Override
			public void onStatus(boolean done, long current, long total) {
			}

			@Override
			public void onResponse(ApiRequest r, Response response) {
				result[0] = response;
				latch.countDown();
			}
		});
		RequestRunner.getInstance().enqueue(request);
		assertTrue(latch.await(20, TimeUnit.SECONDS));
		return result[0];
	}

	private ApiRequest request(String path, String method) {
		ApiRequest request = new ApiRequest();
		request.setUrl(base + path);
		if (method != null) {
			request.setMethod(method);
		}
		// Every request from this helper carries one param and one argument whose values need
		// encoding: a space and an ampersand.
		request.addParam("interface", "a b");
		request.addArgument("k", "v&w");
		return request;
	}

	@Test
	public void getCarriesParamsAndArgumentsInQuery() throws Exception {
		Response response = send(request("/echo?x=1", null));
		assertEquals(200, response.getCode());
		// The URL's own query comes first, then the params, then the arguments. A space encodes as
		// + and & as %26, and a GET sends no content type, echoed as null.
		assertEquals("GET x=1&interface=a+b&k=v%26w\nnull\n", IoUtils.readString(response.getStream()));
	}

	@Test
	public void postSendsParamsAndArgumentsAsForm() throws Exception {
		Response response = send(request("/echo", "POST"));
		// POST moves the same encoded pairs into a form body, leaving the query empty.
		assertEquals("POST null\napplication/x-www-form-urlencoded\ninterface=a+b&k=v%26w",
				IoUtils.readString(response.getStream()));
	}

	@Test
	public void filesGoMultipart() throws Exception {
		File file = File.createTempFile("upload", ".txt");
		Files.write(file.toPath(), "file body".getBytes(UTF_8));
		ShareInfo part = new ShareInfo();
		// ShareInfo is reused for a file part: title becomes the form field name, imagePath the
		// part's content type, and url the file's path, as the multipart echo below shows.
		part.title = "image";
		part.imagePath = "text/plain";
		part.url = file.getAbsolutePath();
		ApiRequest request = request("/upload", "POST");
		request.setFileInfo(part);

		String echo = IoUtils.readString(send(request).getStream());
		assertTrue(echo, echo.startsWith("POST null\nmultipart/form-data;boundary=---------------------------7da2137580612\n"));
		assertTrue(echo, echo.contains("name=\"k\"\r\n\r\nv&w\r\n"));
		assertTrue(echo, echo.contains("name=\"image\";filename=\"" + file.getName() + "\"\r\nContent-Type: text/plain\r\n\r\nfile body\r\n"));
	}

	@Test
	public void redirectIsFollowedAndBodySaved() throws Exception {
		File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.txt");
		ApiRequest request = new ApiRequest();
		request.setUrl(base + "/moved");
		request.setDownloadPath(saved.getAbsolutePath());
		Response response = send(request);
		assertEquals(200, response.getCode());
		// The saved file holds the echo of the redirected request, so the body came from /target
		// and not /moved.
		assertEquals("GET from=moved\nnull\n", new String(Files.readAllBytes(saved.toPath()), UTF_8));
	}

	@Test
	public void redirectLoopEndsAsException() throws Exception {
		// As for a redirect between http and https, which the connection leaves to the runner.
		HttpURLConnection.setFollowRedirects(false);
		try {
			// With following turned off, the runner follows redirects itself, and an endless chain
			// to /loop ends as an exception code instead of hanging.
			assertEquals(Response.ERROR_EXCEPTION, send(request("/loop", null)).getCode());
		} finally {
			HttpURLConnection.setFollowRedirects(true);
		}
	}

	@Test
	public void bodyBrokenOffIsFetchedAgain() throws Exception {
		Response response = send(request("/cut", null));
		assertEquals(200, response.getCode());
		// The complete second answer is what arrives, so the runner fetched again after the first
		// broke off.
		assertEquals("GET interface=a+b&k=v%26w\nnull\n", IoUtils.readString(response.getStream()));
	}

	@Test
	public void foregroundRequestGetsItsOwnThreadAfterOthersFailed() throws Exception {
		// Seven requests stay blocked in the server, keeping the runner threads that took them
		// busy until tearDown.
		for (int i = 0; i < 7; i++) {
			RequestRunner.getInstance().enqueue(request("/hold", null));
		}
		for (long end = System.currentTimeMillis() + 10000; held.get() < 7 && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
		}
		// Three foreground requests whose listener throws each take one of the extra threads.
		final List<Thread> failed = new ArrayList<Thread>();
		for (int i = 0; i < 3; i++) {
			ApiRequest request = request("/echo", null);
			request.setPriority(ApiRequest.Priority.FOREGROUND);
			request.setListener(new ResponseListener() {
				@Override
				public void onStatus(boolean done, long current, long total) {
				}

				@Override
				public void onResponse(ApiRequest r, Response response) {
					synchronized (failed) {
						failed.add(Thread.currentThread());
					}
					throw new IllegalStateException("listener failed");
				}
			});
			RequestRunner.getInstance().enqueue(request);
		}
		for (long end = System.currentTimeMillis() + 10000; failed.size() < 3 && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
		}
		// Joining lets each failed thread end after its listener threw, before the last request is
		// sent.
		for (Thread thread : new ArrayList<Thread>(failed)) {
			thread.join(5000);
		}
		ApiRequest request = request("/echo", null);
		request.setPriority(ApiRequest.Priority.FOREGROUND);
		// A fourth foreground request is still answered, even though three callbacks threw on
		// other threads.
		assertEquals(200, send(request).getCode());
	}

	@Test
	public void errorTexts() throws Exception {
		assertEquals("无效的请求，请稍后再试", send(request("/status/404", null)).getErrorMessage());
		assertEquals("服务器暂时不可用，请稍后再试", send(request("/status/503", null)).getErrorMessage());

		ConnectivityManager cm = (ConnectivityManager) AppInfo.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and a port that was closed so nothing listens, the connection
		// fails, and the runner reports ERROR_NETWORK with its no-network text.
		shadowOf(cm).setActiveNetworkInfo(null);
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
		closed.close();
		ApiRequest request = new ApiRequest();
		request.setUrl("http://localhost:" + closed.getLocalPort() + "/");
		Response response = send(request);
		assertEquals(Response.ERROR_NETWORK, response.getCode());
		assertEquals("请求失败，当前网络不可用", response.getErrorMessage());
	}

	@Test
	public void responseHandlerDeliversOnMainThread() throws Exception {
		final Thread[] seen = new Thread[1];
		ApiRequest request = request("/echo", null);
		request.setHandler(new ResponseHandler() {
			@Override
			public void dispatchResponse(ApiRequest r, Response response) {
				seen[0] = Thread.currentThread();
			}
		});
		RequestRunner.getInstance().enqueue(request);
		for (long end = System.currentTimeMillis() + 20000; seen[0] == null && System.currentTimeMillis() < end; ) {
			// The handler's dispatch is posted to the main looper, which Robolectric runs only
			// when idled, so each round idles it, for up to 20 seconds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertSame(Looper.getMainLooper().getThread(), seen[0]);
	}
}
