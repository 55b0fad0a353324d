package payment.plugin.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.zaltavan.config.ServerAddress;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The payment plugin's update check against a local answer in the update server's form: a newer
 * version runs the update callback, the same version needs nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    private HttpServer server;

    private void answer(final String version) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/MEPF_INF2/httppost/", exchange -> {
            byte[] body = ("returns:{\"ERRORCODE\":\"000000\",\"URL\":\"http://127.0.0.1/plugin.apk\",\"VERSION\":\""
                    + version + "\",\"ISOPTIONAL\":\"1\",\"FORCEUPGRADE\":\"0\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop(0);
    }

    @Test
    public void newerVersionRunsTheUpdateCallback() throws Exception {
        answer("1.2.0");
        final AtomicInteger updates = new AtomicInteger();
        UpdateChecker checker = new UpdateChecker(RuntimeEnvironment.getApplication());

        assertTrue(checker.checkUpdate(RuntimeEnvironment.getApplication(), () -> updates.incrementAndGet() > 0));
        assertEquals(1, updates.get());
        assertEquals("1.2.0", checker.latestVersion);
        assertEquals("http://127.0.0.1/plugin.apk", checker.downloadUrl);
    }

    @Test
    public void sameVersionNeedsNoUpdate() throws Exception {
        answer("0.0.0");
        final AtomicInteger updates = new AtomicInteger();

        assertFalse(new UpdateChecker(RuntimeEnvironment.getApplication())
                .checkUpdate(RuntimeEnvironment.getApplication(), () -> updates.incrementAndGet() > 0));
        assertEquals(0, updates.get());
    }
}
