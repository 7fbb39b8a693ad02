/*
 * Routes the three notification broadcasts, each carrying a NotificationInfo as JSON that is
 * parsed first. A display broadcast is handed to NotificationDisplayService as work. An open
 * starts an activity and reports the open, and a dismiss only reports. Events reach the game
 * through NotificationManager.report.
 */
package com.eldatec.libs.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldatec.libs.core.Logger;

/**
 * Receives a scheduled display when its alarm fires, and the open and dismiss of a posted
 * notification.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationInfo info = NotificationInfo.fromIntent(intent);
        // The tests show fromIntent giving null when the JSON extra is missing, so such broadcasts
        // are dropped with a warning.
        if (info == null) {
            Logger.warn(this, "No notification info in %s", intent);
            return;
        }
        // String.valueOf turns a null action into "null", which matches no case, so the switch
        // never sees null; unknown actions fall through and are ignored.
        switch (String.valueOf(intent.getAction())) {
            case NotificationManager.ACTION_DISPLAY:
                // The whole incoming intent is passed on, so its JSON extra reaches the service
                // unchanged.
                NotificationDisplayService.enqueueWork(context, intent);
                break;
            case "com.eldatec.libs.notifications.action.OPEN":
                open(context, info);
                NotificationManager.report(NotificationEvent.forOpenEvent(info));
                break;
            case "com.eldatec.libs.notifications.action.DISMISS":
                NotificationManager.report(NotificationEvent.forDismissEvent(info));
                break;
        }
    }

    /**
     * Starts the target activity, or the app's launch activity when isTargetMain or no target is
     * named, with the info's JSON.
     */
    private void open(Context context, NotificationInfo info) {
        Intent target = info.isTargetMain() || info.getTargetActivity() == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, info.getTargetActivity());
        if (target == null) {
            Logger.warn(this, "No activity to open for %s", info);
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
        context.startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(NotificationInfo.TAG, info.toJson()));
    }
}
