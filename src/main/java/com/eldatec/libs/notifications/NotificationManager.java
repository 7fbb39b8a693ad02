/*
 * Public entry point for local notifications. Defaults go into the persisted NotificationState,
 * and a static callback receives the events the receiver reports. show either enqueues an
 * immediate display with NotificationDisplayService or sets one RTC_WAKEUP alarm per delay that
 * later broadcasts to NotificationBroadcastReceiver. Either way the info travels as JSON in the
 * NotificationInfo.TAG extra.
 */
package com.eldatec.libs.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * The start of local notifications: set the defaults and the callback, then show infos now or later.
 */
public final class NotificationManager {
    /**
     * Shared with NotificationBroadcastReceiver, whose switch matches this action to enqueue the
     * display.
     */
    static final String ACTION_DISPLAY = "com.eldatec.libs.notifications.action.DISPLAY";

    /**
     * Receives the NotificationReceived, NotificationAccepted and NotificationDismissed events.
     */
    public interface Callback {
        void onNotificationEvent(String name, Map<String, String> params);
    }

    /**
     * A single static slot: a later setCallback replaces the earlier one.
     */
    private static Callback callback;

    private NotificationManager() {
    }

    /**
     * Icon and title for infos that set none; null leaves that one unset.
     */
    public static void setDefaults(Context context, Integer icon, String title) {
        // Load, change, save: the state is read fresh on each call, so the defaults and the id
        // counter live only in SharedPreferences.
        NotificationState state = NotificationState.load(context);
        state.getConfig().defaultIcon = icon;
        state.getConfig().defaultTitle = title;
        state.save();
    }

    /**
     * Events come on the main thread; while no callback is set they are dropped.
     */
    public static void setCallback(Callback callback) {
        NotificationManager.callback = callback;
    }

    static void report(NotificationEvent event) {
        if (callback != null) {
            callback.onNotificationEvent(event.getName(), event.getParams());
        }
    }

    /**
     * Shows the info now or, when it has delays, once per delay from now, each time with its own
     * id. The info is prepared in place (id, default icon and title).
     */
    public static void show(Context context, NotificationInfo info) {
        NotificationState state = NotificationState.load(context);
        // In the test with delays, no immediate display work is enqueued, so delayed infos take
        // only the alarm path.
        if (!info.isTimestamped()) {
            info.prepareForDisplay(state);
            NotificationDisplayService.enqueueWork(context, new Intent().putExtra(NotificationInfo.TAG, info.toJson()));
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (long delay : info.getDelayInMillis()) {
            // Preparing again for each delay gives each alarm a new id. Example: delays of 60 and
            // 120 seconds on a fresh state give ids 1 and 2, due at now+60000 and now+120000 ms.
            info.prepareForDisplay(state);
            info.setSchedule(System.currentTimeMillis() + delay);
            // The receiver enqueues this intent, JSON and all, when the alarm fires.
            Intent intent = new Intent(ACTION_DISPLAY, null, context, NotificationBroadcastReceiver.class)
                    .putExtra(NotificationInfo.TAG, info.toJson());
            // The id is the request code, so distinct ids keep distinct PendingIntents;
            // FLAG_CANCEL_CURRENT replaces an earlier one with the same id and intent, and
            // FLAG_IMMUTABLE keeps the extras from being changed by whoever sends it.
            alarms.set(AlarmManager.RTC_WAKEUP, info.getSchedule(), PendingIntent.getBroadcast(context,
                    info.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }
}
