/*
 * Two LiveData values that the banner listeners write and the home screens read.
 */
package app.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * What the banners tell the home screens: the menu code a banner click asks to open, and whether
 * the banners may slide on (false while the user touches one).
 */
public class PromoViewModel extends ViewModel {
    private final MutableLiveData<String> navigationCode = new MutableLiveData<>();
    /**
     * Holds no value until the first setAutoSlide, so observers see nothing before then.
     */
    private final MutableLiveData<Boolean> autoSlide = new MutableLiveData<>();

    public LiveData<String> navigationCodeLiveData() {
        return navigationCode;
    }

    public LiveData<Boolean> autoSlideLiveData() {
        return autoSlide;
    }

    public void setNavigationCode(String code) {
        // setValue runs only on the main thread. Setting the same code twice notifies observers
        // both times.
        navigationCode.setValue(code);
    }

    public void setAutoSlide(Boolean value) {
        autoSlide.setValue(value);
    }
}
