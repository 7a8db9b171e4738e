/*
 * Exercises the dashboard's banners under Robolectric against a BannerServer that is created
 * before each test from the stubs/data directory and stopped after it. Each test launches
 * MainActivity through Launch, which stores the server's address in preferences. Answers come back
 * on other threads, so the tests run the main looper one frame at a time until views fill. watch
 * samples a value once per 16 ms frame and records each change with its clock time. steps turns
 * those records into one string of values and gaps, so a whole timing sequence can be checked with
 * a single assertion. Shown dialogs build up across launches within a test, so the dialog tests
 * index into that growing list.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.exlusoft.otoreport.MainActivity;
import com.exlusoft.otoreport.R;
import com.exlusoft.otoreport.library.CenterZoomLayoutManager;
import com.exlusoft.otoreport.library.ServerFunctions;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.BannerServer;

/** Banners from the stand-in server: carousels, clicks, notices, the slider, the request. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * Replaced by the update-notice test with a server over a temporary directory; stopServer
     * stops whichever one is current when the test ends.
     */
    private BannerServer server;

    @Before
    public void startServer() throws Exception {
        server = new BannerServer(Path.of("stubs/data"), 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Dispatches a single ACTION_DOWN at (1, 1) with no UP after it; the tests use it as the touch
     * that holds automatic sliding.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Runs the clock for millis, a frame at a time, adding "value@time" to seen at each change of
     * what it watches.
     */
    private static void watch(List<String> seen, IntSupplier watched, long millis) {
        // The end time is read from the looper clock, which only idleFor moves on, so the number
        // of passes depends on millis and not on wall time: 4500 ms gives 282 passes, because 16 ×
        // 282 is the first multiple of 16 that reaches 4500.
        for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end; ) {
            // Reading the value before and after each frame stamps a change at the end of the
            // frame it happened in, up to 16 ms late; two changes inside one frame are recorded as
            // one.
            int before = watched.getAsInt();
            Launch.idleFor(16);
            if (watched.getAsInt() != before) {
                seen.add(watched.getAsInt() + "@" + SystemClock.uptimeMillis());
            }
        }
    }

    /** The time of a change that watch saw. */
    private static long at(String change) {
        // Takes the clock part after '@', so "2@10532" gives 10532.
        return Long.parseLong(change.split("@")[1]);
    }

    /** The values seen, with the time from each change to the next: "5s" when it is 5 s. */
    private static String steps(List<String> seen) {
        // The first value has no earlier change to measure from, so it is written without a gap;
        // an empty list gives "".
        StringBuilder steps = new StringBuilder(seen.isEmpty() ? "" : seen.get(0).split("@")[0]);
        for (int i = 1; i < seen.size(); i++) {
            long gap = at(seen.get(i)) - at(seen.get(i - 1));
            // a step runs on its 5 s; the animation frames of the step before may add up to 0.5 s
            steps.append(gap >= 5000 && gap < 5500 ? " 5s " : " " + gap + "ms ").append(seen.get(i).split("@")[0]);
        }
        // For instance, ["1@5016", "2@10020", "0@15040"] gives "1 5s 2 5s 0", and a gap of 4980 ms
        // would give "1 4980ms 2" instead.
        return steps.toString();
    }

    @Test
    public void carouselsFillAndSlideEveryFiveSecondsPausingOnTouch() throws Exception {
        // The server's data for M0001 gives three top banners and two bottom banners.
        MainActivity activity = Launch.main("M0001", server);
        ViewPager top = activity.findViewById(R.id.top_banner), bottom = activity.findViewById(R.id.bottom_banner);
        // The adapters are set only after the server's answer has reached the main thread, so this
        // loop also drives that answer through.
        Launch.await(() -> top.getAdapter() != null && bottom.getAdapter() != null);
        assertEquals(3, top.getAdapter().getCount());
        assertEquals(2, bottom.getAdapter().getCount());
        List<String> topPages = new ArrayList<>(), bottomPages = new ArrayList<>();
        // Top pages are recorded by a listener, stamped when onPageSelected fires, while watch
        // both moves the clock and samples the bottom pager.
        top.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                topPages.add(page + "@" + SystemClock.uptimeMillis());
            }
        });
        watch(bottomPages, bottom::getCurrentItem, 4500);
        // Nothing moves in the first 4.5 s, which shows the first step waits for its full
        // interval.
        assertTrue(topPages.isEmpty() && bottomPages.isEmpty());
        // The 15.5 s in total covers three steps of each carousel: the top one wraps from page 2
        // to 0, and the bottom one goes 1, 0, 1 over its two pages.
        watch(bottomPages, bottom::getCurrentItem, 11000);
        assertEquals("1 5s 2 5s 0", steps(topPages));
        assertEquals("1 5s 0 5s 1", steps(bottomPages));
        // touched 3 s after a step: the next step is skipped, sliding resumes 3 s after the touch
        long last = at(topPages.get(2));
        // Idles until exactly 3 s after the third top step.
        Launch.idleFor(last + 3000 - SystemClock.uptimeMillis());
        touch(top.getChildAt(0));
        Launch.idleFor(6000);
        // At 9 s after the last step there is still no new page, so the step that was due at 5 s
        // did not happen.
        assertEquals(3, topPages.size());
        Launch.idleFor(1500);
        assertEquals(4, topPages.size());
        // The fourth step lands between 9 s and 10.5 s after the last step and selects page 1,
        // continuing from page 0 where the pager stood.
        assertTrue(topPages.get(3).startsWith("1@") && at(topPages.get(3)) - last < 10500);
    }

    @Test
    public void bannerClickOpensItsMenuOrItsPage() throws Exception {
        MainActivity activity = Launch.main("M0001", server);
        ViewPager top = activity.findViewById(R.id.top_banner);
        RecyclerView slider = activity.findViewById(R.id.slider);
        Launch.await(() -> top.getAdapter() != null && slider.getChildCount() > 0);
        // The first top banner carries a menu code and opens the same screen a tile would, with
        // jenis PulsaReguler.
        top.getChildAt(0).performClick();
        Intent intent = Launch.next(activity);
        assertEquals(".IsiPulsaActivity PulsaReguler", intent.getComponent().getShortClassName() + " " + intent.getStringExtra("jenis"));
        // Once the click has been handled, the PromoViewModel's navigation code holds an empty
        // string.
        assertEquals("", new ViewModelProvider(activity).get(PromoViewModel.class).navigationCodeLiveData().getValue());
        top.getChildAt(1).performClick();
        intent = Launch.next(activity);
        // The second banner carries a link and opens WebViewActivity with that link as its target.
        assertEquals(".WebViewActivity https://portal.example/promo-data", intent.getComponent().getShortClassName() + " " + intent.getStringExtra("target"));
        slider.getChildAt(0).performClick();
        assertEquals(".DaftarkanAgenActivity", Launch.next(activity).getComponent().getShortClassName());
        // next consumes started Intents one at a time, so null here proves each click started
        // exactly one screen.
        assertNull(Launch.next(activity));
    }

    @Test
    public void sliderZoomsLocksTheCentreAndStepsEveryFiveSeconds() throws Exception {
        MainActivity activity = Launch.main("M0001", server);
        RecyclerView slider = activity.findViewById(R.id.slider);
        // More than one child must be laid out before the zoom scales and the visible positions
        // mean anything.
        Launch.await(() -> slider.getChildCount() > 1);
        LinearLayoutManager layout = (LinearLayoutManager) slider.getLayoutManager();
        assertTrue(layout instanceof CenterZoomLayoutManager && slider.getOnFlingListener() instanceof LinearSnapHelper);
        // The slider holds three items from the server's data.
        assertEquals(3, slider.getAdapter().getItemCount());
        List<String> items = new ArrayList<>();
        // No slider step happens in the first 450 ms after the wait.
        watch(items, layout::findLastCompletelyVisibleItemPosition, 450);
        assertTrue(items.isEmpty());
        watch(items, layout::findLastCompletelyVisibleItemPosition, 600);
        // By 1050 ms after the wait, the first step has made item 1 the last fully visible one.
        assertEquals("1", steps(items));
        View centred = layout.findViewByPosition(1), side = layout.findViewByPosition(0);
        // The centred item is at full scale and its neighbour is scaled down.
        assertTrue(centred.getScaleX() == 1f && side.getScaleX() < 1f);
        watch(items, layout::findLastCompletelyVisibleItemPosition, 10000);
        // the 5 s loop counts from the setup, not from the first step
        assertTrue(steps(items), steps(items).matches("1 4\\d{3}ms 2 5s 0"));
        long last = at(items.get(2));
        // The same touch check as the carousels: touch 3 s after the last step, then expect no
        // step for the next 6 s and one within 1.5 s after that.
        Launch.idleFor(last + 3000 - SystemClock.uptimeMillis());
        touch(layout.findViewByPosition(0));
        watch(items, layout::findLastCompletelyVisibleItemPosition, 6000);
        assertEquals(3, items.size());
        watch(items, layout::findLastCompletelyVisibleItemPosition, 1500);
        assertEquals(4, items.size());
        assertTrue(at(items.get(3)) - last < 10500);
    }

    /** Waits for a dialog from each of the three banner places, and returns them. */
    private static List<AlertDialog> notices(int before) throws Exception {
        // before is the count of dialogs this test has already seen, because Robolectric's list of
        // shown dialogs is not cleared between launches inside one test.
        Launch.await(() -> ShadowDialog.getShownDialogs().size() == before + 3);
        @SuppressWarnings("unchecked")
        List<AlertDialog> dialogs = (List<AlertDialog>) (List<?>) ShadowDialog.getShownDialogs();
        return dialogs.subList(before, before + 3);
    }

    @Test
    public void updateNoticeOnBothScreensOpensTheStoreListing() throws Exception {
        // A private data directory holds the member list plus an update.properties file, so that
        // only this test's server answers with the update notice.
        Path data = Files.createTempDirectory("stand-in");
        Files.copy(Path.of("stubs/data/members.properties"), data.resolve("members.properties"));
        Files.writeString(data.resolve("update.properties"), "title=Versi baru\nmessage=Silakan perbarui aplikasi\nbutton=Perbarui\n");
        // The shared server is stopped and replaced, so @After stops the new one.
        server.stop();
        server = new BannerServer(data, 0);
        MainActivity activity = Launch.main("M0001", server);
        String store = "market://details?id=" + activity.getPackageName();
        String web = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // The same update notice comes from all three banner places.
        for (AlertDialog dialog : notices(0)) {
            assertEquals("Versi baru", shadowOf(dialog).getTitle().toString());
            assertEquals("Silakan perbarui aplikasi", shadowOf(dialog).getMessage().toString());
            assertEquals("Perbarui", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // One frame lets the click's handler run before the started Intent is read.
            Launch.idleFor(16);
            assertEquals(store, Launch.next(activity).getDataString());
        }
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, Robolectric refuses Intents that no activity resolves. The
        // store URI then fails, and only the web listing is made resolvable, so the second launch
        // must fall back to it.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        activity = Launch.main("M0001", server);
        // notices(3) skips the three dialogs left over from the first launch.
        for (AlertDialog dialog : notices(3)) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Launch.idleFor(16);
            assertEquals(web, Launch.next(activity).getDataString());
        }
    }

    @Test
    public void logoutNoticeOnBothScreensRestartsMainWithLogout() throws Exception {
        // The server's data answers M0009 with a session-ended notice instead of banners.
        MainActivity activity = Launch.main("M0009", server);
        for (AlertDialog dialog : notices(0)) {
            assertEquals("Sesi berakhir", shadowOf(dialog).getTitle().toString());
            assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Launch.idleFor(16);
            Intent intent = Launch.next(activity);
            assertEquals(".MainActivity", intent.getComponent().getShortClassName());
            // Each notice restarts MainActivity with the logout extra set to true.
            assertTrue(intent.getBooleanExtra("logout", false));
        }
    }

    /** What the requests of member carried: their categories, then each command, regID and cell. */
    private String sent(String member) {
        // The categories of all of member's requests are concatenated, and their characters are
        // sorted so the order of the requests doesn't matter.
        StringBuilder categories = new StringBuilder();
        // The TreeSet merges identical requests and sorts the rest; its toString adds the brackets
        // seen in the expected strings.
        TreeSet<String> rest = new TreeSet<>();
        for (Map<String, String> form : server.requests) {
            if (form.get("idmem").equals(member)) {
                categories.append(form.get("data3"));
                rest.add(form.get("cmd") + " " + form.get("regid") + " " + form.get("cid") + " " + form.get("lac") + " " + form.get("mcc") + " " + form.get("mnc"));
            }
        }
        char[] sorted = categories.toString().toCharArray();
        Arrays.sort(sorted);
        // For instance, data3 values "8", "1" and "5" with identical other fields give "158 [sldr2
        // reg-0001 0 0  ]".
        return new String(sorted) + " " + rest;
    }

    @Test
    public void requestCarriesMemberCategoryAndTheCellOnlyWithItsPermissionsOnGsm() throws Exception {
        // With no member stored, no request is sent at all.
        Launch.main(null, server);
        // This is a real sleep, because a request would be sent from another thread rather than
        // through the looper.
        Thread.sleep(300);
        assertEquals(0, server.requests.size());
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(phone).setNetworkOperator("51010");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(-1, 4321);
        // A LAC of -1 with CID 4321 shows how an unset area code is sent: as 65535 in the expected
        // line.
        shadowOf(phone).setCellLocation(cell);
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // phone state, coarse location, both, then all three: Android 10 on reads the cell with fine location only
        for (int granted = 0; granted < 4; granted++) {
            // All three permissions are denied first so that grants from the previous pass do not
            // carry over.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
            // The first two passes grant a single permission each; later passes grant a prefix of
            // the array.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted < 2 ? new String[] {permissions[granted]} : Arrays.copyOf(permissions, granted));
            // Each pass uses its own member, M0001 to M0004, so sent can tell the passes apart.
            Launch.main("M000" + (granted + 1), server);
            // Each launch sends one request per banner place, so after pass n the server holds 3n
            // requests.
            int requests = 3 * (granted + 1);
            Launch.await(() -> server.requests.size() == requests);
        }
        assertEquals("158 [sldr2 reg-0001 0 0  ]", sent("M0001"));
        assertEquals("158 [sldr2 reg-0002 0 0  ]", sent("M0002"));
        assertEquals("158 [sldr2 reg-0003 0 0  ]", sent("M0003"));
        // Only the pass with all three permissions sends the cell. The operator "51010" is split
        // into an mcc of 510 and an mnc of 10; the other passes send 0 for cid and lac and leave
        // mcc and mnc empty.
        assertEquals("158 [sldr2 reg-0004 4321 65535 510 10]", sent("M0004"));
    }

    @Test
    public void leavingBeforeTheAnswerComesShowsNothing() throws Exception {
        // a server that takes the requests and answers none: closing it breaks them off
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            // The socket's backlog accepts connections, but nothing ever reads them or replies.
            Launch.prefs().edit().putString("server", "http://localhost:" + silent.getLocalPort() + "/").commit();
            // The activity is taken through pause, stop and destroy before any answer arrives;
            // closing the socket at the end of the try block then breaks off the waiting requests.
            Launch.start("M0001", null, null).pause().stop().destroy();
        }
        // Half a second of real time, with a frame after each slice, lets any late callback post
        // to the main thread before the check.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            Launch.idleFor(16);
        }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void recreatedViewsSlideAndTheOldOnesStop() throws Exception {
        MainActivity activity = Launch.main("M0001", server);
        ViewPager top = activity.findViewById(R.id.top_banner);
        RecyclerView slider = activity.findViewById(R.id.slider);
        Launch.await(() -> top.getAdapter() != null && slider.getChildCount() > 1);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching both home fragments destroys their views, and attaching them again builds new
        // ones that must start their own sliding.
        fragments.beginTransaction().detach(Launch.home1(activity)).detach(Launch.home2(activity)).commitNow();
        fragments.beginTransaction().attach(Launch.home1(activity)).attach(Launch.home2(activity)).commitNow();
        ViewPager newTop = activity.findViewById(R.id.top_banner);
        RecyclerView newSlider = activity.findViewById(R.id.slider);
        Launch.await(() -> newTop.getAdapter() != null && newSlider.getChildCount() > 1);
        // The old top pager's page is taken after the swap, so any later movement would come from
        // timers still running on the old views.
        int page = top.getCurrentItem();
        List<String> items = new ArrayList<>();
        watch(items, ((LinearLayoutManager) newSlider.getLayoutManager())::findLastCompletelyVisibleItemPosition, 11000);
        // In 11 s the new slider makes three steps and the new top pager has left page 0.
        assertTrue(newTop.getCurrentItem() != 0 && items.size() == 3);
        // The old pager has kept its page and the old slider is not scrolling, so the old views
        // have stopped.
        assertTrue(page == top.getCurrentItem() && !slider.getLayoutManager().isSmoothScrolling());
    }

    @Test
    public void failedRequestOrMalformedAnswerLeavesTheBannersEmpty() throws Exception {
        // Created and stopped at once, so its address no longer answers.
        BannerServer gone = new BannerServer(Path.of("stubs/data"), 0);
        gone.stop();
        // an answer that is no JSON (an image), and a request that nobody answers
        for (String address : new String[] {server.address() + "img/promo_red.png", gone.address()}) {
            Launch.prefs().edit().putString("server", address).commit();
            // A null server keeps the address just written to preferences.
            MainActivity activity = Launch.main("M0001", null);
            // requestData, called directly on the test thread, returns null both for an answer
            // that is not JSON and for a failed connection.
            assertNull(new ServerFunctions().requestData("M0001", "reg-0001", "sldr2", "", "", "8", "", "0", "0", "", ""));
            for (int i = 0; i < 20; i++) {
                Thread.sleep(25);
                Launch.idleFor(16);
            }
            ViewPager top = activity.findViewById(R.id.top_banner);
            RecyclerView slider = activity.findViewById(R.id.slider);
            // In both cases neither the banners nor the slider get an adapter, and no dialog is
            // shown.
            assertTrue(top.getAdapter() == null && slider.getAdapter() == null && ShadowDialog.getShownDialogs().isEmpty());
        }
    }
}
