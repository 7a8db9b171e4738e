/*
 * Builds a home screen with a header of profile text, twenty-one menu tiles and banner carousels,
 * and keeps them in step with two activity-scoped view models. onCreate reads the "home" and
 * "idmem" arguments and measures widths. onViewCreated binds the views, registers each tile in
 * menuItems, and observes profile data, navigation codes and an auto-slide flag. Banner data comes
 * from BannerRequest through TaskRunner and is posted back to the UI thread, then shown through a
 * BannerAdapter. A self-rescheduling loop on uiHandler advances each banner, gated by
 * autoSlideEnabled, which the lifecycle callbacks switch on and off.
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
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.exlusoft.otoreport.MainActivity;
import com.exlusoft.otoreport.TiketDepositActivity;
import com.exlusoft.otoreport.TukarKomisiActivity;
import com.exlusoft.otoreport.TukarPoinSaldoActivity;
import com.exlusoft.otoreport.library.MenuEntry;
import com.exlusoft.otoreport.library.ServerFunctions;
import com.exlusoft.otoreport.library.StringDecoder;
import com.exlusoft.otoreport.library.TaskRunner;
import com.exlusoft.otoreport.library.UserInfo;
import com.exlusoft.otoreport.library.setting;

import databinding.HomeFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener 
{
	/**
	 * Valid only between onCreateView and onDestroyView, which nulls it so the destroyed views are
	 * not kept.
	 */
	private HomeFragmentBinding binding;
	
	private int homeIndex;
	
	int screenWidth, itemWidth;
	
	/**
	 * Replaced in onCreate from the "idmem" argument and sent with every banner request; when it
	 * is empty, onViewCreated requests no banners.
	 */
	String memberId = "";
	
	/**
	 * Returns the usable window width in pixels: the window bounds minus the left and right
	 * system-bar insets on API 30 and later, or the default display's width on older releases.
	 */
	public static int getScreenWidth(Activity activity)
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) 
		{
			WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
	        Insets insets = metrics.getWindowInsets()
	                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
	        int insetsWidth = insets.right + insets.left;
	        
	        // Example: bounds 2400 wide with a 120-pixel navigation bar on one side give 2280; a
	        // portrait window 1080 wide with no side insets gives 1080.
	        return metrics.getBounds().width() - insetsWidth;
		}
		
		// Older releases take the default display's metrics, and no inset adjustment is made on
		// this path.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// getArguments() is dereferenced directly, so the fragment must be created with arguments,
		// as newInstance does.
		homeIndex = this.getArguments().getInt( "home");
		memberId = this.getArguments().getString( "idmem");
		
		screenWidth = getScreenWidth(getActivity());
		
		// On a device that fails hasEnoughMemory the width is halved before itemWidth is derived,
		// so a 1080-pixel screen gives an itemWidth of 540 normally and 270 on a low-memory
		// device.
		if ( !hasEnoughMemory() )
		{
			screenWidth = screenWidth / 2;
		}
			
		itemWidth = screenWidth / 2;

		// Scoped to the host activity, so other fragments of that activity get the same
		// ProfileViewModel; it must be set here before onViewCreated observes it.
		ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
		
		profileViewModel = viewModelProvider.get(ProfileViewModel.class);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{   
    	// attachToParent is false because the fragment manager adds the returned root to the
    	// container itself.
    	binding = HomeFragmentBinding.inflate( inflater, container, false);
    	
    	return binding.getRoot();    	
    	
	}
	
	@Override
	 public void onPause()
	 {
		super.onPause();
		
		// Pausing only holds the banner on its page. The scheduled advances keep firing and
		// rescheduling until onDestroyView removes them.
		autoSlideEnabled = false;
	}
	
	/**
	 * True only when the system does not flag the device as low-RAM and the per-app heap class is
	 * at least 128 MB; a 192 MB class passes, while 96 MB or any low-RAM device fails.
	 */
	boolean hasEnoughMemory()
	{
		ActivityManager activityManager = (ActivityManager) getActivity().getSystemService( 
	            Context.ACTIVITY_SERVICE);
		
	    return !activityManager.isLowRamDevice() && activityManager.getMemoryClass() >= 128;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Releases the destroyed view hierarchy; onCreateView inflates a new binding when the view
		// is recreated.
		binding = null;
		
		// The banner loops hold this view's pagers; onViewCreated starts new ones for the next view.
		uiHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		// Stopping also holds the banners; only onResume or a true auto-slide value from
		// PromoViewModel turns advancing back on.
		autoSlideEnabled = false;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		autoSlideEnabled = false;
		
		// Removes every pending banner advance posted on uiHandler, as onDestroyView does.
		// autoSlideHandler is not cleared here.
		uiHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Last accepted profile. applyUserInfo compares its group with each incoming profile and then
	 * replaces it, and MenuNavigator is handed the instance that is held when onViewCreated runs.
	 */
	UserInfo userInfo = new UserInfo();
	
	@Override
	public void onResume()
	 {
		super.onResume();
		
		// This re-enables loops that are already scheduled; it does not start a new loop.
		autoSlideEnabled = true;
	       
		// Refills the header from the cached profile; while the key is empty, no profile has been
		// accepted and the header is left as it is.
		if ( !userInfo.getKey().isEmpty() )
		{		    
		    titleText.setText( userInfo.getTitle() );
		    detailText.setText( userInfo.getDetail() );
		    statusText.setText( userInfo.getStatus() );
	    }
	    
	    // Reapplies tile visibility for the cached group: a tile is hidden when
	    // ServerFunctions.containsText matches its tag against the group wrapped in pipes, so
	    // group "A" is looked for as "|A|". Every other tile is shown.
	    if ( !userInfo.getGroup().isEmpty() )
	    {
	    	currentFilter = userInfo.getGroup();
	    	
	    	for( int i=0; i<menuItems.size(); i++ )
			{
	    		MenuEntry menuItem = menuItems.get(i);
	    		
	    		boolean hidden = ServerFunctions.containsText( menuItem.getTag(), "|" + currentFilter +"|" );
	    		
	    		View view = menuItem.getView();
	    		
	    		if( hidden )
	    		{
	    			view.setVisibility(View.GONE);
	    		}
	    		else
	    		{
	    			view.setVisibility(View.VISIBLE);
	    		}
	    	}
	    }
	}
	
	
	@Override
	public void onClick(View view) 
	{
		
	}
	
	private Handler uiHandler;
	
	/**
	 * Activity-scoped promo state that carries navigation codes and the auto-slide flag, and is
	 * handed to each BannerAdapter.
	 */
	private PromoViewModel promoViewModel;
	
	private ProfileViewModel profileViewModel;
	
	/**
	 * Read by advanceBannerPage on each tick; when it is false the page stays put, but the loop
	 * keeps rescheduling itself.
	 */
	boolean autoSlideEnabled = false;
	
	setting settings;
	
	boolean pendingRefresh = false;
	
	@Override
	    public void onViewCreated(View v, Bundle savedInstanceState) 
	    {   
        settings = new setting(getActivity());
	    	
        this.autoSlideEnabled = true;

        promoViewModel = new ViewModelProvider(requireActivity()).get(PromoViewModel.class);
         
        // All banner advances are posted to this main-looper handler, and onDestroyView clears it.
        uiHandler = new Handler(Looper.getMainLooper());
        
        // Opens menu entries by code, both for tile taps and for navigation codes from
        // PromoViewModel.
        navigator = new MenuNavigator( getActivity(), userInfo);
        
        // A fresh list on each view creation, so a recreated view holds no entries that point at
        // the old tile views.
        menuItems = new ArrayList<>();
        
        titleText = binding.titleText;
        
        detailText = binding.detailText;
        
        statusText = binding.statusText;
        
        // Observed with the view lifecycle owner, so values arrive only while the view is started
        // and stop once it is destroyed.
        profileViewModel.userInfoLiveData().observe( getViewLifecycleOwner(), user -> 
        {        	
        	
        	applyUserInfo(user);

        });
        
        // Both carousels use a 5000 ms slide delay and pass no indicator layout; they differ only
        // in the type string and the banner height.
        if( !memberId.isEmpty() )
        {
        	loadBanners("8", binding.topBanner, null, 5000, 140 );
        
        	loadBanners("5", binding.bottomBanner, null, 5000, 130 );
        }
        
        // Each of the three action buttons starts its own activity with no extras.
        binding.commissionButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent( getActivity(), TukarKomisiActivity.class);
				
				startActivity(intent);
			}
		});
        
        binding.ticketButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent( getActivity(), TiketDepositActivity.class);
				
				startActivity(intent);
			}
		});
        
        binding.pointsButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent( getActivity(), TukarPoinSaldoActivity.class);
				
				startActivity(intent);
			}
		});
        
		// Every tile repeats the same three steps: load its icon at 144 by 144 pixels, route taps
		// to a method that opens one fixed menu code, and register a MenuEntry with that code, an
		// empty string and the tile view so group filtering can reach it.
		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.otom )
	     .override(144, 144)
	     .into( binding.menuIcon1 );
		
		LinearLayout menuItem1 = binding.menuItem1;
		
		menuItem1.setOnClickListener( view -> openService369186(view) );
		
		menuItems.add( new MenuEntry( "369186", "", menuItem1 )); 

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.oton )
	     .override(144, 144)
	     .into( binding.menuIcon2 );
		
		LinearLayout menuItem2 = binding.menuItem2;
		
		menuItem2.setOnClickListener( view -> openService369187(view) );
		
		menuItems.add( new MenuEntry("369187", "", menuItem2) );
		
		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.oto5p )
	     .override(144, 144)
	     .into( binding.menuIcon3 );
		
		LinearLayout menuItem3 = binding.menuItem3;
		
		menuItem3.setOnClickListener( view -> openService369188(view) );

		menuItems.add( new MenuEntry("369188", "", menuItem3) );
		
		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.gaspoll )
	     .override(144, 144)
	     .into( binding.menuIcon4 );
		
		LinearLayout menuItem4 = binding.menuItem4;
		
		menuItem4.setOnClickListener( view -> openService390708(view) );

		menuItems.add( new MenuEntry("390708", "", menuItem4) );
		
		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.otoreport )
	     .override(144, 144)
	     .into( binding.menuIcon5 );
		
		LinearLayout menuItem5 = binding.menuItem5;
		
		menuItem5.setOnClickListener( view -> openService24602(view) );

		menuItems.add( new MenuEntry("24602", "", menuItem5) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.ncason )
	     .override(144, 144)
	     .into( binding.menuIcon6 );
		
		LinearLayout menuItem6 = binding.menuItem6;
		
		menuItem6.setOnClickListener( view -> openService369190(view) );

		menuItems.add( new MenuEntry("369190", "", menuItem6) );
		
		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.otonr )
	     .override(144, 144)
	     .into( binding.menuIcon7 );
		
		LinearLayout menuItem7 = binding.menuItem7;
		
		menuItem7.setOnClickListener( view -> openService369207(view) );

		menuItems.add( new MenuEntry("369207", "", menuItem7) );
		
		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.dnlot )
	     .override(144, 144)
	     .into( binding.menuIcon8 );	
		
		LinearLayout menuItem8 = binding.menuItem8;
		
		menuItem8.setOnClickListener( view -> openService24606(view) );

		menuItems.add( new MenuEntry("24606", "", menuItem8) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.oc6d )
	     .override(144, 144)
	     .into( binding.menuIcon9 );		 
		
		LinearLayout menuItem9 = binding.menuItem9;
		
		menuItem9.setOnClickListener( view -> openService381073(view) );

		menuItems.add( new MenuEntry("381073", "", menuItem9) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.otonk )
	     .override(144, 144)
	     .into( binding.menuIcon10 );			 
		
		LinearLayout menuItem10 = binding.menuItem10;
		
		menuItem10.setOnClickListener( view -> openService369226(view) );

		menuItems.add( new MenuEntry("369226", "", menuItem10) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.four )
	     .override(144, 144)
	     .into( binding.menuIcon11 );
		 
		LinearLayout menuItem11 = binding.menuItem11;
		
		menuItem11.setOnClickListener( view -> openService369317(view) );

		menuItems.add( new MenuEntry("369317", "", menuItem11) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.pragmatic )
	     .override(144, 144)
	     .into( binding.menuIcon12 );			 
		
		LinearLayout menuItem12 = binding.menuItem12;
		
		menuItem12.setOnClickListener( view -> openService369244(view) );

		menuItems.add( new MenuEntry("369244", "", menuItem12) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.evolution )
	     .override(144, 144)
	     .into( binding.menuIcon13 );			 
		
		LinearLayout menuItem13 = binding.menuItem13;
		
		menuItem13.setOnClickListener( view -> openService374106(view) );

		menuItems.add( new MenuEntry("374106", "", menuItem13) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.playtech )
	     .override(144, 144)
	     .into( binding.menuIcon14 );			 
		
		LinearLayout menuItem14 = binding.menuItem14;
		
		menuItem14.setOnClickListener( view -> openService387230(view) );

		menuItems.add( new MenuEntry("387230", "", menuItem14) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.cmd368 )
	     .override(144, 144)
	     .into( binding.menuIcon15 );
		
		LinearLayout menuItem15 = binding.menuItem15;
		
		menuItem15.setOnClickListener( view -> openService143628(view) );

		menuItems.add( new MenuEntry("143628", "", menuItem15) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.tekness )
	     .override(144, 144)
	     .into( binding.menuIcon16 );
		 
		LinearLayout menuItem16 = binding.menuItem16;
		
		menuItem16.setOnClickListener( view -> openService380877(view) );

		menuItems.add( new MenuEntry("380877", "", menuItem16) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.avt )
	     .override(144, 144)
	     .into( binding.menuIcon17 );			 
		
		LinearLayout menuItem17 = binding.menuItem17;
		
		menuItem17.setOnClickListener( view -> openService251244(view) );

		menuItems.add( new MenuEntry("251244", "", menuItem17) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.winreach )
	     .override(144, 144)
	     .into( binding.menuIcon18 );			 
		
		LinearLayout menuItem18 = binding.menuItem18;
		
		menuItem18.setOnClickListener( view -> openService381276(view) );

		menuItems.add( new MenuEntry("381276", "", menuItem18) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.bareload )
	     .override(144, 144)
	     .into( binding.menuIcon19 );			 
		
		LinearLayout menuItem19 = binding.menuItem19;
		
		menuItem19.setOnClickListener( view -> openService244542(view) );

		menuItems.add( new MenuEntry("244542", "", menuItem19) );

		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.monetaks )
	     .override(144, 144)
	     .into( binding.menuIcon20 );			 
		
		LinearLayout menuItem20 = binding.menuItem20;
		
		menuItem20.setOnClickListener( view -> openService359924(view) );

		menuItems.add( new MenuEntry("359924", "", menuItem20) );
		
		Glide.with( getActivity() )
	     .load( com.exlusoft.otoreport.R.drawable.livects )
	     .override(144, 144)
	     .into( binding.menuIcon21 );			 
		
		LinearLayout menuItem21 = binding.menuItem21;
		
		menuItem21.setOnClickListener( view -> openService251555(view) );

		menuItems.add( new MenuEntry("251555", "", menuItem21) );

        // navigateByCode resets the shared value before it navigates, so each code is acted on
        // once.
        promoViewModel.navigationCodeLiveData().observe( getViewLifecycleOwner(), code -> 
        {          
            navigateByCode(code);
    	});
        
        // Lets other code pause the carousels; setAutoSlideEnabled turns each pause into a timed
        // resume.
        promoViewModel.autoSlideLiveData().observe( getViewLifecycleOwner(), value -> 
        {          
        	setAutoSlideEnabled(value);
    	});
	}
	 
	 /**
	  * Ignores profiles with an empty key. Otherwise it re-filters tiles only when the group
	  * differs from the cached one and tiles exist, then caches the profile and group and fills
	  * the three header texts. Example: cached group "A" and new group "B" trigger a re-filter
	  * against "|B|", and a later update still in "B" skips the loop.
	  */
	 private void applyUserInfo(UserInfo user)
	 {
		 if ( !user.getKey().isEmpty() )
		 {
			 if ( !userInfo.getGroup().equals( user.getGroup() ) && !menuItems.isEmpty() )
			 {
				 for( int i=0; i<menuItems.size(); i++ )
				 {
					 MenuEntry menuItem = menuItems.get(i);
					 
					 boolean hidden = ServerFunctions.containsText( menuItem.getTag(), "|" + user.getGroup() +"|" );
					 
					 View view = menuItem.getView();
					 
					 if( hidden )
					 {
						 view.setVisibility(View.GONE);
					 }
					 else
					 {
						 view.setVisibility(View.VISIBLE);
					 }
				 }
			 }
			 
			 // Caching comes after the comparison above, which needs the previous group.
			 userInfo = user;
			 
			 currentFilter = user.getGroup();
			 
			 titleText.setText( user.getTitle() );
			 detailText.setText( user.getDetail() );
			 statusText.setText( user.getStatus() );
		 }
	 }
	 
	 /**
	  * true enables advancing and cancels any pending resume. false disables advancing and, if no
	  * resume is pending yet, schedules one after 3 seconds. A repeated pause does not extend the
	  * wait: pauses at 0 s and 2 s still resume at 3 s.
	  */
	 private void setAutoSlideEnabled(Boolean value)
	 {
		 if( value )
		 {
			 autoSlideEnabled = true;
			 
			 if( autoSlideHandler!=null )
			 {
				 autoSlideHandler.removeCallbacksAndMessages(null);
				 
				 // Nulling marks that no resume is pending, so the next false schedules a fresh
				 // one.
				 autoSlideHandler = null;
			 }
		 }
		 else
		 {
			 autoSlideEnabled = false;
			 
			 if( autoSlideHandler==null )
			 {
				 autoSlideHandler = new Handler(Looper.getMainLooper());
				
				 autoSlideHandler.postDelayed(()-> 
				 { 
					 resumeAutoSlide(); 
				 }, 3000L); // resume after 3 seconds
			 }
		 }
	 }
	 
	 /**
	  * Goes through the view model rather than setting the flag directly; its observer then calls
	  * setAutoSlideEnabled(true), which clears autoSlideHandler.
	  */
	 private void resumeAutoSlide()
	 {
		 promoViewModel.setAutoSlide(Boolean.TRUE);
	 }
	 
	 /**
	  * Null or empty codes are ignored, which also covers the empty value this method writes back
	  * when it reaches the observer again.
	  */
	 private void navigateByCode( String code )
	 {
		 if( code != null && !code.isEmpty() )
		 {
			 promoViewModel.setNavigationCode("");
			 
			 navigator.openMenuItem(code);
		 }
	 }
	
	 /**
	  * Hands a BannerRequest for this type to TaskRunner.executeAsync. The callback forwards the
	  * JSON result, which is null at least when the fragment was detached, together with the
	  * pager, height, indicator layout and delay.
	  */
	 private void loadBanners(final String jenisBanner, ViewPager bannerViewPager, LinearLayout indicatorLayout, final int slide_delay, int bannerHeight )
	    {
	   		TaskRunner task = new TaskRunner();
	   		
	   		task.executeAsync( new BannerRequest(jenisBanner), result ->
	   		{
	   			postBannerResponse(bannerViewPager, bannerHeight, indicatorLayout, slide_delay, result );
	   		});
	   			    		    			   
	    }

	private void postBannerResponse( ViewPager bannerViewPager, int bannerHeight, LinearLayout indicatorLayout, int slide_delay, JSONObject obj )
	 {		 
		 // The UI work is posted to the main thread. A result that arrives after the fragment is
		 // detached, when getActivity() returns null, is dropped.
		 Activity activity = getActivity();
		 
		 if( activity != null )
		 {
			 activity.runOnUiThread( () -> 
			 {
				 showBannerResponse(obj, bannerViewPager, bannerHeight, indicatorLayout, slide_delay);
			 } );
		 }
	 }	
	 
	 /**
	  * Handles three response shapes. With "0001" present and "0102" absent, it builds a banner
	  * list. With "0101", "0102" and "0103" present, it shows a dialog whose button opens the
	  * store listing. With "0001" equal to "04" and "0101" and "0102" present, it shows a dialog
	  * that logs out. Anything else, including null, does nothing.
	  */
	 private void showBannerResponse( JSONObject obj, ViewPager bannerViewPager, int bannerHeight, LinearLayout indicatorLayout, int slide_delay )
	 {		 
		 StringDecoder decoder = new StringDecoder();
		 
        	try
        	{
        	    if ( ( obj != null && !obj.isNull("0001") ) && obj.isNull("0102") )
	        		{
	        			// The list arrives under "0101"; it is read as a string first so isJson
	        			// can check it before it is parsed as an array, and the count under "1001"
	        			// must be positive.
	        			String responData = obj.getString( "0101");
	        			
	        			boolean isJson = new ServerFunctions().isJson( responData);
	        			        			        			
	        			if ( isJson && obj.getInt( "1001" ) > 0 )
	        			{
		        			ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
		        			
	        				JSONArray bannerArr = obj.getJSONArray( "0101");
	
	        				// An empty array leaves arraylist empty, but the adapter is still
	        				// installed and the loop is still scheduled.
	        				if ( bannerArr.length() > 0 )
	        				{
	        					for( int i = 0; i < bannerArr.length(); i++)
	        					{
	        					    JSONObject banner = bannerArr.getJSONObject(i);
	        						
	        						HashMap<String, String> map = new HashMap<String, String>();
	        						
	        						// A missing "gambar", "jenis" or "linkweb" throws
	        						// JSONException and abandons the whole response, so no adapter
	        						// is installed. "linkweb" is stored under "link".
	        						String urlImage = banner.getString( "gambar" );
	        						String jenis = banner.getString( "jenis" );
	        						String url = banner.getString( "linkweb" );
	
	        						map.put( "gambar", urlImage );
	        						map.put( "jenis", jenis );
	        						map.put( "link", url );
	        						
	        						arraylist.add( map);
	                			}
	        				}
	        				
	        				if( bannerViewPager != null )
	        				{
		        				BannerAdapter bannerAdapter = new BannerAdapter( getActivity(), arraylist, bannerHeight, promoViewModel);
	
	                			bannerViewPager.setAdapter( bannerAdapter );
	
	                			// Starts at the first banner; the advance loop counts on from this
	                			// page.
	                			bannerViewPager.setCurrentItem(0);
	                			
	                			// Both loadBanners calls in onViewCreated pass null, so for them
	                			// no dots or page listener are set up.
	                			if( indicatorLayout!=null )
	                			{
	                				int carouselSize = bannerAdapter.getCount();
	                				
	                				buildPageIndicator( indicatorLayout, carouselSize, 0, bannerViewPager );                		
	                				
	                				ViewPager.OnPageChangeListener mPageChangeListener = new PageChangeListener( this, indicatorLayout, bannerAdapter, bannerViewPager);
	                				
	                				bannerViewPager.addOnPageChangeListener(mPageChangeListener);                		    
	                			}
	                			
	        					// Starts this pager's advance loop; the first move happens
	        					// slide_delay milliseconds later, which is 5000 ms for both
	        					// banners requested in onViewCreated.
	        					scheduleBannerAdvance( slide_delay, bannerViewPager, bannerAdapter );
	        				}
	        			}
	        		 }
	        		else
	        		{
	        			if ( ( obj != null && !obj.isNull("0101") && !obj.isNull("0102") && !obj.isNull("0103") ) )
	        			{            				
	        				// Title, message and button text are each passed through StringDecoder
	        				// with an empty second argument before display.
	        				String title = new String( decoder.decode( obj.getString( "0101") , "" ));

	        				String message = new String( decoder.decode( obj.getString( "0102" ), "" ));

	        				String updButtonName = new String( decoder.decode( obj.getString( "0103"), ""));
	        				
							new AlertDialog.Builder( getActivity() )
						       .setTitle( title )
						       .setMessage( message )
						       .setPositiveButton( updButtonName, 
						    		(dialog, id) -> openPlayStore(dialog, id) )
						       .show();

	        			}            			
	        			else
	        			if( ( obj != null && !obj.isNull("0001") && !obj.isNull("0101") && !obj.isNull("0102") ) )
	        			{
	        				// Only the value "04" under "0001" leads to the dialog; any other
	        				// value with these keys is ignored.
	        				if( obj.getString("0001").equals("04"))
	        				{
		        				String title = new String( decoder.decode( obj.getString( "0101"), "" ));
	
		        				String message = new String( decoder.decode( obj.getString( "0102" ), "" ));
			        				
								new AlertDialog.Builder( getActivity() )
							       .setTitle( title )
							       .setMessage( message )
							       .setPositiveButton( com.exlusoft.otoreport.R.string.ok, 
							    		(dialog, id) -> logoutToMain(dialog, id) )
							       .show();
								
	        				}
	        			}
	        		}
        	} 
        	catch (JSONException e) 
        	{ 
        		// A parse failure is only printed, and no adapter or dialog is set up.
        		e.printStackTrace();
        	}
        	catch(Exception e)
        	{ 
        		e.printStackTrace();
        	}

	 }
	 
	 /**
	  * Closes the dialog and tries the store app through the market: scheme first; if no activity
	  * handles that, it opens the store's web page for the same package name.
	  */
	 private void openPlayStore( DialogInterface dialog, int id )
	 {
		 dialog.cancel();
		 
		 String packageName = getActivity().getPackageName();
		 
		 try
		 {
			 startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + packageName ) ) );
		 }
		 catch (ActivityNotFoundException e)
		 {
			 startActivity( new Intent( Intent.ACTION_VIEW, 
					 Uri.parse( "https://play.google.com/store/apps/details?id=" + packageName ) ) );
		 }
	 }
	 
	 /**
	  * Closes the dialog and starts MainActivity with the boolean extra "logout" set to true.
	  */
	 private void logoutToMain( DialogInterface dialog, int id )
	 {
		 dialog.cancel();
		 
		 Intent intent = new Intent( getActivity(), MainActivity.class );
		 
		 intent.putExtra( "logout", true );
		 
		 startActivity( intent );
	 }
	 
	 /**
	  * One tick of a banner loop: when enabled, it moves to the next page and wraps to 0 after the
	  * last, so three banners go 0, 1, 2, 0; a paused tick leaves the page alone.
	  */
	 private void advanceBannerPage( ViewPager bannerViewPager, BannerAdapter bannerAdapter, int slide_delay  )
		 {
	        if (autoSlideEnabled) 
	        {
	            int currentPage = bannerViewPager.getCurrentItem();
	            int nextPage = currentPage + 1;
	            
	            // With an empty adapter the count is 0, so the target is always page 0.
	            if ( nextPage >= bannerAdapter.getCount()) 
	            {
	                nextPage = 0;
	            }
	            bannerViewPager.setCurrentItem(nextPage);
	        }
	
	        // Jadwalkan scroll berikutnya setelah slide_delay
	        scheduleBannerAdvance( slide_delay, bannerViewPager, bannerAdapter );
	 }
	 
	 private void scheduleBannerAdvance( int slide_delay, ViewPager bannerViewPager, BannerAdapter bannerAdapter )
     {
		 // The advance is posted on uiHandler, so onDestroyView and onDestroy remove it.
		 uiHandler.postDelayed( () -> { advanceBannerPage( bannerViewPager, bannerAdapter, slide_delay  ); }, slide_delay );
	 }
	 
	 /**
	  * Each openService method ignores the tapped view and opens one fixed menu code, the same
	  * code its tile was registered with in onViewCreated.
	  */
	 private void openService24602( View view )
	 {
		navigator.openMenuItem( "24602" );
	 }
	 
	private void openService369186(View view) 
	{
		navigator.openMenuItem( "369186" );
		
	}

	private void openService369187(View view) 
	{
		navigator.openMenuItem( "369187" );
		
	}

	private void openService369244(View view) 
	{
		navigator.openMenuItem( "369244" );
		
	}

	private void openService369188(View view) 
	{
		navigator.openMenuItem( "369188" );
		
	}

	private void openService390708(View view) 
	{
		navigator.openMenuItem( "390708" );
		
	}
	
	private void openService369226(View view) 
	{
		navigator.openMenuItem( "369226" );
		
	}

	private void openService369190(View view) 
	{
		navigator.openMenuItem( "369190" );
	}

	private void openService369207(View view) 
	{
		navigator.openMenuItem( "369207" );
	}

	private void openService24606(View view) 
	{
		navigator.openMenuItem( "24606" );
	}

	private void openService381073(View view) 
	{
		navigator.openMenuItem( "381073" );
	}

	private void openService369317(View view) 
	{
		navigator.openMenuItem( "369317" );
	}

	private void openService374106(View view) 
	{
		navigator.openMenuItem( "374106" );
	}
	
	private void openService387230(View view) 
	{
		navigator.openMenuItem( "387230" );
	}
	
	private void openService143628(View view) 
	{
		navigator.openMenuItem( "143628" );
	}
	
	private void openService380877(View view) 
	{
		navigator.openMenuItem( "380877" );
	}
	
	private void openService251244(View view) 
	{
		navigator.openMenuItem( "251244" );
	}
	
	private void openService381276(View view) 
	{
		navigator.openMenuItem( "381276" );
	}
	
	private void openService244542(View view) 
	{
		navigator.openMenuItem( "244542" );
	}
	
	private void openService359924(View view) 
	{
		navigator.openMenuItem( "359924" );
	}
	
	private void openService251555(View view) 
	{
		navigator.openMenuItem( "251555" );
	}
	
	/**
	 * Packs the arguments onCreate reads: "home" as an int and "idmem" as the member id, which
	 * onViewCreated checks with isEmpty().
	 */
	public static HomeFragment newInstance( int home, String m_id)
	{
		HomeFragment f = new HomeFragment();
		
		Bundle args = new Bundle();
		
		args.putInt( "home", home );
		args.putString( "idmem", m_id );

		f.setArguments(args);
		 
		return f;
	}
	
	/**
	 * Clears the layout and adds one deselected dot per page, then marks currentPage as selected;
	 * each dot moves the pager to its page and rebuilds the row. With zero pages the layout is
	 * only emptied, and otherwise currentPage must be below carouselSize.
	 */
	final void buildPageIndicator( LinearLayout carouselLayout, int carouselSize, int currentPage, ViewPager carouselViewPager ) 
	{
		ImageView[] mImages = new ImageView[carouselSize];  
		
		carouselLayout.removeAllViews();
		
		for (int i = 0; i < carouselSize ; i++) 
    	{			  
    		mImages[i] = new ImageView( getActivity() );
    		
    		// Size and margins are raw pixels rather than dp, so the dots look smaller on denser
    		// screens.
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
    				new ViewGroup.LayoutParams(25, 25));
    		
    		params.setMargins(10, 10, 10, 10);
    		
    		mImages[i].setLayoutParams(params);
    		
    		mImages[i].setImageResource( com.exlusoft.otoreport.R.drawable.dot_deselected );
    		
    		final int currentIndex = i;
    		
    		mImages[i].setOnClickListener( view -> onDotSelected( carouselViewPager, currentIndex, carouselLayout, carouselSize, view ) );
    		
    		carouselLayout.addView( mImages[i] );
                            
    	}
    	
    	if (carouselSize >0 )
    	{
    		mImages[currentPage].setImageResource( com.exlusoft.otoreport.R.drawable.dot_selected );
    	}
	}
	
	/**
	 * Moves the pager and then rebuilds the whole row with the tapped index selected; if the page
	 * changes, PageChangeListener also rebuilds it.
	 */
	private void onDotSelected( ViewPager carouselViewPager, int i, LinearLayout carouselLayout, int carouselSize, View mImg)
	{
		carouselViewPager.setCurrentItem( i );
		
		buildPageIndicator( carouselLayout, carouselSize, i, carouselViewPager );
	}
		
	String emptyText1 = "", emptyText2 = "", emptyText3 = "", emptyText4 = "", emptyText5 = "", emptyText6 = "";
	
	
	/**
	 * Set from a pause until a true value clears it; while it is set, further pauses schedule
	 * nothing.
	 */
	private Handler autoSlideHandler;
	
	/**
	 * A blocking banner request run by TaskRunner. It reads the stored "regID" and, on a GSM phone
	 * with both permissions granted (and fine location from Android 10 on), the serving cell.
	 * Otherwise cid and lac stay 0 and mcc and mnc stay empty. A detached fragment sends nothing.
	 */
	class BannerRequest implements Callable<JSONObject>
	{		
		/**
		 * Banner type from loadBanners, such as "8" or "5", forwarded unchanged to requestData.
		 */
		private String requestType;
		
		public BannerRequest( String type )
		{
			requestType = type;
		}
		
		@Override
		public JSONObject call()
		{
			ServerFunctions server = new ServerFunctions();

			// Read once: the fragment may be detached while this runs.
			Activity activity = getActivity();
			
			if ( activity == null )
			{
				// A null result makes showBannerResponse do nothing, since each of its branches
				// needs a non-null object.
				return null;
			}

		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( activity);
		    
		    // An absent "regID" sends null.
		    String regId = prefs.getString( "regID", null);
			
			int lac = 0;
			
			int cid = 0;

			String sMnc = "";
			
			String sMcc = "";
			
			int phoneType = 0;
			
			if ( ContextCompat.checkSelfPermission( activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
      	      && ContextCompat.checkSelfPermission( activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
      	      && ( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
      	        || ContextCompat.checkSelfPermission( activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ) )
			{					
		    	TelephonyManager tel = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);

		    	phoneType = tel.getPhoneType();
		    	
		    	if ( phoneType == TelephonyManager.PHONE_TYPE_GSM )
		    	{		    			    		
			    	String networkOperator = tel.getNetworkOperator();
			    	
			    	if ( networkOperator != null && !networkOperator.isEmpty() )
					{			    	
				    	// The cast relies on the GSM phone-type check above.
				    	GsmCellLocation loc = (GsmCellLocation) tel.getCellLocation();
				    	
				    	if ( loc != null )
				    	{
					    	cid = loc.getCid();
							
							// The char cast keeps the low 16 bits as an unsigned value: a reported
							// -1 becomes 65535, while 4660 stays 4660.
							lac = (char) loc.getLac();

				    		// The operator string is split after three characters, so "12345"
				    		// gives mcc "123" and mnc "45"; a shorter string leaves both empty
				    		// while cid and lac are still sent.
				    		if ( networkOperator.length() >= 3 )
				    		{
								sMcc = networkOperator.substring(0, 3);
								
								sMnc = networkOperator.substring( 3);				    		
				    		}
				    	}		    	
					}		    	
		    	}
			}
			
			String strcid= Integer.toString( cid );
			
			String strlac = Integer.toString( lac );
			
            // Sends the fragment's memberId, the registration id and a fixed command string, with
            // the banner type in sixth place, followed by cell id, area code, mcc and mnc as
            // strings.
            return server.requestData( memberId, regId, "sldr2", "" , "" , requestType, "", strcid, strlac, sMcc, sMnc);		
		}
	}
		
	/**
	 * Header views taken from the binding in onViewCreated; onResume and applyUserInfo write to
	 * them.
	 */
	private TextView titleText, detailText, statusText;
	 		
	MenuNavigator navigator;
	
	/**
	 * Holds MenuEntry objects in registration order.
	 */
	private ArrayList<MenuEntry> menuItems;
	
	/**
	 * Group of the last applied profile, written by onResume and applyUserInfo.
	 */
	private String currentFilter;
}
