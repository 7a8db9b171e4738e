/*
 * Builds the dashboard from stored preferences. onCreate first handles the "keluar" and "logout"
 * extras, then inflates activity_main and publishes the member's UserInfo to the activity-scoped
 * ProfileViewModel. On a fresh start only, it adds HomeFragment and HomeFragment2 to home1 and
 * home2, each given the member id.
 */
package com.exlusoft.otoreport;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.exlusoft.otoreport.library.UserInfo;

import app.dashboard.HomeFragment;
import app.dashboard.HomeFragment2;
import app.dashboard.ProfileViewModel;

/**
 * The launcher: shows both home screens for the member stored in the default SharedPreferences
 * ("idmem", with "title", "detail", "status" and "group" for the header). The "keluar" extra
 * closes it; the "logout" extra ends the stored session first.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Logout removes only these keys, so other entries such as "server" survive it.
     */
    static final String[] SESSION_KEYS = {"idmem", "regID", "title", "detail", "status", "group"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before any layout or preference work, and the return skips everything else.
        if (getIntent().getBooleanExtra("keluar", false)) {
            finish();
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (getIntent().getBooleanExtra("logout", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : SESSION_KEYS) {
                editor.remove(key);
            }
            // apply writes to disk later but updates the in-memory preferences at once, so the
            // reads below already get "".
            editor.apply();
        }
        setContentView(R.layout.activity_main);
        String memberId = prefs.getString("idmem", "");
        // ViewModelProvider(this) scopes the model to this activity. After a logout every field is
        // "".
        new ViewModelProvider(this).get(ProfileViewModel.class).setUserInfo(new UserInfo(memberId,
                prefs.getString("title", ""), prefs.getString("detail", ""), prefs.getString("status", ""), prefs.getString("group", "")));
        // On recreation the fragment manager restores the fragments, so adding them again would
        // duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home1, HomeFragment.newInstance(0, memberId))
                    .add(R.id.home2, HomeFragment2.newInstance(1, memberId))
                    .commit();
        }
    }
}
