package app.dialog;

import android.content.Context;

import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.pbeanu.other.PyuDiscoverBean;

import app.chat.common.core.user.AppLifecycleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists without the users blocked on this device.
 */
public final class ContentHelper {

    /**
     * A new list, so the input may be the list the caller then clears.
     */
    public static List<PyuDiscoverBean> getMomentListPt(List<PyuDiscoverBean> feeds) {
        List<PyuDiscoverBean> result = new ArrayList<>();
        if (feeds == null) {
            return result;
        }
        for (PyuDiscoverBean feed : feeds) {
            if (!AppLifecycleHelper.isBlocked(feed.getUid())) {
                result.add(feed);
            }
        }
        return result;
    }

    public static List<PyuUserShow> filterUserShows(List<PyuUserShow> users) {
        List<PyuUserShow> result = new ArrayList<>();
        if (users == null) {
            return result;
        }
        for (PyuUserShow user : users) {
            if (!AppLifecycleHelper.isBlocked(user.getUid())) {
                result.add(user);
            }
        }
        return result;
    }

    /**
     * The name DiscoverFragment uses for ProfileDialog.open.
     */
    public static void openUserProfile(Context context, long uid, Object extra) {
        ProfileDialog.open(context, uid, extra);
    }
}
