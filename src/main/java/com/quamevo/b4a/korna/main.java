/*
 * Launcher activity and process entry. Its first creation makes main's BA, runs the process
 * globals of main and firebasemessaging once, and raises activity_create only after the starter
 * service path allows it. The create sub is a resumable sub with two states. It picks Turkish when
 * the device language is tr, loads the splash layout and sleeps two seconds. Then it starts home
 * and finishes itself. The static _lang set here is read later by home to pick its layout.
 */
package com.quamevo.b4a.korna;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class main extends Activity {
    public static main mostCurrent;
    public static BA processBA;
    /**
     * Both main and starter call initializeProcessGlobals, so this flag makes the globals run once
     * per process. Phone clears it, together with every processBA, to simulate a new process.
     */
    static boolean processGlobalsRun = false;

    public static Class<?> getObject() {
		return main.class;
	}

    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                main._process_globals();
                firebasemessaging._process_globals();
            } catch (Exception e) {
                // Wrapped because _process_globals declares Exception, and callers such as
                // onCreate cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
        final boolean isFirst = processBA == null;
        if (isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.quamevo.b4a.korna", "com.quamevo.b4a.korna.main");
            initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
        }
        final View content = findViewById(android.R.id.content);
        // Activity_Create runs once the starter has been created and the activity has its size
        final Runnable create = () -> content.post(() -> {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent(null, "activity_create", isFirst);
        });
        // When this returns true, create runs at once. Otherwise it is handed to addWaitForLayout,
        // and the wait is removed as soon as create has run.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false))
            create.run();
        else
            ServiceHelper.StarterHelper.addWaitForLayout(() -> {
                create.run();
                ServiceHelper.StarterHelper.removeWaitForLayout();
            });
    }
/**
 * Starts empty and is set to "en" by _process_globals. Only the first activity_create can change
 * it to "tr". It completes the layout names splash_<lang> and home_<lang>.
 */
public static String _lang = "";
public static String  _process_globals() throws Exception{
_lang = "en";
return "";
}
public static void  _activity_create(boolean _firsttime) throws Exception{
// A resumable sub is needed because Sleep returns at once and later calls resume on this same
// object.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(_firsttime);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(boolean _firsttime) {
this._firsttime = _firsttime;
}
boolean _firsttime;

@Override
public void resume(BA ba, Object[] result) throws Exception{
// State 0 is the first entry. State 1 is reached only when Sleep calls resume after the delay.
switch (state) {
case 0:
// Only the first creation checks the device locale; a recreated activity keeps the earlier choice.
// For example, a device set to tr-TR gives the language "tr", so the splash_tr layout loads; any
// other language keeps "en".
if (_firsttime && processBA.context.getResources().getConfiguration().getLocales().get(0).getLanguage().equals("tr")) {
_lang = "tr";
}
anywheresoftware.b4a.keywords.LayoutBuilder.loadLayout("splash_" + _lang, mostCurrent.findViewById(android.R.id.content));
// state must change before Sleep schedules the resume, or the callback would run case 0 again.
state = 1;
anywheresoftware.b4a.keywords.Common.Sleep(processBA, this, 2000);
return;
case 1:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA, home.getObject());
// Finishing the splash keeps it out of the back stack, so Back from home does not show it again.
mostCurrent.finish();
}
}
}
}
