/*
 * Inflates home_fragment and caches its views so callers need no findViewById. inflate creates the
 * root detached, adds it to the parent only on request, and hands it to the private constructor.
 * The constructor looks up the three header texts, three buttons, two banner pagers and 21 tile
 * and icon pairs once each. Every field is public and final; a field whose id is missing from the
 * layout stays null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.exlusoft.otoreport.R;

/**
 * View binding for home_fragment: the header texts, the shortcut buttons, the two banner pagers and the 21 tiles with their icons.
 */
public final class HomeFragmentBinding {
    /**
     * The inflated root, which must be a LinearLayout because inflate casts it.
     */
    private final LinearLayout rootView;
    /**
     * title_text, detail_text and status_text are the ids StartApp reads for the header line.
     */
    public final TextView titleText;
    public final TextView detailText;
    public final TextView statusText;
    /**
     * The three shortcut buttons; no listeners are set in this class.
     */
    public final Button commissionButton;
    public final Button ticketButton;
    public final Button pointsButton;
    /**
     * The two pagers, found by top_banner and bottom_banner, which StartApp checks for built pages
     * with images.
     */
    public final ViewPager topBanner;
    public final ViewPager bottomBanner;
    /**
     * Tiles are numbered 1 to 21; each menu_item container is paired with the menu_icon image of
     * the same number.
     */
    public final LinearLayout menuItem1;
    public final ImageView menuIcon1;
    public final LinearLayout menuItem2;
    public final ImageView menuIcon2;
    public final LinearLayout menuItem3;
    public final ImageView menuIcon3;
    public final LinearLayout menuItem4;
    public final ImageView menuIcon4;
    public final LinearLayout menuItem5;
    public final ImageView menuIcon5;
    public final LinearLayout menuItem6;
    public final ImageView menuIcon6;
    public final LinearLayout menuItem7;
    public final ImageView menuIcon7;
    public final LinearLayout menuItem8;
    public final ImageView menuIcon8;
    public final LinearLayout menuItem9;
    public final ImageView menuIcon9;
    public final LinearLayout menuItem10;
    public final ImageView menuIcon10;
    public final LinearLayout menuItem11;
    public final ImageView menuIcon11;
    public final LinearLayout menuItem12;
    public final ImageView menuIcon12;
    public final LinearLayout menuItem13;
    public final ImageView menuIcon13;
    public final LinearLayout menuItem14;
    public final ImageView menuIcon14;
    public final LinearLayout menuItem15;
    public final ImageView menuIcon15;
    public final LinearLayout menuItem16;
    public final ImageView menuIcon16;
    public final LinearLayout menuItem17;
    public final ImageView menuIcon17;
    public final LinearLayout menuItem18;
    public final ImageView menuIcon18;
    public final LinearLayout menuItem19;
    public final ImageView menuIcon19;
    public final LinearLayout menuItem20;
    public final ImageView menuIcon20;
    public final LinearLayout menuItem21;
    public final ImageView menuIcon21;

    /**
     * Private, so instances come only from inflate.
     */
    private HomeFragmentBinding(LinearLayout root) {
        rootView = root;
        // Header lookups come first; their order has no effect, as each call searches from the
        // root.
        titleText = root.findViewById(R.id.title_text);
        detailText = root.findViewById(R.id.detail_text);
        statusText = root.findViewById(R.id.status_text);
        // Buttons by commission_button, ticket_button and points_button.
        commissionButton = root.findViewById(R.id.commission_button);
        ticketButton = root.findViewById(R.id.ticket_button);
        pointsButton = root.findViewById(R.id.points_button);
        // Banner pagers; BannerAdapter pages are added to these.
        topBanner = root.findViewById(R.id.top_banner);
        bottomBanner = root.findViewById(R.id.bottom_banner);
        // The menu_item ids start with menu_, so StartApp.tiles lists these containers when they
        // are visible.
        menuItem1 = root.findViewById(R.id.menu_item1);
        menuIcon1 = root.findViewById(R.id.menu_icon1);
        menuItem2 = root.findViewById(R.id.menu_item2);
        menuIcon2 = root.findViewById(R.id.menu_icon2);
        menuItem3 = root.findViewById(R.id.menu_item3);
        menuIcon3 = root.findViewById(R.id.menu_icon3);
        menuItem4 = root.findViewById(R.id.menu_item4);
        menuIcon4 = root.findViewById(R.id.menu_icon4);
        menuItem5 = root.findViewById(R.id.menu_item5);
        menuIcon5 = root.findViewById(R.id.menu_icon5);
        menuItem6 = root.findViewById(R.id.menu_item6);
        menuIcon6 = root.findViewById(R.id.menu_icon6);
        menuItem7 = root.findViewById(R.id.menu_item7);
        menuIcon7 = root.findViewById(R.id.menu_icon7);
        menuItem8 = root.findViewById(R.id.menu_item8);
        menuIcon8 = root.findViewById(R.id.menu_icon8);
        menuItem9 = root.findViewById(R.id.menu_item9);
        menuIcon9 = root.findViewById(R.id.menu_icon9);
        menuItem10 = root.findViewById(R.id.menu_item10);
        menuIcon10 = root.findViewById(R.id.menu_icon10);
        menuItem11 = root.findViewById(R.id.menu_item11);
        menuIcon11 = root.findViewById(R.id.menu_icon11);
        menuItem12 = root.findViewById(R.id.menu_item12);
        menuIcon12 = root.findViewById(R.id.menu_icon12);
        menuItem13 = root.findViewById(R.id.menu_item13);
        menuIcon13 = root.findViewById(R.id.menu_icon13);
        menuItem14 = root.findViewById(R.id.menu_item14);
        menuIcon14 = root.findViewById(R.id.menu_icon14);
        menuItem15 = root.findViewById(R.id.menu_item15);
        menuIcon15 = root.findViewById(R.id.menu_icon15);
        menuItem16 = root.findViewById(R.id.menu_item16);
        menuIcon16 = root.findViewById(R.id.menu_icon16);
        menuItem17 = root.findViewById(R.id.menu_item17);
        menuIcon17 = root.findViewById(R.id.menu_icon17);
        menuItem18 = root.findViewById(R.id.menu_item18);
        menuIcon18 = root.findViewById(R.id.menu_icon18);
        menuItem19 = root.findViewById(R.id.menu_item19);
        menuIcon19 = root.findViewById(R.id.menu_icon19);
        menuItem20 = root.findViewById(R.id.menu_item20);
        menuIcon20 = root.findViewById(R.id.menu_icon20);
        menuItem21 = root.findViewById(R.id.menu_item21);
        // The last of the 21 pairs; a tile added to the layout needs its own field and lookup
        // here.
        menuIcon21 = root.findViewById(R.id.menu_icon21);
    }

    public static HomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent only for layout params; the root is added only in the branch
        // below.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.home_fragment, parent, false);
        if (attachToParent) {
            // A null parent here would throw NullPointerException.
            parent.addView(root);
        }
        return new HomeFragmentBinding(root);
    }

    public LinearLayout getRoot() {
        // Returns the root that inflate created.
        return rootView;
    }
}
