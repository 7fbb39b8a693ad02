/*
 * Persists the notification id counter and the defaults as one Gson JSON string under a fixed
 * SharedPreferences key. Callers load a fresh copy, change it through getNextId or getConfig, and
 * must call save for the change to last.
 */
package com.eldatec.libs.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The last notification id given and the game's defaults, kept as JSON in SharedPreferences so
 * ids go on across runs.
 */
class NotificationState {
    private static final String PREFS = "com.eldatec.libs.notifications";
    private static final String KEY = "state";
    private static final Gson GSON = new Gson();

    /**
     * transient keeps Gson from writing the preferences handle; save needs a state from load,
     * which sets it.
     */
    private transient SharedPreferences prefs;
    private int lastId;
    private Config config = new Config();

    static NotificationState load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // An unset preference reads as "{}", giving lastId 0 and the field's empty Config.
        NotificationState state = GSON.fromJson(prefs.getString(KEY, "{}"), NotificationState.class);
        state.prefs = prefs;
        return state;
    }

    /**
     * Ids start at 1; save() keeps the count.
     */
    int getNextId() {
        return ++lastId;
    }

    Config getConfig() {
        return config;
    }

    void save() {
        // apply writes to disk in the background, but the in-memory preferences see the new JSON
        // at once, so an immediate load reads it.
        prefs.edit().putString(KEY, GSON.toJson(this)).apply();
    }

    /**
     * Defaults for infos that set no icon or title; null means none.
     */
    static class Config {
        Integer defaultIcon;
        String defaultTitle;

        Integer getDefaultIcon() {
            return defaultIcon;
        }

        String getDefaultTitle() {
            return defaultTitle;
        }
    }
}
