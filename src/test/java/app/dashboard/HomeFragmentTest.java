/*
 * Checks the first home page. The tests cover the 21 transaction tiles and the Intents they build,
 * the three shortcut buttons, the header filled from UserInfo, the page-indicator dots that follow
 * the top pager, and the screen and item widths that shrink on low-memory devices.
 * checkGroupFilter is shared with HomeFragment2Test. It rewrites the fragment's private menu list
 * through reflection and then drives the ProfileViewModel to see which tiles are hidden. id looks
 * up view ids by name, because the tile ids are numbered and not referenced through R.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.exlusoft.otoreport.MainActivity;
import com.exlusoft.otoreport.R;
import com.exlusoft.otoreport.library.MenuEntry;
import com.exlusoft.otoreport.library.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** HomeFragment: tiles, shortcut buttons, header and group filter, dots, width. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Test
    public void eachTileOpensItsScreenThroughMenuNavigator() {
        String[] screens = {"IsiPulsa Omni", "IsiPulsa IndosatHotPromo", "IsiPulsa xlcuanku", "IsiPulsa cuanmax",
            "IsiPulsa PulsaReguler", "IsiPulsa Data", "IsiPulsa Nlpsms", "PilihKategori TOKENPLN", "SubKategori PLNPASCA",
            "IsiPulsa VoucherData", "IsiPulsa TambahMasaAktif", "SubKategori voucherindosat", "IsiPulsa AktivasiPerdanaKosong",
            "PilihKategori tvprabayar", "PilihKategori TransferUang", "SubKategori dana", "PilihKategori BayarVA",
            "PilihKategori EToll", "SubKategori Game", "PilihKategori LiveStreaming", "PilihKategori Lainnya"};
        MainActivity activity = Launch.main();
        // Tiles menu_item1 to menu_item21 are clicked in order, and each is matched with screens[i
        // - 1].
        for (int i = 1; i <= 21; i++) {
            activity.findViewById(id("menu_item" + i)).performClick();
            Intent intent = Launch.next(activity);
            String screen = intent.getComponent().getShortClassName().replace(".", "").replace("Activity", "");
            // Only the part of jenis before the first comma is compared, so jenis values with
            // further comma-separated parts still match.
            assertEquals(screens[i - 1], screen + " " + intent.getStringExtra("jenis").split(",")[0]);
            assertEquals("0", intent.getStringExtra("modejadwal"));
            // SubKategori screens get one extra more than the others: 15 against 14.
            assertEquals(screen.equals("SubKategori") ? 15 : 14, intent.getExtras().size());
            // Every tile must also carry the full set of transaction extras listed in
            // MenuNavigatorTest.
            for (String extra : MenuNavigatorTest.TRANSACTION_EXTRAS) {
                assertTrue(extra, intent.hasExtra(extra));
            }
        }
    }

    @Test
    public void shortcutButtonsOpenCommissionTicketAndPointsScreens() {
        MainActivity activity = Launch.main();
        int[] buttons = {R.id.commission_button, R.id.ticket_button, R.id.points_button};
        String[] screens = {".TukarKomisiActivity", ".TiketDepositActivity", ".TukarPoinSaldoActivity"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], Launch.next(activity).getComponent().getShortClassName());
        }
    }

    @Test
    public void userInfoFillsTheHeaderAndHidesTheTilesOfItsGroup() throws Exception {
        // With no member stored, the header is filled only from the UserInfo that checkGroupFilter
        // sets.
        ActivityController<MainActivity> controller = Launch.start(null, null, null);
        MainActivity activity = controller.get();
        checkGroupFilter(controller, Launch.home1(activity), id("menu_item3"), id("menu_item4"));
        TextView title = activity.findViewById(R.id.title_text), status = activity.findViewById(R.id.status_text);
        assertEquals("Toko B", title.getText().toString());
        // The title is blanked so that the assertion after pause and resume proves onResume fills
        // the header again; "Toko B" is the last user that checkGroupFilter set.
        title.setText("");
        controller.pause().resume();
        assertEquals("Toko B", title.getText().toString());
        assertEquals("Aktif", status.getText().toString());
    }

    /**
     * Tags tile hidden "|B|" and tile other "|BB|", then sets users on the ProfileViewModel: group
     * B hides only the first; an empty key changes nothing; group BB hides only the second;
     * onResume re-applies the filter.
     */
    static void checkGroupFilter(ActivityController<MainActivity> controller, Fragment home, int hidden, int other) throws Exception {
        MainActivity activity = controller.get();
        // menuItems is private, so it is read through reflection; the fragment uses the same list
        // object, so entries replaced here take effect.
        Field field = home.getClass().getDeclaredField("menuItems");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<MenuEntry> items = (List<MenuEntry>) field.get(home);
        View tile = activity.findViewById(hidden), otherTile = activity.findViewById(other);
        // The entries for the two tiles are swapped for entries tagged with groups, keeping the
        // same views. "|B|" and "|BB|" are delimited, so group B matches only the first and BB
        // only the second.
        for (int i = 0; i < items.size(); i++) {
            View view = items.get(i).getView();
            if (view == tile || view == otherTile) {
                items.set(i, new MenuEntry("x", view == tile ? "|B|" : "|BB|", view));
            }
        }
        ProfileViewModel profile = new ViewModelProvider(activity).get(ProfileViewModel.class);
        profile.setUserInfo(new UserInfo("M1", "Toko B", "Saldo", "Aktif", "B"));
        assertEquals(View.GONE, tile.getVisibility());
        assertEquals(View.VISIBLE, otherTile.getVisibility());
        // A user with an empty id leaves the tiles as they are, although its group is BB.
        profile.setUserInfo(new UserInfo("", "", "", "", "BB"));
        assertEquals(View.GONE, tile.getVisibility());
        profile.setUserInfo(new UserInfo("M1", "Toko BB", "Saldo", "Aktif", "BB"));
        assertEquals(View.VISIBLE, tile.getVisibility());
        assertEquals(View.GONE, otherTile.getVisibility());
        profile.setUserInfo(new UserInfo("M1", "Toko B", "Saldo", "Aktif", "B"));
        // The tile is forced back to visible so that only the filter run by onResume can hide it
        // again.
        tile.setVisibility(View.VISIBLE);
        controller.pause().resume();
        assertEquals(View.GONE, tile.getVisibility());
        assertEquals(View.VISIBLE, otherTile.getVisibility());
    }

    @Test
    public void pageIndicatorDrawsOneDotAPageAndFollowsThePager() {
        MainActivity activity = Launch.main();
        HomeFragment home = Launch.home1(activity);
        // Three empty banner maps are enough to give the pager three pages.
        ArrayList<HashMap<String, String>> banners = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            banners.add(new HashMap<>());
        }
        BannerAdapter adapter = new BannerAdapter(activity, banners, 100, new ViewModelProvider(activity).get(PromoViewModel.class));
        ViewPager pager = activity.findViewById(R.id.top_banner);
        pager.setAdapter(adapter);
        LinearLayout dots = new LinearLayout(activity);
        // Builds three dots with dot 1 selected.
        home.buildPageIndicator(dots, 3, 1, pager);
        assertDots(dots, 1);
        // Clicking a dot moves the pager to that page and redraws the dots, before any page
        // listener is attached.
        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertDots(dots, 2);
        // Once the listener is attached, moving the pager from code also moves the selected dot.
        pager.addOnPageChangeListener(new PageChangeListener(home, dots, adapter, pager));
        pager.setCurrentItem(0);
        assertDots(dots, 0);
    }

    private static void assertDots(LinearLayout dots, int selected) {
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == selected ? R.drawable.dot_selected : R.drawable.dot_deselected,
                    shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenWidthIsTheWindowWidthHalvedOnLowMemoryDevices() {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // A memory class of 256 keeps the full window width of 360 dp × 2 = 720 px at xhdpi.
        shadowOf(manager).setMemoryClass(256);
        MainActivity activity = Launch.main();
        assertEquals(720, HomeFragment.getScreenWidth(activity));
        assertEquals(720, HomeFragment2.getScreenWidth(activity));
        // Each fragment's item width is half the screen width: 720 / 2 = 360.
        assertEquals(360, Launch.home1(activity).itemWidth);
        assertEquals(360, Launch.home2(activity).itemWidth);
        shadowOf(manager).setMemoryClass(64);
        // A memory class of 64 halves the screen width to 360.
        assertEquals(360, Launch.home1(Launch.main()).screenWidth);
        shadowOf(manager).setMemoryClass(256);
        // A low-RAM flag halves it as well, even with a memory class of 256; HomeFragment2's item
        // width then drops to 360 / 2 = 180.
        shadowOf(manager).setIsLowRamDevice(true);
        activity = Launch.main();
        assertEquals(360, Launch.home1(activity).screenWidth);
        assertEquals(180, Launch.home2(activity).itemWidth);
    }

    static int id(String name) {
        // getIdentifier returns 0 when no id has that name, and findViewById(0) then finds
        // nothing.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.exlusoft.otoreport");
    }
}
