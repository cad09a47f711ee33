/* Stand-in for the B4A runtime's keywords (anywheresoftware.b4a.keywords.Common, not served by any
 * registry): only the keywords that the app's modules call. */
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;

import java.io.FileInputStream;
import java.io.IOException;

public class Common {
    public static final boolean True = true, False = false;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    /** Set from the screen when a module's BA is made. */
    public static float Density = 1;

    public static void Log(String text) {
        Log.i("B4A", text);
    }

    /** Only the plain form ("") is used here: the value as a string. */
    public static String SmartStringFormatter(String format, Object value) {
        return BA.ObjectToString(value);
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    /** Decodes the file, subsampled by powers of two while it is larger than maxWidth x maxHeight. */
    public static BitmapWrapper LoadBitmapSample(String dir, String fileName, int maxWidth, int maxHeight) throws IOException {
        java.io.File file = new java.io.File(dir, fileName);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(file, o);
        int sample = 1;
        while (o.outWidth / sample > maxWidth || o.outHeight / sample > maxHeight)
            sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        BitmapWrapper b = new BitmapWrapper();
        b.setObject(decode(file, o));
        return b;
    }

    private static Bitmap decode(java.io.File file, BitmapFactory.Options o) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    /** The sub stops here and resumes when ba raises event from sender. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        ba.waitFor(event, rs, sender);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            try {
                rs.resume(ba, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, milliseconds);
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        BA.raiseDelayed((Class<?>) component, sub, null);
    }

    /**
     * This stub accepts only a module class; the B4A keyword also takes an Intent or the module's
     * name as a string.
     */
    public static void StartActivity(BA ba, Object activity) {
        ba.context.startActivity(new Intent(ba.context, (Class<?>) activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
