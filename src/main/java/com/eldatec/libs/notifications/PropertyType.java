package com.eldatec.libs.notifications;

/**
 * What a {@link NotificationProperty} does to its view.
 */
public enum PropertyType {
    /** Sets a TextView's text; data is a String. */
    SET_TEXT,
    /** Sets a TextView's colour; data is an ARGB int. */
    SET_TEXT_COLOR,
    /** Sets an ImageView's drawable; data is a resource id. */
    IMAGE_VIEW_RESOURCE,
    /** Sets an ImageView's bitmap; data is an image URL, fetched when the notification is built. */
    IMAGE_VIEW_URL
}
