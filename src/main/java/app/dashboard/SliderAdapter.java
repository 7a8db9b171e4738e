/*
 * Feeds a RecyclerView the same banner maps as BannerAdapter, but recycles item views. Each holder
 * inflates layoutId once and fixes its height to tile dp. Binding a position hands off to
 * BannerAdapter.show, so loading, touch and click match the pager pages. Holders are reused, so
 * each bind calls show again and replaces the previous image load and listeners.
 */
package app.dashboard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.exlusoft.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The slider's banners: each inflates layoutId (an ImageView slider_image), tile dp high, and
 * touches and clicks as BannerAdapter's pages do.
 */
public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.Holder> {
    private final Activity activity;
    private final ArrayList<HashMap<String, String>> banners;
    private final int layoutId;
    private final int tile;
    private final PromoViewModel promoViewModel;

    public SliderAdapter(Activity activity, ArrayList<HashMap<String, String>> banners, int layoutId, int tile, PromoViewModel promoViewModel) {
        this.activity = activity;
        this.banners = banners;
        this.layoutId = layoutId;
        this.tile = tile;
        this.promoViewModel = promoViewModel;
    }

    /**
     * findViewById also matches the view it is called on, so slider_image may be the inflated root
     * itself.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.slider_image);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies only layout params; the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        // Relies on the layout params that inflating with a parent produces. For example, tile 120
        // at density 2 gives 240 px.
        view.getLayoutParams().height = (int) (tile * activity.getResources().getDisplayMetrics().density);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BannerAdapter.show(activity, holder.image, banners.get(position), promoViewModel);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
}
