/* Stand-in for the B4A runtime's File keyword object (not served by any registry). */
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class File {
    public String getDirInternalCache() {
        return BA.applicationContext.getCacheDir().getAbsolutePath();
    }

    public boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.out = new FileOutputStream(new java.io.File(dir, fileName), append);
        return w;
    }

    public static class OutputStreamWrapper {
        private OutputStream out;

        public OutputStream getObject() {
            return out;
        }

        public void Close() throws IOException {
            out.close();
        }
    }
}
