/*
 * Turns a NotificationInfo carried as JSON in an intent into a posted notification, running as
 * queued background work. enqueueWork hands the intent to the job queue, and onHandleWork decodes
 * it. build picks the default builder or the custom-layout builder, and on Oreo and later it
 * registers the channel first. The notification is then posted under the info's id while a wake
 * lock is held, and a display event is reported on the main thread afterwards. Taps and dismissals
 * come back as broadcasts to NotificationBroadcastReceiver carrying the same JSON. Bitmaps come
 * from app resources or are downloaded over HTTP on the worker thread.
 */
package com.eldatec.libs.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.eldatec.libs.core.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Builds and displays notifications.
 */
public class NotificationDisplayService extends JobIntentService {

    /**
     * JobIntentService expects one fixed job id per service class, so every enqueue of this
     * service reuses this value.
     */
    static final int JOB_ID = 1001;
    /**
     * Both builders and the channel registered in build use this id, so they must stay equal or
     * the notification lands on an unregistered channel.
     */
    static final String CHANNEL_ID = "GENERAL_GAME_NOTIFICATIONS";

    /**
     * The intent must hold the NotificationInfo JSON under the NotificationInfo.TAG extra; without
     * it, fromIntent yields null and build logs and drops the work.
     */
    static void enqueueWork(Context context, Intent intent) {
        NotificationDisplayService.enqueueWork(context, NotificationDisplayService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        NotificationInfo info = NotificationInfo.fromIntent(intent);
        Notification notification = build(info);
        if (notification != null) {
            // These flags turn the screen on at a dim level when the lock is acquired, and keep it
            // on briefly after release, so the new notification is visible.
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE,
                    "NotificationWL");

            try {
                wakeLock.acquire();
                NotificationManagerCompat.from(this).notify(info.getId(), notification);
                // This sets the launcher badge to exactly 1; it does not add to any count already
                // shown.
                ShortcutBadger.applyCount(this, 1);
            } finally {
                // Releasing in finally means an exception from notify or the badge call never
                // leaves the lock held.
                wakeLock.release();
            }
            // On the main thread, as open and dismiss: NotificationEvent's date format isn't thread-safe.
            new Handler(Looper.getMainLooper()).post(() -> NotificationManager.report(NotificationEvent.forDisplayEvent(info)));
        }
    }

    private Notification build(NotificationInfo info) {
        // A null info, a zero small icon or a missing title and text (or incomplete custom
        // content) returns null, so onHandleWork posts nothing and reports no event.
        if (info == null || !info.hasRequiredElements()) {
            Logger.warn(this, "Couldn't build notification: missing required elements; info=%s", info);
            return null;
        }

        NotificationCompat.Builder builder;
        // A custom notification takes precedence; the default path runs only when none is set.
        if (info.getCustomNotification() == null) {
            builder = buildFromDefaultNotification(info);
        } else {
            builder = buildFromCustomNotification(info);
        }

        // Android Oreo and up need a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "General Notifications",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT);

            channel.setDescription("General game notifications");
            android.app.NotificationManager notificationManager = (android.app.NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // Calling this for each notification re-registers the same id, and the platform keeps
            // the user's existing settings for that channel.
            notificationManager.createNotificationChannel(channel);
        }

        return builder.build();
    }

    private NotificationCompat.Builder buildFromDefaultNotification(NotificationInfo info) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(info.getSmallIcon())
                .setContentTitle(info.getTitle())
                .setContentText(info.getText())
                .setContentIntent(createOpenIntent(info))
                .setDeleteIntent(createDismissIntent(info))
                .setTicker(info.getTicker())
                .setPriority(info.getPriority())
                .setVisibility(info.getVisibility())
                .setAutoCancel(info.isAutoCancel())
                .setGroup(info.getGroup());

        // The colour is nullable, so null leaves the platform's default accent.
        if (info.getColorArgb() != null) {
            builder.setColor(info.getColorArgb());
        }

        // Zero means no large icon, and a resource that fails to decode (null) is skipped rather
        // than failing the build.
        if (info.getLargeIcon() != 0) {
            Bitmap largeIcon = decodeLocalBitmap(info.getLargeIcon());
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
        }

        Bitmap bigPicture = null;
        // A local resource wins over a URL. For example, with both set, the URL is never fetched.
        // The download blocks this worker thread.
        if (info.getBigPicture() != null) {
            bigPicture = decodeLocalBitmap(info.getBigPicture());
        } else if (!TextUtils.isEmpty(info.getBigPictureUrl())) {
            bigPicture = downloadAndDecodeBitmap(info.getBigPictureUrl());
        }

