/*
 * Serializable description of a notification built from app layouts. A builder-style chain sets
 * the package, the normal layout id, an optional big layout id and an ordered list of view
 * properties. hasRequiredElements tells whether enough is set to build it. The tests show the
 * properties bound to both the normal and the big layout.
 */
package com.eldatec.libs.notifications;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A notification drawn from the game's own layout (and an optional big layout), with properties
 * bound to its views.
 */
public class CustomNotification implements Serializable {
    private String packageName;
    private int remoteViewId;
    private int bigRemoteViewId;
    /**
     * Starts empty and is never null; getProperties returns this same list, so changes made
     * through it change the notification.
     */
    private List<NotificationProperty> properties = new ArrayList<>();

    public String getPackageName() {
        return packageName;
    }

    /**
     * The package that holds the layouts, usually the app's own.
     */
    public CustomNotification withPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public int getRemoteViewId() {
        return remoteViewId;
    }

    public CustomNotification withRemoteViewId(int layoutId) {
        this.remoteViewId = layoutId;
        return this;
    }

    public int getBigRemoteViewId() {
        return bigRemoteViewId;
    }

    /**
     * The expanded layout; 0 means none.
     */
    public CustomNotification withBigRemoteViewId(int layoutId) {
        this.bigRemoteViewId = layoutId;
        return this;
    }

    public List<NotificationProperty> getProperties() {
        return properties;
    }

    /**
     * Adds a property; properties are bound in the order added.
     */
    public CustomNotification withProperty(NotificationProperty property) {
        properties.add(property);
        return this;
    }

    /**
     * A package and a layout are required.
     */
    public boolean hasRequiredElements() {
        // Example: a package with layout 0 fails; so does layout 7 with a null or empty package.
        return !TextUtils.isEmpty(packageName) && remoteViewId != 0;
    }
}
