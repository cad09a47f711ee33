/* Stand-in for barxdroid's NotificationBuilder library (not served by any registry): builds and posts
 * a real Android notification. */
package barxdroid.NotificationBuilder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

public class NotificationBuilder {
    private static final String CHANNEL = "default";
    private Notification.Builder builder;
    private Context context;

    public void Initialize(BA ba) {
        context = ba.context;
        context.getSystemService(NotificationManager.class)
                .createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        builder = new Notification.Builder(context, CHANNEL);
    }

    /** A drawable of the app, by name. */
    public void setSmallIcon(String drawable) {
        builder.setSmallIcon(context.getResources().getIdentifier(drawable, "drawable", context.getPackageName()));
    }

    public void setLargeIcon(Bitmap icon) {
        builder.setLargeIcon(icon);
    }

    public void SetStyle(Object style) {
        builder.setStyle((Notification.Style) style);
    }

    public void setContentTitle(String title) {
        builder.setContentTitle(title);
    }

    public void setContentText(String text) {
        builder.setContentText(text);
    }

    public void setSubText(String text) {
        builder.setSubText(text);
    }

    public void setOnGoingEvent(boolean ongoing) {
        builder.setOngoing(ongoing);
    }

    /** Tapping the notification starts this activity intent. */
    public void setIntent(BA ba, Intent intent) {
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public void setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
    }

    public void Notify(BA ba, int id) {
        context.getSystemService(NotificationManager.class).notify(id, builder.build());
    }
}