        // The expanded picture style is applied only when a bitmap was obtained, so a failed
        // download falls back to the plain text layout.
        if (bigPicture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bigPicture)
                    .setBigContentTitle(info.getBigPictureTitle())
                    .setSummaryText(info.getBigPictureText())
            );
        }

        return builder;
    }

    /**
     * Title and text are not set here; all visible content comes from the RemoteViews layouts.
     */
    private NotificationCompat.Builder buildFromCustomNotification(NotificationInfo info) {
        CustomNotification custom = info.getCustomNotification();
        RemoteViews content = new RemoteViews(
                custom.getPackageName(),
                custom.getRemoteViewId()
        );

        // The same property list is bound to both the collapsed and expanded layouts, so view ids
        // must exist in each layout they target.
        bindDataToRemoteView(content, custom.getProperties());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(info.getSmallIcon())
                .setContentIntent(createOpenIntent(info))
                .setDeleteIntent(createDismissIntent(info))
                .setCustomContentView(content)
                .setTicker(info.getTicker())
                .setPriority(info.getPriority())
                .setVisibility(info.getVisibility())
                .setAutoCancel(info.isAutoCancel())
                .setGroup(info.getGroup());

        // Zero means no expanded layout.
        if (custom.getBigRemoteViewId() != 0) {
            RemoteViews bigContent = new RemoteViews(
                    custom.getPackageName(),
                    custom.getBigRemoteViewId()
            );

            bindDataToRemoteView(bigContent, custom.getProperties());
            builder.setCustomBigContentView(bigContent);
        }

        return builder;
    }

    private void bindDataToRemoteView(RemoteViews remoteView, List<NotificationProperty> properties) {
        // Each property calls one setter on its view id; a type outside the four cases is ignored.
        for (NotificationProperty property : properties) {
            PropertyType type = property.getType();
            int viewId = property.getViewId();

            switch (type) {
                case SET_TEXT:
                    remoteView.setTextViewText(viewId, (String) property.getData());
                    break;
                case SET_TEXT_COLOR:
                    // Numeric data goes through parseDataAsInt because it arrives untyped after
                    // the JSON round trip.
                    remoteView.setTextColor(viewId, parseDataAsInt(property.getData()));
                    break;
                case IMAGE_VIEW_RESOURCE:
                    remoteView.setImageViewResource(viewId, parseDataAsInt(property.getData()));
                    break;
                case IMAGE_VIEW_URL:
                    // A separate blocking download runs for each URL property; on failure the
                    // layout keeps whatever image it declares.
                    Bitmap bitmap = downloadAndDecodeBitmap((String) property.getData());
                    if (bitmap != null) {
                        remoteView.setImageViewBitmap(viewId, bitmap);
                    }
                    break;
            }
        }
    }

    /**
     * Gson turns numbers in Object-typed fields into Double, hence this cast; intValue truncates
     * toward zero, e.g. 4.9 becomes 4.
     */
    private int parseDataAsInt(Object data) {
        return ((Double) data).intValue();
    }

    /**
     * Returns null when the connection fails with an IOException or when the response cannot be
     * decoded as an image, and callers skip null results.
     */
    private Bitmap downloadAndDecodeBitmap(String url) {
        Bitmap image = null;
        HttpURLConnection connection = null;
        try {
            connection  = (HttpURLConnection) new URL(url).openConnection();
            image = BitmapFactory.decodeStream(connection.getInputStream());
        } catch (IOException e) {
            Logger.warn(this, "Unable to download image", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return image;
    }

    /**
     * decodeResource returns null for a resource it can't decode, which callers check.
     */
    private Bitmap decodeLocalBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * The info's id is the request code, so each notification gets its own PendingIntent, and
     * FLAG_CANCEL_CURRENT replaces an older one with the same id so the extras are current. The
     * open and dismiss intents share this code but differ by action, so they stay distinct.
     */
    private PendingIntent createOpenIntent(NotificationInfo info) {
        Intent intent = new Intent("com.eldatec.libs.notifications.action.OPEN");
        intent.setClass(this, NotificationBroadcastReceiver.class);
        intent.putExtra(NotificationInfo.TAG, info.toJson());
        return PendingIntent.getBroadcast(this, info.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * The full JSON goes along so the receiver can rebuild the info and report the dismiss event
     * without other state.
     */
    private PendingIntent createDismissIntent(NotificationInfo info) {
        Intent intent = new Intent("com.eldatec.libs.notifications.action.DISMISS");
        intent.setClass(this, NotificationBroadcastReceiver.class);
        intent.putExtra(NotificationInfo.TAG, info.toJson());
        return PendingIntent.getBroadcast(this, info.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
