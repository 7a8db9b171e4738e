/*
 * Turns a menu id string into an Android screen launch. openMenuItem matches the id against fixed
 * string cases, builds an Intent for the matching activity with the extras that screen is given,
 * and starts it from the held Activity. Product cases share one extras template that differs
 * mainly in target class, jenis, title and flowmenu, and each of them passes along the
 * scheduleMode the navigator was built with. One side-menu id gates SettingsActivity behind a
 * password kept in default SharedPreferences. showPasswordDialog, verifyPassword and the retry and
 * restart handlers form that loop, which ends in SettingsActivity, a restarted MainActivity task
 * flagged with keluar, or another prompt.
 */
package app.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.exlusoft.otoreport.CekSaldoActivity;
import com.exlusoft.otoreport.DaftarkanAgenActivity;
import com.exlusoft.otoreport.HistoryMutasiActivity;
import com.exlusoft.otoreport.HistoryTrxActivity;
import com.exlusoft.otoreport.IsiPulsaActivity;
import com.exlusoft.otoreport.ListDownlineActivity;
import com.exlusoft.otoreport.ListPengirim;
import com.exlusoft.otoreport.MainActivity;
import com.exlusoft.otoreport.PilihKategoriActivity;
import com.exlusoft.otoreport.PriceListActivity;
import com.exlusoft.otoreport.R;
import com.exlusoft.otoreport.RekapPiutangActivity;
import com.exlusoft.otoreport.Settings2Activity;
import com.exlusoft.otoreport.SettingsActivity;
import com.exlusoft.otoreport.StrukActivity;
import com.exlusoft.otoreport.SubKategoriActivity;
import com.exlusoft.otoreport.TransaksiDownlineActivity;
import com.exlusoft.otoreport.TransferSaldoActivity;
import com.exlusoft.otoreport.WebViewActivity;
import com.exlusoft.otoreport.library.SessionManager;

/**
 * Keeps no navigation state beyond its three fields, so one instance can serve repeated clicks.
 * Every launch uses the held activity both as the Intent context and as the caller of
 * startActivity.
 */
public class MenuNavigator {

    /**
     * Context for every Intent, preference read, layout inflation and dialog. The password dialogs
     * are built on it, so it should be the Activity currently on screen.
     */
    Activity activity;
    SessionManager session;
    /**
     * Copied unchanged into the modejadwal extra of every product case. The menu-only and
     * side-menu screens never receive it.
     */
    String scheduleMode;
    /**
     * Uses "0" for scheduleMode, so callers built this way send modejadwal "0" to the product
     * screens.
     */
    public MenuNavigator(Activity activity, SessionManager session) {
        this.activity = activity;
        this.session = session;
        scheduleMode = "0";
    }
    /**
     * Lets the caller choose the modejadwal value. A null is stored as given and later put into
     * the Intent as a null String extra.
     */
    public MenuNavigator(Activity activity, SessionManager session, String scheduleMode) {
        this.activity = activity;
        this.session = session;
        this.scheduleMode = scheduleMode;
    }

