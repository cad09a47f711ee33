/*
 * End-to-end tests of the push path. Before each test, a local HttpServer on a free port serves a
 * 128 x 64 red PNG at /picture.png. Each test sends FCM data through Phone without launching the
 * app, then reads notification id 1 through Robolectric's NotificationManager shadow. The cases
 * cover a complete ad push, a failed icon download, a message without mcaPushType, and a message
 * arriving before the starter exists. Native graphics mode is needed so the PNG is really encoded
 * and later decoded.
 */
package com.quamevo.b4a.korna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

/** FCM messages reaching firebasemessaging; its pictures come from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
    private HttpServer server;
    private String url;
    private Phone phone;

    @Before
    public void serve() throws Exception {
        Bitmap picture = Bitmap.createBitmap(128, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port; the actual port is read back into url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under /picture.png have a handler, so a request for missing.png gets
        // HttpServer's 404 response.
        server.createContext("/picture.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Each new Phone clears the static BAs, so every test begins as a new process.
        phone = new Phone("en");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Notification posted() {
        // Returns null when nothing has been posted with id 1.
        return shadowOf(phone.app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    @Test
    public void adPushBecomesNotificationOne() throws Exception {
        phone.push("mcaPushType", "ad", "icon", url + "picture.png", "bigPicture", url + "picture.png",
                "title", "Sale", "text", "Half price", "subtext", "Today", "actionurl", "https://example.com/sale");
        Notification n = posted();
        assertEquals("Sale", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Today", n.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("https://example.com/sale", shadowOf(n.contentIntent).getSavedIntent().getDataString());
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) == 0);
        Bitmap icon = n.getLargeIcon().getBitmap(), big = n.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap.class);
        // The large icon arrives at 32 x 16, a quarter of the served 128 x 64 on each side, while
        // the big picture keeps its full size.
        assertEquals(32, icon.getWidth());
        assertEquals(16, icon.getHeight());
        assertEquals(128, big.getWidth());
        assertEquals(64, big.getHeight());
    }

    @Test
    public void failedDownloadLeavesThatPictureOut() throws Exception {
        phone.push("mcaPushType", "ad", "icon", url + "missing.png", "bigPicture", url + "picture.png",
                "title", "Sale", "text", "Half price", "actionurl", "https://example.com/sale");
        Notification n = posted();
        // The 404 for missing.png leaves only the large icon out: the big picture still loads, and
        // with no subtext key the sub text stays null.
        assertNull(n.getLargeIcon());
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap.class));
        assertNull(n.extras.getString(Notification.EXTRA_SUB_TEXT));
    }

    @Test
    public void pushWithoutPushTypeIsOnlyLogged() throws Exception {
        phone.push("title", "Hello", "text", "World");
        assertNull(posted());
        // Nothing is posted, and the message is only written to the B4A log tag.
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("Standart Notification")));
    }

    @Test
    public void pushBeforeStarterWaitsForIt() throws Exception {
        phone.deliver("mcaPushType", "ad", "title", "Sale");
        // Only the first service that was asked for is started here, and the starter has not been
        // created yet. The message must therefore wait instead of posting a notification.
        phone.start(shadowOf(phone.app).getNextStartedService());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(posted());
        assertNull(starter.processBA);
        // run starts the services that are still pending, including the starter, and only then
        // does the waiting message become notification 1.
        phone.run();
        assertEquals("Sale", posted().extras.getString(Notification.EXTRA_TITLE));
    }
}
