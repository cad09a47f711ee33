/* Stand-in for the B4A runtime's BA (not served by any registry): it raises events into a module's
 * subs by name, resumes the subs that Wait For an event, and holds the calls that wait for a module
 * to run (CallSubDelayed). */
package anywheresoftware.b4a;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class BA {
    public static Context applicationContext;
    private static final ArrayList<Object[]> delayed = new ArrayList<>();
    public final Context context;
    public final String className;
    public Object service;
    public HashMap<String, Method> htSubs = new HashMap<>();
    private final ArrayList<Object[]> waitFor = new ArrayList<>();
    private boolean paused = true;

    /**
     * This stub ignores the layout, sharedProcessBA and packageName arguments, which the B4A
     * runtime's BA keeps.
     */
    public BA(Context context, Object layout, Object sharedProcessBA, String packageName, String className) {
        this.context = context;
        this.className = className;
        applicationContext = context.getApplicationContext();
        anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    /** The BA of a module class (its static processBA), or null while that module has not been created. */
    public static BA of(Class<?> module) {
        try {
            return (BA) module.getField("processBA").get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Keys are the sub names lower-cased, without the leading underscore. */
    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods())
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(), m);
    }

    public void setActivityPaused(boolean value) {
        paused = value;
        if (value)
            return;
        for (Object[] d : new ArrayList<>(delayed))
            if (d[0].equals(className)) {
                delayed.remove(d);
                post((Runnable) d[1]);
            }
    }

    /** Raises sub in module once it runs; a service that isn't running is started first. */
    public static void raiseDelayed(final Class<?> module, final String sub, final Object sender, final Object... params) {
        post(new Runnable() {
            public void run() {
                BA ba = of(module);
                if (ba != null && !ba.paused) {
                    ba.raiseEvent(sender, sub, params);
                    return;
                }
                delayed.add(new Object[] {module.getName(), this});
                if ((ba == null || ba.service == null) && Service.class.isAssignableFrom(module))
                    applicationContext.startService(new Intent(applicationContext, module));
            }
        });
    }

    public void waitFor(String event, ResumableSub rs, Object sender) {
        waitFor.add(new Object[] {event.toLowerCase(), sender, rs});
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** A sub that waits for this event from this sender is resumed; otherwise the sub of that name runs. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        event = event.toLowerCase();
        try {
            for (Object[] w : waitFor)
                if (w[0].equals(event) && (w[1] == null || w[1] == sender)) {
                    waitFor.remove(w);
                    ((ResumableSub) w[2]).resume(this, params);
                    return null;
                }
            Method m = htSubs.get(event);
            if (m == null) {
                if (throwErrorIfMissingSub)
                    throw new RuntimeException("Sub " + event + " was not found.");
                return null;
            }
            return m.invoke(null, params);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the module's sub named after the hook, where it has one. */
    public boolean runHook(String hook, Object target, Object[] args) {
        if (!htSubs.containsKey(hook))
            return false;
        raiseEvent(target, hook, args == null ? new Object[0] : args);
        return true;
    }

    public abstract static class ResumableSub {
        public int state;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }
}
