/*
 * Runs an Android service that receives Firebase Cloud Messaging intents and, for ad pushes,
 * builds and posts a system notification. A nested broadcast receiver forwards every broadcast to
 * the service. onCreate builds the process-wide BA runtime once and raises service_create.
 * onStartCommand routes each start through handleStart to service_start, which hands the intent to
 * the shared _fm wrapper. Ad payloads go to a resumable routine that downloads an optional icon
 * and big picture, caches them in the internal cache directory and posts notification id 1.
 * processBA, mostCurrent and _fm are static, so they outlive individual service instances.
 */
package com.quamevo.b4a.korna;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class firebasemessaging extends Service {
	/**
	 * Wraps the received broadcast as an extra under "b4a_internal_intent" so handleStart can
	 * unwrap it. A null broadcast still starts the service, only without the extra.
	 */
	public static class firebasemessaging_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            Intent in = new Intent(context, firebasemessaging.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
		}

	}

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    static firebasemessaging mostCurrent;
	/**
	 * Created by the first onCreate in the process and reused by later instances. Every raiseEvent
	 * and static sub below depends on it, so none of them can run before onCreate.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
		return firebasemessaging.class;
	}

    @Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // One-time process setup: it initializes the main class's globals, fills htSubs and calls
        // ServiceHelper.init. Any reflection failure becomes a RuntimeException and aborts service
        // creation.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.quamevo.b4a.korna", "com.quamevo.b4a.korna.firebasemessaging");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Builds the main class name from the package name and invokes its static
                // no-argument initializeProcessGlobals.
                Class<?> awClass = Class.forName(BA.applicationContext.getPackageName() + ".main");
				awClass.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Fills htSubs, the table that handleStart consults for "service_start".
			processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.quamevo.b4a.korna.firebasemessaging", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // Only a true result unpauses processBA and raises service_create here. Otherwise the
        // deferred runnable in onStartCommand raises it just before the first handleStart.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
				
		}
        else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (firebasemessaging) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// A true result means the helper runs the runnable that calls handleStart. A false result
    	// queues a runnable that raises service_create first, then handleStart, and finally calls
    	// removeWaitForLayout, keeping create before start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
                handleStart(intent);
        }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (firebasemessaging) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        // Runs on both branches, possibly before the deferred handleStart has run.
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means a killed process does not get the service recreated until a new
		// start request arrives.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	  BA.LogInfo("** Service (firebasemessaging) Start **");
    	  // Raises nothing if service_start is absent. The handler's parameter count decides
    	  // whether an intent wrapper is passed.
    	  java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	  if (startEvent != null) {
    	  	if (startEvent.getParameterTypes().length > 0) {
    	  		anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                  if (intent != null) {
                      // Unwraps the receiver-forwarded broadcast so the sub sees the original
                      // intent, while direct starts pass the start intent itself. A null intent
                      // leaves iw uninitialized, which _service_start checks.
                      if (intent.hasExtra("b4a_internal_intent"))
                          iw.setObject(intent.getParcelableExtra("b4a_internal_intent"));
                      else
                          iw.setObject(intent);
                  }
                  processBA.raiseEvent(null, "service_start", iw);
              }
              else {
                  processBA.raiseEvent(null, "service_start");
              }
          }
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (firebasemessaging) Destroy **");
		// The event is raised before service and mostCurrent are cleared, so the handler still
		// sees them set.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service only runs through start requests.
		return null;
	}
/**
 * Created in _process_globals and initialized with the event prefix "fm" in _service_create, so
 * _fm_messagearrived is its arrival handler.
 */
public static anywheresoftware.b4a.objects.FirebaseNotificationsService.FirebaseMessageWrapper _fm = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public com.quamevo.b4a.korna.main _main = null;
public com.quamevo.b4a.korna.starter _starter = null;
public com.quamevo.b4a.korna.home _home = null;
public static String  _fm_messagearrived(anywheresoftware.b4a.objects.FirebaseNotificationsService.RemoteMessageWrapper _remotemessage) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Message arrived");
anywheresoftware.b4a.keywords.Common.Log("Message data: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_remotemessage.GetData().getObject()));
// Only messages carrying "mcaPushType" are shown as ad notifications
if (_remotemessage.GetData().ContainsKey("mcaPushType")) { 
_processadpush(_remotemessage.GetData());
 }else {
anywheresoftware.b4a.keywords.Common.Log("Standart Notification");
 };
return "";
}
/**
 * Creates the shared wrapper, which stays uninitialized until _service_create runs.
 */
