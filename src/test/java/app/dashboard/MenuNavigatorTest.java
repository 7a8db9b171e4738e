package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.exlusoft.otoreport.MainActivity;
import com.exlusoft.otoreport.R;
import com.exlusoft.otoreport.library.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** MenuNavigator: transaction ids (their extras: HomeFragmentTest), side menu, the settings lock. */
@RunWith(RobolectricTestRunner.class)
public class MenuNavigatorTest {
    static final String[] TRANSACTION_EXTRAS = {"jenis", "title", "descnotujuan", "styleinput", "titlenoenduser",
        "textnoenduser", "styleinputenduser", "titleqty", "textqty", "styleinputqty", "flowmenu", "subkategori", "tujuan", "modejadwal"};

    /** The screen that id opens, with the values of extras. */
    private static String open(MainActivity activity, MenuNavigator navigator, String id, String... extras) {
        navigator.openMenuItem(id);
        Intent intent = Launch.next(activity);
        StringBuilder seen = new StringBuilder(intent.getComponent().getShortClassName());
        for (String extra : extras) {
            seen.append(' ').append(intent.getStringExtra(extra));
        }
        return seen.toString();
    }

    @Test
    public void transactionIdsOpenTheirScreenWithAllExtras() {
        MainActivity activity = Launch.main();
        MenuNavigator navigator = new MenuNavigator(activity, new UserInfo());
        assertEquals(".PilihKategoriActivity TransferUang 4 0", open(activity, navigator, "143628", "jenis", "flowmenu", "modejadwal"));
        assertEquals(".SubKategoriActivity BayarTagihan 7 2",
                open(activity, new MenuNavigator(activity, new UserInfo(), "2"), "381073", "grupkategori", "flowmenu", "modejadwal"));
        assertEquals(".IsiPulsaActivity Nlpsms Paket Telpon &amp; SMS 5 0", open(activity, navigator, "369207", "jenis", "title", "flowmenu", "modejadwal"));
        assertEquals(".IsiPulsaActivity cuanmax Paket Data Three 1", open(activity, navigator, "390708", "jenis", "title", "flowmenu"));
        assertEquals(".IsiPulsaActivity xlcuanku XL-AXIS CUANKU 1", open(activity, navigator, "369188", "jenis", "title", "flowmenu"));
        navigator.openMenuItem("");
        navigator.openMenuItem("999999");
        assertNull(Launch.next(activity));
    }

    @Test
    public void sideMenuIdsOpenTheirScreens() {
        MainActivity activity = Launch.main();
        MenuNavigator navigator = new MenuNavigator(activity, new UserInfo());
        assertEquals(".CekSaldoActivity Akun", open(activity, navigator, "sidemenu34048", "title"));
        assertEquals(".ListPengirim Pengirim Terdaftar", open(activity, navigator, "sidemenu2823", "title"));
        assertEquals(".PriceListActivity Harga", open(activity, navigator, "sidemenu34050", "title"));
        assertEquals(".RekapPiutangActivity Rekap Piutang", open(activity, navigator, "sidemenu34051", "title"));
        assertEquals(".Settings2Activity", open(activity, navigator, "sidemenu2825"));
        assertEquals(".WebViewActivity https://portal.example/privacypolicy.php", open(activity, navigator, "sidemenu28569", "target"));
        navigator.openMenuItem("sidemenu2828");
        Intent portal = Launch.next(activity);
        assertEquals(Intent.ACTION_VIEW + " https://portal.example", portal.getAction() + " " + portal.getData());
        navigator.openMenuItem("sidemenu2826");
        assertTrue(Launch.next(activity).getBooleanExtra("logout", false));
        navigator.openMenuItem("sidemenu2827");
        assertRestartedWithKeluar(activity);
    }

    private static void assertRestartedWithKeluar(MainActivity activity) {
        Intent intent = Launch.next(activity);
        assertEquals(".MainActivity", intent.getComponent().getShortClassName());
        assertTrue(intent.getBooleanExtra("keluar", false));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY;
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void settingsOpenAtOnceWithoutTheLockOrItsPassword() {
        MainActivity activity = Launch.main();
        MenuNavigator navigator = new MenuNavigator(activity, new UserInfo());
        assertEquals(".SettingsActivity", open(activity, navigator, "sidemenu2824"));
        Launch.prefs().edit().putBoolean("gunakanapplock", true).putString("setpassword", "").commit();
        assertEquals(".SettingsActivity", open(activity, navigator, "sidemenu2824"));
    }

    @Test
    public void settingsLockAsksForThePassword() {
        MainActivity activity = Launch.main();
        Launch.prefs().edit().putBoolean("gunakanapplock", true).putString("setpassword", "Rahasia").commit();
        MenuNavigator navigator = new MenuNavigator(activity, new UserInfo());
        navigator.openMenuItem("sidemenu2824");
        assertNull(Launch.next(activity));
        press(prompt("Rahasia"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(".SettingsActivity", Launch.next(activity).getComponent().getShortClassName());

        navigator.openMenuItem("sidemenu2824");
        press(prompt("rahasia"), AlertDialog.BUTTON_NEGATIVE);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_salah), shadowOf(error).getMessage().toString());
        press(error, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog retry = prompt("");
        assertTrue(retry != error && retry.isShowing());
        press(retry, AlertDialog.BUTTON_POSITIVE);
        assertRestartedWithKeluar(activity);

        navigator.openMenuItem("sidemenu2824");
        press(prompt("salah"), AlertDialog.BUTTON_NEGATIVE);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertRestartedWithKeluar(activity);
        assertNull(Launch.next(activity));
    }

    /** The password prompt shown last, with typed entered. */
    private static AlertDialog prompt(String typed) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText password = dialog.findViewById(R.id.dialog_password_edittext);
        assertEquals("", password.getText().toString());
        password.setText(typed);
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Launch.idleFor(16);
    }
}
