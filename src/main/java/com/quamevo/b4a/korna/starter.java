/*
 * Background service that must exist before main's activity_create runs. Its first creation makes
 * its BA, runs the shared process globals, registers its subs and initializes ServiceHelper; every
 * creation then records itself as the BA's service. Its service_create sub queues a
 * SubscribeToTopics call on firebasemessaging, which runs once that module's BA exists and is not
 * paused.
 */
package com.quamevo.b4a.korna;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends Service {
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
		return starter.class;
	}

    @Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.quamevo.b4a.korna", "com.quamevo.b4a.korna.starter");
            main.initializeProcessGlobals();
			processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // With service set, a delayed call aimed at this module sees it as running and does not
        // start the service again.
        processBA.service = this;
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (starter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
    }

    @Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// The service is only started, never bound.
		return null;
	}
public static String  _service_create() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,firebasemessaging.getObject(),"SubscribeToTopics");
return "";
}
}
