package app.dialog;

import com.chat.peryu.base.pbeanu.home.PyuUserShow;

import java.util.List;

/**
 * A page of users without the ones blocked on this device.
 */
public final class UserShowListUtil {

    public static List<PyuUserShow> toUserShows(List<PyuUserShow> users) {
        return ContentHelper.filterUserShows(users);
    }
}
