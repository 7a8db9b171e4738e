/*
 * Holds the server address in a static field that every constructor refreshes from preferences.
 */
package com.exlusoft.otoreport.library;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.exlusoft.otoreport.R;

/**
 * The app's settings, read from the default SharedPreferences when a screen makes one: the
 * server address is the "server" setting, or R.string.server_address when it is unset.
 * ServerFunctions posts to the address that the latest one read.
 */
public class setting {
    /**
     * Shared by all instances and null until the first constructor runs.
     */
    private static String serverAddress;

    public setting(Context context) {
        serverAddress = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server", context.getString(R.string.server_address));
    }

    static String serverAddress() {
        return serverAddress;
    }
}
