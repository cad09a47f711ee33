/*
 * Manual runner that is written as a test. It builds a Phone in the language given by the lang
 * property and shows the splash and home screens. For each screen it prints every direct child of
 * the content view with its tag and bounds, then draws the decor view into a PNG under target. If
 * the push property is set, it delivers that one message, prints notification 1 and then every B4A
 * log line.
 */
package com.quamevo.b4a.korna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * The README's start command, not part of the default test run: the app as a phone runs it. Prints
 * each screen's views and saves the screen as target/<layout>.png; -Dlang=en|tr is the device
 * language; -Dpush="key=value key=value ..." delivers one FCM message and prints its notification.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        String lang = System.getProperty("lang", "en"), push = System.getProperty("push", "");
        Phone phone = new Phone(lang);
        show(phone.launch(), "splash_" + lang);
        show(phone.home(), "home_" + lang);
        if (!push.isEmpty()) {
            // Splits at each "=" and at any whitespace that comes before a key and its "=", so
            // values may contain spaces. For example, "title=Big sale text=Now" gives title, Big
            // sale, text, Now. The -1 limit keeps a trailing empty value such as "text=", so keys
            // and values stay in pairs.
            phone.push(push.trim().split("=|\\s+(?=[\\w-]+=)", -1));
            Notification n = shadowOf(phone.app.getSystemService(NotificationManager.class)).getNotification(1);
            if (n == null)
                System.out.println("No notification posted");
            else {
                Bitmap big = n.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap.class);
                System.out.println("Notification 1: title=" + n.extras.getString(Notification.EXTRA_TITLE)
                        + " text=" + n.extras.getString(Notification.EXTRA_TEXT)
                        + " subtext=" + n.extras.getString(Notification.EXTRA_SUB_TEXT)
                        + " tap=" + shadowOf(n.contentIntent).getSavedIntent().getDataString()
                        + " largeIcon=" + (n.getLargeIcon() == null ? "none" : n.getLargeIcon().getBitmap().getWidth() + "x" + n.getLargeIcon().getBitmap().getHeight())
                        + " bigPicture=" + (big == null ? "none" : big.getWidth() + "x" + big.getHeight()));
            }
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
            System.out.println("log: " + item.msg);
    }

    private static void show(Activity activity, String layout) throws Exception {
        // Only the content view's direct children are listed, which are the views the layout
        // inflated into it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println(layout + " (" + content.getWidth() + " x " + content.getHeight() + "):");
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            System.out.println("  " + v.getTag() + " left=" + v.getLeft() + " top=" + v.getTop() + " width=" + v.getWidth() + " height=" + v.getHeight());
        }
        View root = activity.getWindow().getDecorView();
        // The whole decor view is drawn, including window decorations around the content.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + layout + ".png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
