/*
 * Second screen of the app. On its first creation in the process it makes the process's BA and
 * registers its underscore subs. After the content view's first layout it raises activity_create,
 * and that sub loads the layout named home_ followed by the language that main chose.
 */
package com.quamevo.b4a.korna;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import anywheresoftware.b4a.BA;

public class home extends Activity {
    public static home mostCurrent;
    public static BA processBA;

    public static Class<?> getObject() {
		return home.class;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA is static and stays set after the first creation, so isFirst is true only for
        // the first home activity in this process. Later creations reuse the BA and the subs it
        // already registered.
        final boolean isFirst = processBA == null;
        if (isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.quamevo.b4a.korna", "com.quamevo.b4a.korna.home");
            processBA.loadHtSubs(this.getClass());
        }
        final View content = findViewById(android.R.id.content);
        // Activity_Create runs once the activity has its size
        content.post(() -> {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (home) Create, isFirst = " + isFirst + " **");
            // The event is raised by name, so it reaches _activity_create below through the BA's
            // sub table. It passes isFirst, which that sub ignores.
            processBA.raiseEvent(null, "activity_create", isFirst);
        });
    }
public static String  _activity_create(boolean _firsttime) throws Exception{
// main._lang is only ever "en" or "tr", so a layout resource and a designer script must exist for
// both home_en and home_tr.
anywheresoftware.b4a.keywords.LayoutBuilder.loadLayout("home_" + main._lang, mostCurrent.findViewById(android.R.id.content));
return "";
}
}
