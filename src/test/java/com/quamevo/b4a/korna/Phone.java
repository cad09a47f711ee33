/*
 * Test harness that plays the device. The constructor clears every module's static BA and main's
 * globals flag, so the next creation behaves as a new process, and it sets the device language.
 * launch and home build activities, while deliver and push broadcast FCM intents. All of them end
 * in run, which idles the main looper and creates and starts each service the app asked for, so
 * posted runnables and startService calls take effect in order.
 */
package com.quamevo.b4a.korna;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;

/** Plays the phone's part for the app: a new process, the services it starts, its main looper. */
class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    private final HashMap<String, ServiceController<?>> services = new HashMap<>();

    /** A new process on a device whose language is lang. */
    Phone(String lang) {
        // With every processBA null, isFirst is true again and the process globals rerun on the
        // next creation.
        main.processBA = home.processBA = starter.processBA = firebasemessaging.processBA = null;
        main.processGlobalsRun = false;
        // The leading "+" adds the language to the current qualifiers. For example, "+tr" gives a
        // tr locale, which main's create sub checks.
        RuntimeEnvironment.setQualifiers("+" + lang);
    }

    /** The launcher starts main. */
    main launch() {
        main m = Robolectric.buildActivity(main.class).setup().get();
        run();
        return m;
    }

    /** The splash time passes and the activity that main started is shown. */
    home home() {
        // Three seconds passes main's 2000 ms Sleep, so its StartActivity for home has been issued
        // and is the next started activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        home h = Robolectric.buildActivity(home.class, shadowOf(app).getNextStartedActivity()).setup().get();
        run();
        return h;
    }

    /** FCM hands a message to the app, whose receiver gets it. */
    void deliver(String... keyValues) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        for (int i = 0; i < keyValues.length; i += 2)
            message.putExtra(keyValues[i], keyValues[i + 1]);
        app.sendBroadcast(message);
        shadowOf(getMainLooper()).idle();
    }

    /** A message is delivered, and the app runs until no download is left. */
    void push(String... keyValues) throws InterruptedException {
        deliver(keyValues);
        // Polls for at most 500 rounds of 20 ms, about ten seconds. It stops once no thread named
        // httputils2 exists both before and after a run, which also catches a download that the
        // run itself began.
        for (int i = 0; i < 500; i++) {
            boolean busy = downloading();
            run();
            if (!busy && !downloading())
                return;
            Thread.sleep(20);
        }
    }

    private static boolean downloading() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("httputils2"));
    }

    /** Runs what is due on the main looper and creates and starts each service started, until none is left. */
    void run() {
        shadowOf(getMainLooper()).idle();
        // Each started service is started, then the looper is idled, because starting one service
        // can queue further starts.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; shadowOf(getMainLooper()).idle())
            start(i);
    }

    void start(Intent intent) {
        try {
            Class<? extends android.app.Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            // One controller per class means a second start intent reaches the already created
            // service through onStartCommand, without a second onCreate.
            ServiceController<?> service = services.get(cls.getName());
            if (service == null)
                services.put(cls.getName(), service = Robolectric.buildService(cls, intent).create());
            service.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            // A started component whose class cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }
}