public static String  _process_globals() throws Exception{
_fm = new anywheresoftware.b4a.objects.FirebaseNotificationsService.FirebaseMessageWrapper();
return "";
}
public static void  _processadpush(anywheresoftware.b4a.objects.collections.Map _data) throws Exception{
// resume runs synchronously until the first WaitFor and then returns. The rest continues when the
// awaited job completes.
ResumableSub_processAdPush rsub = new ResumableSub_processAdPush(null,_data);
rsub.resume(processBA, null);
}
public static class ResumableSub_processAdPush extends BA.ResumableSub {
public ResumableSub_processAdPush(com.quamevo.b4a.korna.firebasemessaging parent,anywheresoftware.b4a.objects.collections.Map _data) {
this.parent = parent;
this._data = _data;
}
com.quamevo.b4a.korna.firebasemessaging parent;
anywheresoftware.b4a.objects.collections.Map _data;
/**
 * Stored as fields because values must survive each return at a WaitFor suspension.
 */
barxdroid.NotificationBuilder.NotificationBuilder _nb = null;
barxdroid.NotificationBuilder.NotificationBigPictureStyle _ns = null;
anywheresoftware.b4a.samples.httputils2.httpjob _j = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
int _res = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _largenotify = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bigpicture = null;
anywheresoftware.b4a.objects.IntentWrapper _i = null;

// State machine; states 34 and 35 receive the finished download job
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // Each case sets its successor before doing its work. A break loops to the next state, a
        // return suspends, and state -1 ends the routine.
        switch (state) {
            case -1:
return;

case 0:
state = 1;

_nb = new barxdroid.NotificationBuilder.NotificationBuilder();
_nb.Initialize(processBA);
_ns = new barxdroid.NotificationBuilder.NotificationBigPictureStyle();
_ns.Initialize(processBA);
// Uses the drawable named "icon", which R.drawable declares.
_nb.setSmallIcon("icon");
if (true) break;

case 1:
// Defaults to 14, skipping the icon entirely; an "icon" key diverts to the download at state 3.
state = 14;
if (_data.ContainsKey("icon")) { 
state = 3;
}if (true) break;

case 3:
state = 4;

_j = new anywheresoftware.b4a.samples.httputils2.httpjob();
_j._initialize(processBA,"",firebasemessaging.getObject());
_j._download(BA.ObjectToString(_data.Get("icon")));
// Registers this routine for jobdone from _j and suspends. State 34 then picks up the finished job
// from result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 34;
return;
case 34:
this.state = 4;
_j = (anywheresoftware.b4a.samples.httputils2.httpjob) result[0];
if (true) break;

case 4:
// A failed download jumps to 13, which still releases the job.
this.state = 13;
if (_j._success) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"appIcon.png")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;

// Removes the previous cached icon so the file holds only this download.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"appIcon.png");
 if (true) break;

case 12:
this.state = 13;

_icon = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_icon = _j._getbitmap();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"appIcon.png",anywheresoftware.b4a.keywords.Common.False);
// Saves the bitmap as PNG at quality 100, then reloads it by sampling so the large icon is reduced
// in size.
_icon.WriteToStream(_out.getObject(),100,android.graphics.Bitmap.CompressFormat.PNG);
_out.Close();
// The sampling target scales with screen density; for example, Density 2.0 gives 32*2 = 64 px
// square.
_res = (int) (32*anywheresoftware.b4a.keywords.Common.Density);
_largenotify = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_largenotify = anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"appIcon.png",_res,_res);
_nb.setLargeIcon(_largenotify.getObject());
 if (true) break;

case 13:
this.state = 14;

// Runs on success and failure alike, freeing the job before _j is reused for the picture.
_j._release();
 if (true) break;

case 14:
this.state = 27;
// Mirrors the icon path for "bigPicture", but caches a JPEG and suspends at state 35.
if (_data.ContainsKey("bigPicture")) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;

_j = new anywheresoftware.b4a.samples.httputils2.httpjob();
_j._initialize(processBA,"",firebasemessaging.getObject());
_j._download(BA.ObjectToString(_data.Get("bigPicture")));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 35;
return;
case 35:
this.state = 17;
_j = (anywheresoftware.b4a.samples.httputils2.httpjob) result[0];
if (true) break;

case 17:
this.state = 26;
if (_j._success) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = 25;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"bigPicture.jpg")) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 25;

anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"bigPicture.jpg");
 if (true) break;

case 25:
this.state = 26;

_bigpicture = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bigpicture = _j._getbitmap();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"bigPicture.jpg",anywheresoftware.b4a.keywords.Common.False);
_bigpicture.WriteToStream(_out.getObject(),100,android.graphics.Bitmap.CompressFormat.JPEG);
_out.Close();
// The target is 512x256 dip; at density 2 that becomes 1024x512 px.
_ns.setBigPicture(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"bigPicture.jpg",anywheresoftware.b4a.keywords.Common.DipToCurrent(512),anywheresoftware.b4a.keywords.Common.DipToCurrent(256)).getObject());
// The style is attached only after a successful download, so a failed picture leaves a plain
// notification.
_nb.SetStyle(_ns.getObject());
 if (true) break;

case 26:
this.state = 27;

_j._release();
 if (true) break;

case 27:
this.state = 28;

// Title and text are set whether or not either download succeeded.
_nb.setContentTitle(BA.ObjectToString(_data.Get("title")));
_nb.setContentText(BA.ObjectToString(_data.Get("text")));
 if (true) break;

case 28:
this.state = 33;
if (_data.ContainsKey("subtext")) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 33;

_nb.setSubText(BA.ObjectToString(_data.Get("subtext")));
 if (true) break;

case 33:
this.state = -1;

// Tapping opens actionurl with ACTION_VIEW, and auto-cancel removes the notification. The fixed id
// 1 makes each new ad push replace the previous one.
_nb.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.False);
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize(anywheresoftware.b4a.objects.IntentWrapper.ACTION_VIEW,BA.ObjectToString(_data.Get("actionurl")));
_nb.setIntent(processBA,_i.getObject());
_nb.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_nb.Notify(processBA,1);
if (true) break;
            }
        }
    }
}
public static void  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
}
public static String  _service_create() throws Exception{
_fm.Initialize(processBA,"fm");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * IsInitialized is false when handleStart received a null intent, so nothing reaches HandleIntent
 * in that case.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// HandleIntent raises fm_MessageArrived itself
if (_startingintent.IsInitialized() && _fm.HandleIntent(_startingintent.getObject())) { 
 };
return "";
}
/**
 * Relies on _fm having been initialized by _service_create before this sub is called.
 */
public static String  _subscribetotopics() throws Exception{
_fm.SubscribeToTopic("advert");
anywheresoftware.b4a.keywords.Common.Log("FCM registered : advert");
return "";
}
}
