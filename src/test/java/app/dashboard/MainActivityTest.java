package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.exlusoft.otoreport.MainActivity;
import com.exlusoft.otoreport.R;

import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.BannerServer;

/** MainActivity: the start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsBothHomeScreensForTheStoredMember() throws Exception {
        BannerServer server = new BannerServer(Path.of("stubs/data"), 0);
        try {
            MainActivity activity = Launch.main("M0001", server);
            assertTrue(Launch.home1(activity).isResumed() && Launch.home2(activity).isResumed());
            assertEquals("Toko M0001", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
            assertEquals("Saldo 5000", ((TextView) activity.findViewById(R.id.detail_text)).getText().toString());
            assertEquals("Aktif", ((TextView) activity.findViewById(R.id.status_text)).getText().toString());
            ViewPager top = activity.findViewById(R.id.top_banner), bottom = activity.findViewById(R.id.bottom_banner);
            RecyclerView slider = activity.findViewById(R.id.slider);
            Launch.await(() -> top.getAdapter() != null && bottom.getAdapter() != null && slider.getAdapter() != null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void keluarClosesIt() {
        assertTrue(Launch.start(null, null, new Intent().putExtra("keluar", true)).get().isFinishing());
    }

    @Test
    public void logoutEndsTheStoredSession() {
        MainActivity activity = Launch.start("M0001", null, new Intent().putExtra("logout", true)).get();
        assertFalse(Launch.prefs().contains("idmem") || Launch.prefs().contains("regID"));
        assertEquals("", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
