/* Stand-in for the B4A runtime's ServiceHelper (not served by any registry): every module waits for
 * the starter service; what starts before it is queued and runs, in order, once it is created. */
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    /** Nothing to set up once per process here. */
    public static void init() {
    }

    public static class StarterHelper {
        private static final ArrayList<Runnable> waiting = new ArrayList<>();

        private static Class<?> starter() {
            try {
                return Class.forName(BA.applicationContext.getPackageName() + ".starter");
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        /** True where the starter has been created (or this is the starter); else starts it and returns false. */
        public static boolean startFromServiceCreate(BA processBA, boolean sticky) {
            Class<?> starter = starter();
            if (processBA.className.equals(starter.getName())) {
                BA.post(() -> {
                    while (!waiting.isEmpty())
                        waiting.get(0).run();
                });
                return true;
            }
            if (BA.of(starter) != null)
                return true;
            BA.applicationContext.startService(new Intent(BA.applicationContext, starter));
            return false;
        }

        /** Runs handleStart now and returns true once the starter has been created. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (BA.of(starter()) == null)
                return false;
            handleStart.run();
            return true;
        }

        /** Queued until the starter is created; each queued runnable ends with removeWaitForLayout. */
        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        public static void removeWaitForLayout() {
            waiting.remove(0);
        }
    }
}
