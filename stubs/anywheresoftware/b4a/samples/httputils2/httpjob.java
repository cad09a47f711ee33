/* Stand-in for HttpUtils2's HttpJob module (not served by any registry): a real HTTP GET. */
package anywheresoftware.b4a.samples.httputils2;

import android.graphics.BitmapFactory;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;

public class httpjob {
    public boolean _success;
    public Object _target;
    String _link;
    byte[] data;

    /**
     * The name is ignored in this stub, unlike the real HttpJob, which keeps it as JobName.
     */
    public String _initialize(BA ba, String name, Object target) {
        _target = target;
        return "";
    }

    /** Fetches link off the main thread; then JobDone is raised in the target module with this job as sender. */
    public String _download(String link) {
        _link = link;
        httputils2service._submitjob(this);
        return "";
    }

    public BitmapWrapper _getbitmap() {
        BitmapWrapper b = new BitmapWrapper();
        b.setObject(BitmapFactory.decodeByteArray(data, 0, data.length));
        return b;
    }

    public String _release() {
        data = null;
        return "";
    }
}
