/*
 * Shows a home screen of nine fixed menu tiles above a horizontally scrolling banner slider whose
 * contents come from a server request. onCreate reads the arguments and sizes, then onViewCreated
 * binds each tile to MenuNavigator and observes two activity-scoped view models: profile updates
 * hide or show tiles by group, and PromoViewModel carries navigation codes and auto-slide on/off
 * requests. Banner loading runs BannerRequest through TaskRunner, and handleResponse moves the
 * result to the UI thread, where showResponseDialog either builds the slider or shows a dialog.
 * Auto scroll is a self-rescheduling loop on scrollHandler, gated by the autoSlideEnabled flag
 * that lifecycle callbacks and setAutoSlideEnabled toggle.
 */
package app.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.exlusoft.otoreport.MainActivity;
import com.exlusoft.otoreport.R;
import com.exlusoft.otoreport.library.CenterZoomLayoutManager;
import com.exlusoft.otoreport.library.UserInfo;
import com.exlusoft.otoreport.library.MenuEntry;
import com.exlusoft.otoreport.library.StringDecoder;
import com.exlusoft.otoreport.library.TaskRunner;
import com.exlusoft.otoreport.library.ServerFunctions;
import com.exlusoft.otoreport.library.setting;

import databinding.FragmentHome2Binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Set from the "home" argument in onCreate.
     */
    private int homeIndex;
    /**
     * screenWidth is the usable window width in pixels, halved when hasEnoughMemory returns false,
     * and itemWidth is half of that; a 1080 px window gives 540, or 270 on a low-memory device.
     */
    int screenWidth, itemWidth;
    private FragmentHome2Binding binding;
    setting settings;
    /**
     * Main-looper handler that carries both the one-shot first step and the repeating slider loop;
     * onDestroyView and onDestroy clear every runnable it holds.
     */
    private Handler scrollHandler;
    /**
     * Non-null only while a three-second resume is pending, so setAutoSlideEnabled can tell
     * whether a timer already exists.
     */
    private Handler pauseHandler;
    private PromoViewModel promoViewModel;
    private ProfileViewModel profileViewModel;
    int scrollIndex = 0;
    /**
     * Filled in onViewCreated in layout order; each entry pairs a menu id, a tag checked against
     * "|group|" and the tile view, and every entry here is created with an empty tag.
     */
    private ArrayList<MenuEntry> menuItems;
    /**
     * Group that was last applied to the tile visibility.
     */
    private String activeFilter;
    HashMap extras = new HashMap<>();
    /**
     * autoSlideEnabled gates only the movement in scrollItemNext; it is set true in onViewCreated,
     * onResume and the enabled branch of setAutoSlideEnabled, and false in onPause, onStop,
     * onDestroy and the disabled branch.
     */
    boolean autoSlideEnabled = false, isLoaded = false;
    /**
     * Replaced as a whole by applyUserState, which compares its group with the incoming one before
     * the swap.
     */
    UserInfo userState = new UserInfo();
    /**
     * memberId comes from the "idmem" argument; it is sent with the banner request, and when it is
     * empty onViewCreated loads no banners.
     */
    String titleText = "", subtitleText = "", tagText = "", labelText = "", codeText = "", noteText = "", memberId = "";

    /**
     * The argument keys "home" and "idmem" must match the ones read back in onCreate.
     */
    public static HomeFragment2 newInstance(int number, String idmem) {
        HomeFragment2 fragment = new HomeFragment2();
        Bundle args = new Bundle();
        args.putInt("home", number);
        args.putString("idmem", idmem);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root itself; the
        // binding lives until onDestroyView nulls it.
        binding = FragmentHome2Binding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        autoSlideEnabled = false;
        // A null token removes every pending runnable on the handler, the slider loop and the
        // delayed first step alike.
        scrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding = null;
        // The slider loop holds this view's list; onViewCreated starts a new one for the next view.
        scrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the stop set by onPause, so a slider loop that kept ticking starts moving again.
        autoSlideEnabled = true;

        // Tiles are rebuilt visible in onViewCreated, so the stored group is applied again here;
        // while that group is empty, visibility is left as it is.
        if (!userState.getGroup().isEmpty()) {
            activeFilter = userState.getGroup();
            // Hide the menu entries whose hidden list contains the current level
            for (int i = 0; i < menuItems.size(); i++) {
                MenuEntry item = menuItems.get(i);
                boolean hide = ServerFunctions.containsText(item.getTag(), "|" + activeFilter + "|");
                View view = item.getView();
                if (hide) {
                    view.setVisibility(ViewGroup.GONE);
                } else {
                    view.setVisibility(ViewGroup.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        autoSlideEnabled = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        autoSlideEnabled = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        settings = new setting(getActivity());
        autoSlideEnabled = true;
        promoViewModel = new ViewModelProvider(requireActivity()).get(PromoViewModel.class);
        scrollHandler = new Handler(Looper.getMainLooper());
        MenuNavigator nav = new MenuNavigator(getActivity(), userState);
        menuItems = new ArrayList<>();

        // Each tile repeats the same three steps: load its icon at 144 by 144 pixels, route its
        // click to nav.openMenuItem with its id, and register it in menuItems so group filtering
        // can reach its view.
        Glide.with(getActivity()).load(R.mipmap.menu_156502).override(144, 144).into(binding.icon156502);
        binding.menu156502.setOnClickListener(v -> nav.openMenuItem("156502"));
        menuItems.add(new MenuEntry("156502", "", binding.menu156502));
        Glide.with(getActivity()).load(R.mipmap.menu_158457).override(144, 144).into(binding.icon158457);
        binding.menu158457.setOnClickListener(v -> nav.openMenuItem("158457"));
        menuItems.add(new MenuEntry("158457", "", binding.menu158457));
        Glide.with(getActivity()).load(R.mipmap.menu_24620).override(144, 144).into(binding.icon24620);
        binding.menu24620.setOnClickListener(v -> nav.openMenuItem("24620"));
        menuItems.add(new MenuEntry("24620", "", binding.menu24620));
        Glide.with(getActivity()).load(R.mipmap.menu_24621).override(144, 144).into(binding.icon24621);
        binding.menu24621.setOnClickListener(v -> nav.openMenuItem("24621"));
        menuItems.add(new MenuEntry("24621", "", binding.menu24621));
        Glide.with(getActivity()).load(R.mipmap.menu_24625).override(144, 144).into(binding.icon24625);
        binding.menu24625.setOnClickListener(v -> nav.openMenuItem("24625"));
        menuItems.add(new MenuEntry("24625", "", binding.menu24625));
        Glide.with(getActivity()).load(R.mipmap.menu_36357).override(144, 144).into(binding.icon36357);
        binding.menu36357.setOnClickListener(v -> nav.openMenuItem("36357"));
        menuItems.add(new MenuEntry("36357", "", binding.menu36357));
        Glide.with(getActivity()).load(R.mipmap.menu_36355).override(144, 144).into(binding.icon36355);
        binding.menu36355.setOnClickListener(v -> nav.openMenuItem("36355"));
        menuItems.add(new MenuEntry("36355", "", binding.menu36355));
        Glide.with(getActivity()).load(R.mipmap.menu_36356).override(144, 144).into(binding.icon36356);
        binding.menu36356.setOnClickListener(v -> nav.openMenuItem("36356"));
        menuItems.add(new MenuEntry("36356", "", binding.menu36356));
        Glide.with(getActivity()).load(R.mipmap.menu_36358).override(144, 144).into(binding.icon36358);
        binding.menu36358.setOnClickListener(v -> nav.openMenuItem("36358"));
        menuItems.add(new MenuEntry("36358", "", binding.menu36358));

        // profileViewModel is assigned in onCreate, which must have run before this line.
        profileViewModel.userInfoLiveData().observe(getViewLifecycleOwner(), state -> {
            applyUserState(state);
        });
        if (!memberId.isEmpty() && binding.slider != null) {
            // Category "1", style "3" (any style other than "2" selects the zoom layout), looping
            // with 5000 ms between moves, and 150 passed on to the adapter as the tile value.
            loadBanners("1", binding.slider, "3", true, 5000, 150);
        }
        // LiveData hands its latest value to each new observer, so dispatchAction clears the code
        // before navigating; otherwise a rebuilt view would open the same menu again.
        promoViewModel.navigationCodeLiveData().observe(getViewLifecycleOwner(), action -> {
            dispatchAction(nav, action);
        });
        // Pause and resume requests arrive here, including the resume that setAutoSlideEnabled
        // itself triggers after its timer.
        promoViewModel.autoSlideLiveData().observe(getViewLifecycleOwner(), enabled -> {
            setAutoSlideEnabled(enabled);
        });
    }

    private void applyUserState(UserInfo state) {
        // A state with an empty key is ignored entirely, so neither tiles nor the stored state
        // change.
        if (state.getKey().isEmpty()) {
            return;
        }
        // Compares against the stored state before it is replaced below, so the assignment must
        // stay after this loop; for a stored group "A" and a new group "B", a tile whose tag
        // contains "|B|" becomes GONE and the rest become VISIBLE.
        if (!userState.getGroup().equals(state.getGroup()) && !menuItems.isEmpty()) {
            for (int i = 0; i < menuItems.size(); i++) {
                MenuEntry item = menuItems.get(i);
                boolean hide = ServerFunctions.containsText(item.getTag(), "|" + state.getGroup() + "|");
                View v = item.getView();
                if (hide) {
                    v.setVisibility(ViewGroup.GONE);
                } else {
                    v.setVisibility(ViewGroup.VISIBLE);
                }
            }
        }
        userState = state;
        activeFilter = state.getGroup();
    }

    /**
     * Tiles get their own click lambdas in onViewCreated, so this interface method has no work to
     * do.
     */
    @Override
    public void onClick(View v) {

    }

    // While auto scroll is off, it is switched back on after 3 seconds
    private void setAutoSlideEnabled(Boolean enabled) {
        if (enabled) {
            autoSlideEnabled = true;
            // Enabling also cancels any pending resume timer, so a later timer cannot fire after a
            // manual resume.
            if (pauseHandler != null) {
                pauseHandler.removeCallbacksAndMessages(null);
                pauseHandler = null;
            }

            return;
        }
        autoSlideEnabled = false;
        // Only one timer exists at a time; further false values during the pause do not restart
        // it, so the resume comes three seconds after the first one.
        if (pauseHandler == null) {
            pauseHandler = new Handler(Looper.getMainLooper());
            // After 3000 ms resumeAutoSlide posts true through the view model, which returns here
            // through the observer and takes the enabled branch, nulling pauseHandler again.
            pauseHandler.postDelayed(() -> {
                resumeAutoSlide();
            }, 3000);
        }
    }

    private void resumeAutoSlide() {
        // Going through the view model rather than setting the flag directly lets the observer's
        // enabled branch also clear pauseHandler.
        promoViewModel.setAutoSlide(true);
    }

    private void dispatchAction(MenuNavigator nav, String action) {
        // Null and "" both mean no pending code; the reset happens before navigation so the
        // cleared value is what observers see next.
        if (action != null && !action.equals("")) {
            promoViewModel.setNavigationCode("");
            nav.openMenuItem(action);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the arguments bundle exists, as it does when the fragment is built through
        // newInstance.
        homeIndex = getArguments().getInt("home");
        memberId = getArguments().getString("idmem");
        screenWidth = getScreenWidth(getActivity());
        if (!hasEnoughMemory()) {
            screenWidth = screenWidth / 2;
        }
        itemWidth = screenWidth / 2;
        // Scoped to the activity, so this fragment shares the same profile data with anything else
        // in that activity that asks for it.
        profileViewModel = new ViewModelProvider(requireActivity()).get(ProfileViewModel.class);
    }

    public static int getScreenWidth(Activity activity) {
        // On API 30 and later, the left and right system bar insets are subtracted, ignoring
        // visibility so the result does not change when bars hide; bounds of 1080 with 126 on the
        // right give 954. Older versions return the default display width with no inset
        // subtraction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            int insetsWidth = insets.right + insets.left;

            return windowMetrics.getBounds().width() - insetsWidth;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    private void scrollItemNext(final RecyclerView mRecyclerView, final LinearLayoutManager layoutManager, SliderAdapter adapter, int delay) {
        if (autoSlideEnabled) {
            if (mRecyclerView != null) {
                // Moves one past the last fully visible item and wraps to 0 at the end; with five
                // items, a last visible index of 2 scrolls to 3 and an index of 4 scrolls to 0.
                // When no item is fully visible the index is -1, so the first branch scrolls to 0.
                if (layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1) {
                    layoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition() + 1);
                } else if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    layoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), 0);
                }
            }
        }
        // Rescheduling does not depend on autoSlideEnabled, so the loop keeps ticking while
        // stopped and moves again once resumed, until onDestroyView ends it.
        if (mRecyclerView != null) {
            scheduleScroll(delay, layoutManager, adapter, mRecyclerView);
        }
    }

    /**
     * One-shot step used right after setup; it ignores autoSlideEnabled.
     */
    private static void scrollItemNextStatic(LinearLayoutManager layoutManager, SliderAdapter adapter, RecyclerView mRecyclerView) {
        // Uses the same advance-or-wrap rule as scrollItemNext.
        if (layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1) {
            layoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), layoutManager.findLastCompletelyVisibleItemPosition() + 1);
        } else if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
            layoutManager.smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), 0);
        }
    }

    private void scheduleScroll(int delay, LinearLayoutManager layoutManager, SliderAdapter adapter, RecyclerView mRecyclerView) {
        // Each tick re-enters scrollItemNext, which schedules the next one; every call to this
        // method starts its own chain, so two calls give two interleaved chains.
        scrollHandler.postDelayed(() -> scrollItemNext(mRecyclerView, layoutManager, adapter, delay), delay);
    }

    private void loadBanners(String category, RecyclerView recyclerView, String style, Boolean loop, int delay, int tinggi) {
        TaskRunner asyncTaskRunner = new TaskRunner();
        // The callback only forwards to handleResponse, which switches to the UI thread itself, so
        // it does not matter which thread delivers the result.
        asyncTaskRunner.executeAsync(new BannerRequest(category), result -> handleResponse(style, tinggi, recyclerView, loop, delay, result));
    }

    // Requests the slider data, sending the current GSM cell when the permissions allow it
    class BannerRequest implements Callable<JSONObject> {
        /**
         * Forwarded unchanged as the category argument of the request.
         */
        private String category;

        public BannerRequest(String kategori) {
            category = kategori;
        }

        @Override
        public JSONObject call() {
            ServerFunctions rest = new ServerFunctions();
            // Read once: the fragment may be detached while this runs, and then nothing is sent.
            Activity activity = getActivity();
            if (activity == null) {
                return null;
            }

            // regID is null when nothing was stored under that preference key, and is sent as it
            // is.
            String regID = PreferenceManager.getDefaultSharedPreferences(activity).getString("regID", null);
            int coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            int readPhone = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            // From Android 10 on, reading the cell location needs fine location too.
            boolean fine = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            String mcc = "";
            String mnc = "";
            int cid = 0;
            int lac = 0;
            // Both permissions are required, and fine location from Android 10 on. Without any one,
            // cid and lac are sent as "0" and mcc and mnc as empty strings.
            if (coarse == PackageManager.PERMISSION_GRANTED && readPhone == PackageManager.PERMISSION_GRANTED && fine) {
                TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
                // Only GSM phones with a known operator and a cell location fill in the values;
                // any other case keeps the defaults.
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.isEmpty()) {
                        GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                        if (location != null) {
                            cid = location.getCid();
                            // Masking keeps the low 16 bits, so an unknown value of -1 becomes
                            // 65535; cid is sent unmasked.
                            lac = location.getLac() & 0xffff;
                            // The operator string is the country code followed by the network
                            // code, so "12345" splits into "123" and "45"; a shorter string leaves
                            // both empty even when cid and lac were read.
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            String sCid = Integer.toString(cid);
            String sLac = Integer.toString(lac);
            // memberId is read from the enclosing fragment at the moment the request runs.
            return rest.requestData(memberId, regID, "sldr2", "", "", category, "", sCid, sLac, mcc, mnc);
        }
    }

    private void handleResponse(String style, int tile, RecyclerView recyclerView, Boolean loop, int delay, JSONObject jObj) {
        // The dialog and RecyclerView calls below must run on the UI thread. A result that arrives
        // once the fragment is detached has no activity left and is dropped.
        Activity activity = getActivity();
        if (activity != null) {
            // The activity was read once above, so this check and the call use the same instance.
            activity.runOnUiThread(() -> showResponseDialog(jObj, style, tile, recyclerView, loop, delay));
        }
    }

    // Shows the slider, an update prompt ("0103" present) or, for code "04", a prompt to log in again
    private void showResponseDialog(JSONObject jObj, String style, int tile, RecyclerView recyclerView, Boolean loop, int delay) {
        AlertDialog confirm;
        StringDecoder decoder = new StringDecoder();

        try {
            // The slider branch needs "0001" present and "0102" absent; the "0101" value must
            // parse as JSON and "1001" must be positive before it is read again as an array.
            if (jObj != null && !jObj.isNull("0001") && jObj.isNull("0102")) {
                String param = jObj.getString("0101");
                ServerFunctions rest = new ServerFunctions();

                if (rest.isJson(param) && jObj.getInt("1001") > 0) {
                    ArrayList<HashMap<String, String>> list = new ArrayList<>();
                    SliderAdapter adapter;
                    LinearLayoutManager layoutManager;
                    JSONArray mResultArray = jObj.getJSONArray("0101");

                    // Each element must have all three keys; a missing one throws and abandons the
                    // whole slider, because the catch below covers the loop.
                    if (mResultArray.length() > 0) {
                        for (int i = 0; i < mResultArray.length(); i++) {
                            JSONObject mObj = mResultArray.getJSONObject(i);
                            HashMap<String, String> qmap = new HashMap<>();
                            qmap.put("gambar", mObj.getString("gambar"));
                            qmap.put("jenis", mObj.getString("jenis"));
                            qmap.put("link", mObj.getString("linkweb"));
                            list.add(qmap);
                        }
                    }
                    // Style "2" uses the plain horizontal layout and item view; every other style
                    // uses the zoom layout manager and the zoom item view.
                    if (style.equals("2")) {
                        adapter = new SliderAdapter(getActivity(), list, R.layout.slider_item, tile, promoViewModel);
                        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                    } else {
                        adapter = new SliderAdapter(getActivity(), list, R.layout.slider_item_zoom, tile, promoViewModel);
                        layoutManager = new CenterZoomLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                    }
                    if (recyclerView != null) {
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                        LinearSnapHelper helper = new LinearSnapHelper();
                        helper.attachToRecyclerView(recyclerView);
                        // The one-shot step moves the slider 500 ms after setup; with a delay of
                        // 5000 the looping chain then moves it every 5000 ms from setup onward.
                        scrollHandler.postDelayed(() -> scrollItemNextStatic(layoutManager, adapter, recyclerView), 500);
                        if (loop) {
                            scheduleScroll(delay, layoutManager, adapter, recyclerView);
                        }
                    }
                }
            } else if (jObj != null && !jObj.isNull("0101") && !jObj.isNull("0102") && !jObj.isNull("0103")) {
                confirm = new AlertDialog.Builder(getActivity())
                        .setTitle(new String(decoder.decode(jObj.getString("0101"), "")))
                        .setMessage(new String(decoder.decode(jObj.getString("0102"), "")))
                        .setPositiveButton(new String(decoder.decode(jObj.getString("0103"), "")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openPlayStore(dialog, which);
                            }
                        }).create();
                confirm.show();
            } else if (jObj != null && !jObj.isNull("0001") && !jObj.isNull("0101") && !jObj.isNull("0102")) {
                if (jObj.getString("0001").equals("04")) {
                    confirm = new AlertDialog.Builder(getActivity())
                            .setTitle(new String(decoder.decode(jObj.getString("0101"), "")))
                            .setMessage(new String(decoder.decode(jObj.getString("0102"), "")))
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openLoginScreen(dialog, which);
                                }
                            }).create();
                    confirm.show();
                }
            }
        } catch(JSONException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void openPlayStore(@NonNull DialogInterface dialog, int which) {
        // The market scheme is tried first; when no app handles it, ActivityNotFoundException
        // triggers the fallback to the web listing for the same package.
        dialog.cancel();
        final String appPackageName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException activityNotFoundException) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void openLoginScreen(@NonNull DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // MainActivity receives the "logout" extra set to true; the dialog is cancelled before it
        // starts.
        intent.putExtra("logout", true);
        startActivity(intent);
    }

    boolean hasEnoughMemory() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

        // A low-RAM device or a memory class under 128 MB counts as not enough; a class of 96
        // returns false and onCreate then halves screenWidth.
        if (activityManager.isLowRamDevice() || activityManager.getMemoryClass() < 128) {
            return false;
        }

        return true;
    }
}
