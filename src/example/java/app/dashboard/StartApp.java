/*
 * Drives MainActivity under Robolectric and prints what its home screens show. Both test methods
 * call show. It seeds the default SharedPreferences with a member and the BannerServer's address,
 * builds the activity, and steps the main looper until the banners have images or 100 rounds pass.
 * It then prints the header texts, the visible tiles and the banner counts, and stops the server.
 * NATIVE_GRAPHICS picks which method does the work, so exactly one of them runs show on any
 * machine. The screenshot method then draws the returned decor view into a PNG.
 */
package app.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.exlusoft.otoreport.MainActivity;
import com.exlusoft.otoreport.R;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.BannerServer;

/**
 * The app's start, with Robolectric as its Android host: starts the stand-in server (stubs/) with
 * its data, stores a member in the default SharedPreferences, launches MainActivity, runs its
 * main looper and prints what the screen shows. On x86_64, where Robolectric has native graphics,
 * it also saves target/screenshots/start.png. Asserts nothing; not part of the test run:
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class StartApp {
    /**
     * matches needs the whole string to match, so only "amd64" or "x86_64" give true; "aarch64",
     * for example, gives false.
     */
    private static final boolean NATIVE_GRAPHICS = System.getProperty("os.arch").matches("amd64|x86_64");

    @Test
    public void start() throws Exception {
        // This runs only where startWithScreenshot does nothing, so each machine builds the screen
        // once per run.
        if (!NATIVE_GRAPHICS) {
            show();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startWithScreenshot() throws Exception {
        // The NATIVE graphics mode on this method is what lets draw put real pixels into the
        // bitmap.
        if (NATIVE_GRAPHICS) {
            View screen = show();
            // The bitmap takes the decor view's laid-out size. The qualifiers give a 360 by 1400
            // dp screen at xhdpi, whose density of 2 makes 720 by 2800 pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // mkdirs also creates missing parents. Its result is ignored, so an existing directory
            // is fine.
            new java.io.File("target/screenshots").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screenshots/start.png")) {
                // PNG is lossless, so Android ignores the quality argument of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screenshots/start.png");
        }
    }

    private static View show() throws Exception {
        // The server serves stubs/data. Its address() is what the app will read as its "server"
        // setting.
        BannerServer server = new BannerServer(Path.of("stubs/data"), 0);
        System.out.println("stand-in server at " + server.address());
        // commit writes synchronously, so the values are in place before MainActivity.onCreate
        // reads them. "server" is read by setting's constructor, and the other keys are those in
        // MainActivity.SESSION_KEYS.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server", server.address()).putString("idmem", "M0001").putString("regID", "reg-0001")
                .putString("title", "Toko Maju Jaya").putString("detail", "Saldo Rp 1.250.000").putString("status", "Agen aktif")
                .putString("group", "A").commit();
        // setup takes the activity through create, start, resume and visible, so the fragments
        // added in onCreate are attached when get returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // These ids belong to the fragments' layouts, so they are found only because the fragments
        // are already attached inside the decor view.
        ViewPager top = screen.findViewById(R.id.top_banner), bottom = screen.findViewById(R.id.bottom_banner);
        RecyclerView slider = screen.findViewById(R.id.slider);
        // The loop stops early once each pager has a drawable on two built pages and the slider on
        // one item. Glide loads images off the main thread, so a real sleep followed by idling
        // lets their posted results run. With no images, all 100 rounds run: about 10 seconds of
        // sleep plus 10 simulated seconds. A pager with a single banner can never reach 2, so it
        // also runs all 100 rounds.
        for (int i = 0; i < 100 && (loaded(top) < 2 || loaded(bottom) < 2 || loaded(slider) < 1); i++) {
            Thread.sleep(100);
            // idleFor moves the paused main looper's clock on by 100 ms and runs everything due by
            // then.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        System.out.println("header: " + text(screen, R.id.title_text) + " | " + text(screen, R.id.detail_text) + " | " + text(screen, R.id.status_text));
        // home1 and home2 are the containers that MainActivity adds the two fragments into.
        System.out.println("home screen 1 tiles shown: " + tiles(screen.findViewById(R.id.home1)));
        System.out.println("home screen 2 tiles shown: " + tiles(screen.findViewById(R.id.home2)));
        // getChildCount counts only built pages. A ViewPager keeps the current page and its
        // neighbours, so on the first page it holds two.
        System.out.println("top banners: " + top.getAdapter().getCount() + ", pages built (current and next): " + top.getChildCount() + ", with their image: " + loaded(top));
        System.out.println("bottom banners: " + bottom.getAdapter().getCount() + ", pages built (current and next): " + bottom.getChildCount() + ", with their image: " + loaded(bottom));
        System.out.println("slider banners: " + slider.getAdapter().getItemCount() + ", in view: " + slider.getChildCount() + ", with their image: " + loaded(slider));
        server.stop();
        return screen;
    }

    /**
     * The view must exist and be a TextView; otherwise this throws a NullPointerException or a
     * ClassCastException.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The tiles (views whose id is menu_...) shown, by id name. */
    private static List<String> tiles(View view) {
        // A matching view is listed and not searched further. Any other group, including a tile
        // that is not VISIBLE, is searched child by child, depth first. Every id met must name a
        // resource, because getResourceEntryName throws otherwise.
        List<String> shown = new ArrayList<>();
        if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).startsWith("menu_")
                && view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            shown.add(view.getResources().getResourceEntryName(view.getId()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.addAll(tiles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown;
    }

    /** How many of the group's image children have their image. */
    private static int loaded(ViewGroup group) {
        // Only direct children count: the built pages of a pager, or the item roots of the slider.
        // Slider items count only if their layout's root is the ImageView itself.
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) {
                count++;
            }
        }
        return count;
    }
}
