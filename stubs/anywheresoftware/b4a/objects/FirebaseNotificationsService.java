/* Stand-in for the B4A Firebase messaging wrapper (not served by any registry). FCM's server can't be
 * had: a message arrives as FCM hands it to the app, an intent with action
 * com.google.android.c2dm.intent.RECEIVE and the message's data as string extras. */
package anywheresoftware.b4a.objects;

import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseNotificationsService {
    public static class FirebaseMessageWrapper {
        /** The topics this app has subscribed to. */
        public final Set<String> topics = new TreeSet<>();
        private BA ba;
        private String event;

        public void Initialize(BA ba, String event) {
            this.ba = ba;
            this.event = event;
        }

        /** Raises event_MessageArrived for a message intent and returns true; any other intent is left alone. */
        public boolean HandleIntent(Intent intent) {
            if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
                return false;
            LinkedHashMap<Object, Object> data = new LinkedHashMap<>();
            if (intent.getExtras() != null)
                for (String key : intent.getExtras().keySet())
                    data.put(key, intent.getStringExtra(key));
            ba.raiseEvent(this, event + "_messagearrived", new RemoteMessageWrapper(new Map(data)));
            return true;
        }

        public void SubscribeToTopic(String topic) {
            // This stub only records the topic; the B4A wrapper asks Firebase Messaging to
            // subscribe.
            topics.add(topic);
        }
    }

    public static class RemoteMessageWrapper {
        private final Map data;

        RemoteMessageWrapper(Map data) {
            this.data = data;
        }

        public Map GetData() {
            return data;
        }
    }
}
