/*
 * Shared helpers for the dashboard tests. They seed preferences with a member and a server
 * address, build MainActivity through Robolectric with its full setup, and return the home
 * fragments or the screens it started. The looper helpers move the main looper's clock on 16 ms at
 * a time. await adds short real sleeps between frames, so answers from network threads can reach
 * the main thread. Every test that times animations or waits for the server relies on these two
 * helpers.
 */
package app.dashboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.animation.AnimationUtils;

import androidx.preference.PreferenceManager;

import com.exlusoft.otoreport.MainActivity;
import com.exlusoft.otoreport.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.BannerServer;

/** Test helper: starts MainActivity as the launcher does, and runs its main looper. */
final class Launch {
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores member (with regID "reg-" + its digits) unless null, and the server's address. */
    static ActivityController<MainActivity> start(String member, BannerServer server, Intent intent) {
        SharedPreferences.Editor editor = prefs().edit();
        if (member != null) {
            // The regID is "reg-" plus everything after the first character, so "M0004" gives
            // "reg-0004".
            editor.putString("idmem", member).putString("regID", "reg-" + member.substring(1))
                    .putString("title", "Toko " + member).putString("detail", "Saldo 5000").putString("status", "Aktif");
        }
        // A null server leaves whatever address is already stored, which lets tests write their
        // own address first.
        if (server != null) {
            editor.putString("server", server.address());
        }
        editor.commit();
        // The main thread's animation clock still holds the time the test before reached; read
        // outside a frame, it takes this test's time.
        AnimationUtils.currentAnimationTimeMillis();
        // setup takes the activity through create, start, post-create, resume and becoming
        // visible, so its fragments' views exist on return.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static MainActivity main(String member, BannerServer server) {
        return start(member, server, null).get();
    }

    static MainActivity main() {
        return main(null, null);
    }

    /** The screen the activity started last, and the Intent that started it. */
    static Intent next(MainActivity activity) {
        // getNextStartedActivity removes the Intent it returns, so each call moves to the next
        // screen, and null means none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static HomeFragment home1(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home1);
    }

    static HomeFragment2 home2(MainActivity activity) {
        return (HomeFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.home2);
    }

    /** Runs the main looper a frame at a time until done holds (answers come from other threads), 10 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 400 passes of 25 ms real sleep give about 10 s of wall time; each pass also moves the
        // looper clock by 16 ms.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idleFor(16);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Moves the main looper's clock on, a frame (16 ms) at a time, as a device's screen does.
     * Robolectric runs an animation's frames at once, moving the clock on by a frame each.
     */
    static void idleFor(long millis) {
        // Runs whatever is already due, then the loop moves the clock on.
        shadowOf(Looper.getMainLooper()).idle();
        for (long left = millis; left > 0; left -= 16) {
            // The last slice takes only what is left: for 20 ms, the slices are 16 ms and then 4
            // ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, left)));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
