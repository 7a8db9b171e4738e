/*
 * Holds the member's UserInfo as LiveData for the activity's fragments to observe.
 */
package app.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.exlusoft.otoreport.library.UserInfo;

/**
 * The member shown by the home screens, shared by the activity's fragments.
 */
public class ProfileViewModel extends ViewModel {
    private final MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();

    public LiveData<UserInfo> userInfoLiveData() {
        return userInfo;
    }

    public void setUserInfo(UserInfo user) {
        // setValue must run on the main thread. Observers that subscribe later still receive the
        // latest value.
        userInfo.setValue(user);
    }
}
