/* Stand-in for the B4A runtime's LayoutBuilder (not served by any registry): loads a layout resource
 * into a view group and runs its designer script (designerscripts.LS_<layout>.LS_general). */
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

public class LayoutBuilder {
    /** AutoScaleRate: this stand-in places views at the sizes that their layout gives and scales none. */
    public static void setScaleRate(double rate) {
    }

    /** The layout's views are keyed by their tags; the script gets the parent's size and the screen density. */
    public static void loadLayout(String name, ViewGroup parent) throws Exception {
        String pkg = parent.getContext().getPackageName();
        int first = parent.getChildCount();
        // This stub inflates an Android layout resource, whereas the B4A runtime reads the layout
        // from a .bal file in the assets.
        LayoutInflater.from(parent.getContext()).inflate(parent.getResources().getIdentifier(name, "layout", pkg), parent, true);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        for (int i = first; i < parent.getChildCount(); i++)
            views.put((String) parent.getChildAt(i).getTag(), new ViewWrapperAndAnchor(parent.getChildAt(i)));
        Class.forName(pkg + ".designerscripts.LS_" + name)
                .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, parent.getWidth(), parent.getHeight(), parent.getResources().getDisplayMetrics().density);
    }

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper vw;

        ViewWrapperAndAnchor(View view) {
            vw = new ViewWrapper(view);
        }
    }

    /** A view's position and size in its parent, in pixels, kept in its layout params. */
    public static class ViewWrapper {
        private final View view;
        private final ViewGroup.MarginLayoutParams lp;

        ViewWrapper(View view) {
            this.view = view;
            lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        }

        public int getLeft() {
            return lp.leftMargin;
        }

        public void setLeft(int left) {
            lp.leftMargin = left;
            view.requestLayout();
        }

        public int getTop() {
            return lp.topMargin;
        }

        public void setTop(int top) {
            lp.topMargin = top;
            view.requestLayout();
        }

        public int getWidth() {
            return lp.width;
        }

        public void setWidth(int width) {
            lp.width = width;
            view.requestLayout();
        }

        public int getHeight() {
            return lp.height;
        }
    }
}
