/*
 * Runs AppConfig.init three times on one application. The first run shows what it reads from the
 * app's configuration and manifest, the second how the channel falls back, and the third how a
 * saved H5 version is kept. A second test starts a loopback server that echoes two request
 * headers, proving that init sets default headers on requests sent by the shared RequestRunner.
 */
package cn.tortatix.android.lib;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.tortatix.android.lib.api.ApiRequest;
import cn.tortatix.android.lib.api.RequestRunner;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;
import cn.tortatix.android.lib.utils.UpdateManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** App configuration at process start: agency.txt, the manifest's channel, the bundled H5 package, HTTP headers. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

	@Test
	public void initReadsConfigAndUnzipsH5() {
		Application app = RuntimeEnvironment.getApplication();
		new AppConfig().init(app);

		// These are the values the first init reads. It also unpacks the H5 package into
		// files/h5/1.0.0 and saves that version, as the asserts that follow show.
		assertEquals("xiaomi", AppConfig.agencyId);
		assertEquals("eldedor", AppConfig.customerId);
		assertEquals(AppConfig.Environment.ONLINE, AppConfig.environment);
		assertTrue(Logger.enabled);
		assertEquals("1.0.0", AppConfig.h5Version);
		assertEquals("1.0.0", UpdateManager.getSavedH5Version());
		assertTrue(new File(app.getFilesDir(), "h5/1.0.0/index.html").exists());
		assertEquals("211", AppInfo.version);

		// A manifest without meta-data gives the "dev" channel.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		// Each call to init reruns every step on the same application, so the asserts after it see
		// only the newest run's static fields.
		new AppConfig().init(app);
		assertEquals("dev", AppConfig.agencyId);

		// A saved version whose files exist is kept, and other versions are removed.
		UpdateManager.saveH5Version("0.9");
		// An empty directory is enough for the saved version to count as present.
		File old = new File(app.getFilesDir(), "h5/0.9");
		old.mkdirs();
		new AppConfig().init(app);
		assertEquals("0.9", AppConfig.h5Version);
		assertTrue(old.exists());
		assertFalse(new File(app.getFilesDir(), "h5/1.0.0").exists());
	}

	@Test
	public void initSetsGlobalHeaders() throws Exception {
		new AppConfig().init(RuntimeEnvironment.getApplication());
		// Port 0 lets the system choose a free port, which is read back through getAddress. The
		// handler answers with the Accept and Accept-Encoding values, joined by a space.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		server.createContext("/", ex -> {
			byte[] body = (ex.getRequestHeaders().getFirst("Accept") + " " + ex.getRequestHeaders().getFirst("Accept-Encoding")).getBytes(UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			ApiRequest request = new ApiRequest();
			request.setUrl("http://localhost:" + server.getAddress().getPort() + "/");
			// execute returns its response directly, so the echoed body can be read on the test
			// thread without waiting.
			assertEquals("*/* gzip", IoUtils.readString(RequestRunner.getInstance().execute(request).getStream()));
		} finally {
			server.stop(0);
		}
	}
}
