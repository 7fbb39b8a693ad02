/*
 * Creates named events for a notification being displayed, opened or dismissed, each with the
 * info's code, a "title - text" message, a GMT timestamp and the remote flag, all as strings. The
 * three factories differ only in the event name. getWhen lazily creates one shared
 * SimpleDateFormat with no locking, so all callers must run on one thread; the display service
 * posts its report to the main thread for this reason.
 */
package com.eldatec.libs.notifications;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class NotificationEvent {
    private String name;
    private Map<String, String> params = new HashMap<>();

    String getName() {
        return name;
    }

    Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "NotificationEvent[name='" + name + ", params=" + params + "]";
    }

    static NotificationEvent forDisplayEvent(NotificationInfo info) {
        NotificationEvent event = new NotificationEvent();

        event.name = "NotificationReceived";
        event.params.put("Id", info.getCode());
        // Null parts are concatenated as text: a null title with text "Hi" gives "null - Hi".
        event.params.put("Message", info.getTitle() + " - " + info.getText());
        event.params.put("When", getWhen());
        // Stored as the string "true" or "false".
        event.params.put("Remote", String.valueOf(info.isRemote()));

        return event;
    }

    static NotificationEvent forOpenEvent(NotificationInfo info) {
        NotificationEvent event = new NotificationEvent();

        event.name = "NotificationAccepted";
        event.params.put("Id", info.getCode());
        event.params.put("Message", info.getTitle() + " - " + info.getText());
        event.params.put("When", getWhen());
        event.params.put("Remote", String.valueOf(info.isRemote()));

        return event;
    }

    static NotificationEvent forDismissEvent(NotificationInfo info) {
        NotificationEvent event = new NotificationEvent();

        event.name = "NotificationDismissed";
        event.params.put("Id", info.getCode());
        event.params.put("Message", info.getTitle() + " - " + info.getText());
        event.params.put("When", getWhen());
        event.params.put("Remote", String.valueOf(info.isRemote()));

        return event;
    }

    /**
     * Created on first use and shared by every event. SimpleDateFormat keeps mutable state, so
     * concurrent format calls can corrupt the output.
     */
    static SimpleDateFormat dateFormat;
    private static String getWhen() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // GMT keeps timestamps independent of the device's time zone; the pattern uses a
            // 24-hour clock.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return dateFormat.format(new Date());
    }
}
