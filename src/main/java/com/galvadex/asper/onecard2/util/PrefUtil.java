/*
 * Saves and loads a User as a Gson JSON string under a key the caller chooses, in the private
 * "onecard" shared preferences.
 */
package com.galvadex.asper.onecard2.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvadex.asper.onecard2.model.User;
import com.google.gson.Gson;

public class PrefUtil {
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("onecard", Context.MODE_PRIVATE);
    }

    public static User getUser(Context context, String key) {
        // With nothing stored, getString returns null and Gson's fromJson returns null for it, so
        // callers get null.
        return GSON.fromJson(prefs(context).getString(key, null), User.class);
    }

    public static void putUser(Context context, String key, User user) {
        prefs(context).edit().putString(key, GSON.toJson(user)).apply();
    }
}