    /**
     * Matches idmenu case-sensitively with a String switch, so ids must arrive exactly as written
     * here, including the sidemenu prefix for drawer items. A null idmenu throws
     * NullPointerException at isEmpty before the switch is reached. Each matched case does one of
     * three things: it assigns i and breaks to the shared startActivity at the end, it starts and
     * returns by itself, or it returns after showing the password dialog. The default case returns
     * silently, so an unknown id does nothing.
     */
    public void openMenuItem(String idmenu) {
        if (idmenu.isEmpty()) return;

        // Declared unassigned on purpose. Java's definite-assignment check passes only because
        // every path that reaches the final startActivity assigns it, so a new case that breaks
        // without assigning i will not compile.
        Intent i;
        switch (idmenu) {
            // Product case template: fourteen extras from jenis to modejadwal, repeated in most
            // product cases. Only jenis, title, descnotujuan, flowmenu and the target class change
            // between them. Intent extras are looked up by string key, so a renamed key here would
            // not reach a receiver that reads the old one.
            case "24602": // PULSA REGULER
                i = new Intent(activity, IsiPulsaActivity.class);
                i.putExtra("jenis", "PulsaReguler");
                i.putExtra("title", "Pulsa Reguler");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                // Only this case, 24606 and 143628 put an HTML line break in textnoenduser. The
                // other product cases use a plain space at the same spot, so the receiving screen
                // gets markup only for those three ids.
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                // flowmenu "5" is shared by this case, 369190, 369226, 369317, 374106 and 369207.
                // The other product cases send "1", "3", "4" or "7".
                i.putExtra("flowmenu", "5");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;
            case "369190": // PAKET DATA INTERNET
                i = new Intent(activity, IsiPulsaActivity.class);
                i.putExtra("jenis", "Data");
                i.putExtra("title", "Paket Data Internet");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "5");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;
            case "24606": // TOKEN PLN
                // Sends this id to PilihKategoriActivity instead of IsiPulsaActivity. It is the
                // only case with flowmenu "3", and one of two cases, with 143628, whose
                // descnotujuan differs from "Nomor Tujuan:".
                i = new Intent(activity, PilihKategoriActivity.class);
                i.putExtra("jenis", "TOKENPLN");
                i.putExtra("title", "Token PLN");
                i.putExtra("descnotujuan", "ID Pelanggan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "3");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;
            case "369226": // VOUCHER DATA
                i = new Intent(activity, IsiPulsaActivity.class);
                i.putExtra("jenis", "VoucherData");
                i.putExtra("title", "Voucher Data");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "5");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;
            case "369317": // TAMBAH MASA AKTIF
                i = new Intent(activity, IsiPulsaActivity.class);
                i.putExtra("jenis", "TambahMasaAktif");
                i.putExtra("title", "Tambah Masa Aktif");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "5");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;
            // SubKategoriActivity cases add grupkategori and pass jenis as one comma-separated
            // string instead of a single value; the list's order and spelling go through
            // unchanged. This case starts the activity and returns directly, which has the same
            // effect as breaking to the shared startActivity.
            case "381073": // BAYAR TAGIHAN
                i = new Intent(activity, SubKategoriActivity.class);
                i.putExtra("grupkategori", "BayarTagihan");
                i.putExtra("jenis", "PLNPASCA,BPJS,TELKOM,KartuPascaBayar,TvPascabayar,Finance,Pdam,iconnet,nontag,pbb,pertagas,esamsat");
                i.putExtra("title", "Bayar Tagihan");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "7");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                activity.startActivity(i);
                return;

            // Same SubKategoriActivity template as 381073, also with flowmenu "7". Only
            // grupkategori, jenis and title differ.
            case "244542": // TOP UP GAME
                i = new Intent(activity, SubKategoriActivity.class);
                i.putExtra("grupkategori", "Game");
                i.putExtra("jenis", "Game,VoucherGame");
                i.putExtra("title", "Top Up Game");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "7");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;

            case "369244": // INJECT VOUCHER
                i = new Intent(activity, SubKategoriActivity.class);
                i.putExtra("grupkategori", "INJECTVOUCHER");
                i.putExtra("jenis", "voucherindosat,vouchertelkomsel,voucherthree,vouchersmartfren,voucherxl,voucheraxis");
                i.putExtra("title", "Inject Voucher Kosong");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "7");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;

            case "374106": // AKTIVASI PERDANA KOSONG
                i = new Intent(activity, IsiPulsaActivity.class);
                i.putExtra("jenis", "AktivasiPerdanaKosong");
                i.putExtra("title", "Aktivasi Perdana");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "5");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;
            // Holds the longest jenis list: sixteen comma-separated values packed into one String
            // extra.
            case "380877": // TOPUP SALDO DIGITAL
                i = new Intent(activity, SubKategoriActivity.class);
                i.putExtra("grupkategori", "Ewallet");
                i.putExtra("jenis", "dana,isaku,kaspro,Mitrashoopee,ovo,shopeepay,sakuku,linkaja,shoopeefood,mitrabukalapak,gojekpenumpang,gojekdriver,grabcustomer,grabdriver,maxim,indrive");
                i.putExtra("title", "Topup Saldo Digital");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "7");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;

            // From here to 143628, every PilihKategoriActivity case sends flowmenu "4".
            case "387230": // TOP UP TV PRABAYAR
                i = new Intent(activity, PilihKategoriActivity.class);
                i.putExtra("jenis", "tvprabayar");
                i.putExtra("title", "Topup Paket Tv Prabayar");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "4");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;
            // flowmenu "1" is used by this case, by 369187, and by the shared block below unless
            // the id is 369207.
            case "369186": // OMNI TELKOMSEL
                i = new Intent(activity, IsiPulsaActivity.class);
                i.putExtra("jenis", "Omni");
                i.putExtra("title", "Omni Telkomsel");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "1");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;

            case "369187": // INDOSAT HOT PROMO
                i = new Intent(activity, IsiPulsaActivity.class);
                i.putExtra("jenis", "IndosatHotPromo");
                i.putExtra("title", "Indosat Hot Promo");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "1");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;

            // Three ids share one body by falling through the stacked labels. The locals below
            // pick per-id values before the common extras are put.
            case "369207": // PAKET TELPON DAN SMS
            case "390708": // PAKET DATA THREE
            case "369188": // XL CUANKU
                i = new Intent(activity, IsiPulsaActivity.class);
                // The defaults fit 390708. For that id only titles is reassigned, to the same
                // text, so jenis stays "cuanmax" and flowmenu stays "1". These locals are scoped
                // to the whole switch block, so no later case can declare another variable named
                // jenis, titles, styleinputenduser or flowmenu.
                String jenis = "cuanmax", titles = "Paket Data Three";
                // None of the three ids changes it, so styleinputenduser is "0" here as in the
                // other cases.
                String styleinputenduser = "0";
                String flowmenu = "1";

                // Worked example: "369207" gives jenis "Nlpsms", the title with its &amp; entity
                // left as written, and flowmenu "5". "369188" gives jenis "xlcuanku" and its own
                // title, but keeps flowmenu "1".
                if (idmenu.equals("369207")) {
                    jenis = "Nlpsms";
                    titles = "Paket Telpon &amp; SMS";
                    flowmenu = "5";
                } else if (idmenu.equals("390708")) {
                    titles = "Paket Data Three";
                } else if (idmenu.equals("369188")) {
                    jenis = "xlcuanku";
                    titles = "XL-AXIS CUANKU";
                }

                i.putExtra("jenis", jenis);
                i.putExtra("title", titles);
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", styleinputenduser);
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", flowmenu);
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;

            case "251244": // BAYAR VA
                // Sends an empty title, unlike the other product cases, so PilihKategoriActivity
                // receives "" for that key.
                i = new Intent(activity, PilihKategoriActivity.class);
                i.putExtra("jenis", "BayarVA");
                i.putExtra("title", "");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "4");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;

            case "381276": // ISI SALDO E-TOLL
                i = new Intent(activity, PilihKategoriActivity.class);
                i.putExtra("jenis", "EToll");
                i.putExtra("title", "Isi Saldo E-Toll");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "4");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;

            case "359924": // TOPUP LIVE STREAMING
                i = new Intent(activity, PilihKategoriActivity.class);
                i.putExtra("jenis", "LiveStreaming");
                i.putExtra("title", "Topup Live Streaming");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "4");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;

            case "251555": // LAINNYA
                i = new Intent(activity, PilihKategoriActivity.class);
                i.putExtra("jenis", "Lainnya");
                i.putExtra("title", "Lainnya");
                i.putExtra("descnotujuan", "Nomor Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "4");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;

            case "143628": // TRANSFER UANG
                i = new Intent(activity, PilihKategoriActivity.class);
                i.putExtra("jenis", "TransferUang");
                i.putExtra("title", "Transfer Uang");
                // Together with 24606, one of two cases whose descnotujuan differs from "Nomor
                // Tujuan:".
                i.putExtra("descnotujuan", "Nomor Rekening Tujuan:");
                i.putExtra("styleinput", "0");
                i.putExtra("titlenoenduser", "Nomor HP Pembeli");
                i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                i.putExtra("styleinputenduser", "0");
                i.putExtra("titleqty", "Tentukan Jumlah");
                i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                i.putExtra("styleinputqty", "0");
                i.putExtra("flowmenu", "4");
                i.putExtra("subkategori", "0");
                i.putExtra("tujuan", "");
                i.putExtra("modejadwal", scheduleMode);
                break;

            // The screens from here down get only title and jenis, with jenis empty for the first
            // six. They carry no modejadwal, so scheduleMode has no effect on them.
            case "156502": i = new Intent(activity, DaftarkanAgenActivity.class);
                i.putExtra("title", "Daftarkan Mitra Baru");
                i.putExtra("jenis", ""); break;
            case "158457": i = new Intent(activity, TransferSaldoActivity.class);
                i.putExtra("title", "Transfer Saldo");
                i.putExtra("jenis", ""); break;
            case "24620": i = new Intent(activity, StrukActivity.class);
                i.putExtra("title", "Cetak Struk");
                i.putExtra("jenis", ""); break;
            case "24621": i = new Intent(activity, ListDownlineActivity.class);
                i.putExtra("title", "List Mitra");
                i.putExtra("jenis", ""); break;
            case "24625": i = new Intent(activity, TransaksiDownlineActivity.class);
                i.putExtra("title", "Jml Transaksi Mitra");
                i.putExtra("jenis", ""); break;
            case "36357": i = new Intent(activity, HistoryTrxActivity.class);
                i.putExtra("title", "Hystory Transaksi");
                i.putExtra("jenis", ""); break;
            // The three HistoryMutasiActivity cases share one activity and differ only by jenis:
            // tambahsaldo, transfersaldo or tukarkomisi. Each starts the activity and returns by
            // itself instead of breaking.
            case "36355": i = new Intent(activity, HistoryMutasiActivity.class);
                i.putExtra("title", "Hystory Tambah Saldo");
                i.putExtra("jenis", "tambahsaldo");
                activity.startActivity(i);
                return;
            case "36356": i = new Intent(activity, HistoryMutasiActivity.class);
                i.putExtra("title", "Hystory Transfer Saldo");
                i.putExtra("jenis", "transfersaldo");
                activity.startActivity(i);
                return;
            case "36358": i = new Intent(activity, HistoryMutasiActivity.class);
                i.putExtra("title", "Hystory Tukar Komisi");
                i.putExtra("jenis", "tukarkomisi");
                activity.startActivity(i);
                return;

            // SIDE MENU
            case "sidemenu34048":
                // Drawer ids carry the sidemenu prefix, so they can't collide with the numeric
                // product ids above.
                i = new Intent(activity, CekSaldoActivity.class);
                i.putExtra("title", "Akun");
                i.putExtra("jenis", "");
                break;
            case "sidemenu2823":
                i = new Intent(activity, ListPengirim.class);
                i.putExtra("title", "Pengirim Terdaftar");
                i.putExtra("jenis", "");
                break;
            case "sidemenu34050":
                i = new Intent(activity, PriceListActivity.class);
                i.putExtra("title", "Harga");
                i.putExtra("jenis", "");
                break;
            case "sidemenu34051":
                i = new Intent(activity, RekapPiutangActivity.class);
                i.putExtra("title", "Rekap Piutang");
                i.putExtra("jenis", "");
                break;
            case "sidemenu2828":
                // Implicit ACTION_VIEW intent: the system picks an app that handles the URI.
                // Nothing here catches ActivityNotFoundException, so startActivity throws it if no
                // such app is installed.
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example"));
                break;
            case "sidemenu2824":
                // These default shared preferences must hold the same keys that verifyPassword
                // reads. A missing gunakanapplock reads as false and a missing setpassword as
                // null; either way settings open directly.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                boolean gunakanapplock = preferences.getBoolean("gunakanapplock", false);
                String setpassword = preferences.getString("setpassword", null);
                // With the app lock on and a password set, settings open only after the password prompt
                if (gunakanapplock && setpassword != null && !setpassword.isEmpty()) {
                    // The prompt takes over from here. The return skips the shared startActivity,
                    // and verifyPassword launches SettingsActivity later, only after a match.
                    showPasswordDialog();
                    return;
                }
                i = new Intent(activity, SettingsActivity.class);
                break;
            case "sidemenu2825":
                // Settings2Activity opens without the password check applied to sidemenu2824.
                i = new Intent(activity, Settings2Activity.class);
                break;
            case "sidemenu28569":
                i = new Intent(activity, WebViewActivity.class);
                // WebViewActivity gets modekhusus "1" along with the target address. No title or
                // jenis extras are set for this screen.
                i.putExtra("target", "https://portal.example/privacypolicy.php");
                i.putExtra("modekhusus", "1");
                break;
            case "sidemenu2826":
                // Starts MainActivity with the boolean logout extra, and this code adds no flags
                // of its own.
                i = new Intent(activity, MainActivity.class);
                i.putExtra("logout", true);
                break;
            case "sidemenu2827":
                i = new Intent(activity, MainActivity.class);
                // makeRestartActivityTask replaces i with a launcher intent for MainActivity's
                // component that already carries NEW_TASK and CLEAR_TASK, so the existing task is
                // wiped. Anything put on the first Intent would be lost, which is why keluar is
                // added only after the swap.
                i = Intent.makeRestartActivityTask(i.getComponent());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NO_HISTORY keeps the restarted MainActivity off the back stack once the user
                // leaves it.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.putExtra("keluar", true);
                break;
            default:
                return;
        }

        // Single launch point for every case that breaks out of the switch.
        activity.startActivity(i);
    }
    /**
     * Builds a new dialog on every call, so a retry shows an empty password field. Cancelable is
     * off, so back and outside touches are ignored and only the two buttons close it. The button
     * labelled from R.string.dialog_login runs verifyPassword, and the one labelled "Cancel"
     * restarts MainActivity. They are registered as negative and positive, so AlertDialog places
     * them by that role, not by their label.
     */
    public void showPasswordDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // attaches the view.
        View view = inflater.inflate(R.layout.dialog_password, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);

        // Looked up before the buttons are added, so the login lambda can capture this field and
        // read its text at click time, not when the dialog is built.
        EditText mPasswordEditText = view.findViewById(R.id.dialog_password_edittext);
        builder.setCancelable(false)
                .setNegativeButton(activity.getString(R.string.dialog_login), (dialog, id) -> verifyPassword(mPasswordEditText, dialog, id))
                .setPositiveButton("Cancel", (dialog, id) -> restartMainOnCancel(dialog, id));

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Reads setpassword again at click time instead of reusing the value seen in openMenuItem, so
     * a cleared or changed password takes effect at once. A match needs a stored non-empty
     * password and an exact, case-sensitive equals. For a stored "1234", input "1234" opens
     * SettingsActivity while "1234 " with a trailing space fails. On failure an error dialog
     * appears: its "Cancel" restarts MainActivity and its second button reopens the prompt, with
     * no limit on attempts.
     */
    private void verifyPassword(EditText mPasswordEditText, DialogInterface dialog, int id) {
        String password = mPasswordEditText.getText().toString();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String setpassword = preferences.getString("setpassword", null);

        // An empty or missing stored password fails here even for empty input, so this method
        // opens settings only when a saved password exists.
        if (setpassword != null && !setpassword.isEmpty() && password.equals(setpassword)) {
            dialog.dismiss();
            Intent i = new Intent(activity, SettingsActivity.class);
            activity.startActivity(i);
        } else {
            String strpassword = activity.getString(R.string.dialog_salah);
            // This error dialog keeps the builder's default cancelable setting. Back closes it
            // without running either handler, which leaves neither settings nor a new prompt.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Error");
            builder.setMessage(strpassword);
            // The lambda parameters are named d and i because the method already uses dialog and
            // id. Adding a local named d or i in this branch would stop it compiling.
            builder.setPositiveButton("Cancel", (d, i) -> restartMainClearing(d, i));
            builder.setNegativeButton(activity.getString(R.string.dialog_coba), (d, i) -> retryPasswordPrompt(d, i));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
    /**
     * Ignores both arguments and opens a fresh prompt. The error dialog is already closed when
     * this runs, because AlertDialog dismisses itself when one of its buttons is clicked.
     */
    private void retryPasswordPrompt(DialogInterface dialogInterface, int i) {
        showPasswordDialog();
    }
    /**
     * Restarts the app at MainActivity in a cleared task with keluar set to true, the same Intent
     * that sidemenu2827 builds. dismiss runs first so the dialog isn't left attached to the
     * activity whose task is being cleared.
     */
    private void restartMainOnCancel(DialogInterface dialog, int id) {
        dialog.dismiss();
        Intent i = new Intent(activity, MainActivity.class);
        i = Intent.makeRestartActivityTask(i.getComponent());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.putExtra("keluar", true);
        activity.startActivity(i);
    }
    /**
     * Same restart as restartMainOnCancel, but reached from the error dialog's "Cancel" instead of
     * the prompt's. Keep its flags and keluar extra in step with the other two copies if one of
     * them changes.
     */
    private void restartMainClearing(DialogInterface d, int i) {
        d.dismiss();
        Intent x = new Intent(activity, MainActivity.class);
        x = Intent.makeRestartActivityTask(x.getComponent());
        x.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        x.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        x.putExtra("keluar", true);
        activity.startActivity(x);
    }
}
