/* Stand-in for barxdroid's NotificationBigPictureStyle (not served by any registry). */
package barxdroid.NotificationBuilder;

import android.app.Notification;
import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

public class NotificationBigPictureStyle {
    private Notification.BigPictureStyle style;

    public void Initialize(BA ba) {
        style = new Notification.BigPictureStyle();
    }

    public void setBigPicture(Bitmap picture) {
        style.bigPicture(picture);
    }

    public Notification.BigPictureStyle getObject() {
        return style;
    }
}
