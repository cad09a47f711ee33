/* Stand-in for HttpUtils2's service module (not served by any registry): runs each job's request on a
 * thread of its own and hands the result back to the job's target module on the main thread. */
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class httputils2service {
    static void _submitjob(final httpjob job) {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(job._link).openConnection();
                if (c.getResponseCode() / 100 != 2)
                    throw new java.io.IOException(c.getResponseCode() + " " + c.getResponseMessage());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    in.transferTo(out);
                }
                job.data = out.toByteArray();
                job._success = true;
            } catch (Exception e) {
                // The exception's message is dropped here, whereas the real service stores it in
                // the job's ErrorMessage.
                job._success = false;
            }
            BA.raiseDelayed((Class<?>) job._target, "jobdone", job, job);
        }, "httputils2").start();
    }
}
