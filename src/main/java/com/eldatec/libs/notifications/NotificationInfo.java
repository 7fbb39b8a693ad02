package com.eldatec.libs.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Information to create a notification.
 * Use this class as the base to have a well-formed, more readable, future-proof way to build your notifications.
 */
public class NotificationInfo implements Serializable {
    /**
     * Key of the intent extra that carries toJson output; fromBundle reads it back.
     */
    public static final String TAG = "com.eldatec.libs.notifications.extra.notification_info";
    private static final Gson GSON = new Gson();

    /**
     * Boxed fields (colorArgb, bigPicture, schedule) use null for "not set". Int resource fields
     * use 0 instead.
     */
    private Integer colorArgb;
    private int id;
    private String code;
    private int smallIcon;
    private int largeIcon;
    private String title;
    private String text;
    private String ticker;
    private int priority = 0;
    private int visibility = 0;
    private boolean autoCancel = true;
    private Integer bigPicture;
    private String bigPictureUrl;
    private String bigPictureText;
    private String bigPictureTitle;
    private String targetActivity;
    private boolean targetMain = true;
    private String group;
    /**
     * transient: not written by Java serialization, so these two fields don't survive it.
     */
    private transient List<Long> delayInMillis = new ArrayList<>();
    private transient String[] randomTexts;
    private Long schedule;
    private boolean remote;
    private Map<String, Object> extras;
    private CustomNotification customNotification;

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    /**
     * Mark this notification with a code to easily identify it in the callbacks.
     *
     * @param code Brief description of the event.
     */
    public NotificationInfo withCode(String code) {
        this.code = code;
        return this;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public NotificationInfo withSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public NotificationInfo withLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public NotificationInfo withPriority(int priority) {
        // Clamped to PRIORITY_MIN..PRIORITY_MAX (-2..2), e.g. 5 becomes 2 and -9 becomes -2.
        this.priority = Math.min(NotificationCompat.PRIORITY_MAX, Math.max(NotificationCompat.PRIORITY_MIN, priority));
        return this;
    }

    public int getVisibility() {
        return visibility;
    }

    public NotificationInfo withVisibility(int visibility) {
        // Clamped to VISIBILITY_SECRET..VISIBILITY_PUBLIC (-1..1), e.g. 3 becomes 1.
        this.visibility = Math.min(NotificationCompat.VISIBILITY_PUBLIC, Math.max(NotificationCompat.VISIBILITY_SECRET, visibility));
        return this;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public NotificationInfo withAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public boolean isTargetMain() {
        return targetMain;
    }

    public NotificationInfo withTargetMain(boolean targetMain) {
        this.targetMain = targetMain;
        return this;
    }

    public Integer getBigPicture() {
        return bigPicture;
    }

    public NotificationInfo withBigPicture(Integer bigPictureResource) {
        this.bigPicture = bigPictureResource;
        return this;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public NotificationInfo withBigPictureUrl(String bigPictureUrl) {
        this.bigPictureUrl = bigPictureUrl;
        return this;
    }

    public Integer getColorArgb() {
        return colorArgb;
    }

    public NotificationInfo withColorArgb(Integer colorArgb) {
        this.colorArgb = colorArgb;
        return this;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An optional title to display with the notification.
     * If not set will use default title, if any; else the notification will be ignored.
     *
     * @param title Title to display.
     */
    public NotificationInfo withTitle(String title) {
        this.title = title;
        return this;
    }

    public String getBigPictureTitle() {
        return bigPictureTitle;
    }

    public NotificationInfo withBigPictureTitle(String bigPictureTitle) {
        this.bigPictureTitle = bigPictureTitle;
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * An optional text to display with the notification.
     * If not set, the notification will be ignored unless a custom notification is used.
     *
     * @param text Text to display.
     */
    public NotificationInfo withText(String text) {
        this.text = text;
        return this;
    }

    public String getTicker() {
        return ticker;
    }

    public NotificationInfo withTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public String getBigPictureText() {
        return bigPictureText;
    }

    public NotificationInfo withBigPictureText(String bigPictureText) {
        this.bigPictureText = bigPictureText;
        return this;
    }

    public String getTargetActivity() {
        return targetActivity;
    }

    public NotificationInfo withTargetActivity(Class<? extends Activity> activity) {
        // Choosing an activity also clears targetMain. A later withTargetMain(true) turns it back
        // on but keeps the name. A null activity throws NullPointerException.
        targetActivity = activity.getName();
        targetMain = false;
        return this;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Set a group to a notification.
     * All notifications with the same group are merged.
     */
    public NotificationInfo withGroup(String group) {
        this.group = group;
        return this;
    }

    public List<Long> getDelayInMillis() {
        return delayInMillis;
    }

    public CustomNotification getCustomNotification() {
        return customNotification;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Scheduling start
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Deferred time to launch the notification.
     *
     * @param delay In milliseconds.
     */
    public NotificationInfo withDelayInMillis(long... delay) {
        // Each withDelay* call replaces the earlier delays rather than appending. Several values
        // give several delays.
        delayInMillis.clear();
        for (long d : delay) {
            delayInMillis.add(d);
        }
        return this;
    }

    /**
     * Similar to {@link #withDelayInMillis(long...)}, but the delay is measured in seconds.
     */
    public NotificationInfo withDelayInSeconds(long... delay) {
        delayInMillis.clear();
        for (long d : delay) {
            // E.g. 90 seconds becomes 90000 ms.
            delayInMillis.add(TimeUnit.SECONDS.toMillis(d));
        }
        return this;
    }

    /**
     * Similar to {@link #withDelayInMillis(long...)}, but the delay is measured in hours.
     */
    public NotificationInfo withDelayInHours(long... delay) {
        delayInMillis.clear();
        for (long d : delay) {
            delayInMillis.add(TimeUnit.HOURS.toMillis(d));
        }
        return this;
    }

    /**
     * Similar to {@link #withDelayInMillis(long...)}, but the delay is measured in days.
     */
    public NotificationInfo withDelayInDays(int... delay) {
        delayInMillis.clear();
        for (int d : delay) {
            // E.g. 2 days becomes 172800000 ms.
            delayInMillis.add(TimeUnit.DAYS.toMillis(d));
        }
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Scheduling end
    ///////////////////////////////////////////////////////////////////////////

    public String[] getRandomTexts() {
        return randomTexts;
    }

    /**
     * This allows to set some alternative texts where one is {@link Math#random()}-ly selected to use as the main text.
     * If not empty, it will override whatever value {@link #withText(String)} sets for {@link #text}
     */
    public NotificationInfo withRandomTexts(String[] texts) {
        this.randomTexts = texts;
        return this;
    }

    /**
     * Assigns the next id and fills missing properties with the configured defaults, then saves the state.
     *
     * @param state Notification current state.
     */
    public void prepareForDisplay(NotificationState state) {
        // Each call takes a fresh id from state, so preparing twice changes the id. equals and
        // hashCode depend on that id.
        setId(state.getNextId());

        // Defaults fill only fields still unset (0 or null); explicit values win. Text has no
        // default; only randomTexts can supply it here.
        if (smallIcon == 0 && state.getConfig().getDefaultIcon() != null) {
            withSmallIcon(state.getConfig().getDefaultIcon());
        }

        if (title == null && state.getConfig().getDefaultTitle() != null) {
            withTitle(state.getConfig().getDefaultTitle());
        }

        // A random text overrides any text set earlier. The index stays in 0..length-1 because
        // Math.random() is below 1, e.g. length 3 and 0.7 give index 2.
        if (randomTexts != null && randomTexts.length > 0) {
            withText(randomTexts[(int) (Math.random() * randomTexts.length)]);
        }

        // Saved after taking the id so the next call doesn't reuse it.
        state.save();
    }

    public boolean isRemote() {
        return remote;
    }

    /**
     * Mark a notification as "remote"; otherwise it's locally generated.
     * Remote notifications comes as a push message.
     */
    public NotificationInfo withRemote(boolean remote) {
        this.remote = remote;
        return this;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public boolean hasExtra(String key) {
        return extras != null && extras.containsKey(key);
    }

    /**
     * The typed getters return def when extras is null, the key is absent or the value has the
     * wrong type. No String parsing is done.
     */
    public boolean getExtra(String name, boolean def) {
        if (extras != null) {
            Object value = extras.get(name);
            if (value instanceof Boolean) {
                return (boolean) value;
            }
        }
        return def;
    }

    /**
     * Any Number is narrowed, e.g. 2.9 gives 2.
     */
    public int getExtra(String name, int def) {
        if (extras != null) {
            Object value = extras.get(name);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
        }
        return def;
    }

    public long getExtra(String name, long def) {
        if (extras != null) {
            Object value = extras.get(name);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        }
        return def;
    }

    public float getExtra(String name, float def) {
        if (extras != null) {
            Object value = extras.get(name);
            if (value instanceof Number) {
                return ((Number) value).floatValue();
            }
        }
        return def;
    }

    public double getExtra(String name, double def) {
        if (extras != null) {
            Object value = extras.get(name);
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
        }
        return def;
    }

    public String getExtra(String name, String def) {
        if (extras != null) {
            Object value = extras.get(name);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return def;
    }

    /**
     * A stored null also yields def.
     */
    public Object getExtra(String name, Object def) {
        if (extras != null) {
            Object value = extras.get(name);
            if (value != null) {
                return value;
            }
        }
        return def;
    }

    /**
     * Keeps the given map itself, so later withExtra calls write into the caller's map.
     */
    public NotificationInfo withExtras(Map<String, Object> extras) {
        this.extras = extras;
        return this;
    }

    public NotificationInfo withExtra(String name, Object value) {
        if (extras == null) {
            this.extras = new HashMap<>();
        }
        extras.put(name, value);
        return this;
    }

    /**
     * Specify a custom notification to use instead of the default one (Android specific).
     */
    public NotificationInfo withCustomNotification(CustomNotification notification) {
        this.customNotification = notification;
        return this;
    }

    public boolean isTimestamped() {
        return !delayInMillis.isEmpty();
    }

    Long getSchedule() {
        return schedule;
    }

    void setSchedule(Long schedule) {
        this.schedule = schedule;
    }

    /**
     * A small icon is always required. The default layout also needs non-empty title and text; a
     * custom notification decides for itself.
     */
    public boolean hasRequiredElements() {
        return smallIcon != 0 && (
                customNotification == null ?
                        !TextUtils.isEmpty(title)
                                && !TextUtils.isEmpty(text)
                        : customNotification.hasRequiredElements()
        );
    }

    /**
     * Identity is the id alone. Infos with different content but the same id are equal, and all
     * infos before setId share id 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NotificationInfo that = (NotificationInfo) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "NotificationInfo[id=%d]", id);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Java serialization skips field initializers, so the transient list starts empty again here.
        delayInMillis = new ArrayList<>();
    }

    // JSON serialization helpers

    public String toJson() {
        return GSON.toJson(this);
    }

    public static NotificationInfo fromJson(String json) {
        // Null or empty JSON gives null without parsing.
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, NotificationInfo.class);
    }

    public static NotificationInfo fromBundle(Bundle bundle) {
        return bundle == null ? null : fromJson(bundle.getString(TAG));
    }

    public static NotificationInfo fromIntent(Intent intent) {
        // A null intent, null extras or an absent TAG extra all give null.
        return intent == null ? null : fromBundle(intent.getExtras());
    }
}
