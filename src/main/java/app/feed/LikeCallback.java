/*
 * Handles the response to one like request from DiscoverFragment. A success code stores the feed
 * id under the session key, so that feed is refused later, and then increments its displayed
 * count. A failure code shows the server message. Both completion and error clear the fragment's
 * in-progress flag, so another like can be sent.
 */
package app.feed;

import androidx.annotation.NonNull;

import com.chat.peryu.base.pbaseu.PyuHttpBase;

import app.chat.core.CommonUtils;
import app.chat.core.UserSession;

import java.util.Map;

public final class LikeCallback extends io.reactivex.observers.DisposableObserver<PyuHttpBase<Boolean>> {
    private final String key;
    private final long feedId;
    private final DiscoverFragment fragment;

    public LikeCallback(String key, long feedId, DiscoverFragment fragment) {
        this.key = key;
        this.feedId = feedId;
        this.fragment = fragment;
    }

    @Override
    public void onNext(@NonNull PyuHttpBase<Boolean> yuResult) {
        if (yuResult.yuSuccessOk()) {
            Map<String, Object> pyuCacheMap = UserSession.getInstance().getAttributes();
            pyuCacheMap.put(key, feedId);
            DiscoverFragment.applyLike(fragment, feedId);
        } else {
            CommonUtils.showToast(yuResult.getMsg());
        }
    }

    @Override
    public void onComplete() {
        DiscoverFragment.setLiking(fragment, false);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        DiscoverFragment.setLiking(fragment, false);
    }
}
