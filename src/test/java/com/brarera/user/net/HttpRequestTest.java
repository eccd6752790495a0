/*
 * Checks HttpRequest against real HTTP. A session the backend has ended must log the user out and
 * open login with a cleared task. get and downloadFile are run against a JDK HttpServer on a
 * loopback port: serve registers a handler per path and returns its URL. Answers arrive through
 * the into callback in a one-slot array that waitFor polls. The slot is cleared before each
 * request so that an old answer cannot end the next wait.
 */
package com.brarera.user.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarera.user.AppTestBase;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.app.MyApp;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.user.LoginActivity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

public class HttpRequestTest extends AppTestBase {

    @Test
    public void aSessionTheBackendEndedClearsTheUserAndOpensLogin() {
        UserInfoBean user = login();
        // The stored user gets the id "ended", which this test relies on the backend treating as
        // an ended session once the home screen makes its requests.
        user.setUserId("ended");
        AppUserInfoUtil.setUser(user);

        HomePageActivity home = openHome().get();
        waitFor("the logout", () -> AppUserInfoUtil.getUser() == null);
        Intent next;
        // Other activities may be started before login; intents are consumed until the login
        // intent or until none is left, which leaves next null.
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        // The flags must be exactly new-task plus clear-task, so login replaces the whole back
        // stack rather than sitting on top of it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertFalse(AppUserInfoUtil.IS_LOGIN);
        assertNull(AppUserInfoUtil.getUser());
    }

    /** A server of the test's own for answers the backend stand-in never gives: a query echo, a file and a 404, each sent without a length. */
    private static String serve(HttpServer server, String path, int code, String body) {
        server.createContext(path, (HttpExchange ex) -> {
            // Without a body, the handler wraps the raw query as data in the app's response
            // envelope with status 1; for example ?pageNo=2 comes back as data "pageNo=2".
            byte[] bytes = (body != null ? body : "{\"status\":\"1\",\"msg\":\"\",\"isEncry\":\"0\",\"data\":\""
                    + ex.getRequestURI().getRawQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            // A response length of 0 makes the JDK server send a chunked body, so the client never
            // sees a Content-Length.
            ex.sendResponseHeaders(code, 0);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        // The server was bound to port 0, so the port the system chose is read back from its
        // address.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void getSendsItsParamsAndADownloadOfUnknownLengthEndsWhileAnErrorPageIsNoFile() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        try {
            // A one-element array lets the callback lambda store the answer that the test thread
            // then reads.
            BaseResponse[] answer = new BaseResponse[1];
            new HttpRequest().get(MyApp.getInstance(), serve(server, "/echo", 200, null), Collections.singletonMap("pageNo", "2"), into(answer));
            waitFor("the echo", () -> answer[0] != null);
            assertEquals("pageNo=2", answer[0].data);

            File dir = MyApp.getInstance().getCacheDir();
            answer[0] = null;
            new HttpRequest().downloadFile(MyApp.getInstance(), serve(server, "/file", 200, "水站"), dir.getPath(), "file.txt", into(answer));
            waitFor("the download", () -> answer[0] != null);
            assertEquals(1, answer[0].status);
            // The file must hold exactly the UTF-8 bytes sent, which shows that the chunked body
            // was read to its end.
            assertEquals("水站", new String(Files.readAllBytes(new File(dir, "file.txt").toPath()), StandardCharsets.UTF_8));

            answer[0] = null;
            new HttpRequest().downloadFile(MyApp.getInstance(), serve(server, "/missing", 404, "not found"), dir.getPath(), "missing.txt", into(answer));
            waitFor("the refusal", () -> answer[0] != null);
            assertEquals(404, answer[0].status);
            // A 404 is reported with status 404 and must not leave a file behind.
            assertFalse(new File(dir, "missing.txt").exists());
        } finally {
            server.stop(0);
        }
    }
}
