package com.ellavel.wqz.oauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps one {@link ApiStore} per {@link ApiType} on the device (Gson JSON in the "oauth"
 * preferences, keyed by the type name), so a sign-in lasts across screens and restarts.
 */
public class ApiHelper {

    private static final String PREFS_NAME = "oauth";

    private final SharedPreferences mSpf;

    public ApiHelper(Context context) {
        // MODE_PRIVATE keeps the stored tokens readable by this app alone.
        mSpf = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the sign-in under its own type, replacing an earlier one of that type.
     */
    public void setApiStore(ApiStore store) {
        // Commit blocks the calling thread until the write finishes.
        mSpf.edit().putString(store.getApiType().name(), new Gson().toJson(store)).commit();
    }

    /**
     * The stored sign-in of this type, or null when there is none.
     */
    public ApiStore getApiStore(ApiType type) {
        String json = mSpf.getString(type.name(), null);
        if (json == null) {
            return null;
        }
        // Renamed ApiStore fields load as null from JSON saved earlier.
        return new Gson().fromJson(json, ApiStore.class);
    }

    public void removeApiStore(ApiType type) {
        mSpf.edit().remove(type.name()).commit();
    }
}
