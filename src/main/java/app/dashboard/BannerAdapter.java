/*
 * Supplies a ViewPager's pages, one ImageView per banner map, and holds the binding logic that
 * SliderAdapter reuses through show. Each page is created on demand at height dp converted to
 * pixels. show then loads its "gambar" image with Glide and wires its touch and click. Those
 * listeners report to the shared PromoViewModel, whose autoSlide and navigationCode values the
 * home screens can observe.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.exlusoft.otoreport.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page a banner: its "gambar" image, height dp high. Touching a banner pauses the sliding;
 * clicking it opens what it points to (see openOnClick).
 */
public class BannerAdapter extends PagerAdapter {
    private final Activity activity;
    /**
     * The list reference is kept, not copied, and is read by position. If it changes, the pager
     * must be told through notifyDataSetChanged.
     */
    private final ArrayList<HashMap<String, String>> banners;
    private final int height;
    private final PromoViewModel promoViewModel;

    public BannerAdapter(Activity activity, ArrayList<HashMap<String, String>> banners, int height, PromoViewModel promoViewModel) {
        this.activity = activity;
        this.banners = banners;
        this.height = height;
        this.promoViewModel = promoViewModel;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is the view itself, because instantiateItem returns the
        // ImageView.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Converts dp to pixels and truncates: height 150 at density 2 gives 300 px, and at
        // density 1.5 gives 225 px.
        int heightPx = (int) (height * activity.getResources().getDisplayMetrics().density);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        show(activity, image, banners.get(position), promoViewModel);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned, once the pager drops that page.
        container.removeView((View) object);
    }

    /**
     * Loads the banner's image into view, and makes a touch pause the sliding and a click open
     * the banner: a "menu" banner's link is a menu id, set as the navigation code; any other
     * link opens in WebViewActivity as "target".
     */
    @SuppressLint("ClickableViewAccessibility")
    static void show(Activity activity, ImageView view, HashMap<String, String> banner, PromoViewModel promoViewModel) {
        // Glide.with(activity) ties the load to the activity's lifecycle.
        Glide.with(activity).load(banner.get("gambar")).into(view);
        view.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN sets autoSlide to false; nothing here sets it back to true.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                promoViewModel.setAutoSlide(false);
            }
            // Returning false leaves the event unconsumed, so the pager can still swipe and the
            // click listener still fires.
            return false;
        });
        view.setOnClickListener(v -> {
            // Calling equals on "menu" is null-safe, so a banner with no "jenis" takes the web
            // branch.
            if ("menu".equals(banner.get("jenis"))) {
                promoViewModel.setNavigationCode(banner.get("link"));
            } else {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("target", banner.get("link"));
                activity.startActivity(intent);
            }
        });
    }
}
