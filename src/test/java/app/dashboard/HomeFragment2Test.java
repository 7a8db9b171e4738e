/*
 * Checks the second home page. Each of its tiles must open its account or history screen with the
 * expected title and jenis, and its tiles must be hidden for the user group they are tagged with,
 * using the checks shared with HomeFragmentTest.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.exlusoft.otoreport.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** HomeFragment2: tiles (with their account and history screens), group filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test {
    @Test
    public void eachTileOpensItsAccountOrHistoryScreen() {
        // Each entry is the expected "code screen title jenis" line. A trailing space means jenis
        // is an empty string, since a null extra would print as "null".
        String[] tiles = {"156502 DaftarkanAgen Daftarkan Mitra Baru ", "158457 TransferSaldo Transfer Saldo ",
            "24620 Struk Cetak Struk ", "24621 ListDownline List Mitra ", "24625 TransaksiDownline Jml Transaksi Mitra ",
            "36357 HistoryTrx Hystory Transaksi ", "36355 HistoryMutasi Hystory Tambah Saldo tambahsaldo",
            "36356 HistoryMutasi Hystory Transfer Saldo transfersaldo", "36358 HistoryMutasi Hystory Tukar Komisi tukarkomisi"};
        MainActivity activity = Launch.main();
        for (String tile : tiles) {
            String code = tile.split(" ")[0];
            activity.findViewById(HomeFragmentTest.id("menu_" + code)).performClick();
            Intent intent = Launch.next(activity);
            // For instance, ".HistoryMutasiActivity" becomes "HistoryMutasi".
            String screen = intent.getComponent().getShortClassName().replace(".", "").replace("Activity", "");
            assertEquals(tile, code + " " + screen + " " + intent.getStringExtra("title") + " " + intent.getStringExtra("jenis"));
        }
    }

    @Test
    public void userGroupHidesItsTiles() throws Exception {
        ActivityController<MainActivity> controller = Launch.start(null, null, null);
        // The tiles for codes 24621 and 36357 take the roles of the hidden tile and the other tile
        // in the group check.
        HomeFragmentTest.checkGroupFilter(controller, Launch.home2(controller.get()),
                HomeFragmentTest.id("menu_24621"), HomeFragmentTest.id("menu_36357"));
    }
}
