/*
 * Builder-style, serializable binding of one PropertyType action and its data to one view id
 * inside a custom notification layout.
 */
package com.eldatec.libs.notifications;

import java.io.Serializable;

/**
 * One value bound to one view of a {@link CustomNotification}. Numbers come back from the info's
 * JSON as Double.
 */
public class NotificationProperty implements Serializable {
    private PropertyType type;
    private int viewId;
    /**
     * Its type follows the PropertyType: a String, an int colour or resource id, or a URL String.
     */
    private Object data;

    public PropertyType getType() {
        return type;
    }

    public NotificationProperty withType(PropertyType type) {
        this.type = type;
        return this;
    }

    public int getViewId() {
        return viewId;
    }

    public NotificationProperty withViewId(int viewId) {
        this.viewId = viewId;
        return this;
    }

    public Object getData() {
        return data;
    }

    public NotificationProperty withData(Object data) {
        this.data = data;
        return this;
    }
}
