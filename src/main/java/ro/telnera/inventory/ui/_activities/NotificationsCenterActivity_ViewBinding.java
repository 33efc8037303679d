/*
 * Connects NotificationsCenterActivity to its layout: the notification list and the button that
 * opens the system notification settings. unbind clears both fields and may run only once.
 */
package ro.telnera.inventory.ui._activities;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class NotificationsCenterActivity_ViewBinding implements Unbinder {
    private NotificationsCenterActivity target;

    public NotificationsCenterActivity_ViewBinding(NotificationsCenterActivity target) {
        // With no root given, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public NotificationsCenterActivity_ViewBinding(final NotificationsCenterActivity target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from the layout, naming the field or
        // method in the message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.allowNotificationsBtn = Utils.findRequiredViewAsType(source, R.id.allowNotificationsBtn, "field 'allowNotificationsBtn'", Button.class);
    }

    @Override
    public void unbind() {
        NotificationsCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.allowNotificationsBtn = null;
    }
}
