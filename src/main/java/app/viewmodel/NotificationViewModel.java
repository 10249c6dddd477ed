/*
 * Shares notification state between the home activity and other code through a static handle.
 * initInstance obtains the ViewModel scoped to a PyuActHome activity and stores it in instance.
 * The six LiveData fields are created along with the object, and each getter returns the same
 * object as its public field.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.chat.peryu.base.pbeanu.common.PyuOfficialMessage;
import com.chat.peryu.base.pbeanu.vcall.PyuVideoNotifyInfo;
import com.chat.smth.peryu.puact.PyuActHome;

public class NotificationViewModel extends ViewModel {

    /**
     * The provider returns the same ViewModel for the same activity, including after configuration
     * changes, so calling this again reuses it. The factory creates this plain ViewModel through
     * its no-argument constructor.
     */
    public static void initInstance(PyuActHome activity) {
        instance = new ViewModelProvider(
                activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(NotificationViewModel.class);
    }

    /**
     * Stays null until initInstance runs; each later call replaces it with the ViewModel of the
     * given activity.
     */
    public static NotificationViewModel instance;

    public MutableLiveData<String> getTextMessage() {
        return textMessage;
    }

    public MutableLiveData<PyuOfficialMessage> getOfficialMessage() {
        return officialMessage;
    }

    public MutableLiveData<String> getNotificationText() {
        return notificationText;
    }

    public MutableLiveData<Boolean> getShowDialog() {
        return showDialog;
    }

    public MutableLiveData<Boolean> getShowBadge() {
        return showBadge;
    }

    public MutableLiveData<PyuVideoNotifyInfo> getVideoNotifyInfo() {
        return videoNotifyInfo;
    }

    public final MutableLiveData<PyuOfficialMessage> officialMessage = new MutableLiveData<>();
    public final MutableLiveData<String> textMessage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showBadge = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showDialog = new MutableLiveData<>();
    // 视频推送通知数据
    public final MutableLiveData<PyuVideoNotifyInfo> videoNotifyInfo = new MutableLiveData<>();
    public final MutableLiveData<String> notificationText = new MutableLiveData<>();
}
