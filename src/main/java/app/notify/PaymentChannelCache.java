/*
 * Keeps one process-wide map from a string key to its list of payment channels, reached through a
 * singleton that is created lazily. Lists are stored as given, and ConcurrentHashMap allows
 * concurrent reads and writes but rejects null keys.
 */
package app.notify;

import com.chat.peryu.base.pbeanu.paymsg.PyuPaymentChannel;

import app.chat.core.CommonUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentChannelCache {
    public static PaymentChannelCache getInstance() {
        return PaymentChannelCacheHolder.getInstance();
    }

    public ConcurrentHashMap<String, List<PyuPaymentChannel>> channelsByKey = new ConcurrentHashMap<>();

    public List<PyuPaymentChannel> getChannels(String key) {
        // Returns null when nothing was cached under the key.
        return channelsByKey.get(key);
    }

    public void cacheChannels(String key, List<PyuPaymentChannel> channelList) {
        // An empty list is not cached, so any list stored earlier for the key stays in place.
        if (CommonUtils.isListEmpty(channelList)) {
            return;
        }

        channelsByKey.put(key, channelList);
    }

    /**
     * The instance is built when this holder class is first initialised, which the first
     * getInstance call triggers.
     */
    public static class PaymentChannelCacheHolder {
        public static PaymentChannelCache getInstance() {
            return INSTANCE;
        }

        public static final PaymentChannelCache INSTANCE = new PaymentChannelCache();
    }
}
