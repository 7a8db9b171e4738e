/*
 * Inflates fragment_home2 and caches its views by id, so callers need no findViewById. inflate
 * creates the root detached, optionally adds it to the parent, and the constructor then looks up
 * every view once. A field is null when the layout lacks its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.exlusoft.otoreport.R;

/**
 * View binding for fragment_home2: the 9 tiles with their icons and the banner slider.
 */
public final class FragmentHome2Binding {
    /**
     * The layout's root must be a LinearLayout, or the cast in inflate throws ClassCastException.
     */
    private final LinearLayout rootView;
    /**
     * Each menu_ container is paired with the icon_ image of the same suffix.
     */
    public final LinearLayout menu156502;
    public final ImageView icon156502;
    public final LinearLayout menu158457;
    public final ImageView icon158457;
    public final LinearLayout menu24620;
    public final ImageView icon24620;
    public final LinearLayout menu24621;
    public final ImageView icon24621;
    public final LinearLayout menu24625;
    public final ImageView icon24625;
    public final LinearLayout menu36357;
    public final ImageView icon36357;
    public final LinearLayout menu36355;
    public final ImageView icon36355;
    public final LinearLayout menu36356;
    public final ImageView icon36356;
    public final LinearLayout menu36358;
    public final ImageView icon36358;
    /**
     * The banner slider, which StartApp finds through R.id.slider.
     */
    public final RecyclerView slider;

    private FragmentHome2Binding(LinearLayout root) {
        rootView = root;
        // Each lookup searches the whole tree from the root; a missing id leaves the field null
        // without an error.
        menu156502 = root.findViewById(R.id.menu_156502);
        icon156502 = root.findViewById(R.id.icon_156502);
        menu158457 = root.findViewById(R.id.menu_158457);
        icon158457 = root.findViewById(R.id.icon_158457);
        menu24620 = root.findViewById(R.id.menu_24620);
        icon24620 = root.findViewById(R.id.icon_24620);
        menu24621 = root.findViewById(R.id.menu_24621);
        icon24621 = root.findViewById(R.id.icon_24621);
        menu24625 = root.findViewById(R.id.menu_24625);
        icon24625 = root.findViewById(R.id.icon_24625);
        menu36357 = root.findViewById(R.id.menu_36357);
        icon36357 = root.findViewById(R.id.icon_36357);
        menu36355 = root.findViewById(R.id.menu_36355);
        icon36355 = root.findViewById(R.id.icon_36355);
        menu36356 = root.findViewById(R.id.menu_36356);
        icon36356 = root.findViewById(R.id.icon_36356);
        menu36358 = root.findViewById(R.id.menu_36358);
        icon36358 = root.findViewById(R.id.icon_36358);
        slider = root.findViewById(R.id.slider);
    }

    public static FragmentHome2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false gives the root layout params from the parent without
        // attaching it.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_home2, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        return new FragmentHome2Binding(root);
    }

    /**
     * The same object that inflate created and, when asked, added to the parent.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
