package com.dralanex.tabligh.function;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values in the default SharedPreferences.
 */
public class SharedPref {

    public static void setDefaults(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** null while the key is unset. */
    public static String getDefaults(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
